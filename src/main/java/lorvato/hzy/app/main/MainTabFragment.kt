/*
 * A home-screen fragment that shows three TxVideoPlayFragment pages in a NoSlideViewPager with an
 * XTabLayout. The pages are created with types 6, 4 and 1, and it opens on the third. The root
 * layout is built lazily, from onCreateView or setUserVisibleHint, whichever first sees the
 * fragment visible, and initData then builds the pager. Tab taps are gated by a login check: a
 * refused tap re-selects lastPosition, and isAutoSelect tells the echoed callback to skip the
 * check. When the fragment becomes hidden, every child player is paused; when it becomes visible,
 * only the visible child resumes. A GotoRemenEvent forces the third page.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.SearchActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.TxVideoPlayFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainTabFragment : BaseFragment() {

    companion object {

        /**
         * Stores entryType in the arguments bundle under the same key that onCreate reads back,
         * defaulting to 0.
         */
        fun newInstance(entryType: Int = 0): MainTabFragment {
            val fragment = MainTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Read from the arguments in onCreate; no other member here reads it.
     */
    private var entryType: Int = 0

    //没有登录时重新选中上一个tab 此时的选中回调不处理
    private var isAutoSelect: Boolean = false
    /**
     * Index of the last accepted tab. initViewpager sets it to 2. It is used to restore the tab
     * after a refused tap and to choose the swipe rule.
     */
    private var lastPosition: Int = 0

    private var mAdapter: FragmentAdapter? = null

    //同城 关注 推荐
    private lateinit var mTabFragment1: TxVideoPlayFragment
    private lateinit var mTabFragment2: TxVideoPlayFragment
    private lateinit var mTabFragment3: TxVideoPlayFragment

    //是否第一次resume状态
    private var isFirstResume: Boolean = true;

    //列表
    private val mList: ArrayList<BaseFragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_main_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != arguments) {
            entryType = requireArguments().getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only builds the root when already visible at creation; otherwise setUserVisibleHint
        // builds it on the first visible hint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored, since onCreateView covers that
        // case.
        if (!isInitView()) return
        if (isUserVisible()) {//显示Fragment
            if (!isInitRoot()) {
                initRootLayout()
            }
            //进入tab页面恢复视频播放
            resumeVideo()
        } else {//不显示Fragment
            //切换tab的时候暂停同城 关注 推荐正在播放的视频
            pauseVideo()
        }
    }

    /**
     * 切换tab的时候暂停同城 关注 推荐正在播放的视频
     *
     */
    fun pauseVideo() {
        // Before the root is built the pager and children do not exist, so there is nothing to
        // pause.
        if (!isInitRoot()) return
        for (i in mList) {
            if (i is TxVideoPlayFragment) {
                i.pauseVideo()
            }
        }
    }

    fun resumeVideo() {
        if (!isInitRoot()) return
        for (i in mList) {
            if (i is TxVideoPlayFragment) {
                // Pages kept alive offscreen stay paused; only the child that reports itself
                // visible resumes.
                if (i.isUserVisible()) {
                    i.resumeVideo()
                }
            }
        }
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height to the spacer view.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_main_fragment), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<ImageButton>(R.id.sousuo_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A false result from isNoLoginToLogin(false) ends the click before search opens.
            if (!mContext.isNoLoginToLogin(false)) return@setOnClickListener
            SearchActivity.newInstance(mContext, 0, 1, "搜索视频、用户、话题、直播")
        }
        mView.findViewById<FrameLayout>(R.id.fabu_vod_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (!mContext.isNoLoginToLogin(false)) return@setOnClickListener
            if (mContext is MainActivity) {
                (mContext as MainActivity).initPhotoSelector(mContext, true)
            }
        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared on both paths; nothing in this class reads it afterwards.
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        isFirstResume = false
        // Page swiping is disabled unless isLoginOnly is true, and this is re-checked on every
        // resume after setup.
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).isDisallowSlide = !mContext.isLoginOnly
    }

    override fun clickBottomRefresh() {
        // Only guards; no refresh is done at this level.
        if (!isInitRoot()) return
    }

    /**
     * 切换tab 设置viewpager禁止滑动
     *
     */
    fun setViewPagerIsDisAllowSlide() {
        if (!isInitRoot()) return
        if (mContext is MainActivity) {
            // Swiping in MainActivity's pager is allowed only when isLoginOnly is true, the
            // current tab is the third page and that page's list is non-empty. For example, with
            // lastPosition 2 and an empty list, setViewPagerIsDisAllowSlide(true) is called.
            if ((mContext as MainActivity).isLoginOnly) {
                //tab切换管理viewpager能否左右滑动
                if (lastPosition == mList.indexOf(mTabFragment3)) {
                    // 推荐
                    val baseFragment = mList[lastPosition]
                    if (baseFragment is TxVideoPlayFragment) {
                        if (baseFragment.getListData().isEmpty()) {
                            (mContext as MainActivity).setViewPagerIsDisAllowSlide(true)
                        } else {
                            //有数据可以左右滑动
                            (mContext as MainActivity).setViewPagerIsDisAllowSlide(false)
                        }
                    } else {
                        //不可左右滑动
                        (mContext as MainActivity).setViewPagerIsDisAllowSlide(true)
                    }
                } else {
                    // 同城 关注
                    //不可左右滑动
                    (mContext as MainActivity).setViewPagerIsDisAllowSlide(true)
                }
            } else {
                //不可左右滑动
                (mContext as MainActivity).setViewPagerIsDisAllowSlide(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainActivity.GotoRemenEvent) {
        if (!isInitRoot()) return
        //跳转到首页的热门视频页面
        if (mContext is MainActivity) {
            (mContext as MainActivity).setCurrentItem(0)
        }
        //父Fragment设置显示的页面，并跳转到 推荐
        if (parentFragment is MainTabParentFragment) {
            (parentFragment as MainTabParentFragment).setCurrentItem(0)
        }
        // mTabFragment3 is at index 2; false jumps there without a scroll animation.
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).setCurrentItem(mList.indexOf(mTabFragment3), false)
    }


    /**
     * 初始化ViewPager和TabLayout数据
     *
     */
    private fun initViewpager() {
        // The tab strip stays invisible while it is wired to the pager, and the post at 240 shows
        // it on a later main-loop pass.
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).visibility = View.INVISIBLE
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).isDisallowSlide = !mContext.isLoginOnly
        // Clearing first keeps mList at three entries if this runs again.
        mList.clear()
        val titleData = ArrayList<String>()
        //Tab
        titleData.add("同城")
        titleData.add("关注")
        titleData.add("推荐")
        //Fragment
        mTabFragment1 = TxVideoPlayFragment.newInstance(6)
        mTabFragment2 = TxVideoPlayFragment.newInstance(4)
        mTabFragment3 = TxVideoPlayFragment.newInstance(1)
        mList.add(mTabFragment1)
        mList.add(mTabFragment2)
        mList.add(mTabFragment3)
        //ViewPager
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleData)
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).adapter = mAdapter
        //默认选中
        val index = mList.size - 1
        //默认前进到推荐页（不要马上跳动）
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).setCurrentItem(index, false)
        // Starting at 2 means a refused first tap falls back to the third tab.
        lastPosition = index
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).setupWithViewPager(mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment))
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).post {
            mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).visibility = View.VISIBLE
        }
        //监听选中状态
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            // Tapping the current tab asks the visible child to refresh.
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                //可见的Fragment执行刷新
                for (i in mList) {
                    if (i.isUserVisible()) {
                        i.clickBottomRefresh()
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (null != tab) {
                    // The flag is set only just before the programmatic select below, so this
                    // branch consumes that single echoed callback.
                    if (isAutoSelect) {
                        //重新选中上一个tab时的回调 不检查登录
                        isAutoSelect = false
                    } else {
                        //没有登录跳转到登录页面 重新选中上一个tab
                        if (!mContext.isNoLoginToLogin(false)) {
                            // The flag must be set before select(), or the callback it triggers
                            // would run the login check again. Example: on tab 2, a logged-out tap
                            // on tab 0 fails the check, tab 2 is re-selected, the flag is cleared
                            // and lastPosition stays 2.
                            isAutoSelect = true
                            mView.findViewById<XTabLayout>(R.id.tab_layout_main_fragment).getTabAt(lastPosition)?.select()
                            return
                        }
                        isAutoSelect = false
                    }
                    // Updated before setViewPagerIsDisAllowSlide, which reads lastPosition to pick
                    // the swipe rule.
                    lastPosition = tab.position
                    //切换tab 设置viewpager禁止滑动
                    setViewPagerIsDisAllowSlide()
                    //设置当前item
                    mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_fragment).setCurrentItem(tab.position, true)
                }
            }
        })
    }
}
