/*
 * Anchor-side live screen. It opens a camera preview at once, saves room info and goes live
 * through requestData, pushes video with a V2TXLivePusher, and reacts to chat-room WebSocket
 * messages delivered as EventBus events. Many server replies are handled by separate observer and
 * listener classes that read and write this activity's public fields and call its public methods,
 * so zhiboInfo, pkInfo, the timers and the animators are shared state. Two TimerUtil timers run: a
 * 30 s heartbeat while live, and a 1 s PK countdown that fetches PK info once the countdown runs
 * out. Leaving always goes through onBackPressed, which exits a PK before the room is closed.
 */
package lorvato.hzy.app.zhibo

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.GiftDialogFragmentSvga
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.websocket.WebSocketChatRoomEvent
import lorvato.hzy.app.websocket.WebSocketChatRoomUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主播开播页：填写直播信息、推流、直播间消息、礼物、PK、会员与关播
 */
class ZhiboActivityCustom : AppBaseActivity() {

    companion object {
        /**
         * 开播需要相机和麦克风权限，授权后由 ZhiboActivityCustomPermission 打开页面
         */
        fun newInstance(mContext: BaseActivity) {
            // newInstance doesn't start the activity itself. It only hands the camera and
            // microphone permissions and the rationale text to ModuleUtil.requestPermissions.
            ModuleUtil.requestPermissions(
                mContext,
                ZhiboActivityCustomPermission(mContext),
                "直播需要访问相机和麦克风权限，用于画面采集和声音采集",
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    /**
     * 直播结束（观众端收到后关闭直播间）
     */
    class EndLiveInfoEvent

    /**
     * @某个用户
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * 管理员变动
     */
    class AdminRefreshEvent

    /**
     * Latest room info from the server, or null before the first reply. Requests built from it
     * fall back to empty strings and zeros while it is null.
     */
    var zhiboInfo: ZhiboRoomInfo? = null
    /**
     * An empty id means no room yet. requestGuanzhongList and requestXintiao then return early,
     * and requestCloseZhibo just finishes the activity.
     */
    var zhiboRoomId = ""
    var pushUrl = ""
    var pullUrl = ""

    //pk对方的直播间信息
    var pkInfo: ZhiboRoomInfo? = null
    /**
     * The PK opponent's room. While it is non-null, pk_img refuses a new invite and the back
     * confirmation exits the PK before closing the room.
     */
    var zhiboPkInfoByPkId: ZhiboRoomInfo? = null//直播间PK详情
    var fragmentPKJieshu: AppTipDialogFragment? = null

    /**
     * This class only reads this flag or clears it, in requestCloseZhibo. It gates the heartbeat
     * and the back-press confirmation, and it makes requestData send 1 as its live flag.
     */
    var isStartedZhiboSuccess = false//是否已开播成功
    var isAllowUpdateBiaoti = true
    var isAllowUpdateFengmian = true

    var vipConfigInfo: KindInfoBean? = null//会员配置信息
    var xinyuandanInfo: DataInfoBean? = null
    var isAdmin = 1 //主播本人

    //礼物弹框
    var mFragmentGift: GiftDialogFragmentSvga? = null

    //是否静音
    var mIsMuteAudio = false
    /**
     * startPreview and qiehuanAction both pass this to startCamera, so a reopened preview keeps
     * the camera the anchor last chose.
     */
    private var isFrontCamera = true
    /**
     * Only meiyanAction applies a beauty level. Its first call flips this to false and sets level
     * 0, and the next call sets level 5.
     */
    private var isMeiyan = true
    private var isYinxiao = false

    /**
     * Created lazily in startPreview, then stopped and set to null in onDestroy.
     */
    private var mLivePusher: V2TXLivePusher? = null
    private var mWebSocketUtil: WebSocketChatRoomUtil? = null

    var mAnimatorLiwuTopStart: ViewAnimator? = null
    var mAnimatorLiwuTopMid: ViewAnimator? = null
    var mAnimatorLiwuTopEnd: ViewAnimator? = null
    var mAnimatorLiwuBotStart: ViewAnimator? = null
    var mAnimatorLiwuBotMid: ViewAnimator? = null
    var mAnimatorLiwuBotEnd: ViewAnimator? = null
    var mAnimatorJinruZhiboStart: ViewAnimator? = null
    var mAnimatorJinruZhiboMid: ViewAnimator? = null
    var mAnimatorJinruZhiboEnd: ViewAnimator? = null
    var isAnimRunningLiwuTop = false
    var isAnimRunningLiwuBot = false
    var isAnimRunningJinru = false
    private var mLoadQingpingAnim: ViewAnimator? = null

    //评论列表
    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null
    /**
     * The comment adapter holds this same list, so appending to it and calling notifyCommentData
     * is enough to show a message.
     */
    private val mListComment = ArrayList<JPushBean>()

    //在线观众
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListPerson = ArrayList<PersonInfoBean>()

    //左、右PK贡献列表
    var mAdapterPersonPkLeft: BaseRecyclerAdapter<PersonInfoBean>? = null
    var mAdapterPersonPkRight: BaseRecyclerAdapter<PersonInfoBean>? = null
    val mListPersonPkLeft = ArrayList<PersonInfoBean>()
    val mListPersonPkRight = ArrayList<PersonInfoBean>()

    //心跳
    private val requestXintiaoDuration = 30000L
    /**
     * Built in initView and started only by startTimerZhiboInfoXintiao.
     */
    private var timerUtilXintiao: TimerUtil? = null

    //直播间PK信息
    private val requestZhiboPKInfoDuration = 1000L
    /**
     * Ticks every requestZhiboPKInfoDuration (1000 ms) once startTimerZhiboPKInfo starts it with
     * no delay.
     */
    private var timerUtilZhiboPKInfo: TimerUtil? = null

    override fun getLayoutId(): Int {
        return R.layout.zhibo_activity_zhibo_custom
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView() {
        // The mute state resets on every initView, and startPush reapplies it.
        mIsMuteAudio = false
        // Before going live, the info and action bars are hidden but keep their space, and the
        // setup form is shown.
        findViewById<LinearLayout>(R.id.zhibo_info_layout).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.action_info_layout).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.back_info_tip_layout).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.input_info_layout).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility = View.GONE

        mAdapterComment = initCommentRecyclerAdapter(findViewById(R.id.recycler_view_comment), mListComment)
        mAdapterPerson = MainPersonAdapter(mListPerson, R.layout.custom_main_item_zhibo_person_list, mListPerson)
        initRecyclerView(findViewById(R.id.recycler_view_person), mAdapterPerson!!, LinearLayoutManager.HORIZONTAL)
        mAdapterPersonPkLeft = MainPersonPkAdapter(mListPersonPkLeft, R.layout.custom_main_item_zhibo_person_list_pk, mListPersonPkLeft)
        initRecyclerView(findViewById(R.id.recycler_view_pk_left), mAdapterPersonPkLeft!!, LinearLayoutManager.HORIZONTAL)
        mAdapterPersonPkRight = MainPersonPkAdapter(mListPersonPkRight, R.layout.custom_main_item_zhibo_person_list_pk, mListPersonPkRight)
        initRecyclerView(findViewById(R.id.recycler_view_pk_right), mAdapterPersonPkRight!!, LinearLayoutManager.HORIZONTAL)

        //开始前：标题与开播
        findViewById<TextViewApp>(R.id.title_text).visibility = View.GONE
        findViewById<EditTextApp>(R.id.title_edit).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.start_zhibo_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A title is required, and surrounding spaces are trimmed, so a blank title stops the
            // start.
            val title = findViewById<EditTextApp>(R.id.title_edit).text.toString().trim()
            if (title.isEmpty()) {
                mContext.showToast("请输入直播标题")
                return@setOnClickListener
            }
            // The title is copied into title_text, so requestData can read it from there once the
            // edit box is hidden.
            findViewById<TextViewApp>(R.id.title_text).text = title
            // isStartZhibo true makes requestData send 1 as the live flag.
            requestData(true)
        }
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            onBackPressed()
        }
        findViewById<ImageView>(R.id.qiehuan_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            qiehuanAction()
        }

