/*
 * Shows a titled screen whose body is a three-tab pager, with each tab holding its own
 * ShangchengMoreListFragment. Construction goes through newInstance, which packs four values into
 * the arguments bundle, and onCreate reads them back. The heavier setup is deferred. onCreateView,
 * setUserVisibleHint and onHiddenChanged each call initRootLayout only when the view exists, the
 * fragment is visible and the root has not been built. A fragment created off screen therefore
 * inflates its view but builds its pager only when it is first shown.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

class ChenghaoAllTabFragment : BaseFragment() {
    companion object {
        /**
         * Use this instead of the constructor so the values live in the arguments bundle, where
         * onCreate finds them again when the system recreates the fragment.
         */
        fun newInstance(
            entryType: Int=0,
            categoryId: Int=0,
            objectId: Int=0,
            isSearch: Boolean=false
        ): ChenghaoAllTabFragment {
            val fragment = ChenghaoAllTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key comes back as 0 or false from getInt and getBoolean, which matches the
        // newInstance defaults.
        arguments?.apply {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_chenghao_all_tab
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only when the fragment is already visible; otherwise one of the
        // visibility callbacks below builds it later.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){//判断用户视图是否创建，如果没有,就停止运行，因为oncreatview之前就会先调用这方法
            return
        }
        // The isInitRoot check keeps the root from being built twice when visibility toggles back
        // and forth.
        if (isUserVisible() && !isInitRoot()){//判断视图是否创建
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()){//判断用户视图是否创建，如果没有,就停止运行，因为oncreatview之前就会先调用这方法
            return
        }

        // This applies the same rule as setUserVisibleHint, for a fragment that is shown and
        // hidden by a transaction rather than by a pager.
        if (isUserVisible() && !isInitRoot()){//判断视图是否创建
            initRootLayout()
        }
    }


    override fun initView(mView: View) {
        // Pushes the view down by the status bar height so the header is not drawn under the
        // status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_renwu),0, AppUtil.getStatusHeight(mContext),0,0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("所有称号")
    }

    override fun initData() {
        initViewpager()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // Before the root is built there is nothing to track, so the first-resume flag is left
        // alone until then.
        if (!isInitRoot())
            return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: ShangchengMoreListFragment
    private lateinit var mFragment2: ShangchengMoreListFragment
    private lateinit var mFragment3: ShangchengMoreListFragment
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first keeps the list at three pages if this runs again.
        mList.clear()
        val listString = ArrayList<String>()
        // Titles pair with mList by index: 活动 is page 0 (mFragment), 荣耀 is page 1 and 成就 is page
        // 2.
        listString.add("活动")
        listString.add("荣耀")
        listString.add("成就")

        mFragment= ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment)

        mFragment2= ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment2)

        mFragment3= ShangchengMoreListFragment.newInstance(1, 0)
        mList.add(mFragment3)

        // A limit of 3 on a 3-page pager means no page is destroyed while swiping, so each list
        // keeps its loaded state.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, listString)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // This is linked after the adapter is assigned, so the tab layout sees all three pages
        // when it is set up.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById(R.id.viewpager))

    }

}
