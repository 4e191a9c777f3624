/*
 * Hosts two tabs of transaction records, a JiaoyiJiluListFragment and a JiaoyijiluShouchuFragment,
 * under a header titled for the screen. onCreate copies the arguments entryType, categoryId,
 * objectId and isSearch into fields. Root-layout setup waits until isUserVisible is true, and
 * onCreateView, setUserVisibleHint or onHiddenChanged can start it. initView offsets the header by
 * the status-bar height, and initData builds the tab pager on childFragmentManager, since the
 * pages are nested inside this fragment.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

class JiaoyijiluTabFragment : BaseFragment() {

    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): JiaoyijiluTabFragment {
            // All four values are always written, defaults included, so onCreate finds every key
            // it reads.
            val fragment: JiaoyijiluTabFragment = JiaoyijiluTabFragment();
            val bundle = Bundle()
            bundle.putInt("entryType", entryType);
            bundle.putInt("categoryId", categoryId);
            bundle.putInt("objectId", objectId);
            bundle.putBoolean("isSearch", isSearch);
            fragment.arguments = bundle;

            return fragment;
        }
    }

    // 获取参数
    private var entryType: Int = 0; // 入口页面
    private var categoryId: Int = 0; // 分类id
    private var objectId: Int = 0; // 内容id
    private var isSearch: Boolean = false // 是否搜索

    /**
     * Set to false on the first onResume that runs after isInitRoot is set.
     */
    private var isFirstResume: Boolean = true;

    private val mList: ArrayList<BaseFragment> = ArrayList();
    private lateinit var mFragment: JiaoyiJiluListFragment;
    private lateinit var mFragment2: JiaoyijiluShouchuFragment;
    private lateinit var mAdapter: FragmentAdapter;

    /**
     * 获得空布局父布局的View
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout);
    }

    /**
     * 获得layout资源
     */
    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jiaoyijilu_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // 入口页面
            entryType = bundle.getInt("entryType")
            // 分类Id
            categoryId = bundle.getInt("categoryId")
            // 内容id
            objectId = bundle.getInt("objectId")

            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // 判断是否显示
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This rechecks isUserVisible() rather than the isVisibleToUser argument, so the decision
        // goes through the same check as onCreateView.
        if (!isInitView) {
            return
        }

        // 判断是否显示
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding this fragment through a FragmentTransaction also starts the deferred
        // setup, which covers hosts that switch fragments with hide and show instead of a pager.
        if (!isInitView) {
            return
        }

        // 判断是否显示
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * 初始化view
     */
    override fun initView(mView: View) {


        // 初始状态栏
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_renwu),
            0,
            AppUtil.getStatusHeight(mContext!!),
            0,
            0
        )
        // 设置标题
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("交易记录")
    }


    override fun initData() {
        // 初始化viewpager
        initViewpager()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot) {
            return
        }

        isFirstResume = false;
    }


    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        mList.clear()

        // Titles match pages by index: 0 is the purchase list and 1 the sales grid, and
        // FragmentAdapter receives both lists.
        val titleList: ArrayList<String> = ArrayList();
        titleList.add("我的购买");
        titleList.add("我的出售");

        mFragment = JiaoyiJiluListFragment.newInstance()
        mList.add(mFragment)
        mFragment2 = JiaoyijiluShouchuFragment.newInstance()
        mList.add(mFragment2)


        // 预加载全部页面
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // offscreenPageLimit equals the page count, 2, so switching between the two tabs does not
        // tear down either page.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        // 绑定
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_duobao)
            .setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager))

    }

}
