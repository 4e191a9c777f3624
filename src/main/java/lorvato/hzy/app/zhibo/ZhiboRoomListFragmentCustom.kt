package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.TimerUtil
import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.main.GiftDialogFragmentSvga
import lorvato.hzy.app.websocket.WebSocketChatRoomUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.RelativeLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import java.util.Random
import lorvato.hzy.app.video.AnimUtils
import lorvato.hzy.app.video.TxVideoPlayFragment
import kotlin.math.min
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToastCenterText
import lorvato.hzy.app.websocket.WebSocketChatRoomEvent
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.base.BaseActivity
import android.view.GestureDetector
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.view.CircleImageView
import lorvato.hzy.app.common.ViewPagerListActivity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.FormatTimeUtil
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.comment.PinglunDialogFragment
import com.google.gson.Gson
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.getZhiboLiwuTexiao
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.util.ModuleUtil
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.custom_main_fragment_zhibo_room_list.view.*

class ZhiboRoomListFragmentCustom : BaseFragment(){

    // Gives BaseFragment the root FrameLayout (R.id.root_layout) as the container for its empty
    // and loading views.
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Packs the entry type and room id into the argument Bundle, and onCreate reads them back.
         * Fragment arguments survive recreation, so the same room is reloaded after a
         * configuration change. Pass a non-empty room id, because every request and the WebSocket
         * filter in eventInfo key on zhiboRoomId.
         */
        fun newInstance(entryType : Int , zhiboRoomId : String): ZhiboRoomListFragmentCustom {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putString("zhiboRoomId", zhiboRoomId)
            val fragment = ZhiboRoomListFragmentCustom()
            fragment.arguments = args
            return fragment
        }
        const val ENTRY_TYPE_ZHIBO_ROOM_LIST = 0
        const val TAG = "ZhiboRoomListFragment"

        // 消息类型
        const val MSG_TYPE_NORMAL = 0 //正常飘屏
        /**
         * Outside this block the code does not use these names: eventInfo and the callers of
         * requestSendMsgChatRoom use bare literals (3 for the first message sent from
         * initViewData, -18 for the banner branch, the negative list in the second when). Renaming
         * or renumbering a constant here therefore does not change that dispatch.
         */
        const val MSG_TYPE_DIANZAN = 1//点赞
        const val MSG_TYPE_GIFT = 2//送礼
        const val MSG_TYPE_JINRU_ZHIBO = 3//进入直播间
        const val MSG_TYPE_JIESHU_ZHIBO = 4//结束直播

