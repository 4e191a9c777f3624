package lorvato.hzy.app.mine

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.io.File

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.requestIsNeedPassword

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 个人中心
 */
class MineFragment : BaseFragment() {
    /**
     * Latest profile returned by the user-info request; assigned in initViewData on every
     * successful load.
     */
    private var userInfo: PersonInfoBean? = null
    /**
     * Read back from the arguments bundle in onCreate; stays 0 when the fragment was created
     * without arguments.
     */
    private var entryType: Int = 0 //入口类型 0默认
    /**
     * Starts true and is flipped only when the collapse state actually changes, so each expand or
     * collapse transition is logged once, not on every offset callback.
     */
    private var isExpand = true
    /**
     * Child tab fragments handed to FragmentAdapter; filled once by initViewpager and never
     * changed afterwards.
     */
    private val mList = ArrayList<BaseFragment>()
    /**
     * Titles owned by the adapter; titlesTemp below keeps the same base texts so setPageTitle can
     * rebuild a title from its base instead of appending to an already numbered one.
     */
    private val titles = ArrayList<String>()
    private val titlesTemp = ArrayList<String>()

    companion object {
        // Stores entryType in the arguments bundle, so the value is still there when the system
        // recreates the fragment and onCreate reads it again.
        fun newInstance(entryType: Int = 0): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hands BaseFragment the root_layout view as the empty-state container; it looks the view up
     * in mView, so it is only usable after the layout has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null the block is skipped and entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call runs first, then initRootLayout; the view returned is the base class's
        // mView.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Lazy setup for pager-hosted use: once the view exists, becoming visible either builds the
     * root layout for the first time or, if it is already built, reloads the profile on every
     * later appearance.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Payment success reloads the profile; the guard skips the request while the root layout
        // is not built yet, since the response handler looks up views inside mView.
        if (!isInitRoot()) return
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        // Same guarded reload as the payment handler, triggered by a successful publish.
        if (!isInitRoot()) return
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Also fired by requestUpdateHeadicon in this class after an avatar or background change,
        // so the new image is shown once the profile is fetched again.
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Wires the views that do not depend on profile data; everything that shows user data is
     * filled in initViewData after the request returns.
     */
    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps this placeholder view, and the content
        // below it, out from under the status bar.
        mView.findViewById<View>(R.id.view_temp_mine).viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        ViewUtil.initCoordinatorRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<AppBarLayout>(R.id.appBarLayout),
            true,
            false
        )
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-to-refresh reloads the profile and, once the tabs exist, reloads each tab
                // for the current user; checking only mTabFragment1 is enough because
                // initViewpager creates all three together.
                override fun onRefresh(it: RefreshLayout) {
                    requestData()
                    if (mTabFragment1 != null) {
                        mTabFragment1?.refreshData(mContext.getUserId())
                        mTabFragment2?.refreshData(mContext.getUserId())
                        mTabFragment3?.refreshData(mContext.getUserId())
                    }
                }
            })
        mView.findViewById<ImageView>(R.id.more_img_mine).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick drops rapid repeat taps; every click handler in this class starts
                // with the same guard.
                if (AppUtil.isFastClick()) {
                    return
                }
                val mainActivity = mContext
                // The drawer opens only when the host is MainActivity; in any other host the tap
                // does nothing.
                if (mainActivity is MainActivity) {
                    mainActivity.openDraw()
                }
            }
        })
        // Width -1 is MATCH_PARENT; height is status bar plus two 48dp rows, e.g. a 72px status
        // bar at 3x density gives 72 + 144 * 2 = 360px.
        mView.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(
            -1,
            AppUtil.getStatusHeight(mContext) + AppUtil.dp2px(48f) * 2
        )
        mView.findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        mView.findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    LogUtil.show(
                        "=======verticalOffset=====" + verticalOffset + "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange,
                        "offset"
                    )
                    // The bar counts as collapsed when the scrolled distance plus 20dp reaches
                    // totalScrollRange, e.g. range 600px and dp2px(20) = 60px means an offset of
                    // -540 already counts as collapsed.
                    if (Math.abs(verticalOffset) + AppUtil.dp2px(20f) >= appBarLayout.totalScrollRange) {
                        //完全折叠
                        if (isExpand) {
                            isExpand = false
                            LogUtil.show("完全折叠", "expand")
                        }
                    } else {
                        if (!isExpand) {
                            isExpand = true
                            LogUtil.show("展开", "expand")
                        }
                    }
                }
            })
        // The user info block and the sign text below open the same profile editing screen.
        mView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UpdateUserInfoActivity.newInstance(mContext)
            }
        })
        mView.findViewById<TextViewApp>(R.id.sign_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UpdateUserInfoActivity.newInstance(mContext)
            }
        })
        mView.findViewById<LinearLayout>(R.id.fensi_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Opens the shared list screen in friend-list mode titled fans, passing the
                // current user id for both id parameters.
                ViewPagerListActivity.newInstance(
                    mContext,
                    ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST,
                    "粉丝",
                    3,
                    mContext.getUserId(),
                    mContext.getUserId(),
                    "搜索"
                )
            }
        })
        mView.findViewById<LinearLayout>(R.id.guanzhu_num_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Same friend-list screen as the fans entry, differing only in the title and the
                // numeric argument.
                ViewPagerListActivity.newInstance(
                    mContext,
                    ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST,
                    "关注",
                    2,
                    mContext.getUserId(),
                    mContext.getUserId(),
                    "搜索"
                )
            }
        })
        mView.findViewById<LinearLayout>(R.id.huozan_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Opens the likes/comments list mode with the praise title; unlike the friend
                // lists it passes no user ids.
                ViewPagerListActivity.newInstance(
                    mContext,
                    ViewPagerListActivity.SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST,
                    "获赞",
                    3
                )
            }
        })
    }

    //设置ViewPager指示器右上标
    fun setPageTitle(position: Int, number: Int) {
        // Appends the count to the base title when it is positive and restores the plain base
        // title otherwise, e.g. position 1, number 5 gives "收藏5", then number 0 gives "收藏" again.
        // Positions outside titlesTemp are ignored, so before initViewpager has run (empty list)
        // every call does nothing.
        if (!isInitRoot()) return
        if (position in 0..titlesTemp.size - 1) {
            if (number > 0) {
                mAdapter?.setPageTitle(position, titlesTemp[position] + number)
            } else {
                mAdapter?.setPageTitle(position, titlesTemp[position].toString())
            }
        }
    }

    /**
     * The three tab fragments; all null until the first successful profile load, then all set
     * together and kept for the fragment's lifetime.
     */
    private var mTabFragment1: VodListFragment? = null
    private var mTabFragment2: VodListFragment? = null
    private var mTabFragment3: VodListFragment? = null
    private var mAdapter: FragmentAdapter? = null
    /**
     * Runs at most once: initViewData calls it after every successful request, and the null check
     * on mTabFragment1 keeps later calls from recreating the tabs and adapter.
     */
    private fun initViewpager() {
        if (mTabFragment1 != null) {
            return
        }
        mList.clear()
        titles.clear()
        titles.add("作品")
        titles.add("收藏")
        titles.add("点赞")

        titlesTemp.clear()
        titlesTemp.add("作品")
        titlesTemp.add("收藏")
        titlesTemp.add("点赞")

        // Tab indexes 0, 1 and 2 go with the works, favorites and likes titles in the same order;
        // the titles and fragments must stay aligned position by position.
        mTabFragment1 = VodListFragment.newInstance(0, mContext.getUserId(), false, false)
        mTabFragment2 = VodListFragment.newInstance(1, mContext.getUserId(), false, false)
        mTabFragment3 = VodListFragment.newInstance(2, mContext.getUserId(), false, false)
        mList.add(mTabFragment1!!)
        mList.add(mTabFragment2!!)
        mList.add(mTabFragment3!!)

        // Setting the limit to the tab count (3) means no tab is torn down while swiping between
        // the three pages.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager is used because the tab fragments are nested inside this fragment.
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            titles
        )
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // The tab strip reads its titles from the adapter, which is why setPageTitle updates go
        // through mAdapter.
        mView.findViewById<XTabLayout>(R.id.tab_layout)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun initData() {
        // First load; onResume skips its own first call, leaving the initial request to this
        // method.
        requestData()//第一次页面初始化加载数据
    }

    /**
     * True until the first onResume passes the root-layout guard; from then on every resume
     * reloads the profile.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume) {
            requestData()//返回界面加载数据
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) return
        // The live-room animation repeats indefinitely, so it is cancelled here when the fragment
        // is destroyed.
        mAnimatorZhibo?.cancel()
    }

    /**
     * Fires the user-info request for the current user; success passes the refresh layout to
     * nextInfoCommon and calls initViewData only when data is non-null, while errors go through
     * errorInfoCommon with the same refresh layout.
     */
    private fun requestData() {
        requestYaoqingConfigInfo()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(mContext.getUserId()),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, mView.findViewById(R.id.srl), 1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, mView.findViewById(R.id.srl), 1)
                }
            })
    }

    /**
     * Runs on every successful profile load, so its side effects repeat each time: save locally,
     * IM login, broadcast, web socket start when hosted in MainActivity, one-time tab setup, then
     * filling every profile view.
     */
    private fun initViewData(info: PersonInfoBean) {
        this.userInfo = info
        //获取到或更新userInfo后存入本地
        mContext.setUserInfo(info)
        //IM登录
        LoginUtil.loginIMTencent(mContext, info)
        // This posts RefreshUserInfoEvent, which this class does not subscribe to, so the
        // broadcast cannot loop back into another requestData here.
        EventBusUtil.post(RefreshUserInfoEvent())
        // Local copy of mView used by the click listeners created below.
        val mView = mView
        if (mContext is MainActivity) {
            (mContext as MainActivity).startWebSocketService()
        }
        initViewpager()
        mView.findViewById<ImageView>(R.id.bg_img).visibility = View.VISIBLE
        // The background shows backgroundUrl, falling back to headIcon when it is null or empty;
        // viewing and saving use the same fallback.
        mView.findViewById<ImageView>(R.id.bg_img).setImageURLRound(
            if (info.backgroundUrl.isNullOrEmpty()) info.headIcon else info.backgroundUrl,
            0
        )
        mView.findViewById<ImageView>(R.id.bg_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The dialog reports type 1 to view, 2 to replace and 3 to save, as the branch
                // comments say.
                val dialog = HeadIconMoreDialogFragment.newInstance()
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        when (type) {
                            1 -> {//查看
                                clickSinglePhoto(mContext, mView.findViewById<ImageView>(R.id.bg_img),
                                    if (info.backgroundUrl.isNullOrEmpty()) info.headIcon else info.backgroundUrl
                                )
                            }
                            2 -> {//替换
                                // The background request code makes onActivityResult upload the
                                // chosen image as the background rather than the avatar.
                                initPictureSelector(requestTypeHeadIconBg)
                            }
                            3 -> {//保存
                                // When both URLs are missing this passes "", which savePhotoBefore
                                // treats as nothing to save.
                                savePhotoBefore(if (info.backgroundUrl.isNullOrEmpty()) info.headIcon
                                    ?: "" else info.backgroundUrl)
                            }
                        }
                    }
                }
                dialog.show(mContext.supportFragmentManager, HeadIconMoreDialogFragment::class.java.name)
            }
        })
        mView.findViewById<View>(R.id.bg_tip_view).visibility = View.VISIBLE

        mView.findViewById<CircleImageView>(R.id.header_icon_img)
            .setCircleImageUrl(info.headIcon)


        // The lock icon shows only when a room exists and at least one of isPassword or isCharge
        // is nonzero, e.g. a roomId with isPassword 0 and isCharge 1 makes it visible.
        mView.findViewById<ImageView>(R.id.mima_shoufei_tip_img).visibility =
            if (info.roomId.isNullOrEmpty() || (info.isPassword == 0 && info.isCharge == 0)) View.INVISIBLE else View.VISIBLE//如果有直播才有密码图标

        //直播提示动画
        mView.findViewById<TextViewApp>(R.id.zhibo_tip_text).visibility =
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        mView.findViewById<View>(R.id.zhibo_tip_img).visibility =
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        mView.findViewById<View>(R.id.zhibo_tip_img2).visibility =
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        // Any earlier animation is cancelled before a new one may start, so repeated refreshes
        // never run two loops at once, and a profile without a room leaves the animation stopped.
        mAnimatorZhibo?.cancel()
        if (!info.roomId.isNullOrEmpty()) {
            // Fades zhibo_tip_img2 from 1 to 0 and back while pulsing the avatar from scale 1 to
            // 0.95 and back, one cycle per second, repeating until cancelled.
            mAnimatorZhibo = ViewAnimator
                .animate(mView.findViewById<View>(R.id.zhibo_tip_img2))
                .alpha(1f, 0.0f, 1f)
                .andAnimate(mView.findViewById<CircleImageView>(R.id.header_icon_img))
                .scale(1f, 0.95f, 1f)
                .interpolator(LinearInterpolator())
                .duration(1000L)
                .repeatCount(ObjectAnimator.INFINITE)
                .start()
        }

        mView.findViewById<CircleImageView>(R.id.header_icon_img)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Without a live room the avatar opens the same view/replace/save dialog as
                    // the background but acting on headIcon; with a room it hands the room id to
                    // requestIsNeedPassword.
                    if (info.roomId.isNullOrEmpty()) {//无直播
                        val dialog = HeadIconMoreDialogFragment.newInstance()
                        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                when (type) {
                                    1 -> {//查看
                                        clickSinglePhoto(
                                            mContext,
                                            mView.findViewById<CircleImageView>(R.id.header_icon_img),
                                            info.headIcon
                                        )
                                    }
                                    2 -> {//替换
                                        initPictureSelector(requestTypeHeadIcon)
                                    }
                                    3 -> {//保存
                                        savePhotoBefore(info.headIcon ?: "")
                                    }
                                }
                            }
                        }
                        dialog.show(mContext.supportFragmentManager, HeadIconMoreDialogFragment::class.java.name)
                    } else {//有直播
                        //判断当前直播是否加锁
                        this@MineFragment.requestIsNeedPassword(info.roomId)
                    }
                }

            })



        mView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        mView.findViewById<TextViewApp>(R.id.id_text).text =
            "ID:" + info.username
        mView.findViewById<TextViewApp>(R.id.sex_age_text).text =
            info.age.toString()
        // Selected for every sex value except 0.
        mView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
            info.sex != 0
        // Area wins when present; otherwise province, a space and city, or just city when province
        // is empty, e.g. area empty, province "A", city null gives "A ".
        mView.findViewById<TextViewApp>(R.id.address_text).text =
            if (info.area.isNullOrEmpty()) (if (info.province.isNullOrEmpty()) info.city ?: ""
            else info.province + " " + (info.city ?: "")) else info.area
        // Reads back the text set just above, so an empty address hides the view entirely.
        mView.findViewById<TextViewApp>(R.id.address_text).visibility =
            if (mView.findViewById<TextViewApp>(R.id.address_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A fixed placeholder text is shown when sign is null or empty.
        mView.findViewById<TextViewApp>(R.id.sign_text).text =
            if (info.sign.isNullOrEmpty()) "还没有添加简介" else info.sign

        mView.findViewById<TextViewApp>(R.id.fensi_num_text).text =
            info.fansNum.toString()
        mView.findViewById<TextViewApp>(R.id.huozan_num_text).text =
            info.praiseNum.toString()
        mView.findViewById<TextViewApp>(R.id.guanzhu_num_text).text =
            info.caresNum.toString()
    }

    /**
     * Only handle to the live-room animation; initViewData and onDestroy are the places that
     * cancel it.
     */
    private var mAnimatorZhibo: ViewAnimator? = null

    /**
     * An empty URL is a no-op. With write permission already granted the image is saved at once;
     * otherwise permission is requested and saving happens in the grant callback, while both
     * denial paths show the same settings prompt.
     */
    fun savePhotoBefore(url: String) {
        if (url.isEmpty()) return
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            savePhoto(url)
        } else {
            //写入文件权限申请
            ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission() {
                    override fun grantPermission(name: String) {
                        //写入文件权限允许
                        savePhoto(url)
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "保存图片，需要访问 \"手机存储权限\"",
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }


    private fun savePhoto(url: String) {
        ImageDownloadUtil.saveImageToGallery(mContext, url)
    }

    /**
     * Request codes that tell onActivityResult whether the picked image is an avatar or a
     * background; the two values must differ.
     */
    var requestTypeHeadIcon = 36
    var requestTypeHeadIconBg = 37

    /**
     * Asks for both storage permissions, then opens a single-image gallery with camera, free-style
     * cropping and no built-in compression; the result returns to this fragment's onActivityResult
     * under the given requestCode.
     */
    fun initPictureSelector(requestCode: Int) {
        //读取文件权限申请
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission() {
                override fun grantPermission(name: String) {
                    //读取文件权限允许
                    PictureSelector.create(this@MineFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with one of the two picture request codes is handled; cancelled picks and
        // other codes fall through with no effect.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    requestTypeHeadIcon, requestTypeHeadIconBg -> {
                        if (data == null) return
                        //结果回调
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Each selected media item of an image type is processed and uploaded on
                        // its own.
                        for (localMedia in selectList) {
                            if (localMedia.pictureType.contains("image", ignoreCase = true)) {
                                var headIcon = ""
                                // The cropped file is used when cropping happened; otherwise the
                                // original path, with "" when the path is null.
                                headIcon = if (localMedia.isCut) {
                                    localMedia.cutPath ?: ""
                                } else {
                                    localMedia.path ?: ""
                                }
                                //=========================================压缩/判断文件大小====================================开始
                                var newHeadIcon = headIcon
                                val fileSize = File(headIcon)
                                // 5242880 bytes is 5 * 1024 * 1024, the size above which the
                                // bitmap is downsampled before quality compression.
                                val maxFileSize = 5242880
                                LogUtil.show(
                                    "大小提示 maxFileSize:" + FileUtils.getFormatSize(maxFileSize.toLong()) + "  ",
                                    "fileSize"
                                )
                                LogUtil.show(
                                    "压缩前size:" + FileUtils.getFormatSize(fileSize) + "   headIcon:" + newHeadIcon,
                                    "fileSize"
                                )

                                // Files over the limit are decoded with sample size 2, or 4 when
                                // above five times the limit, e.g. 8 MiB gives 2, 30 MiB gives 4,
                                // and exactly 25 MiB still gives 2.
                                val bmpSize = FileUtils.getFileSize(fileSize)
                                //大于5M的压缩图片
                                val bmp: Bitmap = if (bmpSize > maxFileSize) {
                                    //小于等于25M的2倍压缩、大于25M的4倍压缩
                                    ImageUtils.compressBySampleSize(
                                        ImageUtils.getBitmap(newHeadIcon),
                                        if (bmpSize > maxFileSize * 5) 4 else 2, true
                                    )
                                } else {//小于5M的不压缩
                                    LogUtil.show(
                                        "不需要压缩:" + FileUtils.getFormatSize(fileSize),
                                        "fileSize"
                                    )
                                    ImageUtils.getBitmap(newHeadIcon)
                                }

                                //再质量压缩
                                val bmpCompress = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bmp, 50, true))
                                val bytes =
                                    ImageUtils.bitmap2Bytes(bmpCompress, Bitmap.CompressFormat.PNG, 100)
                                if (bytes != null) {
                                    LogUtil.show(
                                        "压缩后size:" + FileUtils.getFormatSize(bytes.size),
                                        "fileSize"
                                    )
                                    //文件系统根目录路径
                                    val photoDirectory =
                                        File(CrashHandler.getIndividualFileDirectoryRoot(mContext), "photo")

                                    // A millisecond timestamp names each file, so earlier saved
                                    // files are not overwritten.
                                    val photoFile = File(photoDirectory, "${System.currentTimeMillis()}.png")
                                    // The folder is created before createNewFile, which fails when
                                    // the parent directory does not exist.
                                    if (!photoDirectory.exists()) {
                                        photoDirectory.mkdirs()
                                    }
                                    if (!photoFile.exists()) {
                                        photoFile.createNewFile()
                                    }
                                    val result = FileIOUtils.writeFileFromBytesByStream(photoFile, bytes)
                                    // The path is swapped for the new file only when the write
                                    // succeeds; otherwise the originally picked path is uploaded.
                                    if (result) {
                                        newHeadIcon = photoFile.absolutePath ?: ""
                                        LogUtil.show(
                                            "新路径:" + photoFile.absolutePath,
                                            "fileSize"
                                        )
                                    }
                                }
                                //=========================================压缩/判断文件大小====================================end


                                //=========================================压缩图片后的返回处理===============================


                                uploadPhoto(newHeadIcon, requestCode == requestTypeHeadIconBg)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then either sends the string to the server as is (empty or
     * starting with http) or first uploads the local file to OSS under the image folder and sends
     * the returned file name.
     */
    private fun uploadPhoto(imageUrl: String, isHeadBg: Boolean) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateHeadicon(imageUrl, isHeadBg)
        } else {
            if (imageUrl.startsWith("http", ignoreCase = true)) {
                requestUpdateHeadicon(imageUrl, isHeadBg)
            } else {
                //上传图片
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        // Progress is only logged; the loading dialog stays up until the server
                        // update finishes or the upload fails.
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            LogUtil.show(
                                "=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name,
                                this@MineFragment
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name,
                                this@MineFragment
                            )
                            // The server receives fileName, not filePath, from the OSS callback.
                            requestUpdateHeadicon(fileName, isHeadBg)
                        }

                        override fun onFail() {
                            // On upload failure the dialog is closed here, since
                            // requestUpdateHeadicon is never reached.
                            showDialogLoading(false)
                            mContext.showToast("上传图片失败")
                        }
                    })
            }
        }
    }


    /**
     * Picks the background or avatar endpoint by isHeadBg; Integer.valueOf throws
     * NumberFormatException if the stored user id is not numeric.
     */
    private fun requestUpdateHeadicon(headIcon: String, isHeadBg: Boolean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            if (isHeadBg) BaseRequestUtil.getHttpApi().updateUserHeadIconBg(
                Integer.valueOf(mContext.getUserId()),
                headIcon
            ) else BaseRequestUtil.getHttpApi().updateUserHeadIcon(
                Integer.valueOf(mContext.getUserId()),
                headIcon
            ),
            mContext,
            this,
            object :
                HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // No refresh layout is passed here because this request does not start from
                    // pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    //通知刷新用户信息
                    EventBusUtil.post(UpdateUserInfoEvent())
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, null, 1)
                }
            })

    }

    private fun requestBindYaoqingma(recodeCode: String) {

    }


    private fun requestYaoqingConfigInfo() {

    }


}
