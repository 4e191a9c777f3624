/*
 * Hosts the bill screen: a header titled 账单, a top view offset by the status bar height, and a
 * ViewPager with tabs that holds a diamond list and a gold list of ZhangdanListFragment. Setup
 * waits until the fragment is visible. onCreateView, setUserVisibleHint and onHiddenChanged each
 * call initRootLayout only if the view exists, the fragment is visible and the root is not yet
 * initialized. initData then builds the pager, and the child lists load their own data once they
 * become visible.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

/**
 * 账单tab
 */
class ZhangdanTabFragment : BaseFragment() {
    companion object {
        /**
         * All four values are stored in the arguments and read back in onCreate; the defaults are
         * 0 and false.
         */
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ZhangdanTabFragment {
            val fragment = ZhangdanTabFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putInt("categoryId", categoryId)
                putInt("objectId", objectId)
                putBoolean("isSearch", isSearch)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 是否第一次显示
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhangdan_tab
    }

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    /**
     * 监听是否对用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        // Uses isUserVisible() rather than the passed flag, so the check matches onCreateView and
        // onHiddenChanged.
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    /**
     * 显示隐藏触发
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return

        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // Sets the top margin to the status bar height so the content below starts under the
        // status bar.
        mView.findViewById<View>(R.id.view_temp_renwu).viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext as Context), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("账单")
    }

    /**
     * 首次进入初始化数据 只触发一次
     */
    override fun initData() {
        initViewpager()
    }

    /**
     * 切换到该Fragment时触发
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    private fun initViewpager() {
        // Cleared first so that building the pager again does not append duplicate pages.
        mList.clear()
        // The title order must match the order in which fragments are added: index 0 is diamond
        // and index 1 is gold.
        val titleList = ArrayList<String>().apply {
            add("钻石")//0
            add("金币")//1
        }
        mFragment = ZhangdanListFragment.newInstance(ZhangdanListFragment.ENTRY_TYPE_ZUANSHI)
        mList.add(mFragment)
        mFragment2 = ZhangdanListFragment.newInstance(ZhangdanListFragment.ENTRY_TYPE_JINBI)
        mList.add(mFragment2)
        // The limit equals the page count (2), so the ViewPager keeps both lists alive instead of
        // destroying the one off screen.
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!.offscreenPageLimit =
            mList.size
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!.adapter = mAdapter
        // Links the tab layout to the pager so that the tabs and pages stay in step.
        mView?.findViewById<XTabLayout>(R.id.tab_layout_duobao)!!
            .setupWithViewPager(mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager))
    }

    private var mAdapter: FragmentAdapter? = null
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: ZhangdanListFragment
    private lateinit var mFragment2: ZhangdanListFragment
}