        //开播中
        findViewById<ImageView>(R.id.close_zhibo_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The close button uses the same back path, so the end-live confirmation and PK exit
            // still apply.
            onBackPressed()
        }
        findViewById<TextViewApp>(R.id.tuichu_qingping_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            tuichuQingping()
        }
        findViewById<ImageView>(R.id.pk_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //主播在PK中时不能再发起
            if (pkInfo != null) {
                mContext.showToast("正在PK中")
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_ZHIBO_PK_LIST, "PK", 0, 0, 0, "搜索主播")
        }
        findViewById<TextViewApp>(R.id.pk_start_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // This does nothing until a PK opponent is stored. The reply goes to
            // TongyiZhiboPkDaojishiObserver.
            val info = pkInfo ?: return@setOnClickListener
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().startZhiboPK(info.pkId), mContext, this,
                TongyiZhiboPkDaojishiObserver(this, info, mContext))
        }

        // The heartbeat only fires requestXintiao, which itself checks that the room exists and is
        // live.
        timerUtilXintiao = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                requestXintiao()
            }
        })
        timerUtilZhiboPKInfo = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Reads the PK info into a local value so the null check holds for the whole tick.
                val info = zhiboPkInfoByPkId
                if (info == null) {
                    cancelTimerZhiboPKInfo()
                    return
                }
                // endTime is compared with System.currentTimeMillis, so both are epoch
                // milliseconds. For example, 65,000 ms left is formatted into the penalty label.
                val pKCountDown = info.endTime - System.currentTimeMillis()
                // While pkStatus is 1 and time remains, only the label changes. Otherwise the
                // timer stops and PK info is fetched once more.
                if (info.pkStatus == 1 && pKCountDown > 0) {
                    findViewById<TextViewApp>(R.id.pk_chengfa_text).text = hzy.app.networklibrary.util.FormatTimeUtil.formatTimeMsToHmsmEn(pKCountDown)
                } else {
                    cancelTimerZhiboPKInfo()
                    requestZhiboPKInfo(info.pkId)
                }
            }
        })

        // The preview starts before any room data arrives, so the camera shows during setup.
        startPreview()
        initData()
    }

    private fun initData() {
        MinganciUtil.refreshMinganci(mContext)
        // The allow-update, VIP-config and room-info requests go out one after another without
        // waiting for each other's replies.
        requestAllowUpdate()
        requestVipConfig()
        requestData()
    }

    override fun retry() {
        // Retry only fetches room info again, not the allow-update or VIP-config data.
        requestData()
    }

    private fun initRecyclerView(recyclerView: RecyclerView, adapter: BaseRecyclerAdapter<*>, orientation: Int) {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = orientation
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }

    private fun initCommentRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        val adapter = ZhiboCommentAdapter(this, list, "", AppUtil.dp2px(24f), R.layout.main_item_zhibo_comment_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Indexes the same list the adapter shows, so the position matches the tapped
                // message.
                openPersonInfoDialog(list[position])
            }
        })
        initRecyclerView(recyclerView, adapter, LinearLayoutManager.VERTICAL)
        return adapter
    }

    private fun openPersonInfoDialog(info: JPushBean) {
        // Messages without sender details, or with userId 0, open no card.
        if (info.sendUserDetails == null || info.sendUserDetails.userId == 0) {
            return
        }
        // the anchor's own card carries the anchor-level entry (isShowDengji)
        val fragment = ZhiboPersonInfoDialogFragment.newInstance(info.sendUserDetails.userId, getUserId(), zhiboRoomId, 0, zhiboInfo,
            isShowDengji = info.sendUserDetails.userId == getUserId())
        // The dismiss listener gets the tapped message, so it can act on that sender.
        fragment.mOnDismissListener = ZhiboActivityCustomPersonInfoDialogListener(this, info)
        fragment.show(supportFragmentManager, ZhiboPersonInfoDialogFragment::class.java.name)
    }

    private fun notifyCommentData() {
        mAdapterComment?.notifyDataSetChanged()
        // The empty-list check avoids scrolling to position -1.
        if (mListComment.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view_comment).scrollToPosition(mListComment.size - 1)
        }
    }

    /**
     * 本地预览（开播前即打开摄像头）
     */
    private fun startPreview() {
        // The pusher is created and bound to the render view once. Later calls only restart the
        // camera and microphone.
        if (mLivePusher == null) {
            mLivePusher = V2TXLivePusherImpl(mContext)
            mLivePusher?.setRenderView(findViewById<TXCloudVideoView>(R.id.video_view_push))
        }
        mLivePusher?.startCamera(isFrontCamera)
        mLivePusher?.startMicrophone()
    }

    /**
     * 推流
     */
    fun startPush() {
        if (pushUrl.isEmpty()) {
            mContext.showToast("推流地址为空")
            return
        }
        // stopPush also stops the camera and microphone, so they are reopened before pushing.
        startPreview()
        // A null pusher counts as code -1. A nonzero code shows a toast, but mute and title are
        // still applied below.
        val code = mLivePusher?.startPush(pushUrl) ?: -1
        LogUtil.show("startPush code:$code  $pushUrl", "ZhiboActivityCustom")
        if (code != 0) {
            mContext.showToast("推流失败")
        }
        setMute(mIsMuteAudio)
        findViewById<TextViewApp>(R.id.title_text).text = zhiboInfo?.roomTitle ?: ""
    }

    private fun stopPush() {
        mLivePusher?.stopPush()
        mLivePusher?.stopCamera()
        mLivePusher?.stopMicrophone()
    }

    fun setMute(isMute: Boolean) {
        mIsMuteAudio = isMute
        // mIsMuteAudio is updated even when the pusher is null, so the choice takes effect at the
        // next startPush.
        if (isMute) mLivePusher?.pauseAudio() else mLivePusher?.resumeAudio()
    }

    //切换摄像头
    fun qiehuanAction() {
        isFrontCamera = !isFrontCamera
        // Calling startCamera with the flipped flag switches between the front and rear cameras.
        mLivePusher?.startCamera(isFrontCamera)
    }

    //美颜
    fun meiyanAction() {
        isMeiyan = !isMeiyan
        // Beauty level is 5 when on and 0 when off.
        mLivePusher?.beautyManager?.setBeautyLevel(if (isMeiyan) 5f else 0f)
        mContext.showToast(if (isMeiyan) "已开启美颜" else "已关闭美颜")
    }

    //音效（耳返）
    fun yinxiaoAction() {
        isYinxiao = !isYinxiao
        mLivePusher?.audioEffectManager?.enableVoiceEarMonitor(isYinxiao)
        mContext.showToast(if (isYinxiao) "已开启耳返" else "已关闭耳返")
    }

    /**
     * 获取/保存直播间信息；isStartZhibo 为开播
     */
    fun requestData(isStartZhibo: Boolean = false, isAuto: Boolean = false) {
        // While the edit box is visible (before going live) the title comes from it, and
        // afterwards from title_text. An empty title falls back to zhiboInfo.roomTitle.
        val title = if (findViewById<EditTextApp>(R.id.title_edit).visibility == View.VISIBLE)
            findViewById<EditTextApp>(R.id.title_edit).text.toString().trim()
        else findViewById<TextViewApp>(R.id.title_text).text.toString()
        val info = zhiboInfo
        // The live flag is 1 when starting or already live, so automatic refreshes such as
        // requestData(false, true) keep an active room live. The other fields echo zhiboInfo or
        // defaults.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getLiveRoomInfo(
                getUserId(), title.ifEmpty { info?.roomTitle ?: "" }, info?.frontImg ?: "",
                info?.categoryType ?: 0, if (isStartZhibo || isStartedZhiboSuccess) 1 else 0, info?.chatroomId ?: "",
                (info?.isCharge ?: 0).toString(), (info?.chargePrice ?: 0.0).toString(), info?.password ?: "",
                (info?.isVipView ?: 0).toString()
            ), mContext, this, ZhiboActivityCustomRequestData(this, isStartZhibo, isAuto, mContext)
        )
    }

    private fun requestAllowUpdate() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().allowUpdateZhiboInfo(), mContext, this,
            ZhiboActivityCustomRequestAllowUpdate(this, mContext))
    }

    /**
     * Each refresh rebuilds the click listeners, so they hold the newest room object. Automatic
     * refreshes (isAuto) skip fetching the audience and wish lists again.
     */
    fun initViewData(info: ZhiboRoomInfo, isAuto: Boolean = false) {
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo?.nickname ?: ""
        findViewById<TextViewApp>(R.id.dianzan_num_text).text = "${AppUtil.getFormatNumber(info.likeNum)}本场点赞"
        findViewById<TextViewApp>(R.id.person_num_text).text = AppUtil.getFormatNumber(info.audienceNum)
        findViewById<ImageView>(R.id.gift_img).setOnClickListener(ZhiboGiftClickListener(this, info))
        findViewById<ImageView>(R.id.more_img).setOnClickListener(ZhiboMoreClickListener(this, info))
        findViewById<ImageView>(R.id.vip_img).setOnClickListener(VipClickListener(this, info))
        findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout).setOnClickListener(XinyuandanClickListener(this, info))
        if (!isAuto) {
            requestGuanzhongList()
            requestXinyuandanInfo(getUserId())
        }
    }

    private fun requestGuanzhongList() {
        if (zhiboRoomId.isEmpty()) return
        // Each reply replaces the whole audience list. The count label shows the server total, not
        // the list size.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboGuanzhongList(0, zhiboRoomId, 0, null, 3), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                t.data?.let {
                    mListPerson.clear()
                    mListPerson.addAll(it.list)
                    mAdapterPerson?.notifyDataSetChanged()
                    findViewById<TextViewApp>(R.id.person_num_text).text = AppUtil.getFormatNumber(it.total)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        })
    }

    private fun requestXinyuandanInfo(userId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xinyuandanInfo(userId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                xinyuandanInfo = t.data
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        })
    }

    //心跳
    fun startTimerZhiboInfoXintiao() {
        // Cancelling first stops repeated calls from stacking timers. The first beat comes 30000
        // ms after the start and repeats every 30000 ms.
        timerUtilXintiao?.cancelTime()
        timerUtilXintiao?.startTimer(mContext, requestXintiaoDuration, requestXintiaoDuration)
    }

    private fun requestXintiao() {
        // Beats are skipped while there is no room or the room is not live, so the timer can keep
        // running with no effect.
        if (zhiboRoomId.isEmpty() || !isStartedZhiboSuccess) return
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().zhiboXintiaoUpdate(zhiboRoomId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        }, false)
    }

    fun requestGetMangheByVod(zhiboRoomId: String) {
    }

    fun requestZhiboGoodList() {
    }

    fun startWebSocketService(lastZhiboId: String) {
        // Only a logged-in user with a nonzero id connects. Otherwise the socket is closed.
        if (StringUtil.getIsLoginOnly() && StringUtil.getUserId() != 0) {
            setCloseWebSocketChatRoomFromMainAct(false)
            // An open connection for the same user and room is kept. A change of user or room, or
            // a closed client, leads to a reconnect.
            if (mWebSocketUtil != null && mWebSocketUtil!!.client != null && !mWebSocketUtil!!.client!!.isClosed && mWebSocketUtil!!.lastUserId == StringUtil.getUserId() &&
                mWebSocketUtil!!.lastZhiboId == lastZhiboId) {
                return
            }
            // An exception during the reconnect is only printed.
            try {
                mWebSocketUtil?.closeConnect()
                mWebSocketUtil = WebSocketChatRoomUtil.getInstance()
                mWebSocketUtil?.startWebSocket(lastZhiboId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            closeWebSocket()
        }
    }

    private fun closeWebSocket() {
        setCloseWebSocketChatRoomFromMainAct(true)
        mWebSocketUtil?.closeConnect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) { // WebSocket监听的事件
        // Messages that don't parse, or that carry no data, are dropped.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // A message counts when it targets this room, or when its pkRoomId equals this room. For
        // example, roomId "A" with pkRoomId "B" is handled in room "B".
        if (data.roomId != zhiboRoomId && (data.pkRoomId.isNullOrEmpty() || data.pkRoomId != zhiboRoomId)) {
            return
        }
        LogUtil.show("WebSocketEvent zhiboActivityCustom pushType:" + data.pushType + " content:" + data.content, "WebSocketUtil")
        // Any pushType other than 3 only triggers a silent room refresh.
        if (data.pushType != 3) {
            requestData(false, true)
            return
        }
        // Type 0 messages go straight to the comment list.
        if (data.type == 0) {
            mListComment.add(data)
            notifyCommentData()
            return
        }
        val chatInfoExtBean = AppUtil.getChatExtBean(data.content)
        // Content that doesn't parse into a ChatInfoExtBean is shown as a plain comment.
        if (chatInfoExtBean == null) {
            mListComment.add(data)
            notifyCommentData()
            return
        }
        data.chatInfoExtBean = chatInfoExtBean
        // PK messages are sent to both rooms, so the sender's own copies come back. isFromMe lets
        // the branches below ignore them.
        val isFromMe = data.sendUserDetails?.userId == getUserId()
        when (chatInfoExtBean.msgType) {
            ZhiboRoomListFragmentCustom.MSG_TYPE_JINRU_ZHIBO -> loadJinruRoomAnim(data)
            ZhiboRoomListFragmentCustom.MSG_TYPE_DIANZAN -> requestData(false, true)
            ZhiboRoomListFragmentCustom.MSG_TYPE_GIFT, ZhiboRoomListFragmentCustom.MSG_TYPE_MANGHE_ZENGSONG -> {
                // Blind-box gifts always get a banner, and normal gifts get one only when they
                // carry a gift name.
                if (chatInfoExtBean.msgType == ZhiboRoomListFragmentCustom.MSG_TYPE_MANGHE_ZENGSONG || !chatInfoExtBean.giftInfoBean?.name.isNullOrEmpty()) {
                    // The bottom slot is used only when the top banner is showing and the bottom
                    // one is not. Otherwise the top banner restarts and the message there is
                    // replaced.
                    if (findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility == View.VISIBLE &&
                        findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility != View.VISIBLE) {
                        loadLiwuBotRoomAnim(data)
                    } else {
                        loadLiwuTopRoomAnim(data)
                    }
                }
                // Only normal gifts are added to the comment list. Blind-box gifts show just the
                // banner.
                if (chatInfoExtBean.msgType == ZhiboRoomListFragmentCustom.MSG_TYPE_GIFT) {
                    mListComment.add(data)
                    notifyCommentData()
                }
                requestData(false, true)
            }
            // The anchor's own invite, echoed back, opens no dialog.
            ZhiboRoomListFragmentCustom.MSG_TYPE_PK_YAOQING -> if (!isFromMe) showPkYaoqingDialog(chatInfoExtBean)
            ZhiboRoomListFragmentCustom.MSG_TYPE_PK_TONGGUO -> {
                // On acceptance the waiting overlay hides. The refresh then brings the PK data.
                findViewById<FrameLayout>(R.id.pk_dengdai_layout).visibility = View.INVISIBLE
                requestData(false, true)
            }
            ZhiboRoomListFragmentCustom.MSG_TYPE_PK_JUJUE, ZhiboRoomListFragmentCustom.MSG_TYPE_PK_QUXIAO -> {
                findViewById<FrameLayout>(R.id.pk_dengdai_layout).visibility = View.INVISIBLE
                if (!isFromMe) mContext.showToast(chatInfoExtBean.content ?: "")
            }
            ZhiboRoomListFragmentCustom.MSG_TYPE_PK_TUICHU -> {
                // This runs only when the opponent left during an active PK. pkId is set to 0 in
                // zhiboInfo, so requestZhiboPKInfo ignores it afterwards.
                if (!isFromMe && pkInfo != null) {
                    pkInfo = null
                    zhiboInfo?.pkId = 0
                    cancelTimerZhiboPKInfo()
                    requestData(false, true)
                }
            }
            // A countdown message fetches PK info again, but only while in a PK.
            ZhiboRoomListFragmentCustom.MSG_TYPE_PK_DAOJISHI -> pkInfo?.let { requestZhiboPKInfo(it.pkId) }
            -15 -> {
            }
            else -> {
                // Message types with no handling above are shown as comments.
                mListComment.add(data)
                notifyCommentData()
            }
        }
    }

    /**
     * 收到PK邀请
     */
    private fun showPkYaoqingDialog(info: ChatInfoExtBean) {
        // Without the inviter's room info, no dialog is shown.
        val inviter = info.zhiboInfo ?: return
        val fragment = AppTipDialogFragment.newInstance("“${inviter.userInfo?.nickname ?: ""}”邀请你PK", "PK邀请", 0, true, true, "同意", "拒绝")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                val myRoom = zhiboInfo ?: return
                BaseRequestUtil.requestApiString(
                    BaseRequestUtil.getHttpApi().tongyiZhiboPk(inviter.userInfo?.userId, inviter.id ?: "", myRoom.userInfo?.userId, myRoom.id ?: ""),
                    mContext, this@ZhiboActivityCustom, TongyiZhiboPkObserver(this@ZhiboActivityCustom, info, mContext))
            }

            override fun onDismissClick() {
                // A refusal sends the reject message to both rooms through joinPkChatRoom.
                joinPkChatRoom(zhiboInfo, inviter, "拒绝PK", ZhiboRoomListFragmentCustom.MSG_TYPE_PK_JUJUE, "已拒绝PK")
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 选中PK对象，发出邀请
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboPkListFragment.SelectPkInfoEvent) {
        val info = event.pkInfo ?: return
        // The waiting overlay stays visible until an accept, reject or cancel message hides it.
        // Its tap handler gets the selected target.
        findViewById<FrameLayout>(R.id.pk_dengdai_layout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.pk_dengdai_layout).setOnClickListener(EventInfoClickListener(this, info, event))
        joinPkChatRoom(zhiboInfo, info, "邀请你PK", ZhiboRoomListFragmentCustom.MSG_TYPE_PK_YAOQING, "已发出PK邀请")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdminRefreshEvent) {
        // An admin change just refreshes room info silently.
        requestData(false, true)
    }

    /**
     * 向本直播间和PK对方直播间同时发送PK相关消息
     */
    fun joinPkChatRoom(info: ZhiboRoomInfo?, pkInfo: ZhiboRoomInfo?, content: String, msgType: Int, tipText: String) {
        // Both rooms are needed. If either is null, nothing is sent.
        if (info == null || pkInfo == null) return
        val chatInfoExtBean = ChatInfoExtBean()
        chatInfoExtBean.content = content
        chatInfoExtBean.msgType = msgType
        chatInfoExtBean.zhiboInfo = info
        // Uses contentType 1 with the JSON-encoded ChatInfoExtBean, the same form
        // requestSendMsgChatRoom uses for typed messages. Because zhiboInfo is embedded, the
        // receiver's showPkYaoqingDialog reads it as the inviter.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatRoomContent(zhiboRoomId, pkInfo.id ?: "", 1, AppUtil.toJsonCustom(chatInfoExtBean), content),
            mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboActivityCustom, null, 1)
                    if (tipText.isNotEmpty()) mContext.showToast(tipText)
                    // Only acceptance and countdown messages refresh room info afterwards.
                    if (msgType == ZhiboRoomListFragmentCustom.MSG_TYPE_PK_TONGGUO || msgType == ZhiboRoomListFragmentCustom.MSG_TYPE_PK_DAOJISHI) {
                        requestData(false, true)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
                }
            }, false)
    }

    /**
     * 发送直播间消息；oppositeRoomId 为PK对方直播间
     */
    fun requestSendMsgChatRoom(oppositeRoomId: String?, content: String, msgType: Int = 0, giftInfo: GiftListInfoBean.GiftListBean? = null) {
        // Only plain text (msgType 0) is checked for banned words. Typed messages skip the check.
        if (msgType == 0 && MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含有违禁词，请重新输入")
            return
        }
        // Makes sure the socket is connected to this room. It returns early when it already is.
        startWebSocketService(zhiboRoomId)
        var contentType = 0
        var content2 = content
        // Typed messages are wrapped as JSON with contentType 1. The raw content is still sent as
        // the last argument.
        if (msgType != 0) {
            val chatInfoExtBean = ChatInfoExtBean()
            chatInfoExtBean.content = content
            chatInfoExtBean.msgType = msgType
            giftInfo?.let { chatInfoExtBean.giftInfoBean = it }
            content2 = AppUtil.toJsonCustom(chatInfoExtBean)
            contentType = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomContent(zhiboRoomId, oppositeRoomId ?: "", contentType, content2, content), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboActivityCustom, null, 1)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        }, false)
    }

    fun requestSendGift(giftInfo: GiftListInfoBean.GiftListBean) {
        // A gift needs room info. The loading dialog opens before the request and the reply goes
        // to RequestSendGiftObserver.
        val info = zhiboInfo ?: return
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendGiftZhibo(zhiboRoomId, getUserId(), info.userInfo.userId, giftInfo.id, 1), mContext, this,
            RequestSendGiftObserver(this, giftInfo, mContext))
    }

    fun requestVipConfig(info: ZhiboRoomInfo? = null, isFromClick: Boolean = false) {
        // The loading dialog opens only when the user tapped.
        if (isFromClick) mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getHuiyuanConfigZhubo(), mContext, this,
            RequestVipConfigObserver(this, isFromClick, info, mContext))
    }

    fun requestKaiqihuiyuan(info: ZhiboRoomInfo) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().kaiqiZhiboHuiyuan(), mContext, this,
            RequestKaiqihuiyuanObserver(this, info, mContext))
    }

    /**
     * 开始/结束PK
     * isStart 开始时拉取对方画面并显示PK面板；结束时请求退出PK，isFromClose 为关播时先退出PK
     */
    fun startPk(isStart: Boolean, info: ZhiboRoomInfo?, isShowPkLayout: Boolean = true, isFromClose: Boolean = false, isAuto: Boolean = false) {
        if (info == null) return
        // The end branch stops the countdown timer and asks the server to exit the PK. isFromClose
        // is passed to TuichuZhiboPkObserver.
        if (!isStart) {
            cancelTimerZhiboPKInfo()
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tuichuZhiboPK(info.pkId), mContext, this,
                TuichuZhiboPkObserver(this, isFromClose, mContext))
            return
        }
        // pkInfo is set first, so the rest of the activity sees the PK as active.
        pkInfo = info
        findViewById<FrameLayout>(R.id.pk_dengdai_layout).visibility = View.INVISIBLE
        if (isShowPkLayout) {
            // The video area is width*4/6 tall and each half is width/2. For example, 1080 px wide
            // gives 720 px tall and two 540 px halves.
            val height = AppUtil.getDisplayW() * 4 / 6
            viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.zhibo_view_layout), ViewGroup.LayoutParams.MATCH_PARENT, height)
            viewSetLayoutParamsWh(findViewById<FrameLayout>(R.id.video_view_layout_left_layout), AppUtil.getDisplayW() / 2, ViewGroup.LayoutParams.MATCH_PARENT)
            viewSetLayoutParamsWh(findViewById<FrameLayout>(R.id.video_view_layout_right_layout), AppUtil.getDisplayW() / 2, ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<FrameLayout>(R.id.video_view_layout_right_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pk_person_list_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pk_tip_img_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pk_tip_img).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pk_chengfa_tip_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pk_tuichu_img_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.pk_tuichu_img).visibility = View.VISIBLE
        }
        val videoViewLayout = findViewById<VideoViewLayout>(R.id.video_view_layout_right)
        videoViewLayout.visibility = View.VISIBLE
        // A soundStatus of 0 mutes the opponent's stream. Other values leave its mute state
        // unchanged.
        if (info.soundStatus == 0) videoViewLayout.setIsMuteAudio(true)
        // An automatic refresh doesn't restart an opponent stream that is already playing. A
        // manual start always restarts it.
        if (!isAuto || !videoViewLayout.isPlaying()) {
            videoViewLayout.startVideo(info)
        }
        // The speaker icon's selected state mirrors whether the opponent's stream is muted.
        findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected = videoViewLayout.getIsMuteAudio()
        findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).setOnClickListener(ZhiboActivityCustomStartPk1(this, info))
        findViewById<TextViewApp>(R.id.pk_tuichu_img).setOnClickListener(ZhiboActivityCustomStartPk3(this, info))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(info.userInfo.userId), mContext, this,
            RequestTargetUserInfoObserver(this, info.userInfo.userId, mContext))
        requestZhiboPKInfo(info.pkId)
    }

    fun requestPkPersonList(roomId: String, pkId: Int, isLeft: Boolean) {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboPKPersonList(0, roomId, pkId, 5), mContext, this,
            RequestPkPersonListObserver(this, isLeft, mContext))
    }

    private fun requestZhiboPKInfo(pkId: Int) {
        // A pkId of 0 or less, as after an opponent leaves, is ignored.
        if (pkId <= 0) return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().zhiboPKInfo(pkId), mContext, this,
            RequestZhiboPkInfoObserver(this, pkId, mContext))
    }

    /**
     * 结束PK倒计时
     */
    fun requesTuichuZhiboPkDaojishi() {
        val info = pkInfo ?: return
        // Uses the same exit endpoint with an extra argument 2. On success it tells both rooms
        // about the countdown and fetches PK info again.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tuichuZhiboPK(info.pkId, 2), mContext, this, object : HttpObserver<ZhiboRoomInfo>(mContext) {
            override fun next(t: BaseResponse<ZhiboRoomInfo>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboActivityCustom, null, 1)
                joinPkChatRoom(zhiboInfo, info, "结束PK倒计时", ZhiboRoomListFragmentCustom.MSG_TYPE_PK_DAOJISHI, "已结束PK倒计时")
                requestZhiboPKInfo(info.pkId)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        })
    }

    //开始PK计时
    fun startTimerZhiboPKInfo() {
        cancelTimerZhiboPKInfo()
        // A zero delay makes the first tick immediate, and then it repeats every 1000 ms.
        timerUtilZhiboPKInfo?.startTimer(mContext, 0, requestZhiboPKInfoDuration)
    }

    //取消PK计时
    fun cancelTimerZhiboPKInfo() {
        timerUtilZhiboPKInfo?.cancelTime()
    }

    //释放PK拉流
    fun releaseVideo() {
        findViewById<VideoViewLayout>(R.id.video_view_layout_right).releaseVideo()
    }

    /**
     * 关播
     */
    fun requestCloseZhibo() {
        // With no room created yet, there is nothing to close on the server.
        if (zhiboRoomId.isEmpty()) {
            finish()
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().closeZhibo(zhiboRoomId, 1), mContext, this, object : HttpObserver<ZhiboRoomInfo>(mContext) {
            override fun next(t: BaseResponse<ZhiboRoomInfo>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboActivityCustom, null, 1)
                // The end message goes out before the state is cleared and the socket is closed
                // below.
                requestSendMsgChatRoom(null, "直播已结束", ZhiboRoomListFragmentCustom.MSG_TYPE_JIESHU_ZHIBO)
                isStartedZhiboSuccess = false
                timerUtilXintiao?.cancelTime()
                stopPush()
                closeWebSocket()
                // The end page gets the server's reply data, or the local zhiboInfo when the reply
                // data is null.
                ZhiboJieshuZhuboActivity.newInstance(mContext, t.data ?: zhiboInfo)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboActivityCustom, errorInfo, null, 1)
            }
        })
    }

    override fun onBackPressed() {
        // Before going live there is no confirmation: preview and socket stop and the activity
        // leaves.
        if (!isStartedZhiboSuccess) {
            stopPush()
            closeWebSocket()
            super.onBackPressed()
            return
        }
        val fragment = AppTipDialogFragment.newInstance("确定结束直播吗？", "结束直播")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                //PK中先退出PK，再关播
                if (pkInfo != null) {
                    // On this path requestCloseZhibo is not called here. isFromClose true is
                    // passed on to TuichuZhiboPkObserver.
                    startPk(false, pkInfo, true, true)
                } else {
                    requestCloseZhibo()
                }
            }
        }
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 清屏
     */
    fun loadQingping() {
        // The running clear-screen animation is cancelled, so the two slide animations don't
        // overlap.
        mLoadQingpingAnim?.cancel()
        // The overlay slides right by the screen width over 300 ms. When it stops, the overlay
        // hides and the exit button shows.
        mLoadQingpingAnim = ViewAnimator.animate(findViewById<View>(R.id.content_info_layout_screen))
            .translationX(0f, AppUtil.getDisplayW().toFloat())
            .duration(300)
            .onStop {
                findViewById<View>(R.id.content_info_layout_screen).visibility = View.INVISIBLE
                findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility = View.VISIBLE
            }
            .start()
    }

    private fun tuichuQingping() {
        mLoadQingpingAnim?.cancel()
        // The overlay becomes visible first, then slides back in from the right.
        findViewById<View>(R.id.content_info_layout_screen).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility = View.GONE
        mLoadQingpingAnim = ViewAnimator.animate(findViewById<View>(R.id.content_info_layout_screen))
            .translationX(AppUtil.getDisplayW().toFloat(), 0f)
            .duration(300)
            .start()
    }

    /**
     * 顶部礼物提示
     */
    private fun loadLiwuTopRoomAnim(info: JPushBean) {
        val layout = findViewById<LinearLayout>(R.id.liwu_tip_layout_top)
        // The tap target is replaced on every banner, so it opens the card for the sender of the
        // current message.
        layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openPersonInfoDialog(info)
        }
        // A new gift cancels all three phases of the previous top banner before starting again.
        mAnimatorLiwuTopStart?.cancel()
        mAnimatorLiwuTopMid?.cancel()
        mAnimatorLiwuTopEnd?.cancel()
        layout.visibility = View.VISIBLE
        mAnimatorLiwuTopStart = ViewAnimator.animate(layout)
            .translationX(AppUtil.getDisplayW().toFloat(), 0f)
            .duration(500)
            .decelerate()
            .onStop(LiwuTopRoomAnimShow(this, info))
            .start()
    }

    /**
     * 底部礼物提示
     */
    private fun loadLiwuBotRoomAnim(info: JPushBean) {
        val layout = findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)
        layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openPersonInfoDialog(info)
        }
        mAnimatorLiwuBotStart?.cancel()
        mAnimatorLiwuBotMid?.cancel()
        mAnimatorLiwuBotEnd?.cancel()
        layout.visibility = View.VISIBLE
        mAnimatorLiwuBotStart = ViewAnimator.animate(layout)
            .translationX(AppUtil.getDisplayW().toFloat(), 0f)
            .duration(500)
            .decelerate()
            .onStop(LiwuBotRoomAnimShow(this, info))
            .start()
    }

    /**
     * 进入直播间提示
     */
    private fun loadJinruRoomAnim(info: JPushBean) {
        val layout = findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout)
        // A new entry message cancels the running entry animation phases, so only the latest entry
        // is shown.
        mAnimatorJinruZhiboStart?.cancel()
        mAnimatorJinruZhiboMid?.cancel()
        mAnimatorJinruZhiboEnd?.cancel()
        layout.visibility = View.VISIBLE
        mAnimatorJinruZhiboStart = ViewAnimator.animate(layout)
            .translationX(AppUtil.getDisplayW().toFloat(), 0f)
            .duration(500)
            .decelerate()
            .onStop(JinruTipShowStop(this, info))
            .start()
    }

    override fun onDestroy() {
        // Teardown order: timers stop first so no tick runs on a dying activity, then animators,
        // the opponent stream, push and pusher, and last the socket.
        timerUtilXintiao?.cancelTime()
        cancelTimerZhiboPKInfo()
        mAnimatorLiwuTopStart?.cancel()
        mAnimatorLiwuTopMid?.cancel()
        mAnimatorLiwuTopEnd?.cancel()
        mAnimatorLiwuBotStart?.cancel()
        mAnimatorLiwuBotMid?.cancel()
        mAnimatorLiwuBotEnd?.cancel()
        mAnimatorJinruZhiboStart?.cancel()
        mAnimatorJinruZhiboMid?.cancel()
        mAnimatorJinruZhiboEnd?.cancel()
        releaseVideo()
        stopPush()
        mLivePusher = null
        closeWebSocket()
        super.onDestroy()
    }
}
