/*
 * Shows one user's profile. It reads objectId and entryType from the arguments, builds the layout
 * lazily once the page is visible, then loads profile data into the header, stats, follow button
 * and a three-tab ViewPager of VodListFragment. A collapse listener on the AppBarLayout hides or
 * shows bot_info_layout as the header scrolls. A RefreshUserInfoEvent can point the page at
 * another user: resetData blanks the views and tabs, then requestData reloads them. The first
 * successful load with isInit creates the tabs, and later loads only refresh them with the current
 * objectId.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.util.requestCareUser
import lorvato.hzy.app.util.requestIsNeedPassword

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 用户详情
class UserInfoFragment : BaseFragment() {
    private var entryType = 0
    /**
     * The profile user's id. While it is 0, requestData only ends the loading state and makes no
     * network call.
     */
    private var objectId = 0
    /**
     * Last collapse state that was applied, so bot_info_layout visibility changes only when the
     * state crosses over, not on every offset callback.
     */
    private var isExpand = true
    private var isFriend = 0
    /**
     * Block state from the server or from requestLahei; it is passed to UserMoreDialogFragment
     * when the menu opens.
     */
    private var isShield = 0

    private var mAdapter: FragmentAdapter? = null
    private var isFirstResume = true
    /**
     * mList and titles are handed to FragmentAdapter in initViewpager and filled only once, when
     * the tabs are first created.
     */
    private val mList = ArrayList<BaseFragment>()
    private val titles = ArrayList<String>()
    /**
     * Bare tab names kept apart from the adapter titles, so setPageTitle always appends the count
     * to the base name and never to an already numbered title.
     */
    private val titlesTemp = ArrayList<String>()

    /**
     * The three tab fragments are created once and reused across pull-to-refresh and user
     * switches.
     */
    private var mTabFragment1: VodListFragment? = null
    private var mTabFragment2: VodListFragment? = null
    private var mTabFragment3: VodListFragment? = null

    /**
     * The looping live animation is cancelled before a new one starts and in onDestroy, so no
     * infinite animator is left running.
     */
    private var mAnimatorZhibo: ViewAnimator? = null // 直播中动画

    companion object {
        const val ENTRY_TYPE_FROM_INFO = 0 // 默认

        /**
         * Both values go into the arguments Bundle, and onCreate reads them back.
         */
        fun newInstance(objectId: Int, entryType: Int = ENTRY_TYPE_FROM_INFO): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info
    }

    override fun getEmptyLayout(): View {
        // Requires mView to be inflated already, since root_layout is looked up in it.
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments, objectId and entryType both stay 0.
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only when the page is visible; otherwise
        // setUserVisibleHint or eventInfo builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing happens until
        // isInitView is true, and isInitRoot stops a second build.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Pushes layout_header_view_temp down by the status bar height. The toolbar height is two 48dp
     * rows plus the status bar: where 48dp is 144px and the status bar is 72px, that is 288 + 72 =
     * 360px.
     */
    override fun initView(mView: View) {
        // 适配刘海屏等
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.layout_header_view_temp),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        // 头部工具条
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        mView.findViewById<LayoutHeader>(R.id.layout_header).getBackImg().setImageResource(R.drawable.fanhui_1)

        // 适配刘海屏等
        viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), -1,
            AppUtil.dp2px(48f) * 2 + AppUtil.getStatusHeight(mContext))
        mView.findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)

        // 处理滚动
        mView.findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing. The
                // bar counts as collapsed 20dp before the end. With totalScrollRange 600px and
                // 20dp = 60px, it collapses once i reaches -540.
                override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) { // verticalOffset是指垂直方向的偏移量  appBarLayout.getTotalScrollRange()为最大偏移量（px）
                    LogUtil.show("=======verticalOffset=====" + i + "=======appBarLayout.totalScrollRange:"
                                + appBarLayout.totalScrollRange, "offset")
                    if (Math.abs(i) + AppUtil.dp2px(20f) >= appBarLayout.totalScrollRange) { // 折叠
                        if (isExpand) {
                            isExpand = false
                            LogUtil.show("完全折叠", "expand")

                            mView.findViewById<LinearLayout>(R.id.bot_info_layout).setVisibility(View.INVISIBLE)
                        }
                    } else { // 打开
                        if (!isExpand) {
                            isExpand = true
                            LogUtil.show("展开", "expand")

                            mView.findViewById<LinearLayout>(R.id.bot_info_layout).setVisibility(View.VISIBLE)
                        }
                    }

                }
            })

        // 手动刷新
        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.appBarLayout), true, false)
        // Pull-to-refresh passes isInit true; because the tabs already exist, that only refreshes
        // their lists.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    requestData(true)
                }
            })
    }

    override fun initData() {
        // Uses the full-page loading view, then requests with isInit true so the first success
        // creates the tabs.
        showEmptyLoading() // 此处使用缺省页loading
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading() // 此处使用缺省页loading
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) { // 没有布局
            return
        }

        // Only clears the flag after the layout exists; nothing else depends on the first resume
        // here.
        if (isFirstResume) { // 是否是第一次
            isFirstResume = false
        }
    }

    /**
     * Fetches the same user info but only updates isFriend: it changes no views, and errors are
     * ignored.
     */
    private fun requestUserInfo() { // 用户信息数据接口
        if (objectId == 0) {
            return
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId),
            mContext, this as BaseView,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    if (t.data != null) {
                        val info = t.data!!

                        isFriend = info.isFriend // 状态重新更新
                    }
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    /**
     * With objectId 0, nextInfoCommon finishes the loading state at once. Otherwise
     * requestUserDengji runs first, then the profile request. Success ends the refresh before
     * filling the views, and failure goes through errorInfoCommon with the same refresh layout.
     */
    private fun requestData(isInit: Boolean = false) { // 数据接口
        if (objectId == 0) {
            BaseRequestUtil.nextInfoCommon(
                mContext, this as BaseView, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            return
        }
        // 等级控制
        requestUserDengji()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId),
            mContext, this as BaseView,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // 数据刷新处理
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@UserInfoFragment as BaseView, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))

                    // With null data the refresh still ends, but the views keep what they showed
                    // before.
                    if (t.data != null) {
                        initViewData(t.data!!, isInit)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment as BaseView, errorInfo,
                        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }
            })
    }

    /**
     * Shows a blocking loading dialog, then sends the current user's id and objectId. No refresh
     * layout is passed here because this is not a pull-to-refresh.
     */
    internal fun requestLahei() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(mContext.getUserId(), objectId),
            mContext, this as BaseView,
            object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment as BaseView, null, 1)

                    // The server message is shown whatever the data holds.
                    mContext.showToastCenterText(t.msg)

                    if (t.data != null) {
                        // isShield is taken from the result's isCollect field, so the next menu
                        // opening shows the new block state.
                        isShield = t.data!!.isCollect // 状态重新更新
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment as BaseView, errorInfo, null, 1)
                }
            })
    }

    /**
     * Runs on the main thread. A different userId is adopted first. If the layout is not built
     * yet, it is built. Otherwise the views are reset and reloaded only when the id changed, so a
     * repeated event for the same user does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        var isNeedRequest = false
        if (event.userId != objectId) {
            isNeedRequest = true
            objectId = event.userId
        }
        if (!isInitRoot()) { // 没有布局
            initRootLayout() // 初始化布局
        } else {
            if (isNeedRequest) {
                resetData()
                showEmptyLoading() // 此处使用缺省页loading
                requestData(true)
            }
        }
    }

    class RefreshUserInfoEvent {
        /**
         * Defaults to 0; adopting 0 leaves requestData with no network call.
         */
        var userId: Int = 0
    }

    /**
     * Blanks every field filled by initViewData so the previous user's data does not show while
     * the new user loads. isFriend is left as it is.
     */
    private fun resetData() { // 重置数据
        isShield = 0

        // 顶部背景图
        mView.findViewById<ImageView>(R.id.bg_img).setVisibility(View.GONE)
        // 背景图遮挡层
        mView.findViewById<View>(R.id.bg_tip_view).setVisibility(View.GONE)

        // 顶部效果图
        mView.findViewById<View>(R.id.zhibo_tip_img).setVisibility(View.INVISIBLE)
        mView.findViewById<TextViewApp>(R.id.zhibo_tip_text).setVisibility(View.INVISIBLE)

        // 折叠区域
        // 用户头像
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(R.drawable.morentouxiang)
        // Replaces the avatar listener with a no-op so the old listener, holding the previous
        // user's info, cannot open that photo or room.
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        // 用户名
        mView.findViewById<TextViewApp>(R.id.name_text).setText("")
        // 用户ID
        mView.findViewById<TextViewApp>(R.id.id_text).setText("ID:")
        // 性别
        mView.findViewById<TextViewApp>(R.id.sex_age_text).setText("")
        mView.findViewById<TextViewApp>(R.id.sex_age_text).setSelected(false)
        // 地址
        mView.findViewById<TextViewApp>(R.id.address_text).setText("")

        // 个性签名
        mView.findViewById<TextViewApp>(R.id.sign_text).setText("")
        // 粉丝数量
        mView.findViewById<TextViewApp>(R.id.fensi_num_text).setText("")
        // 点赞数量
        mView.findViewById<TextViewApp>(R.id.huozan_num_text).setText("")
        // 关注数量
        mView.findViewById<TextViewApp>(R.id.guanzhu_num_text).setText("")
        // 关注
        mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setVisibility(View.GONE)

        // AppBarLayout偏移归零
        val layoutParams = mView.findViewById<AppBarLayout>(R.id.appBarLayout)
            .getLayoutParams() as CoordinatorLayout.LayoutParams
        // A topAndBottomOffset of 0 puts the AppBarLayout back to fully expanded. It applies only
        // when the behavior is an AppBarLayout.Behavior.
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior
            appBarLayoutBehavior.topAndBottomOffset = 0
        }
        // Matches the expanded header just restored.
        mView.findViewById<LinearLayout>(R.id.bot_info_layout).setVisibility(View.VISIBLE)

        // 清空数据
        mTabFragment1?.clearData()
        // Null-safe calls, so a reset before the first successful load only skips the tabs.
        mTabFragment2?.clearData()
        mTabFragment3?.clearData()
        // 标题
        setPageTitle(0, 0)
        // Count 0 restores the bare tab names.
        setPageTitle(1, 0)
        setPageTitle(2, 0)
    }

    override fun onDestroy() {
        super.onDestroy()

        mAnimatorZhibo?.cancel()
    }

    // 数据初始化
    internal fun initViewData(info: PersonInfoBean, isInit: Boolean) {
        // Copies the friend and block flags first. With isInit, the tabs are then built or
        // refreshed before the views are filled.
        isFriend = info.isFriend
        isShield = info.isShield

        // 设置tab内容
        if (isInit) {
            initViewpager()
        }

        // 顶部背景图
        mView.findViewById<ImageView>(R.id.bg_img).setVisibility(View.VISIBLE)
        // Falls back to headIcon when backgroundUrl is empty; the large-image viewer below makes
        // the same choice.
        mView.findViewById<ImageView>(R.id.bg_img).setImageURLRound(
            if (TextUtils.isEmpty(info.backgroundUrl)) info.headIcon else info.backgroundUrl, 0)
        mView.findViewById<ImageView>(R.id.bg_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 防止快速点击
                // Quick repeated taps are dropped.
                if (AppUtil.isFastClick()) {
                    return
                }

                // 查看大图
                clickSinglePhoto(mContext, mView.findViewById<ImageView>(R.id.bg_img),
                    if (TextUtils.isEmpty(info.backgroundUrl)) info.headIcon else info.backgroundUrl)
            }
        })

        // 背景图遮挡层
        mView.findViewById<View>(R.id.bg_tip_view).setVisibility(View.VISIBLE)

        // 顶部效果图
        // 用户头像
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
        // 是否直播中显示
        mView.findViewById<ImageView>(R.id.mima_shoufei_tip_img).setVisibility(
            if (!info.roomId.isNullOrEmpty() && (info.isPassword != 0 || info.isCharge != 0))
            View.VISIBLE else View.INVISIBLE)
        // The live tip text and images depend only on roomId being non-empty. The lock/fee icon
        // above also needs isPassword or isCharge non-zero.
        mView.findViewById<TextViewApp>(R.id.zhibo_tip_text).setVisibility(
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE)
        mView.findViewById<View>(R.id.zhibo_tip_img).setVisibility(
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE)
        mView.findViewById<View>(R.id.zhibo_tip_img2).setVisibility(
            if (info.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE)
        // 直播中动画
        if (mAnimatorZhibo != null) {
            // The previous animator is cancelled so repeated refreshes do not stack infinite
            // animations.
            mAnimatorZhibo!!.cancel()
        }
        if (!info.roomId.isNullOrEmpty()) {
            // The tip image fades to 0 and back while the avatar scales to 95% and back, once per
            // 1000ms with linear timing; repeatCount -1 repeats it without end.
            mAnimatorZhibo = ViewAnimator.animate(mView.findViewById<View>(R.id.zhibo_tip_img2))
                .alpha(1f, 0f, 1f)
                .andAnimate(mView.findViewById<View>(R.id.header_icon_img))
                .scale(1f, 0.95f, 1f)
                .interpolator(LinearInterpolator())
                .duration(1000)
                .repeatCount(-1) // 无限循环
                .start()
        }
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 防止快速点击
                if (AppUtil.isFastClick()) {
                    return
                }

                // With no room, the avatar opens as a large photo; with a room, the roomId goes to
                // requestIsNeedPassword.
                if (info.roomId.isNullOrEmpty()) { // 查看大图
                    clickSinglePhoto(
                        mContext,
                        mView.findViewById<CircleImageView>(R.id.header_icon_img) as ImageView, info.headIcon)

                } else { // 进入直播间
                    this@UserInfoFragment.requestIsNeedPassword(info.roomId)
                }
            }
        })

        // 折叠区域
        // 用户名
        mView.findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)

        // 用户ID
        mView.findViewById<TextViewApp>(R.id.id_text).setText("ID:" + info.username)

        // 性别
        mView.findViewById<TextViewApp>(R.id.sex_age_text).setText("" + info.age)
        // The age text is selected when sex is non-zero.
        mView.findViewById<TextViewApp>(R.id.sex_age_text).setSelected(if (info.sex != 0) true else false)
        // 地址
        mView.findViewById<TextViewApp>(R.id.address_text).setText(
            if (TextUtils.isEmpty(info.area)) {
                // Address order: area if set; else province, a space, then city or nothing; else
                // city or "". Example: empty area, province "A" and null city give "A ".
                if (TextUtils.isEmpty(info.province)) {
                    if (info.city != null) info.city else ""
                } else {
                    "${info.province} ${if (info.city != null) info.city else ""}"
                }
            } else {
                info.area
            }
        )
        // The address is hidden when the text built above is empty.
        mView.findViewById<TextViewApp>(R.id.address_text).setVisibility(
            if (TextUtils.isEmpty(mView.findViewById<TextViewApp>(R.id.address_text).getText())) View.GONE else View.VISIBLE)

        // 个性签名
        mView.findViewById<TextViewApp>(R.id.sign_text).setText(if (TextUtils.isEmpty(info.sign)) "还没有添加简介" else info.sign)

        // 粉丝数量
        mView.findViewById<TextViewApp>(R.id.fensi_num_text).setText("" + info.fansNum)
        // 点赞数量
        mView.findViewById<TextViewApp>(R.id.huozan_num_text).setText("" + info.praiseNum)
        // 关注数量
        mView.findViewById<TextViewApp>(R.id.guanzhu_num_text).setText("" + info.caresNum)
        // 关注
        val isSelf = mContext.getUserId() == info.userId
        // Hidden on the user's own profile or when isCare is non-zero.
        mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setVisibility(if (isSelf || info.isCare != 0) View.GONE else View.VISIBLE)
        mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 防止快速点击
                if (AppUtil.isFastClick()) {
                    return
                }
                // After requestCareUser is called, visibility is recomputed from info.isCare.
                requestCareUser(mContext, this@UserInfoFragment as BaseView, info, 0,
                    info.userId, mView.findViewById(R.id.guanzhu_layout), "", true)
                mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setVisibility(if (info.isCare != 0) View.GONE else View.VISIBLE)
            }
        })

        // 头部区域
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setImageResource(R.drawable.gengduo_1)
        // The more menu is hidden on the user's own profile.
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setVisibility(if (info.userId == mContext.getUserId()) View.GONE else View.VISIBLE)
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 防止快速点击
                if (AppUtil.isFastClick()) {
                    return
                }

                // The popup is right-aligned 16dp inside the icon's right edge. Example at 3x:
                // icon x 1000, width 72, 92dp = 276, 16dp = 48, so x = 1000 - 276 + 72 - 48 = 748.
                // y is the icon's bottom minus the real status bar height minus 6dp.
                val location = IntArray(2)
                // 获取在整个屏幕内的绝对坐标
                mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().getLocationOnScreen(location)
                // 获取x坐标和y坐标
                val tempMargin16Px = AppUtil.dp2px(16f)
                val tempMargin6Px = AppUtil.dp2px(6f)
                val tempPopWidthPx = AppUtil.dp2px(92f) // 弹窗宽度

                val fragment = UserMoreDialogFragment.newInstance(location[0] - tempPopWidthPx + mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().getWidth()
                            - tempMargin16Px, // x
                    location[1] - AppUtil.getStatusBarReal(mContext) // 减去状态栏高度
                            + mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().getHeight()
                            - tempMargin6Px, // y
                    isShield, info.isCare)
                // Block goes through requestLahei. Report and private message both use objectId,
                // and the chat takes it as a string. Follow repeats the follow-button logic.
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            // 1-拉黑 2-举报 3-私信 4-关注
                            if (type == 1) {
                                requestLahei()
                            } else if (type == 2) { // 举报
                                JubaoActivity.newInstance(mContext, objectId, 0, "举报")
                            } else if (type == 3) { // 私信
                                ChatActivityCustom.newInstance(mContext as Activity, info.nickname, objectId.toString())
                            } else if (type == 4) { // 关注
                                requestCareUser(mContext, this@UserInfoFragment as BaseView, info, 0,
                                    info.userId, mView.findViewById(R.id.guanzhu_layout), "", true)
                                mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setVisibility(if (info.isCare != 0) View.GONE else View.VISIBLE)
                            }
                        }
                    }
                // The class name is used as the fragment tag.
                fragment.show(mContext.supportFragmentManager, UserMoreDialogFragment::class.java.name)
            }
        })
    }

    // 刷新标题
    fun setPageTitle(position: Int, number: Int) {
        if (!isInitRoot()) { // 没有布局
            return
        }
        if (position < 0 || position > titlesTemp.size - 1) {
            return
        }
        if (number > 0) {
            mAdapter?.setPageTitle(position, titlesTemp[position] + number)
        } else {
            mAdapter?.setPageTitle(position, titlesTemp[position])
        }
    }

    // 点赞，收藏，作品
    private fun initViewpager() {
        // Once the tabs exist, they are only refreshed with the current objectId, so switching
        // users reuses the same fragments.
        if (mTabFragment1 != null) {
            mTabFragment1?.refreshData(objectId)
            mTabFragment2?.refreshData(objectId)
            mTabFragment3?.refreshData(objectId)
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

        // Each tab gets a different list type (3, 4, 5) for the same objectId.
        mTabFragment1 = VodListFragment.newInstance(3, objectId, false, false)
        mTabFragment2 = VodListFragment.newInstance(4, objectId, false, false)
        mTabFragment3 = VodListFragment.newInstance(5, objectId, false, false)
        mList.add(mTabFragment1!!)
        mList.add(mTabFragment2!!)
        mList.add(mTabFragment3!!)

        // The offscreen limit equals the tab count (3), so all three tabs stay alive while
        // swiping.
        mView.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size) //设置最大缓存fragment数量
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
        // Called after setAdapter, so the tabs are built from the adapter's titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById(R.id.viewpager))
    }

    private fun requestUserDengji() {
    }
}
