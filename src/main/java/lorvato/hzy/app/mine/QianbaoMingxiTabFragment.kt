/*
 * Hosts a two-tab screen that pairs a tab strip with a pager of two QianbaoMingxiListFragment
 * pages, one built with type 3 and one with type 102. Launch options travel through the argument
 * bundle written by newInstance and read back in onCreate. Root layout setup runs from
 * onCreateView, and again from the visibility callbacks while the base class reports the root as
 * not yet initialised. initData then builds the pager, whose title list must stay in the same
 * order as mList.
 */
package lorvato.hzy.app.mine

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
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

/**
 * 我的 - 页面
 */
class QianbaoMingxiTabFragment : BaseFragment() {

    private var entryType = 0
    private var userId = 0
    private var nickName = ""
    private var isSearch = false

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: QianbaoMingxiListFragment
    private lateinit var mFragmentGuanzhu: QianbaoMingxiListFragment
    private val mList = ArrayList<BaseFragment>()
    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * A null nickName is stored as an empty string; the bundle keys written here must match
         * those read in onCreate.
         */
        fun newInstance(entryType: Int = 0, nickName: String? = "",
                        userId: Int = 0, isSearch: Boolean = false
        ): QianbaoMingxiTabFragment {
            val fragment = QianbaoMingxiTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putString("nickName", nickName ?: "")
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 获取页面布局id
     */
    override fun getLayoutId() = R.layout.mine_fragment_qianbao_mingxi_tab

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
            nickName = it.getString("nickName") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Does nothing until the base class reports its views exist, then initialises the root
        // only when the fragment is visible and the root has not been set up yet.
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Uses the same guard as setUserVisibleHint, but covers show and hide transactions rather
        // than pager visibility changes.
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    /**
     * 初始化View
     * @param mView 父布局view 需要先findViewById获取控件
     */
    override fun initView(mView: View) {
        val viewTempDuancelanTab = mView.findViewById<View>(R.id.view_temp_dongtai_tab)
        // Gives the spacer view a top margin equal to the status bar height, with zero left, right
        // and bottom margins.
        viewTempDuancelanTab.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0,0)
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()

        // isFirstResume stays true until a resume happens after the root has been initialised.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        mList.clear()

        val mTitles: ArrayList<String> = ArrayList()
        mTitles.add("果币账单")
        mTitles.add("积分账单")

        // Page order sets tab order: index 0 is type 3 under the first title, and index 1 is type
        // 102 under the second.
        mFragment = QianbaoMingxiListFragment.newInstance(3)
        mList.add(mFragment)

        mFragmentGuanzhu = QianbaoMingxiListFragment.newInstance(102)
        mList.add(mFragmentGuanzhu)

        // Setting the limit to mList.size (2) keeps both pages alive while switching tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // Runs after the adapter is attached, so the tab layout can read the pager's pages and
        // titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
    }



    private fun requestData() {

    }

}
