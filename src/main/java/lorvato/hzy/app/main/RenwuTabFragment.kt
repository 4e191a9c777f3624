/*
 * Hosts the task screen: a header whose top margin is the status bar height, a tip banner that can
 * be closed, and a ViewPager with two RenwuListFragment tabs, daily and family. Setup is lazy:
 * onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when the
 * fragment is visible and its root is not built yet. initData then fills the banner and builds the
 * pager. The four arguments are read back in onCreate under the same keys that newInstance writes.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_renwu_tab.view.*

class RenwuTabFragment : BaseFragment() {
    private var mFragment:RenwuListFragment?=null
    private var mFragment2:RenwuListFragment?=null
    private var categoryId = 0//分类id
    private var objectId = 0//指定查询的唯一id
    private var isSearch = false//是否查询
    private var entryType = 0//进入方式
    override fun getEmptyLayout(): View? = mView.root_layout
    private var mAdapter: FragmentAdapter? = null
    private var isFirstResume = true
    // Pages in tab order; index 0 pairs with the "日常任务" title and index 1 with "家族任务" in
    // initViewpager.
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_renwu_tab

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    // Covers use inside a ViewPager, where visibility changes through this hint.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    // Covers use through a FragmentTransaction, where hide and show call onHiddenChanged instead
    // of the visibility hint; both paths apply the same not-yet-built check.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        //状态栏高度占位
        mView.view_temp_renwu.viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext), 0, 0
        )
        //标题设置
        mView.layout_header.setTitle("任务")

    }

    override fun initData() {
        showRoomTipLayout()
        initViewpager()

    }

    // Fills the banner with fixed text and an image URL. The close button ignores taps that
    // AppUtil.isFastClick flags and only hides the banner; only another initData call would show
    // it again.
    private fun showRoomTipLayout() {
        //官方活动提示
        with(mView) {
            room_tip_layout.visibility = View.VISIBLE
            photo_image.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
            title_tip_text.text="官方活动房"
            renshu_tip_text.text="98人在聊"

            close_tip_img.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                room_tip_layout.visibility = View.GONE
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false

    }

    /**
     * 初始化页面
     */
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second pair of pages to the same
        // list.
        mList.clear()
        val mTitle = ArrayList<String>()
        mTitle.add("日常任务")
        mTitle.add("家族任务")

        // Each page gets its own entry type, which decides in RenwuListFragment whether the
        // family-experience line is shown.
        mFragment = RenwuListFragment.newInstance(RenwuListFragment.ENTRY_TYPE_RICHANGRENWU)
        mFragment?.let { mList.add(it) }
        mFragment2 = RenwuListFragment.newInstance(RenwuListFragment.ENTRY_TYPE_JIAZURENWU)
        mFragment2?.let { mList.add(it) }

        // With two pages the limit is 2, so both list fragments stay attached while the user
        // switches tabs, and each builds its root only when its own tab becomes visible.
        mView.viewpager.offscreenPageLimit = mList.size
        // childFragmentManager is used because the pages are nested inside this fragment rather
        // than its activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitle)
        mView.viewpager.adapter = mAdapter
        mView.tab_layout_duobao.setupWithViewPager(mView.viewpager)
    }


    companion object {
        /**
         * Every parameter has a default (0 or false) that matches what getInt and getBoolean
         * return for a missing key, so omitted values read back the same way in onCreate.
         */
        fun newInstance(entryType: Int = 0,  categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false) =
            RenwuTabFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("categoryId", categoryId)
                    putInt("objectId", objectId)
                    putBoolean("isSearch", isSearch)
                }
            }
    }

}