        /**
         * All eight negative types from -10 to -17 are listed in eventInfo's second when, so they
         * never enter mListComment. None of them is 0, so the refresh when still reloads room data
         * for each of them.
         */
        const val MSG_TYPE_ATE_INFO = 5 //@ 信息
        const val MSG_TYPE_PK_YAOQING = -10//邀请你pk
        const val MSG_TYPE_PK_TONGGUO = -11//已通过
        const val MSG_TYPE_PK_JUJUE = -12//已拒绝
        const val MSG_TYPE_PK_TUICHU = -13//已退出
        const val MSG_TYPE_PK_QUXIAO = -14//已取消
        const val MSG_TYPE_XINYUANDAN_UPDATE = -15//信源蛋数量更新
        const val MSG_TYPE_MANGHE_UPDATE = -16//盲盒数量更新
        const val MSG_TYPE_PK_DAOJISHI = -17//PK倒计时
        const val MSG_TYPE_MANGHE_ZENGSONG = -18//盲盒增送
    }

    private var entryType = 0
    // Defaults to an empty string when the argument is missing. Every request in this class passes
    // it, and eventInfo drops socket messages whose roomId and pkRoomId both differ from it. The
    // ribang_tip_text tap does nothing while it is empty.
    var zhiboRoomId = ""

    // Comment draft carried between dialog openings. initPinglunDialog passes it in as the initial
    // text, and a plain confirm stores the typed text here. It is reset to an empty string when a
    // send succeeds, when an @ reply is confirmed, or when an AteUserInfoEvent opens the dialog.
    private var content = ""
    // Auto-scroll ticker for the comment list, built by initTimer and restarted by
    // notifyCommentData after every append. Each tick scrolls recycler_view_comment down by one
    // pixel unless the list is at the bottom or being touched.
    private var timerUtilScroll: TimerUtil? = null
    // All five helpers are created in initView and destroyed in destroyAct. requestData delays its
    // work through executorObjInstanceRequest by requestDelayDuration, and continuousClick
    // schedules the streak reset through executorObjInstanceLikeTip.
    private var executorObjInstance: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceRequest: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLikeRequest: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLike: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLikeTip: ExecutorObjInstance? = null//并发不阻塞线程操作

    //等待点赞
    private var isAllowDoubleLike = true
    // Timestamp of the previous tap seen by continuousClick. A new tap counts as consecutive only
    // when it lands within DURATION_DELAY (1000 ms) of this value. GestureListener.onScroll sets
    // it to 0, so the first tap after a drag is compared against 0 and is not counted.
    private var lastClickTime = 0L//最后一次点击的时间
    // In this class the value is used only as the delay continuousClick gives
    // executorObjInstanceLikeTip. After those 10 s, lianjiNum drops to 0 and isStartLianxuDianzan
    // is cleared, so the next burst goes through dianzanTipDialog again.
    private val DURATION = 10 * 1000L//上次点赞后进入直播间的时间间隔

    //连续点赞-----------------------------------
    private val DURATION_DELAY = 1000L//连续点赞的累积倒计时时长
    // Running total of counted taps for the life of the fragment; no callback resets it. The
    // maxDianzanNum cap is measured against this value.
    private var lianjiLikeNum = 0//连续点赞数量（待计算）
    // Number shown on each floating label. It rises by one per counted tap and returns to 0 when
    // the DURATION callback fires.
    private var lianjiNum = 0
    // Follows the AnimationSet listener in continuousClick: true from a label animation's start
    // until an animation end is reported.
    private var isLikeRuning = false //点赞是否正在进行中

    //连续点赞-----------------------------------
    private val num = floatArrayOf(-20f, -10f, 0f, 10f, 20f)

    //连续点赞-----------------------------------
    private val maxDianzanNum = -1//最大点赞限制
    // Becomes true the first time the dianzan tip dialog is confirmed, and nothing in this class
    // clears it. After that, dianzanTipDialog(true, ...) skips the dialog and counts the tap at
    // once through continuousClick(null, ...).
    private var isOpenedTipDialog = false

    //直播信息------------
    var zhiboInfo: ZhiboRoomInfo? = null
    // Periodic room reload. initTimerZhibo creates it, initViewData restarts it on every non-auto
    // load with a 30000 delay and period, and destroyAct cancels it.
    private var timerUtilZhiboInfo: TimerUtil? = null
    // Read by the VIP click handlers in initViewData. When non-null they open
    // ZhiboVipInfoDialogFragment with it; otherwise they call requestVipConfig with isFromClick
    // true, so the loading dialog shows while it is fetched.
    var vipConfigInfo: KindInfoBean? = null//会员配置信息

    //直播间PK信息------------
    private var timerUtilZhiboPKInfo: TimerUtil? = null
    // Last sticky ZhiboListEvent delivered to the sticky eventInfo subscriber.
    private var zhiboListEvent: ZhiboRoomListActivity.ZhiboListEvent? = null

    // PK detail read on every PK timer tick. When it is null the tick cancels the timer; otherwise
    // its endTime and pkStatus decide whether the countdown text is redrawn or the detail is
    // requested again.
    var zhiboPkInfoByPkId: ZhiboRoomInfo? = null//直播间PK详情

    //信源蛋任务------------
    var xinyuandanInfo: DataInfoBean? = null
    //盲盒任务------------
    private var mangheInfo: DataInfoBean? = null

    /**
     * 是否允许响应点赞消息
     */
    var isAllowLikeMsg = true

    //礼物弹框
    var mFragmentGift: GiftDialogFragmentSvga? = null

    /**
     * 是否请求点赞接口
     */
    var isRequestingLike = false
    private var lianjiNumRequest = 0//连续点赞数量
    // Guards the type-3 message: the first initViewData call that gets past the paywall sends it
    // and sets this flag, so later reloads from timers or socket events do not repeat it.
    var isSendedJinruZhibo = false//是否已请求进入直播间消息广播

    //礼物任务------------
    private val mListGood = ArrayList<DataInfoBean>()

    // Set by the first consecutive tap of a burst, which opens the confirm dialog instead of being
    // counted. It is cleared when the DURATION callback fires or when that dialog is dismissed, so
    // the next burst starts with the dialog step again.
    private var isStartLianxuDianzan = false
    // Each banner keeps its enter (Start), re-entry (Mid) and exit (End) animators, so a newly
    // arriving message can cancel whichever stage is running before animating the same
    // LinearLayout again. These three belong to the top gift banner.
    private var mAnimatorLiwuTopStart: ViewAnimator? = null
    var mAnimatorLiwuTopMid: ViewAnimator? = null
    var mAnimatorLiwuTopEnd: ViewAnimator? = null

    // The same three stages for the bottom gift banner, used by loadLiwuBotRoomAnim.
    private var mAnimatorLiwuBotStart: ViewAnimator? = null
    var mAnimatorLiwuBotMid: ViewAnimator? = null
    var mAnimatorLiwuBotEnd: ViewAnimator? = null

    // The same stages for the jinru banner animated by loadJinruRoomAnim.
    var mAnimatorJinruZhiboMid: ViewAnimator? = null
    private var mAnimatorJinruZhiboStart: ViewAnimator? = null
    var mAnimatorJinruZhiboEnd: ViewAnimator? = null

    /**
     * 是否有顶部礼物动画正在执行
     */
    var isAnimRunningLiwuTop = false

    /**
     * 是否有底部礼物动画正在执行
     */
    var isAnimRunningLiwuBot = false

    /**
     * 是否有进入直播间提示正在执行
     */
    var isAnimRunningJinru = false

    /**
     * 是否有清屏动画正在执行
     */
    var isQingpingAniming = false

    /**
     * 是否已滚动停止，清屏
     */
    var isScrollQingping = false

    //评论列表
    private var mWebSocketUtil: WebSocketChatRoomUtil? = null
    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null
    // Backing list for the comment adapter. initView seeds it with one JPushBean flagged
    // isZhiboWarnTip = 1, so it is non-empty from the start and the scroll timer's isNotEmpty
    // check passes. After that, items are only appended, and each append is followed by
    // notifyCommentData.
    private val mListComment = ArrayList<JPushBean>()

    //其他在聊用户列表
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    // Avatar list. requestGuanzhongList clears and refills it from each page result, and keeps the
    // old contents when the response has no data.
    private val mListPerson = ArrayList<PersonInfoBean>()

    //左、右PK好友列表
    var mAdapterPersonPkLeft: BaseRecyclerAdapter<PersonInfoBean>? = null
    // Two lists with two adapters built by the same helper. requestPkPersonList passes its isLeft
    // flag to PkPersonListObserver to choose the side.
    var mAdapterPersonPkRight: BaseRecyclerAdapter<PersonInfoBean>? = null
    val mListPersonPkLeft = ArrayList<PersonInfoBean>()
    val mListPersonPkRight = ArrayList<PersonInfoBean>()

    var downX = 0f

    // True while the comment list is pressed, dragged or settling after a fling. The scroll timer
    // skips its one-pixel step during that time, so auto-scroll does not fight the finger.
    private var isTouch = false

    //整体设置清屏动画
    private var mTuichuQingpingAnim: ViewAnimator? = null
    // Slide-out and slide-back animators of content_info_layout_screen. Each is cancelled before a
    // new one starts, and again in destroyAct.
    private var mLoadQingpingAnim: ViewAnimator? = null

    //点赞提示弹框
    private var fragmentDianzanTip: AppTipDialogFragment? = null

    // Copied from the room response in initViewData, and set to 1 in the viewer's own room. Both
    // guanzhong list openers read it at click time.
    var isAdmin = 0

    // Delay requestData applies when isNeedDelay is true, which is its default. Socket-driven
    // reloads use that default, while lifecycle callbacks and explicit refresh events pass false
    // and load at once.
    private val requestDelayDuration = 1000L //数据请求延时启动时间
    // Stops onResume from reloading on the first resume, because initData has already loaded. If
    // the first resume comes before the root is built, the flag is cleared anyway, so the next
    // resume with a built root reloads.
    private var isFirstResume = true

    // 定时请求的延时与间隔
    private val requestZhiboInfoDelayDuration = 30000L
    // Room reload schedule passed to TimerUtil.startTimer: the first run comes 30000 after the
    // start, then one every 30000.
    private val requestZhiboInfoDuration = 30000L
    private val requestZhiboPKInfoDelayDuration = 1000L
    // Period of the PK countdown tick; startTimerZhiboPKInfo passes it with a zero delay.
    private val requestZhiboPKInfoDuration = 1000L
    // Delay and period of the comment auto-scroll, in the same units TimerUtil.startTimer takes
    // for the 30000 room reload. Each tick moves the list at most one pixel, so one room reload
    // period holds 30000 / 4 = 7500 ticks, which is at most 7500 px of scrolling.
    private val requestScrollDelayDuration = 4L
    private val requestScrollDuration = 4L

    // Reads the arguments before the base onCreate runs. A null room id string becomes an empty
    // one.
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            entryType = it.getInt("entryType")
            zhiboRoomId = it.getString("zhiboRoomId")?: ""
        }

        super.onCreate(savedInstanceState)
    }

    // After the base call sets up mView, the room UI is built only when this page is visible to
    // the user. An off-screen page in a pager stays unbuilt until setUserVisibleHint reports it
    // visible.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if(isUserVisible()){
            initRootLayout()
        }

        return mView
    }

    // Ignores visibility changes that arrive before the view is set up. On becoming visible it
    // builds the root once and resumes both players; on becoming hidden it pauses them.
    // resumeVideo and pauseVideo both return early while the root is not built.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView){
            return
        }
        if(isUserVisible()){
            if(!isInitRoot){
                initRootLayout()
            }
            resumeVideo()
        } else {
            pauseVideo()
        }
    }


    // Being sticky, this subscriber also receives a ZhiboListEvent that was posted before it was
    // registered.
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event : ZhiboRoomListActivity.ZhiboListEvent){
        zhiboListEvent = event
    }


    override fun onStart() {
        super.onStart()

        // Clears every sticky event on the default bus, not only ZhiboListEvent, so a page started
        // later receives none of them at registration.
        EventBus.getDefault().removeAllStickyEvents()
    }

    // Builds everything that does not depend on room data: the helpers, status-bar-aware margins,
    // the seeded comment list and four adapters, the three timer listeners, the video refresh
    // callbacks and the close buttons. The scroll timer must be built here, because
    // notifyCommentData only restarts it through a null-safe call; without initTimer, comment
    // auto-scroll would not run.
    override fun initView(mView: View) {

        executorObjInstanceRequest = ExecutorObjInstance()
        executorObjInstance = ExecutorObjInstance()
        executorObjInstanceLikeTip = ExecutorObjInstance()
        executorObjInstanceLikeRequest = ExecutorObjInstance()
        executorObjInstanceLike = ExecutorObjInstance()

        // Both placeholder views get a top margin equal to the status bar height, which pushes the
        // content below them past the bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_zhibo_room),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_zhibo_room2),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        // The PK views sit below the status bar at fixed dp offsets. At density 3 with a 72 px
        // status bar, this view gets 354 + 72 = 426 px, pk_chengfa_tip_layout 399 + 72 = 471 px,
        // pk_tip_img 324 + 72 = 396 px, and pk_pingju_tip_text 576 + 72 = 648 px.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_top_zhibo_temp_room_list),
            0,
            AppUtil.dp2px(118f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_chengfa_tip_layout),
            0,
            AppUtil.dp2px(133f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_tip_img),
            0,
            AppUtil.dp2px(108f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_pingju_tip_text),
            0,
            AppUtil.dp2px(192f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        // The loading content starts 220 dp below the status bar, for example 660 + 72 = 732 px at
        // density 3 with a 72 px bar, over a non-white background.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(220f) + AppUtil.getStatusHeight(mContext))
        emptyLayout()?.setWhiteBg(false)

        //主界面，广告消息显示的位置

        mListComment.clear()
        // The adapter starts with this one bean as its first row, and rows from the socket follow
        // it.
        val jpushBean = JPushBean()
        jpushBean.isZhiboWarnTip = 1
        mListComment.add(jpushBean)

        mAdapterComment =
            initMainCommentRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_comment),
                mListComment
            )

        //主界面，在线人员的显示
        mAdapterPerson =
            initMainPersonRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_person),
                mListPerson
            )

        // The same PK helper serves both sides, each with its own list and adapter.
        mAdapterPersonPkLeft =
            initMainPersonPKRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_pk_left),
                mListPersonPkLeft
            )

        mAdapterPersonPkRight =
            initMainPersonPKRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_pk_right),
                mListPersonPkRight
            )
        // Debounced by AppUtil.isFastClick like the other click handlers here. It opens
        // ZhiboBangdanDialogFragment only when a room id is present.
        mView.findViewById<TextViewApp>(R.id.ribang_tip_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                if (AppUtil.isFastClick()){
                    return
                }

                if (zhiboRoomId.length>0){
                    val bangdan=ZhiboBangdanDialogFragment.newInstance(zhiboRoomId)
                    bangdan.show(mContext.supportFragmentManager,ZhiboBangdanDialogFragment::class.java.name)
                }
            }

        })

        mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility=View.GONE

        //拦截点击，不传给下层
        mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).setOnClickListener {
        }

        // tuichu_qingping_text doubles as the state flag for the screen-cleared state. It becomes
        // VISIBLE when loadQingping's animation stops and is hidden again by tuichuQingping, and
        // the swipe handlers in initTimer and GestureListener branch on its visibility.
        mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility=View.GONE

        mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                tuichuQingping()
            }
        })


        // Both timers are only constructed here. The scroll timer first starts from
        // notifyCommentData, and the PK timer from startTimerZhiboPKInfo.
        initTimerZhiboPK()
        initTimer(mView.findViewById(R.id.recycler_view_comment))

        initTimerZhibo()

        // Both players share the same callbacks: refreshZhiboInfo reloads room data at once with
        // isAuto true, and updateViewStatus does nothing.
        initVideoViewLayout(mView.findViewById(R.id.video_view_layout))

        initVideoViewLayout(mView.findViewById(R.id.video_view_layout_right))

        // Both close buttons only finish the activity. The teardown happens in onPause, which
        // calls destroyAct once the activity reports isFinishing.
        mView.findViewById<ImageView>(R.id.tuichu_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                destroy()
            }
        })

        mView.findViewById<ImageView>(R.id.tuichu_img2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                destroy()
            }
        })

    }

    // Sends one dianzan request with count 1 right away through requestDianzanZhibo; no delay is
    // added at this level.
    private fun requestDianzanZhiboDelay(info: ZhiboRoomInfo?=null){
        requestDianzanZhibo(1,info)
    }

    // Handles every touch-down on the room root (through GestureListener.onDown) and the
    // null-event calls from the tip dialog. A tap is counted only when it comes within
    // DURATION_DELAY of the previous one, or has no event, and the burst has passed the confirm
    // step. Example: taps at T and T+500 with nothing confirmed yet. The first tap is more than 1
    // s after lastClickTime, so it is only logged. T+500 opens the confirm dialog and returns.
    // Confirming calls back with a null event, which counts as 1, and each later tap within 1 s of
    // the previous one counts as 2, 3 and so on.
    internal fun continuousClick(event: MotionEvent?, root_view: FrameLayout, info: ZhiboRoomInfo?=null) {
        // With maxDianzanNum at -1 there is no cap and this check is skipped. With a cap of 5, the
        // next call after lianjiLikeNum reaches 5 switches to the capped path below and stays
        // there, because this class never sets isAllowDoubleLike back to true.
        if (maxDianzanNum!=-1&& lianjiLikeNum>=maxDianzanNum){
            isAllowDoubleLike=false
        }
        // Capped path: a quick repeat tap or a null-event call shows the non-confirm tip dialog
        // instead of counting, and a slow tap only moves lastClickTime.
        if (!isAllowDoubleLike) {
            if (event == null || System.currentTimeMillis() - lastClickTime <= DURATION_DELAY) {
                dianzanTipDialog(false, event,root_view,info)
            }
            lastClickTime = System.currentTimeMillis()
            return
        } else {
            // A tap is not consecutive when the cap is reached or a real tap comes more than
            // DURATION_DELAY after lastClickTime. A null event falls to the counting branch unless
            // the cap applies.
            if ((maxDianzanNum!=-1&& lianjiLikeNum>=maxDianzanNum) ||( event != null && System.currentTimeMillis() - lastClickTime > DURATION_DELAY)) {
                //不是连续点击
                LogUtil.show(
                    "=======不是连续点击屏幕==lianjiNum:" + lianjiNum + "  总数lianjiLikeNum:" + lianjiLikeNum + "  lianjiNumRequest:" + lianjiNumRequest,
                    "multiClick"
                )
            } else {

                // First consecutive tap of a burst: mark the burst as started and ask for
                // confirmation. Returning here skips the lastClickTime update at the end, so the
                // next tap is still timed from the tap before this one.
                if (!isStartLianxuDianzan) {
                    isStartLianxuDianzan = true
                    dianzanTipDialog(true, event,root_view,info)
                    return
                }

                // The three counters move together. lianjiLikeNum keeps growing across bursts,
                // while lianjiNum restarts at 0 after the DURATION callback.
                lianjiNum++
                lianjiNumRequest++
                lianjiLikeNum++

                LogUtil.show(
                    "=======连续点击屏幕==lianjiNum:" + lianjiNum + "  总数lianjiLikeNum:" + lianjiLikeNum + "  lianjiNumRequest:" + lianjiNumRequest,
                    "multiClick"
                )

                //DURATION内没有再点击，就重置连击数
                executorObjInstanceLikeTip?.delayInvoke(mContext,
                    DURATION,
                    object : ExecutorObj.DelayCallBack {
                        // Fires DURATION (10 s) after scheduling. It resets only the display count
                        // and the burst flag, and leaves lianjiLikeNum untouched.
                        override fun callBack() {
                            lianjiNum = 0
                            isStartLianxuDianzan=false
                        }

                    })

                // One LayoutLikeTip per counted tap, 160 dp square, added to root_view and removed
                // again DURATION_DELAY later.
                val like = LayoutLikeTip(mContext)

                val params = RelativeLayout.LayoutParams(AppUtil.dp2px(160f), AppUtil.dp2px(160f))
                // With no event the label goes near the screen centre. For example, at width 1080,
                // height 1920 and density 3, leftMargin = 540 − 120 − 120 = 300 px and topMargin =
                // 960 − 360 + 120 = 720 px. With an event, the label sits 40 dp left of and 120 dp
                // above the touch point.
                params.leftMargin =
                    if (event == null) (AppUtil.getDisplayW() / 2 - AppUtil.dp2px(40f) - AppUtil.dp2px(
                        40f
                    )) else (event.x - AppUtil.dp2px(40f)).toInt()

                params.topMargin =
                    if (event == null) (AppUtil.getDisplayH() / 2 - AppUtil.dp2px(120f) + AppUtil.dp2px(40f)) else (event.y - AppUtil.dp2px(
                        120f
                    )).toInt()

                like.getLikeImage().setImageResource(R.drawable.dianzan)
                // Shows lianjiNum, clamped to the cap when one is set; with a cap of 5 and
                // lianjiNum 7, the label reads 5.
                like.getLianjiText().setText(
                    if (maxDianzanNum!=-1)
                        min(maxDianzanNum, lianjiNum).toString()
                    else lianjiNum.toString()
                )

                like.layoutParams = params
                like.alpha = 1f

                root_view.addView(like)

                // AnimationSet(true) shares one interpolator across its parts. The tilt angle
                // comes from num at index Random().nextInt(5), so any of -20, -10, 0, 10 and 20
                // can come up. Several parts are timed with DURATION_DELAY, the same delay after
                // which the view is removed.
                val animationSet = AnimationSet(true)

                //旋转
                var rotateAnim =
                    AnimUtils.rotateAnim(0, 0, num[Random().nextInt(5)].toFloat())
                animationSet.addAnimation(rotateAnim)

                var scaleAnim = AnimUtils.scaleAnim(100L, 1.5f, 1f, 0L)
                animationSet.addAnimation(scaleAnim)

                scaleAnim = AnimUtils.scaleAnim(DURATION_DELAY, 1f, 1.5f, 200L)
                animationSet.addAnimation(scaleAnim)

                var alphaAnim = AnimUtils.alphaAnim(1f, 0f, DURATION_DELAY, 200L)
                animationSet.addAnimation(alphaAnim)

                var translationAnim = AnimUtils.translationAnim(
                    DURATION_DELAY, 0f, 0f, 0f,
                    -800f, 100L
                )
                animationSet.addAnimation(translationAnim)

                // Only flips isLikeRuning and logs. Removing the label does not depend on this
                // listener; it is done by the postDelayed call below.
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        LogUtil.show(
                            "onAnimationEnd " + Thread.currentThread().name + "  animationSet.getDuration:" + animationSet.duration,
                            "animationSet"
                        )
                        isLikeRuning = false
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        LogUtil.show(
                            "onAnimationStart " + Thread.currentThread().name,
                            "animationSet"
                        )
                        isLikeRuning = true
                    }
                })

                like.startAnimation(animationSet)

                //动画结束后移除点赞提示
                TxVideoPlayFragment.TimerHandler.postDelayed({ root_view.removeView(like) },(DURATION_DELAY))

                 // Every counted tap sends its own request with count 1, rather than one request
                 // for the whole burst.
                 requestDianzanZhiboDelay(info)
            }

            // Reached for both counted and merely logged taps, so a run of taps each within 1 s of
            // the last keeps counting. The confirm-dialog path returns before this line, and the
            // capped path sets the value itself.
            lastClickTime = System.currentTimeMillis()
        }
    }

    // An event from ShenqingDengjiActivity reloads room data at once with isAuto true.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShenqingDengjiActivity.ShenqingDengjiActionEvent) {
        requestData(true,false)
    }

    // Read-only access to the current socket helper; destroyAct closes the connection through it.
    val webSocketUtil get() = mWebSocketUtil

    // Routes each chat-room socket message that concerns this room. pushType 3 is chat content:
    // plain text (type 0), and messages whose extension does not parse, go straight into the
    // comment list. Parsed extensions can raise a jinru or gift banner, reload data and play a
    // gift effect. The other push types mostly only reload data; 101 is also shown as a comment,
    // and 102 can close the page for the current viewer.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) { // WebSocket监听的事件
        val webSocketBean = AppUtil.getWebSocketBean(event.message)

        val data = webSocketBean?.data
        if (data != null) {
            // A message is accepted when its roomId is this room or its pkRoomId is this room. A
            // null or empty pkRoomId never matches through the second test.
            if (data.roomId == zhiboRoomId || (!data.pkRoomId.isNullOrEmpty() && data.pkRoomId == zhiboRoomId)) {
                LogUtil.show(
                    "WebSocketEvent zhiboActivityCustom  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title,
                    "WebSocketUtil"
                )
                // Within pushType 3, type 0 is ordinary text and is shown as it is.
                if (data.pushType == 3) {
                    if (data.type == 0) {
                        mListComment.add(data)
                        notifyCommentData()
                    } else {
                        // AppUtil.getChatExtBean parses the content. When that yields null, the
                        // message is shown as a plain comment in the else branch below.
                        val chatInfoExtBean = AppUtil.getChatExtBean(data.content)

                        if (chatInfoExtBean != null) {
                            var isNeedCommentAdd = false
                            when {
                                // The first when picks a banner. Type 3 animates the jinru banner;
                                // -18 and any message with a named gift go to the gift banners; a
                                // gift that is missing or has no name marks the message for the
                                // comment list instead. Order matters: a type-3 message that also
                                // carries a gift only gets the jinru banner.
                                chatInfoExtBean.msgType == 3 -> {
                                    // 进人直播间
                                    data.chatInfoExtBean = chatInfoExtBean
                                    loadJinruRoomAnim(data)
                                }
                                chatInfoExtBean.msgType == 4 -> {
                                }
                                // Slot choice, shared with the gift branch below. If both banners
                                // are visible, the top one is restarted; if only the top is
                                // visible, the bottom is used; otherwise the top. So a second gift
                                // during a top banner goes to the bottom, and a third while both
                                // run re-animates the top banner.
                                chatInfoExtBean.msgType == -18 -> {
                                    data.chatInfoExtBean = chatInfoExtBean
                                    val layoutBot = mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)
                                    if (layoutBot.visibility == View.VISIBLE && mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuTopRoomAnim(data)
                                    } else if (mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuBotRoomAnim(data)
                                    } else {
                                        loadLiwuTopRoomAnim(data)
                                    }
                                }
                                // No usable gift name: the message is not animated and is flagged
                                // for the comment list, subject to the negative-type filter below.
                                chatInfoExtBean.giftInfoBean == null || chatInfoExtBean.giftInfoBean.name.isNullOrEmpty() -> {
                                    isNeedCommentAdd = true
                                }
                                else -> {
                                    // 送礼  有动画礼物
                                    data.chatInfoExtBean = chatInfoExtBean
                                    val layoutBot = mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)
                                    if (layoutBot.visibility == View.VISIBLE && mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuTopRoomAnim(data)
                                    } else if (mView.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE) {
                                        loadLiwuBotRoomAnim(data)
                                    } else {
                                        loadLiwuTopRoomAnim(data)
                                    }
                                }
                            }

                            // Every parsed extension except type 0 reloads room data after
                            // requestData's 1 s delay. -11 and -13 reload with isAuto false, which
                            // initViewData treats as a full load that redraws the header, restarts
                            // video and restarts the room timer.
                            when (chatInfoExtBean.msgType) {
                                -11 -> {
                                    requestData(false)
                                }
                                -13 -> {
                                    requestData(false)
                                }
                                0 -> {
                                }
                                else -> {
                                    requestData(true)
                                }
                            }

                            // Only messages flagged in the first when reach the comment list, and
                            // the negative types listed here never do.
                            when (chatInfoExtBean.msgType) {
                                -14, -16, -15, -17, -10, -11, -13, -12 -> {
                                }
                                else -> {
                                    if (isNeedCommentAdd) {
                                        mListComment.add(data)
                                        notifyCommentData()
                                    }
                                }
                            }

                            // A type-2 message with any gift object also plays the full-screen
                            // gift effect, in addition to the banner when the gift is named.
                            // loadGiftAnimation itself plays only when getZhiboLiwuTexiao returns
                            // true.
                            if (chatInfoExtBean.msgType == 2 && chatInfoExtBean.giftInfoBean != null) {
                                loadGiftAnimation(chatInfoExtBean.giftInfoBean)
                            }
                        } else {
                            mListComment.add(data)
                            notifyCommentData()
                        }
                    }
                } else if (data.pushType == 4) {
                    // pushType 4, 11 and 21 carry nothing to display and only reload data: 4 with
                    // isAuto true, 11 and 21 with isAuto false.
                    requestData(true)
                } else if (data.pushType == 11) {
                    requestData(false)
                } else if (data.pushType == 21) {
                    requestData(false)
                } else if (data.pushType == 101) {
                    // pushType 101 is shown as a comment row and then followed by an automatic
                    // reload.
                    mListComment.add(data)
                    notifyCommentData()

                    requestData(true)
                } else if (data.pushType == 102) {
                    requestData(true)

                    // The page closes only for the viewer whose user id matches sendUserDetails: a
                    // toast, ZhiboActivityCustom.EndLiveInfoEvent, the socket marked closed and
                    // closed, then finish, which leads onPause into destroyAct. Every other viewer
                    // only reloads.
                    if (data.sendUserDetails.userId == mContext.getUserId()) {
                        mContext.showToastCenterText("你已被踢出直播间")
                        EventBusUtil.post(ZhiboActivityCustom.EndLiveInfoEvent())
                        mContext.setCloseWebSocketChatRoomFromMainAct(true)
                        mWebSocketUtil?.closeConnect()
                        mContext.finish()
                    }
                } else {
                    requestData(true)
                }
            }
        }
    }

    // Calls dianzanTuichuZhibo with 0, where requestDianzanZhibo passes 1 and a count. On success
    // it broadcasts its fixed text as a type -15 message and then closes the socket; on error it
    // closes the socket without broadcasting.
    private fun requestTuichuZhibo() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().dianzanTuichuZhibo(zhiboRoomId, mContext.getUserId(), 0), mContext, this, object : HttpObserver<String>(mContext, false) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null, 1)

                // requestSendMsgChatRoom calls startWebSocketService, which for a logged-in user
                // clears the close flag and can open a new connection after destroyAct has closed
                // the old one. The two lines below set the flag again and close the socket, so
                // they must stay after this call.
                requestSendMsgChatRoom("离开直播间", -15)

                mContext.setCloseWebSocketChatRoomFromMainAct(true)
                mWebSocketUtil?.closeConnect()
            }

            // A failure still restores the closed state, because destroyAct has already closed the
            // socket before this request.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)

                mContext.setCloseWebSocketChatRoomFromMainAct(true)
                mWebSocketUtil?.closeConnect()
            }
        }, false)
    }

    // Keeps one chat-room connection per user and room. A live client for the same user id and
    // room id is reused; in every other case the old helper is closed and a new one from
    // WebSocketChatRoomUtil.getInstance() is started. For a logged-out user, or user id 0, the
    // socket is closed and the close flag set. Startup exceptions are printed and swallowed.
    fun startWebSocketService(lastZhiboId: String) {
        if (StringUtil.getIsLoginOnly() && StringUtil.getUserId() != 0) {
            mContext.setCloseWebSocketChatRoomFromMainAct(false)
            // All of these must hold to skip reconnecting: helper present, client present and not
            // closed, same user id, same room id.
            if (mWebSocketUtil != null && mWebSocketUtil!!.client != null && !mWebSocketUtil?.client!!.isClosed && mWebSocketUtil!!.lastUserId == StringUtil.getUserId() &&
                mWebSocketUtil!!.lastZhiboId == lastZhiboId) {
                LogUtil.show("心跳包检测WebSocket连接状态：已连接  " + HttpClient.getWebSocketChatRoomUrl(zhiboRoomId), "WebSocketChatRoomUtil")
                return
            }
            try {
                mWebSocketUtil?.closeConnect()
                mWebSocketUtil = WebSocketChatRoomUtil.getInstance()
                mWebSocketUtil?.startWebSocket(lastZhiboId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mContext.setCloseWebSocketChatRoomFromMainAct(true)
            mWebSocketUtil?.closeConnect()
        }
    }

    // First load: shows the loading state, refreshes the MinganciUtil data that
    // requestSendMsgChatRoom checks against, and loads room data at once as a non-auto load.
    override fun initData() {
        showEmptyLoading()

        MinganciUtil.refreshMinganci(mContext)

        requestData(false, false)
    }

    // The same immediate non-auto load as initData, without refreshing the MinganciUtil data.
    override fun retry() {
        showEmptyLoading()

        requestData(false, false)
    }

    // Marks a like request as in flight and sends dianzanTuichuZhibo with 1 and the count. The
    // result, together with the room info of the tap, goes to ZhiboDianzanObserver.
    private fun requestDianzanZhibo(count: Int = 1, info: ZhiboRoomInfo? = null) {
        isRequestingLike = true
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().dianzanTuichuZhibo(zhiboRoomId, mContext.getUserId(), 1, count), mContext, this,
            ZhiboDianzanObserver(this, info, mContext))
    }

    // Loads the guanzhong avatars and the total count, shown through AppUtil.getFormatNumber in
    // person_num_text. A response without data leaves the previous list and count in place.
    private fun requestGuanzhongList() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboGuanzhongList(0, zhiboRoomId, 0, null, 3), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                t.data?.let {
                    mListPerson.clear()
                    mListPerson.addAll(it.list)
                    mAdapterPerson?.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.person_num_text).text = AppUtil.getFormatNumber(it.total)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    // Public entry for loading one PK side's list; isLeft is passed on to PkPersonListObserver.
    fun requestPkPersonList(roomId: String, pkId: Int, isLeft: Boolean) {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboPKPersonList(0, roomId, pkId, 5), mContext, this, PkPersonListObserver(this, isLeft, mContext))
    }

    // Skips the request for a non-positive pk id, and whenever the right video container is not
    // visible, which is the case outside PK layout. So the PK timer's re-request at the end of a
    // countdown stops once startVideo has hidden that container.
    private fun requestZhiboPKInfo(pkId: Int) {
        if (pkId <= 0) {
            return
        }
        if (mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility != View.VISIBLE) {
            return
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().zhiboPKInfo(pkId), mContext, this, PkInfoObserver(this, pkId, mContext))
    }

    // Stores the response in xinyuandanInfo even when it is null. A missing response or an empty
    // wishList hides the whole block. Otherwise only the first entry is shown, as gift image, gift
    // name, receiveNum and "/" plus num; for example, receiveNum 3 and num 10 give "3" and "/10".
    private fun requestXinyuandanInfo(userId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xinyuandanInfo(userId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                xinyuandanInfo = t.data

                if (t.data == null || t.data?.wishList.isNullOrEmpty()) {
                    mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout).visibility = View.GONE
                    return
                }

                val infoBean = t.data!!.wishList[0]
                mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.xinyuandan_image).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.xinyuan_info_layout).visibility = View.VISIBLE

                mView.findViewById<ImageView>(R.id.xinyuandan_image).setImageURL(infoBean.gift.url)

                mView.findViewById<TextViewApp>(R.id.xinyuandan_name).text = infoBean.gift.name
                mView.findViewById<TextViewApp>(R.id.xinyuandan_num_current).text = infoBean.receiveNum.toString()
                mView.findViewById<TextViewApp>(R.id.xinyuandan_num_total).text = "/${infoBean.num}"
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    // Marker event: posting one triggers an immediate automatic reload through the eventInfo
    // overload that takes it.
    class RefreshDataEvent

    // isAuto is passed on to ZhiboRoomDataObserver. isNeedDelay, true by default, defers the work
    // by requestDelayDuration through executorObjInstanceRequest, so each socket message schedules
    // a reload 1 s later.
    private fun requestData(isAuto: Boolean = false, isNeedDelay: Boolean = true) {
        if (isNeedDelay) {
            executorObjInstanceRequest?.delayInvoke(
                mContext,
                requestDelayDuration,
                object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        requestDataReal(isAuto)
                    }
                })
        } else {
            requestDataReal(isAuto)
        }
    }

    // Fires the side requests first and the main room request last. The xinyuandan request needs
    // the owner id from zhiboInfo, so on the first load it is skipped here, and initViewData makes
    // it once zhiboInfo is set.
    private fun requestDataReal(isAuto: Boolean = false) {
        if (zhiboInfo != null) {
            requestXinyuandanInfo(zhiboInfo!!.userInfo.userId)
        }
        requestVipConfig()
        requestGetMangheByVod(zhiboRoomId)
        requestGuanzhongList()
        requestZhiboGoodList()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().guankanZhibo(mContext.getUserId(), zhiboRoomId),
            mContext,
            this@ZhiboRoomListFragmentCustom,
            ZhiboRoomDataObserver(this, isAuto, mContext)
        )
    }

    // Fetches the PK opponent's profile. startVideo calls it each time the PK layout is applied.
    private fun requestTargetUserInfo(userId: Int) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(userId),
            mContext,
            this@ZhiboRoomListFragmentCustom,
            TargetUserInfoObserver(this, userId, mContext)
        )
    }

    // Applies room info to the players. The left player always starts with this room. A non-empty
    // liveRoomPkInfo.id switches to the 280 dp split layout, shows the PK views and starts the
    // opponent's stream on the right. Otherwise the parent goes full size, the PK views hide and
    // the right player is released. In PK mode the PK detail request runs last, after the right
    // container is visible, so requestZhiboPKInfo's guard passes.
    private fun startVideo(info: ZhiboRoomInfo) {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).startVideo(info)
        // Heights use -1, the MATCH_PARENT value, outside PK and 280 dp inside it. Both side
        // containers get width 0 in both modes.
        if (!info.liveRoomPkInfo.id.isNullOrEmpty()) {
            // PK mode: the two rooms are shown side by side
            viewSetLayoutParamsWh(
                mView.findViewById<LinearLayout>(R.id.video_view_parent_layout),
                -1, AppUtil.dp2px(280f)
            )
            viewSetLayoutParamsWh(
                mView.findViewById<FrameLayout>(R.id.video_view_layout_left_layout),
                0, AppUtil.dp2px(280f)
            )
            viewSetLayoutParamsWh(
                mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout),
                0, AppUtil.dp2px(280f)
            )
            mView.findViewById<LinearLayout>(R.id.pk_chengfa_tip_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.pk_tip_img).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.view_top_zhibo_temp_room_list).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.pk_tip_img_layout).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.pk_person_list_layout).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.zhibo_pk_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.zhibo_dianzan_img).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).visibility = View.VISIBLE
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).visibility = View.VISIBLE
            // The right side shows whichever PK room is not this room's owner
            val targetRoomInfo =
                if (info.liveRoomPkInfo.targetRoomInfo.userId == info.userInfo.userId) {
                    info.liveRoomPkInfo.roomInfo
                } else {
                    info.liveRoomPkInfo.targetRoomInfo
                }
            requestTargetUserInfo(targetRoomInfo.userId)
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getBgImg().setImageURLRound(
                targetRoomInfo.frontImg,
                isCenterCrop = false
            )
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility = View.VISIBLE
            // soundStatus 0 starts the opponent muted. The icon's selected state is copied from
            // getIsMuteAudio, so it matches the player's mute flag.
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                .setIsMuteAudio(info.liveRoomPkInfo.soundStatus == 0)
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseAudio(false)
            } else {
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeAudio(false)
            }
            // Toggles the right player's audio and re-syncs the icon. The listener is replaced
            // each time startVideo, or an automatic PK update in initViewData, runs.
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).setOnClickListener {
                if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeAudio(false)
                } else {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseAudio(false)
                }
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            }
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).startVideo(targetRoomInfo)
        } else {
            // Leaving PK layout also clears the right player's mute flag and releases its video
            // before any later PK starts it again.
            viewSetLayoutParamsWh(
                mView.findViewById<LinearLayout>(R.id.video_view_parent_layout), -1, -1
            )
            viewSetLayoutParamsWh(
                mView.findViewById<FrameLayout>(R.id.video_view_layout_left_layout), 0, -1
            )
            viewSetLayoutParamsWh(
                mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout), 0, -1
            )
            mView.findViewById<LinearLayout>(R.id.pk_tip_img).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.pk_chengfa_tip_layout).visibility = View.GONE
            mView.findViewById<View>(R.id.view_top_zhibo_temp_room_list).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.pk_tip_img_layout).visibility = View.GONE
            mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.pk_person_list_layout).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.zhibo_pk_img).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.zhibo_dianzan_img).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility = View.GONE
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).setIsMuteAudio(false)
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).visibility = View.GONE
            releaseRightVideo()
        }
        // toInt throws NumberFormatException when the PK id is not a decimal integer, so the id
        // must be numeric here and in initViewData's PK branch.
        if (!info.liveRoomPkInfo.id.isNullOrEmpty()) {
            requestZhiboPKInfo(info.liveRoomPkInfo.id.toInt())
        }
    }

    // Both players reload room data at once as an automatic load when they call refreshZhiboInfo;
    // status updates are ignored.
    private fun initVideoViewLayout(videoViewLayout: VideoViewLayout) {
        videoViewLayout.setUpdateStatusListener(object : VideoViewLayout.UpdateStatusListener {
            override fun refreshZhiboInfo() {
                requestData(true, false)
            }

            override fun updateViewStatus(zhiboStatus: Int) {
            }
        })
    }

    // Resumes both players only when the root is built and the page is visible, so a resume of an
    // off-screen pager page leaves its video paused.
    private fun resumeVideo() {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).resumeVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeVideo()
    }

    // Pausing needs only a built root and also runs for hidden pages, which is how
    // setUserVisibleHint stops a page that has scrolled away.
    private fun pauseVideo() {
        if (!isInitRoot) {
            return
        }
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).pauseVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseVideo()
    }

    // Has no guard of its own. destroyAct, its only caller, runs only after onPause has found the
    // root built.
    private fun releaseVideo() {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).releaseVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).releaseVideo()
    }

    private fun releaseRightVideo() {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).releaseVideo()
    }

    // Rebinds all comment rows. Each call also resets the scroll timer's schedule through the
    // posted cancel and start.
    private fun notifyCommentData() {
        mAdapterComment?.notifyDataSetChanged()
        // Restart the timer once the comment list has been laid out again
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
            cancelTimer()
            startTimer()
        }
    }

    // RefreshDataEvent reloads room data at once with isAuto true.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshDataEvent) {
        requestData(true, false)
    }

    // Marker event. Its subscriber ignores it until the root is built, and then starts an
    // immediate non-auto load.
    class RefreshVipConfigEvent

    // Two display states. A viewer of someone else's room with isCare 0 sees care_img and no fensi
    // badge. Anyone else, including the owner in their own room, sees fensi_tip_img, selected when
    // isFansGroup is non-zero, with the level number only for a fans-group member above level 0:
    // level 3 shows "3", level 0 shows nothing. The bottom icon's drawable depends only on isCare.
    fun initCareFansData(info: ZhiboRoomInfo) {
        mView.run {
            if (info.isCare == 0 && info.userInfo.userId != mContext.getUserId()) {
                fensi_tip_img.visibility = View.GONE
                fensi_tip_img.isSelected = info.isFansGroup != 0
                fensi_tip_img_text.visibility = View.GONE
                fensi_tip_img_text.text = ""
                care_img.visibility = View.VISIBLE
                care_img.isSelected = false
            } else {
                fensi_tip_img.visibility = View.VISIBLE
                fensi_tip_img.isSelected = info.isFansGroup != 0


                if (info.isFansGroup != 0 && info.vermicelliLevelInfo != null && info.vermicelliLevelInfo.level > 0) {
                    fensi_tip_img_text.visibility = View.VISIBLE
                    fensi_tip_img_text.text = info.vermicelliLevelInfo.level.toString()
                } else {
                    fensi_tip_img_text.visibility = View.GONE
                    fensi_tip_img_text.text = ""
                }

                care_img.visibility = View.GONE
                care_img.isSelected = true
            }


            care_img_bot.setImageResource(if (info.isCare == 0) R.drawable.zb_bql_gz else R.drawable.zhibo_fensituan_tip_selector)
            care_img_bot.isSelected = info.isFansGroup != 0
        }

    }

    // Pays for the room behind a loading dialog. On success it reloads at once as a non-auto load,
    // so initViewData checks isCharge and isPay again on fresh data.
    fun requestFufei() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().zhiboFufei(zhiboRoomId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null, 1)
                    requestData(false, false)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
                }

            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun eventInfo(event: RefreshVipConfigEvent) {
        if (!isInitRoot)
            return
        requestData(false, false)
    }

    // isFromClick shows the loading dialog first and is passed, with the room info, to
    // VipConfigObserver. requestDataReal passes neither.
    private fun requestVipConfig(info: ZhiboRoomInfo? = null, isFromClick: Boolean = false) {
        if (isFromClick)
            mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getHuiyuanInfoInRoom(zhiboRoomId),
            mContext,
            this,
            VipConfigObserver(this, isFromClick, info, mContext)
        )
    }

    // Applies one room response. A paywalled room only gets the overlay and stops there. Otherwise
    // this restarts the room timer on non-auto loads, ensures the socket and sends the type-3
    // message once. It then merges room-level fields into infoLiveRoom, stores it as zhiboInfo and
    // rebinds the gesture and click listeners. Finally it either patches PK audio (automatic load
    // while the streams play) or redraws the header and restarts video.
    fun initViewData(
        data: ZhiboRoomInfo,
        isAuto: Boolean
    ){//data 直播间信息
        var isGzhiboNo = false
        // Paywall rule: a charged room that is not yet paid is blocked unless isVipConfig,
        // isVipView and vipType are all non-zero. For example, isCharge 1, isPay 0, isVipConfig 1,
        // isVipView 1 and vipType 0 stays blocked; with vipType 2 the room plays.
        if ((data.infoLiveRoom.isCharge != 0 && data.infoLiveRoom.isPay == 0)) {//付费  未购买
            isGzhiboNo = true
            if ((data.infoLiveRoom.isVipConfig != 0
                        && data.infoLiveRoom.isVipView != 0
                        && data.infoLiveRoom.vipType != 0)){//会员可直接观看

                isGzhiboNo = false
            }
        }
        // Blocked path: the VIP text gets a click handler, the overlay shows the cover, the price
        // text and a buy handler, and BaseRequestUtil.errorInfoCommon reports the message. The
        // return below skips the socket, the timers, video and every other binding in this method.
        if(isGzhiboNo){
            mView.findViewById<TextViewApp>(R.id.fufei_text_vip).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.fufei_text_vip).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (vipConfigInfo != null) {
                        ZhiboVipInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, vipConfigInfo).show(
                            mContext.supportFragmentManager,
                            ZhiboVipInfoDialogFragment::class.java.name
                        )
                    }else{
                        requestVipConfig(data.infoLiveRoom, true)
                    }
                }
            })
            mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.fufei_tip_img).setImageURLGs(data.infoLiveRoom.frontImg, R.drawable.gradient_zhibo_bg, true)
            // The price text is AppUtil.formatPrice(chargePrice) followed by a fixed suffix.
            // ChargeRoomClickListener handles the tap with the same data.
            mView.findViewById<TextViewApp>(R.id.fufei_text).text = AppUtil.formatPrice(data.infoLiveRoom.chargePrice) + "果币解锁直播间"
            mView.findViewById<TextViewApp>(R.id.fufei_text).setOnClickListener(ChargeRoomClickListener(this@ZhiboRoomListFragmentCustom, data))
            BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom,"购买门票后可观看直播", null)

            return
        }else{
            mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility = View.GONE
            BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null)
        }

        // Only non-auto loads restart the 30000 timer, so the timer's own automatic reloads do not
        // keep pushing the next one back.
        if(!isAuto){
            cancelTimerZhiboInfo()
            startTimerZhiboInfo()//刷新直播间信息
        }

        //启动websocket
        startWebSocketService(zhiboRoomId)
        // Sent once per fragment. Because the type is non-zero, requestSendMsgChatRoom also
        // schedules a reload after it.
        if (!isSendedJinruZhibo) {
            isSendedJinruZhibo = true
            requestSendMsgChatRoom("来了", 3)
        }

        // Copies room-level fields onto infoLiveRoom, because everything after this point,
        // including the dialogs and listeners, receives only infoLiveRoom. vermicelliLevelInfo
        // falls back to data.userInfo's value when the room-level one is null.
        data.infoLiveRoom.roomCare = data.roomCare
        data.infoLiveRoom.roomFans = data.roomFans
        data.infoLiveRoom.isFansGroup = data.isFansGroup
        data.infoLiveRoom.vermicelliLevelInfo = if(data.vermicelliLevelInfo == null) data.userInfo.vermicelliLevelInfo else data.vermicelliLevelInfo
        data.infoLiveRoom.fansGroupUNum = data.fansGroupUNum
        data.infoLiveRoom.liveRoomPkInfo = data.liveRoomPkInfo //pk信息

        // In the viewer's own room, the viewer counts as admin and as a fans-group member, and the
        // gift button is hidden. isAdmin is then copied down to infoLiveRoom and to this fragment.
        if(data.infoLiveRoom.userInfo.userId == mContext.getUserId()){//自己的
            data.isAdmin = 1
            data.infoLiveRoom.isFansGroup = 1
            mView.findViewById<ImageView>(R.id.zhibo_liwu_img).visibility = View.GONE //礼物
        }else{
            mView.findViewById<ImageView>(R.id.zhibo_liwu_img).visibility = View.VISIBLE
        }
        data.infoLiveRoom.isAdmin = data.isAdmin
        isAdmin = data.infoLiveRoom.isAdmin

        // zhiboInfo is non-null from here on. requestSendGift, openPersonInfoDialog and the
        // xinyuandan request in requestDataReal depend on it.
        zhiboInfo = data.infoLiveRoom //直播间信息

        requestXinyuandanInfo(data.infoLiveRoom.userInfo.userId)//心愿单信息

        // A new GestureDetector and touch listener are built on every load so they hold the latest
        // infoLiveRoom. GestureListener.onDown passes presses to continuousClick.
        val gestureDetector = GestureDetector(
            mContext,
            GestureListener(
                mView.findViewById<FrameLayout>(R.id.zhibo_root_layout),
                this,
                data.infoLiveRoom
            )
        )
        mView.findViewById<FrameLayout>(R.id.zhibo_root_layout).setOnTouchListener(
            ZhiboRoomListFragmentCustomInitViewDataWithLambda1(
                mView,
                gestureDetector,
                this,
                data.infoLiveRoom,
                isAuto
            )
        )

        mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout)
            .setOnClickListener(XinyuandanClickListener(this, data.infoLiveRoom, isAuto))

        mView.findViewById<ImageView>(R.id.zhibo_manghe_img)
            .setOnClickListener(FastClickIgnoreListener) //盲盒

        // On an automatic refresh while the main stream, and in a PK the right stream too, is
        // already playing, and outside a PK the PK layout is already hidden, only the PK audio
        // state is updated so playback is not restarted.
        // Otherwise the header is redrawn and the video started again.
        if (isAuto && mView.findViewById<VideoViewLayout>(R.id.video_view_layout).isPlaying()
            && (if (data.infoLiveRoom.liveRoomPkInfo.id.isNullOrEmpty())
                mView.findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility != View.VISIBLE
            else mView.findViewById<VideoViewLayout>(
                R.id.video_view_layout_right
            ).isPlaying())
        ) {
            // Automatic PK update while both streams play: re-request the PK detail and re-sync
            // the right player's mute state and speaker icon from soundStatus, without restarting
            // video.
            if (!data.infoLiveRoom.liveRoomPkInfo.id.isNullOrEmpty()) {
                //PK中
                val info = data.infoLiveRoom.liveRoomPkInfo
                requestZhiboPKInfo(info.id.toInt())
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility =
                    View.VISIBLE
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).setIsMuteAudio(
                    data.infoLiveRoom.liveRoomPkInfo.soundStatus == 0)
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
                if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                        .pauseAudio(false)
                } else {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                        .resumeAudio(false)
                }
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                                    .resumeAudio(false)
                            } else {
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                                    .pauseAudio(false)
                            }
                            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
                        }

                    })
            } else {
                // Automatic update outside PK: keep the speaker icon hidden and the right player's
                // mute flag off.
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility =
                    View.GONE
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).setIsMuteAudio(
                    false)
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            }
        } else {

            // Full path: cover, avatars and name are rebound, and startVideo is posted to the left
            // video view's queue, so it runs after the current pass rather than inside it.
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout).getBgImg().setImageURLRound(
                data.infoLiveRoom.frontImg,
                0
            )
            mView.findViewById<CircleImageView>(R.id.header_icon_img)
                .setCircleImageUrl(data.infoLiveRoom.userInfo.headIcon)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_bot)
                .setCircleImageUrl(data.infoLiveRoom.userInfo.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text =
                data.infoLiveRoom.userInfo.nickname

            //开启
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout).getVideoView().post(object : Runnable {
                override fun run() {
                    (this@ZhiboRoomListFragmentCustom).startVideo(data.infoLiveRoom)
                }
            })
        }

        // likeNum is shown twice through AppUtil.getFormatNumber: with a suffix at the top and
        // bare at the bottom.
        mView.findViewById<TextViewApp>(R.id.dianzan_num_text).text =
            AppUtil.getFormatNumber(data.infoLiveRoom.likeNum) + "本场点赞"
        mView.findViewById<TextViewApp>(R.id.dianzanshu_tip_text_bot).text =
            AppUtil.getFormatNumber(data.infoLiveRoom.likeNum)
        // The click listeners below are recreated on each load and bound to the latest
        // infoLiveRoom and isAuto. Handlers that read vipConfigInfo or isAdmin read them at click
        // time.
        mView.findViewById<ImageView>(R.id.zhibo_dianzan_img)
            .setOnClickListener(DianzanClickListener(mView, this, data.infoLiveRoom, isAuto))

        mView.findViewById<LinearLayout>(R.id.user_info_tip_layout)
            .setOnClickListener(PersonInfoClickListener(this, data.infoLiveRoom, isAuto))
        initCareFansData(data.infoLiveRoom)
        mView.findViewById<ImageView>(R.id.care_img)
            .setOnClickListener(CareClickListener(mView, this, data.infoLiveRoom, isAuto))
        mView.findViewById<ImageView>(R.id.fensi_tip_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ZhiboFensiInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, 1).show(mContext.supportFragmentManager,
                    ZhiboFensiInfoDialogFragment::class.java.name)
            }
        })
        // Same VIP rule as fufei_text_vip: open the dialog with the cached config, or fetch it
        // first with isFromClick true.
        mView.findViewById<ImageView>(R.id.fensi_tip_img_vip).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (vipConfigInfo != null) {
                    ZhiboVipInfoDialogFragment.newInstance(
                        data.infoLiveRoom.id,
                        data.infoLiveRoom,
                        vipConfigInfo
                    ).show(
                        mContext.supportFragmentManager,
                        ZhiboVipInfoDialogFragment::class.java.name
                    )
                } else {
                    requestVipConfig(data.infoLiveRoom, true)
                }
            }
        })
        mView.findViewById<ImageView>(R.id.care_img_bot)
            .setOnClickListener(CareClickListener(mView, this, data.infoLiveRoom, isAuto))
        mView.findViewById<CircleImageView>(R.id.header_icon_img_bot).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ZhiboFensiInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, 1).show(mContext.supportFragmentManager,
                    ZhiboFensiInfoDialogFragment::class.java.name)
            }
        })

        // Opens the SHOW_TYPE_ZHIBO_GUANZHONG_LIST screen with the room id and the isAdmin value
        // current at the time of the tap.
        mView.findViewById<TextViewApp>(R.id.person_num_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    ViewPagerListActivity.newInstance(
                        mContext,
                        ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST,
                        "在线观众",
                        0,
                        0,
                        0,
                        "搜索用户",
                        "",
                        data.infoLiveRoom.id,
                        isAdmin
                    ) //在线观众
                }
            })

        mView.findViewById<TextViewApp>(R.id.gengduo_zhibo_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // openDraw exists only on ZhiboRoomListActivity; in any other host the tap
                    // does nothing.
                    if (mContext is ZhiboRoomListActivity) {
                        (mContext as ZhiboRoomListActivity).openDraw()
                    }
                }
            })

        mView.findViewById<TextViewApp>(R.id.comment_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPinglunDialog()
            }
        })

        mView.findViewById<ImageView>(R.id.zhibo_more_img)
            .setOnClickListener(MoreDialogClickListener(mView, this, data.infoLiveRoom, isAuto))

        mView.findViewById<ImageView>(R.id.zhibo_liwu_img)
            .setOnClickListener(GiftDialogClickListener(this, data.infoLiveRoom, isAuto)) //礼物

        mView.findViewById<ImageView>(R.id.zhibo_gwc).setOnClickListener(NoOpClickListener) //购物车
    }

    /*@用户事件，打开评论框*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboActivityCustom.AteUserInfoEvent) {
        // These events are ignored until the root is built. Otherwise the draft is cleared and the
        // dialog opens with the user attached, so its confirm sends a type-5 message.
        if (!isInitRoot) {
            return
        }
        content = ""
        initPinglunDialog(0, 0, "说点什么...", event.userInfo)
    }

    /*评论对话框*/
    private fun initPinglunDialog(objectId: Int = 0, replyId: Int = 0, contentHint: String = "说点什么...", ateUserInfo: PersonInfoBean? = null) {
        // No dialog opens when isNoLoginToLogin returns false.
        if (!(mContext as Context).isNoLoginToLogin()) {
            return
        }

        val newInstance = PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, true, ateUserInfo, false)
        newInstance.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {

                // With an @ target, the draft is cleared at once and a type-5 message carries
                // ateUserInfo; requestSendMsgChatRoom strips "@" plus the nickname from the plain
                // copy.
                if (ateUserInfo != null){
                    this@ZhiboRoomListFragmentCustom.content = ""

                    //内容发送聊天群(至指定人)
                    requestSendMsgChatRoom(content, 5, null, ateUserInfo)
                    return
                }

                // A plain comment keeps the typed text as the draft until the send succeeds, so
                // after a failed send the next dialog opens with that text.
                this@ZhiboRoomListFragmentCustom.content = content
                //内容发送聊天群(普通)
                requestSendMsgChatRoom(content)
            }

            override fun onConfirmClick(content: String) {

            }
        })
        newInstance.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /*评论列表recyclerView*/
    private fun initMainCommentRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        // channelId is this fragment's hashCode as text, so each page instance passes its own
        // value to MainCommentRecyclerAdapter.
        val channelId = this.hashCode().toString()
        val timerReward = AppUtil.dp2px(24.0f)
        val timerSubtitle = AppUtil.dp2px(1.0f)
        val mainRecyclerAdapter = MainCommentRecyclerAdapter(this@ZhiboRoomListFragmentCustom, list, channelId,
            timerReward, R.layout.main_item_zhibo_comment_list, list)
        mainRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // A row opens its sender's info dialog; openPersonInfoDialog does nothing for a
                // sender id of 0.
                val jPushBean = list[position]

                //打开个人信息弹窗
                openPersonInfoDialog(jPushBean)
            }
        })
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        // stackFromEnd fills the list from the bottom, so a short list sits against the lower edge
        // and new rows appear there.
        linearLayoutManager.stackFromEnd = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainRecyclerAdapter

        return mainRecyclerAdapter
    }

    /*打开个人信息弹窗*/
    private fun openPersonInfoDialog(jPushBean: JPushBean) {
        if (jPushBean.getSendUserDetails().getUserId() == 0) {
            return
        }
        // The anchor id is the owner id from zhiboInfo, or 0 before the first room load.
        val newInstance = ZhiboPersonInfoDialogFragment.newInstance(jPushBean.getSendUserDetails().getUserId(), zhiboInfo?.getUserInfo()?.getUserId() ?: 0, zhiboRoomId, 0, zhiboInfo)
        newInstance.mOnDismissListener = (PersonInfoDialogDismissListener(this, jPushBean))

        newInstance.show(mContext.supportFragmentManager, ZhiboPersonInfoDialogFragment::class.java.name)
    }

    /*在线人数*/
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Any avatar tap opens the full SHOW_TYPE_ZHIBO_GUANZHONG_LIST screen for the room; the
        // tapped position does not change the target.
        val mainPersonRecyclerAdapter = ZhiboRoomListFragmentCustomInitMainPersonRecyclerAdapter1(list, R.layout.custom_main_item_zhibo_person_list, list)
        mainPersonRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

                val personInfoBean = list[position]

                //直播间在线观众列表
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST, "在线观众", 0, 0, 0, "搜索用户", "", zhiboRoomId,isAdmin)
            }
        })
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainPersonRecyclerAdapter
        return mainPersonRecyclerAdapter
    }

    /*pk在线人数*/
    private fun initMainPersonPKRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Shared by both PK lists; clicks go to
        // ZhiboRoomListFragmentCustomInitMainPersonPKRecyclerAdapter2.
        val mainPersonPKRecyclerAdapter = ZhiboRoomListFragmentCustomInitMainPersonPKRecyclerAdapter1(list, R.layout.custom_main_item_zhibo_person_list_pk, list)
        mainPersonPKRecyclerAdapter.setOnItemClickListener(ZhiboRoomListFragmentCustomInitMainPersonPKRecyclerAdapter2())
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainPersonPKRecyclerAdapter
        return mainPersonPKRecyclerAdapter
    }

    // Each tick of the room timer reloads at once as an automatic load.
    private fun initTimerZhibo() {
        timerUtilZhiboInfo = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                requestData(true, false)
            }
        })
    }

    // Started from initViewData after a cancel. With the 30000 delay and period, a load at time t
    // is followed by automatic reloads at t + 30000, t + 60000 and so on, until the next non-auto
    // load restarts the cycle.
    private fun startTimerZhiboInfo() {
        timerUtilZhiboInfo?.startTimer(mContext, requestZhiboInfoDelayDuration, requestZhiboInfoDuration)
    }

    private fun cancelTimerZhiboInfo() {
        timerUtilZhiboInfo?.cancelTime()
    }

    // PK countdown. Each tick reads zhiboPkInfoByPkId. While pkStatus is 1 and endTime is still
    // ahead, the remaining time is shown through FormatTimeUtil.formatTimeMsToHmsmEn; since it is
    // compared with System.currentTimeMillis, endTime is read as epoch milliseconds. Otherwise the
    // timer stops and the PK detail is requested again.
    private fun initTimerZhiboPK() {
        timerUtilZhiboPKInfo = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                val info = zhiboPkInfoByPkId
                if (info == null) {
                    cancelTimerZhiboPKInfo()
                    return
                }
                // For example, an endTime 65000 ms after now gives pKCountDown 65000 and a redraw;
                // a value of 0 or less ends the countdown.
                val pKCountDown = info.getEndTime() - System.currentTimeMillis()
                if (info.getPkStatus() == 1 && pKCountDown > 0) {
                    mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = FormatTimeUtil.formatTimeMsToHmsmEn(pKCountDown)
                } else {
                    // The timer is cancelled before the re-request; a restart has to come through
                    // startTimerZhiboPKInfo.
                    cancelTimerZhiboPKInfo()
                    requestZhiboPKInfo(info.getId().toInt())
                }
            }
        })
    }

    //开始PK计时
    fun startTimerZhiboPKInfo() {
        // Cancels any current schedule, then starts with zero delay so the countdown text appears
        // on the first tick.
        cancelTimerZhiboPKInfo()
        timerUtilZhiboPKInfo?.startTimer(mContext, 0, requestZhiboPKInfoDuration)
    }

    //取消PK计时
    fun cancelTimerZhiboPKInfo() {
        timerUtilZhiboPKInfo?.cancelTime()
    }

    private fun startTimer() {
        timerUtilScroll?.startTimer(mContext, requestScrollDelayDuration, requestScrollDuration)
    }

    private fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }

    //是否滑动到底部  “1”是滑动到底部，“-1”是滑动到顶部
    private fun isSlideBot(recyclerView: RecyclerView):Boolean{
        // canScrollVertically(1) is false at the bottom edge and also when the content is shorter
        // than the list, so the scroll timer idles in both cases.
        return !recyclerView.canScrollVertically(1)
    }

    private fun isSlideTop(recyclerView: RecyclerView):Boolean{
        return !recyclerView.canScrollVertically(-1)
    }

    // Keeps the screen on and the video running while resumed. Every resume after the first
    // reloads room data as an automatic load; the first does not, because initData has already
    // loaded.
    override fun onResume() {
        super.onResume()
        if(!isInitRoot){
            isFirstResume = false
            return
        }
        (mView as View).root_layout.keepScreenOn = true
        resumeVideo()

        if (!isFirstResume) {
            requestData(true,false)
        }
        isFirstResume = false
    }

    // Turns keepScreenOn off and pauses video. Teardown runs here through destroyAct, rather than
    // in onDestroy, once activity.isFinishing is true.
    override fun onPause() {
        super.onPause()
        if(!isInitRoot){
            return
        }
        (mView as View).root_layout.keepScreenOn = false
        pauseVideo()
        if(activity != null && activity!!.isFinishing){
            destroyAct()
        }

    }

    // Only finishes the host activity; cleanup follows in onPause.
    fun destroy(){
        mContext.finish()

    }

    // Builds the comment auto-scroll and the sideways swipe on the comment list.
    // onInterceptTouchEvent returns false on every path, so the list keeps its own vertical
    // scrolling while horizontal movement drags content_info_layout_screen sideways.
    private fun initTimer(mRecyclerView: RecyclerView) {
        isTouch = false
        timerUtilScroll = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {

                // One pixel per tick, and only when there are rows, the list is not at the bottom
                // and it is not being touched.
                if (mListComment.isNotEmpty()) {
                    if (!isSlideBot(mRecyclerView) && !isTouch) {
                        mRecyclerView.scrollBy(0, 1)
                    }
                }

            }
        })

        // Scroll states map to isTouch: idle lets auto-scroll run again, while dragging and
        // settling hold it.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.show("onScrollStateChanged:${newState}", "RecyclerView触摸")
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isTouch = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isTouch = true
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        isTouch = true
                    }
                }
            }
        })

        var downXRecycler = 0f
        mRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                LogUtil.show("onInterceptTouchEvent:${event.action}===${MotionEvent.actionToString(event.action)}", "RecyclerView触摸")
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isScrollQingping = false
                        downXRecycler = event.rawX
                        isTouch = true
                        // On press the parent is asked not to intercept, so the list receives the
                        // rest of the gesture.
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                        if (!isQingpingAniming) {
                            if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                // Normal state: the content follows the finger to the right only,
                                // clamped at 0. A 200 px drag right sets translationX to 200, and
                                // any leftward drag keeps it at 0.
                                val layout_width = Math.max(event.rawX - downXRecycler,0f)
                                mView.content_info_layout_screen.translationX = layout_width
                            } else {
                                mView.tuichu_qingping_text.alpha = 0f
                                mView.content_info_layout_screen.visibility = View.VISIBLE
                                // Screen-cleared state: the content comes back from the right edge
                                // as the finger moves left, with translationX = width − (downX −
                                // x). With width 1080 and a 300 px leftward drag, it sits at 780.
                                val layout_width = Math.max(AppUtil.getDisplayW() - (downXRecycler - event.rawX),0f)
                                mView.content_info_layout_screen.translationX = layout_width
                            }
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        isTouch = false
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(false)
                        if (!isQingpingAniming) {
                            // The release decision uses a quarter-width threshold, 270 px on a
                            // 1080 px screen.
                            val draggableDistance: Int = AppUtil.getDisplayW() / 4//滑动的距离
                            LogUtil.show("${MotionEvent.actionToString(event.action)}  distance：$draggableDistance  downX:$downXRecycler  event.x ：${event.rawX}  (event.rawX - downEvent.rawX):${event.rawX - downXRecycler} ", "GestureDetector")
                            // A release more than 270 px to the right clears the screen unless it
                            // is already cleared. More than 270 px to the left restores a cleared
                            // screen, or in normal state opens the drawer unless this gesture
                            // already restored the screen. Anything shorter snaps back to the
                            // current state.
                            if (event.rawX - downXRecycler > draggableDistance) {//向右
                                if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                    loadQingping()
                                }
                            } else if (event.rawX - downXRecycler < -draggableDistance) {//向左
                                if (mView.tuichu_qingping_text.visibility == View.VISIBLE) {
                                    isScrollQingping = true
                                    tuichuQingping()
                                } else {
                                    if (!isScrollQingping) {
                                        //滚动了清屏就不滚动右侧边栏
                                        (mContext as? ZhiboRoomListActivity)?.openDraw()
                                    }
                                }
                            } else {
                                // Short release: in normal state tuichuQingping slides the content
                                // back to 0; in the cleared state loadQingping slides it out
                                // again.
                                if (mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                                    tuichuQingping()
                                } else {
                                    if (mView.tuichu_qingping_text.visibility == View.VISIBLE) {
                                        loadQingping()
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                LogUtil.show("onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(true)
                        isTouch = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouch = true
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        isTouch = false
                        mRecyclerView.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent", "RecyclerView触摸")
            }
        })

        mRecyclerView.setOnTouchListener { view, motionEvent ->
            LogUtil.show("setOnTouchListener:${motionEvent.action}===${MotionEvent.actionToString(motionEvent.action)}", "RecyclerView触摸")
            return@setOnTouchListener false
        }
    }

    // Shows the tip dialog either in confirm mode (isNeedConfirm true) or as a notice. Once the
    // user has confirmed before, confirm mode skips the dialog and counts the tap at once. While a
    // dialog is showing, another call returns early, so quick repeated taps cannot stack dialogs.
    private fun dianzanTipDialog(isNeedConfirm : Boolean,event: MotionEvent?, root_view: FrameLayout, info: ZhiboRoomInfo?) {

        if(isOpenedTipDialog && isNeedConfirm){
            continuousClick(null,root_view,info)
            return
        }

        if(fragmentDianzanTip != null){
            if(fragmentDianzanTip!!.dialog != null && fragmentDianzanTip!!.dialog!!.isShowing){
                return
            }
        }

        // The message text depends on the cap (-1 means no cap), and the confirm button text
        // depends on the mode.
        fragmentDianzanTip = AppTipDialogFragment.newInstance((if(maxDianzanNum == -1) "付费点赞，每次扣1果币" else "付费点赞，最多点赞${maxDianzanNum}次，每次扣1果币") ,
            "直播间点赞提醒",
            R.color.black,
            true,
            true,
            if(isNeedConfirm) "确认" else "知道了",
            "取消",
            R.color.white,
            R.color.white,
            0,
            0,
            !isNeedConfirm
        )

        fragmentDianzanTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            // Confirm records the agreement and counts the pending tap with a null event, which
            // continuousClick treats as consecutive.
            override fun onConfirmClick() {
                if(isNeedConfirm){
                    isOpenedTipDialog = true
                    continuousClick(null,root_view,info)
                }
            }

            // Dismissing a confirm-mode dialog clears the burst flag, so the next consecutive tap
            // goes through the dialog step again.
            override fun onDismissClick() {
                if(isNeedConfirm) {
                    isStartLianxuDianzan = false
                }
            }

            // Clears the reference so the next call builds a new dialog.
            override fun onDestroy() {
                fragmentDianzanTip = null
            }
        }

        fragmentDianzanTip?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)

    }

    /**
     * 退出直播间并释放资源
     */
    private fun destroyAct() {
        // Teardown order: stop the screen-clearing animations, mark the socket as closed and close
        // it, and send requestTuichuZhibo, whose callbacks close the socket again after their
        // broadcast. Then stop all three timers and the five delay helpers, and release both
        // players.
        if (mLoadQingpingAnim != null) {
            mLoadQingpingAnim!!.cancel()
        }

        if (mTuichuQingpingAnim != null) {
            mTuichuQingpingAnim!!.cancel()
        }

        mContext.setCloseWebSocketChatRoomFromMainAct(true)


        webSocketUtil?.closeConnect()

        requestTuichuZhibo()

        cancelTimerZhiboPKInfo()
        cancelTimer()

        cancelTimerZhiboInfo()
        if (executorObjInstanceRequest != null) {
            executorObjInstanceRequest!!.destroy()
        }
        if (executorObjInstance != null) {
            executorObjInstance!!.destroy()
        }
        if (executorObjInstanceLikeTip != null) {
            executorObjInstanceLikeTip!!.destroy()
        }
        if (executorObjInstanceLikeRequest != null) {
            executorObjInstanceLikeRequest!!.destroy()
        }
        if (executorObjInstanceLike != null) {
            executorObjInstanceLike!!.destroy()
        }
        releaseVideo()
    }

    /**
     * 将实体转为json
     */
    private fun toJsonMessageExt(info: MessageExtBean): String? {
        // Serialises through AppUtil.toJsonCustom, the same call requestSendMsgChatRoom uses for
        // ChatInfoExtBean.
        return AppUtil.toJsonCustom(info)
    }

    /**
     * 获取实体对象
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        // Null or empty input, input without "{", and a Gson failure all yield null instead of an
        // exception; the three parsers below follow the same rules for their own types.
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, PersonInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, DataInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    /**
     * 送礼物
     */
    internal fun requestSendGift(giftInfo: GiftListInfoBean.GiftListBean) {

        // Needs zhiboInfo for the recipient, the room owner, so before the first room load it does
        // nothing. The gift count sent is 1, and SendGiftObserver handles the result.
        if (zhiboInfo == null) {
            return
        }


        mContext.showDialogLoading(true)



        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendGiftZhibo(zhiboRoomId, mContext.getUserId(), zhiboInfo!!.userInfo.userId, giftInfo.id, 1), mContext, this, SendGiftObserver(this, giftInfo, mContext))

    }

    /**
     * 礼物显示动画
     */
    private fun loadLiwuTopRoomAnim(info: JPushBean) {
        val mView = mView
        // Accepts type -18 with any content, or any other type only with a named gift; every other
        // message is dropped.
        if (info.chatInfoExtBean == null) {
            return
        } else if (info.chatInfoExtBean.msgType != -18 && info.chatInfoExtBean.giftInfoBean == null) {
            return
        } else if (info.chatInfoExtBean.msgType != -18 && info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()) {
            return
        }


        val liwuLayoutTop = mView!!.findViewById<LinearLayout>(R.id.liwu_tip_layout_top)
        liwuLayoutTop.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openPersonInfoDialog(info)
        }
        // Decides between re-entering the banner already on screen and starting a new one.
        val ISAnimShowTop = isAnimRunningLiwuTop

        if (mAnimatorLiwuTopStart != null) {
            mAnimatorLiwuTopStart!!.cancel()
        }

        if (mAnimatorLiwuTopMid != null) {
            mAnimatorLiwuTopMid!!.cancel()
        }

        if (mAnimatorLiwuTopEnd != null) {
            mAnimatorLiwuTopEnd!!.cancel()
        }

        // Re-entry: the text and image stay as they are. The banner slides from its current offset
        // to 0 in 300 ms, holds for 2000 ms and leaves to the left in 500 ms.
        if (ISAnimShowTop) {// 动画正在执行
            liwuLayoutTop.visibility = View.VISIBLE

            mAnimatorLiwuTopMid = ViewAnimator.animate(mView!!.findViewById(R.id.liwu_tip_layout_top)).translationX(liwuLayoutTop.translationX, 0f).duration(300).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuTopEnd = ViewAnimator.animate(liwuLayoutTop).translationX(0f, -AppUtil.getDisplayW().toFloat()).startDelay(2000).duration(500).decelerate()
                                .onStop {
                                    isAnimRunningLiwuTop = false
                                    liwuLayoutTop.visibility = View.GONE
                                }
                                .start()
                    }
                    .start()


        } else {
            // New banner: bound to this message, placed one screen width to the right, slid in
            // over 500 ms, held for 2000 ms and slid out to −width over 500 ms. The flag clears
            // and the layout hides when the exit stops.
            liwuLayoutTop.visibility = View.VISIBLE
            liwuLayoutTop.translationX = AppUtil.getDisplayW().toFloat()


            mView!!.findViewById<ImageView>(R.id.header_icon_img_comment_top).setCircleImageUrl(info.sendUserDetails.headIcon)
            // Type -18 shows its content text and a fixed image without a count. Gifts show the
            // name and "x" followed by at least 1, so giftNum 0 shows x1.
            if (info.chatInfoExtBean.msgType == -18) {
                val content = if (info.chatInfoExtBean.content != null) info.chatInfoExtBean.content else ""
                mView!!.findViewById<TextViewApp>(R.id.liwu_text_comment_top).text = content
                val img_redpaper_top = mView!!.findViewById<ImageView>(R.id.liwu_tip_img_top)
                img_redpaper_top.setImageURL(R.drawable.sp_fx_mh_z)
                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).visibility = View.GONE
            } else {
                mView!!.findViewById<TextViewApp>(R.id.liwu_text_comment_top).text = "送出" + info.chatInfoExtBean.giftInfoBean.name + " x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)

                mView!!.findViewById<ImageView>(R.id.liwu_tip_img_top).setImageURL(info.chatInfoExtBean.giftInfoBean.url)

                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).text = "x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)
            }

            mView!!.findViewById<TextViewApp>(R.id.name_text_comment_top).text = info.sendUserDetails.nickname

            // 开始动画
            isAnimRunningLiwuTop = true
            mAnimatorLiwuTopStart = ViewAnimator.animate(mView!!.findViewById(R.id.liwu_tip_layout_top)).translationX(AppUtil.getDisplayW().toFloat(), 0f).duration(500).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuTopEnd = ViewAnimator.animate(liwuLayoutTop).translationX(0f, -AppUtil.getDisplayW().toFloat()).startDelay(2000).duration(500).decelerate()
                                .onStop {
                                    isAnimRunningLiwuTop = false
                                    liwuLayoutTop.visibility = View.GONE
                                }
                                .start()
                    }
                    .start()
        }


    }

    private fun loadLiwuBotRoomAnim(info: JPushBean) {
        // 进入加载动画
        val view = mView
        // Same acceptance rule as the top banner.
        if(info.chatInfoExtBean != null && (info.chatInfoExtBean.msgType == -18 || (info.chatInfoExtBean.giftInfoBean != null && !info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()))){
            view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if(AppUtil.isFastClick()) return
                    openPersonInfoDialog(info)
                }
            })
            val isAnimRunning = isAnimRunningLiwuBot
            val mAnimatorStart = mAnimatorLiwuBotStart
            mAnimatorStart?.cancel()
            val mAnimatorMid = mAnimatorLiwuBotMid
            mAnimatorMid?.cancel()
            mAnimatorLiwuBotEnd?.cancel()
            // Timings match the top banner, except that both exits last 300 ms with acceleration
            // and start from the layout's current offset.
            if(isAnimRunning){
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.VISIBLE
                mAnimatorLiwuBotMid = ViewAnimator.animate(view.findViewById<LinearLayout>(
                    R.id.liwu_tip_layout_bot))
                    .translationX(view.findViewById<LinearLayout>(
                        R.id.liwu_tip_layout_bot).translationX, 0f).duration(300).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuBotEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                            R.id.liwu_tip_layout_bot))
                            .translationX(view.findViewById<LinearLayout>(
                                R.id.liwu_tip_layout_bot).translationX, -AppUtil.getDisplayW().toFloat())
                            .startDelay(2000).duration(300).accelerate()
                            .onStop {
                                isAnimRunningLiwuBot = false
                                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                            }
                            .start()
                    }
                    .start()
            }else{
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).translationX =
                    AppUtil.getDisplayW().toFloat()
                (view.findViewById<CircleImageView>(R.id.header_icon_img_comment_bot) as ImageView).setCircleImageUrl(info.sendUserDetails.headIcon)
                view.findViewById<TextViewApp>(R.id.name_text_comment_bot).text = info.sendUserDetails.nickname
                if(info.chatInfoExtBean.msgType == -18){
                    view.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = info.chatInfoExtBean.content ?: ""
                    view.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(R.drawable.sp_fx_mh_z)
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.GONE
                }else{
                    view.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = "送出${info.chatInfoExtBean.giftInfoBean.name} x${Math.max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}"
                    view.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(info.chatInfoExtBean.giftInfoBean.url)
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).text = "x${Math.max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}"
                }
                isAnimRunningLiwuBot = true
                mAnimatorLiwuBotStart = ViewAnimator.animate(view.findViewById<LinearLayout>(
                    R.id.liwu_tip_layout_bot))
                    .translationX(
                        AppUtil.getDisplayW().toFloat() ,
                        0f
                    ).duration(500).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorLiwuBotEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.liwu_tip_layout_bot))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.liwu_tip_layout_bot).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningLiwuBot = false
                            view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                        }
                        .start()
                }
                .start()
            }
        }
    }

    // Banner for type-3 messages. A fresh one slides in from the right edge to 12 dp (36 px at
    // density 3) in 300 ms; a repeat while it is running keeps its text and slides to 0. Both hold
    // for 2000 ms and exit left in 300 ms, then the flag clears and the layout hides.
    private fun loadJinruRoomAnim(info: JPushBean) {
        // 进入加载动画
        val view = mView
        // The click target is rebound to the newest message on each call.
        view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()) return
                openPersonInfoDialog(info)
            }
        })
        val isAnimRunning = isAnimRunningJinru
        val mAnimatorStart = mAnimatorJinruZhiboStart
        mAnimatorStart?.cancel()
        val mAnimatorMid = mAnimatorJinruZhiboMid
        mAnimatorMid?.cancel()
        mAnimatorJinruZhiboEnd?.cancel()
        if(isAnimRunning){
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.VISIBLE
            mAnimatorJinruZhiboMid = ViewAnimator.animate(view.findViewById<LinearLayout>(
                R.id.jinru_zhibo_tip_layout))
                .translationX(view.findViewById<LinearLayout>(
                    R.id.jinru_zhibo_tip_layout).translationX, 0f).duration(300).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorJinruZhiboEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.jinru_zhibo_tip_layout))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.jinru_zhibo_tip_layout).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningJinru = false
                            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                        }
                        .start()
                }
                .start()
        }else{
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.jinru_zhibo_tip_text).text = "${info.sendUserDetails.nickname} 进入了直播间"
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).translationX =
                AppUtil.getDisplayW().toFloat()
            isAnimRunningJinru = true
            mAnimatorJinruZhiboStart = ViewAnimator.animate(view.findViewById<LinearLayout>(
                R.id.jinru_zhibo_tip_layout))
                .translationX(
                    AppUtil.getDisplayW().toFloat() ,
                    AppUtil.dp2px(12f).toFloat()
                ).duration(300).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorJinruZhiboEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.jinru_zhibo_tip_layout))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.jinru_zhibo_tip_layout).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningJinru = false
                            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                        }
                        .start()
                }
                .start()
        }
    }

    /**
     * 发送消息
     * @param content 消息
     * @param msgType   0普通聊天  其他类型作为扩展消息发送
     * */
    fun requestSendMsgChatRoom(content: String, msgType : Int = 0 , giftInfo : GiftListInfoBean.GiftListBean ?= null , ateUserInfo : PersonInfoBean ?= null) {
        // Order of work: strip the @ mention from the plain copy, run the MinganciUtil check for
        // type 0 only, and ensure the socket. Non-zero types are then wrapped into ChatInfoExtBean
        // JSON with contentType 1, both forms are sent, and non-zero types schedule a delayed
        // automatic reload.
        if(!isAllowSendMessage()) return
        var content2 = content
        LogUtil.show("移除艾特前：$content2" ,"消息输入")
        // Removes every "@" plus the target's nickname from the plain copy; "@abc hi" with
        // nickname "abc" becomes " hi". The extension JSON keeps the original text.
        ateUserInfo?.let {
            content2 = content2.replace("@${ateUserInfo.nickname}","")
            LogUtil.show("移除艾特后：$content2" ,"消息输入")
        }
        // Only type-0 text is checked; @ replies (type 5) and the other numbered types skip the
        // check.
        if(msgType == 0 && MinganciUtil.isContainMinganci(mContext,content2)){
            mContext.showToast("含有违禁词，请重新输入")
            return
        }
        // Calling this here means a send re-establishes the connection when it is closed or
        // belongs to another room.
        startWebSocketService(zhiboRoomId)
        showEmptyContentView()
        var contentType2 = 0
        var content3 = content
        if(msgType != 0){
            val chatInfoExtBean = ChatInfoExtBean()
            chatInfoExtBean.content = content
            chatInfoExtBean.msgType = msgType
            giftInfo?.let {
                chatInfoExtBean.giftInfoBean = giftInfo
            }
            if(ateUserInfo != null)
                chatInfoExtBean.ateUserInfo = ateUserInfo
            content3 = AppUtil.toJsonCustom(chatInfoExtBean)
            contentType2 = 1
        }
        // The API receives contentType2, the JSON or raw text, and the mention-stripped copy; on
        // success the draft is cleared.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomContent(zhiboRoomId, "", contentType2, content3, content2), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhiboRoomListFragmentCustom, null, 1)
                this@ZhiboRoomListFragmentCustom.content = ""
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhiboRoomListFragmentCustom,errorInfo, null, 1)
            }
        },false)

        // Non-zero types also reload room data after the standard 1 s delay.
        if(msgType != 0){
            requestData(true)
        }
    }

    // Plays the gift's gifUrl over root_layout_parent through ModuleUtil, and only when
    // getZhiboLiwuTexiao returns true.
    private fun loadGiftAnimation(info: GiftListInfoBean.GiftListBean) {
        if(mContext.getZhiboLiwuTexiao())
            ModuleUtil.loadGiftAnimation(mContext, info.gifUrl,"", null, mView.findViewById<FrameLayout>(R.id.root_layout_parent))
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_main_fragment_zhibo_room_list
    }

    /**
     * 加载清屏
     */
    fun loadQingping(){
        // Hides the restore text and resets its alpha, hides root_layout_parent, and slides
        // content_info_layout_screen from its current offset to one screen width in 200 ms,
        // linear. When the animation stops, the restore text appears, marking the cleared state,
        // and the content is hidden.
        mView.tuichu_qingping_text.visibility = View.GONE
        mView.tuichu_qingping_text.alpha = 1f
        mView.root_layout_parent.visibility = View.INVISIBLE
        mView.content_info_layout_screen.visibility = View.VISIBLE
        // While this is true, both swipe handlers stop applying drag updates.
        isQingpingAniming = true
        mLoadQingpingAnim?.cancel()
        mLoadQingpingAnim = ViewAnimator.animate(mView.content_info_layout_screen)
            .translationX(mView.content_info_layout_screen.translationX,
                AppUtil.getDisplayW().toFloat())
            .onStop {
                isQingpingAniming = false
                mView.tuichu_qingping_text.visibility = View.VISIBLE
                mView.content_info_layout_screen.visibility = View.INVISIBLE
            }
            .interpolator(LinearInterpolator())
            .duration(200).start()
    }

    /**
     * 退出清屏
     */
    fun tuichuQingping(){
        // Shows root_layout_parent and slides the content from its current offset back to 0 in 200
        // ms, linear. The restore text stays hidden, which marks the normal state.
        mView.tuichu_qingping_text.visibility = View.GONE
        mView.tuichu_qingping_text.alpha = 1f
        mView.root_layout_parent.visibility = View.VISIBLE
        mView.content_info_layout_screen.visibility = View.VISIBLE
        isQingpingAniming = true
        mTuichuQingpingAnim?.cancel()
        mTuichuQingpingAnim =  ViewAnimator.animate(mView.content_info_layout_screen)
            .translationX(mView.content_info_layout_screen.translationX,0f)
            .interpolator(LinearInterpolator())
            .onStop {
                isQingpingAniming = false
            }
            .duration(200).start()
    }

    //滑动清屏与连击手势
    private class GestureListener(root_view: FrameLayout?, fragment: ZhiboRoomListFragmentCustom, val info: ZhiboRoomInfo?)

        : GestureDetector.SimpleOnGestureListener() {
        /**
         * Holds the fragment and root view weakly, so the detector kept by the touch listener does
         * not by itself keep them reachable.
         */
        val weakReference = WeakReference(fragment)
        val weakReferenceLayout = WeakReference(root_view)
        //滑动
        override fun onScroll(
            downEvent: MotionEvent?,   //downEvent是按下去的点
            moveEvent: MotionEvent?,   //moveEvent.rawX、downEvent.rawX 为距离屏幕原点的距离
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            weakReference.get()?.let {
                // A drag cancels any pending tap streak: with lastClickTime at 0, the next tap is
                // far more than 1 s away from it.
                it.lastClickTime = 0
                //如果正在执行动画 就不执行滑动
                if(it.isQingpingAniming || downEvent == null || moveEvent == null) return true

                LogUtil.show("onScroll  distanceX:" + distanceX + "   moveEvent.x ："
                        + moveEvent.rawX + "   downEvent.x ：" + downEvent.rawX
                        + "  (moveEvent.rawX - downEvent.rawX):" + (moveEvent.rawX - downEvent.rawX) + " ", "GestureDetector")
                // Same translation maths as the comment list's interceptor: in normal state,
                // follow the finger to the right from 0; in the cleared state, come back from the
                // right edge as the finger moves left.
                if(it.mView.tuichu_qingping_text.visibility != View.VISIBLE) {
                    //未清屏状态
                    //小于0都是0
                    val translationX = Math.max(moveEvent.rawX - downEvent.rawX,0f)
                    it.mView.content_info_layout_screen.translationX = translationX
                }
                //滑动退出清屏状态
                else{
                    //滑动退出清屏
                    if(moveEvent.rawX - downEvent.rawX < 0f) it.mView.tuichu_qingping_text.alpha = 0f
                    it.mView.content_info_layout_screen.visibility = View.VISIBLE
                    val translationX = Math.max(AppUtil.getDisplayW() - (downEvent.rawX - moveEvent.rawX),0f)
                    it.mView.content_info_layout_screen.translationX = translationX
                }
            }
            return true
        }
        /**
         * Every touch-down on the root reaches continuousClick, so taps are counted on press
         * rather than release, and every press also clears isScrollQingping.
         */
        override fun onDown(event: MotionEvent?): Boolean {
            val viewInstance = weakReferenceLayout.get()
            weakReference.get()?.let {
                //进行连击的点击
                if(viewInstance != null) it.continuousClick(event,viewInstance,info)
                it.isScrollQingping = false
            }
            LogUtil.show("===onDown=====", "GestureDetector")
            return super.onDown(event)
        }
    }

    private fun isAllowSendMessage():Boolean{
        return true
    }

    private fun requestGetMangheByVod(zhiboRoomId : String) {
    }

    //===================================================好货购物================================================================================
    private fun requestZhiboGoodList(){
    }
}
