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

class ZhiboRoomListFragmentCustom : BaseFragment(){

    /**
     * The root FrameLayout is the container used for the empty-state view, so it must exist in the
     * inflated layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Factory that packs entryType and zhiboRoomId into the arguments Bundle so they survive
         * fragment re-creation; the keys must match those read in onCreate.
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
        const val MSG_TYPE_DIANZAN = 1//点赞
        const val MSG_TYPE_GIFT = 2//送礼
        const val MSG_TYPE_JINRU_ZHIBO = 3//进入直播间
        const val MSG_TYPE_JIESHU_ZHIBO = 4//结束直播

        const val MSG_TYPE_ATE_INFO = 5 //@ 信息
        /**
         * PK and count-update message types are negative, keeping them apart from the non-negative
         * chat, like, gift, enter and leave types.
         */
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
    var zhiboRoomId = ""

    private var content = ""
    private var timerUtilScroll: TimerUtil? = null
    private var executorObjInstance: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceRequest: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLikeRequest: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLike: ExecutorObjInstance? = null//并发不阻塞线程操作
    private var executorObjInstanceLikeTip: ExecutorObjInstance? = null//并发不阻塞线程操作

    //等待点赞
    private var isAllowDoubleLike = true
    private var lastClickTime = 0L//最后一次点击的时间
    /**
     * 10 000 ms, i.e. 10 seconds.
     */
    private val DURATION = 10 * 1000L//上次点赞后进入直播间的时间间隔

    //连续点赞-----------------------------------
    private val DURATION_DELAY = 1000L//连续点赞的累积倒计时时长
    private var lianjiLikeNum = 0//连续点赞数量（待计算）
    private var lianjiNum = 0
    private var isLikeRuning = false //点赞是否正在进行中

    //连续点赞-----------------------------------
    private val num = floatArrayOf(-20f, -10f, 0f, 10f, 20f)

    //连续点赞-----------------------------------
    private val maxDianzanNum = -1//最大点赞限制
    private var isOpenedTipDialog = false

    //直播信息------------
    var zhiboInfo: ZhiboRoomInfo? = null
    private var timerUtilZhiboInfo: TimerUtil? = null
    var vipConfigInfo: KindInfoBean? = null//会员配置信息

    //直播间PK信息------------
    private var timerUtilZhiboPKInfo: TimerUtil? = null
    private var zhiboListEvent: ZhiboRoomListActivity.ZhiboListEvent? = null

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
    var isSendedJinruZhibo = false//是否已请求进入直播间消息广播

    //礼物任务------------
    private val mListGood = ArrayList<DataInfoBean>()

    /**
     * Set while a run of consecutive likes is being accumulated.
     */
    private var isStartLianxuDianzan = false
    private var mAnimatorLiwuTopStart: ViewAnimator? = null
    var mAnimatorLiwuTopMid: ViewAnimator? = null
    var mAnimatorLiwuTopEnd: ViewAnimator? = null

    private var mAnimatorLiwuBotStart: ViewAnimator? = null
    var mAnimatorLiwuBotMid: ViewAnimator? = null
    var mAnimatorLiwuBotEnd: ViewAnimator? = null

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
    private val mListComment = ArrayList<JPushBean>()

    //其他在聊用户列表
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListPerson = ArrayList<PersonInfoBean>()

    //左、右PK好友列表
    var mAdapterPersonPkLeft: BaseRecyclerAdapter<PersonInfoBean>? = null
    var mAdapterPersonPkRight: BaseRecyclerAdapter<PersonInfoBean>? = null
    val mListPersonPkLeft = ArrayList<PersonInfoBean>()
    val mListPersonPkRight = ArrayList<PersonInfoBean>()

    var downX = 0f

    private var isTouch = false

    //整体设置清屏动画
    private var mTuichuQingpingAnim: ViewAnimator? = null
    private var mLoadQingpingAnim: ViewAnimator? = null

    //点赞提示弹框
    private var fragmentDianzanTip: AppTipDialogFragment? = null

    var isAdmin = 0

    /**
     * 1000 ms, i.e. 1 second.
     */
    private val requestDelayDuration = 1000L //数据请求延时启动时间
    private var isFirstResume = true

    // 定时请求的延时与间隔
    private val requestZhiboInfoDelayDuration = 30000L
    private val requestZhiboInfoDuration = 30000L
    private val requestZhiboPKInfoDelayDuration = 1000L
    private val requestZhiboPKInfoDuration = 1000L
    /**
     * Scroll timer delay and interval of 4, against 1000 and 30000 for the request timers.
     */
    private val requestScrollDelayDuration = 4L
    private val requestScrollDuration = 4L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate so entryType and zhiboRoomId are set before any
        // base-class setup runs; a missing room id becomes an empty string rather than null.
        arguments?.let {
            entryType = it.getInt("entryType")
            zhiboRoomId = it.getString("zhiboRoomId")?: ""
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Pages created off-screen skip layout setup here; it is deferred to setUserVisibleHint
        // when they are first shown.
        if(isUserVisible()){
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists; returning here keeps
        // initRootLayout and video calls from touching an uninflated mView.
        if(!isInitView()){
            return
        }
        if(isUserVisible()){
            // The root layout is built lazily, at most once, the first time the page becomes
            // visible, whether that happens in onCreateView or here.
            if(!isInitRoot()){
                initRootLayout()
            }
            resumeVideo()
        } else {
            pauseVideo()
        }
    }


    /**
     * Sticky subscription: a ZhiboListEvent posted before this fragment registers is still
     * delivered on registration, on the main thread, and only the latest event is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event : ZhiboRoomListActivity.ZhiboListEvent){
        zhiboListEvent = event
    }


    override fun onStart() {
        super.onStart()

        // Clears every sticky event on the default bus, not only ZhiboListEvent, so any sticky
        // event another subscriber has not yet received is lost once this fragment starts.
        EventBus.getDefault().removeAllStickyEvents()
    }
}
