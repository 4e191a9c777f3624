/*
 * Shows a two-tab pager, 集市 and 我的摊位, under a tab strip, plus a header button that opens the
 * transaction record screen. Arguments written by newInstance are read back in onCreate. The root
 * layout is built in onCreateView when the fragment is already visible, or later from
 * setUserVisibleHint or onHiddenChanged once it becomes visible. The isInitView and isInitRoot
 * checks stop those later hooks from building before the view exists, or from building twice.
 * initView places the header below the status bar and wires the button, and initData builds the
 * pager.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

class DuobaoTabFragment : BaseFragment() {

    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false,
        ) = DuobaoTabFragment().apply {
            // The keys written here must match the ones read in onCreate; renaming a key in only
            // one place makes that value silently fall back to its default.
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("categoryId", categoryId)
                putInt("objectId", objectId)
                putBoolean("isSearch", isSearch)
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.duobao_fragment_duobao_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each read falls back to 0 or false when the fragment was created without arguments.
        entryType = arguments?.getInt("entryType") ?: 0
        categoryId = arguments?.getInt("categoryId") ?: 0
        objectId = arguments?.getInt("objectId") ?: 0
        isSearch = arguments?.getBoolean("isSearch") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building is left to the visibility hooks below.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view is created there is nothing to build into, so visibility changes are
        // ignored until then.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so this view starts just below the status
        // bar.
        mView.findViewById<View>(R.id.view_temp_duobao).viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<TextViewApp>(R.id.jiaoyi_jilu).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.jiaoyi_jilu)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Returns early on a fast repeat tap, so a burst of taps opens the activity
                    // only once.
                    if (AppUtil.isFastClick()) return
                    JiaoyijiluActivity.newInstance(mContext)
                }
            })
    }

    override fun initData() {
        //初始化viewpager
        initViewpager()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only on a resume after the root layout exists, so resumes
        // before that still count as first.
        if (!isInitRoot) return
        isFirstResume = false
    }

    private var categoryId = 0  //分类id
    private var objectId = 0  //类型id
    private var isSearch = false  //是否为搜索

    private val mList = ArrayList<BaseFragment>()

    private lateinit var mFragment: JishiFragment
    private lateinit var mFragment2: TanweiFragment

    private var entryType = 0

    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first keeps a repeat call from appending a second pair of pages.
        mList.clear()

        val titles = ArrayList<String>()
        titles.add("集市")
        titles.add("我的摊位")
        // Titles and pages are passed as parallel lists, so the page order here must match the
        // title order above.
        mList.add(JishiFragment.newInstance().also { mFragment = it })
        mList.add(TanweiFragment.newInstance().also { mFragment2 = it })

        // With the limit equal to the page count, two, neither page is destroyed while the other
        // is shown.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            titles
        )
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // The tab strip is bound after the adapter is set, so it can read the page count and
        // titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

}
