/*
 * Runs one voice or video call screen between the current user and the user `objectId`. The mode
 * comes from the fragment arguments, and `initView` then sets up the calling or ringing UI.
 * Call-control chat messages go to the peer through `sendChatContent`, while HTTP endpoints record
 * start, answer, cancel and end. Pushes from the peer (`WebSocketEvent`) and room callbacks from
 * `ChatCallInstance` (`ChatCallCloudEvent`) move the screen into the in-call state or close it.
 * Two `TimerUtil` instances share the fragment: one counts `timeTotal` up each second, and the
 * other counts `timeTotalYue` down from 60 after a balance push. Leaving mid-call hands
 * `userInfo`, `entryType`, `communicateTelephoneId` and `timeTotal` to `FloatChatCallUtil`. Video
 * and the room are torn down in `onDestroy` only when `isDestroyAct` is true.
 */
package lorvato.hzy.app.chatcall

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.custom.ChongzhiTipDialogFragment
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.mine.QianbaoInfoFragment
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.websocket.WebSocketEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatCallInfoFragment : BaseFragment() {

    /**
     * Hands `BaseFragment` the `root_layout` view; the cast throws if that id is not a
     * `LinearLayout` in `chatcall_fragment_chatcall_info`.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as LinearLayout
    }


    /**
     * Holds one of the four `ENTRY_TYPE_*` constants; the four helpers below split it along two
     * axes, voice/video and outgoing/incoming.
     */
    internal var entryType = 0//0：语音通话-发起  1：语音通话-接收  2：视频通话-发起  3：视频通话-接收

    /**
     * Reads arguments only when a Bundle was set. `Bundle.getInt` yields 0 for a missing key, so
     * an empty Bundle means `entryType` 0 (outgoing voice), `isFromFloat` 0, `objectId` 0 and no
     * existing call record.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = requireArguments().getInt("entryType")
            isFromFloat = requireArguments().getInt("isFromFloat")
            objectId = requireArguments().getInt("objectId")
            communicateTelephoneId = requireArguments().getInt("communicateTelephoneId")
        }
    }


    /**
     * True for `entryType` 0 or 1. The same value is passed to `ChatCallInstance.enterRoom` as its
     * third argument and picks msgType 20 over 30 for the first control message.
     */
    internal fun isFromYuyinTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN
    }

    /**
     * True for `entryType` 2 or 3; every `TXCloudVideoView` preview, remote view and layout change
     * in this class is gated on it.
     */
    private fun isFromShipinTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN
    }


    /**
     * True for 0 and 2, the side that creates the call record with `requestFaqiTonghua` and hears
     * no answer button.
     */
    private fun isFromFaqiTonghua(): Boolean {
        return entryType == ENTRY_TYPE_FAQI_TONGHUA_YUYIN || entryType == ENTRY_TYPE_FAQI_TONGHUA_SHIPIN
    }

    /**
     * True for 1 and 3; the hang-up button uses it to choose between refusing (status 2, msgType
     * 50) and cancelling (msgType 40) before the call is connected.
     */
    private fun isFromShoudaoTonghua(): Boolean {
        return entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN || entryType == ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN
    }


    companion object {

        /**
         * Even values are the outgoing side and odd values the incoming side; values 0–1 are voice
         * and 2–3 video, matching the helper checks above.
         */
        const val ENTRY_TYPE_FAQI_TONGHUA_YUYIN = 0//0：语音通话-发起
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_YUYIN = 1//1：语音通话-接收
        const val ENTRY_TYPE_FAQI_TONGHUA_SHIPIN = 2//2：视频通话-发起  3：视频通话-接收
        const val ENTRY_TYPE_SHOUDAO_TONGHUA_SHIPIN = 3

        /**
         * Compared against `isFromFloat`; any other value, including the default 0, means a fresh
         * call screen that rings and sends its own first request.
         */
        const val FLOAT_FROM_TYPE_VIEW_CLICK = 1//用户点击
        const val FLOAT_FROM_TYPE_YUE_BUZU = 2//余额不足

        /**
         * Stores all four values in the arguments Bundle so they are read back in `onCreate`. With
         * `communicateTelephoneId` left at 0, an outgoing screen asks the server for a new call
         * record instead of reusing one.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int,
            communicateTelephoneId: Int = 0,
            isFromFloat: Int = 0
        ): ChatCallInfoFragment {
            val fragment = ChatCallInfoFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isFromFloat", isFromFloat)
            args.putInt("communicateTelephoneId", communicateTelephoneId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set true only when the room-entered callback arrives or when the screen is reopened from the
     * float view; no shown code sets it back to false. It decides whether hang-up ends or
     * cancels/refuses, whether the 20-second cutoff runs, and whether leaving hands the call to
     * the float view.
     */
    private var isTonghuazhong = false//是否通话中

    private fun isFromFloatViewClick(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_VIEW_CLICK
    }

    private fun isFromFloatViewYuebuzu(): Boolean {
        return isFromFloat == FLOAT_FROM_TYPE_YUE_BUZU
    }

    /**
     * Holds `FLOAT_FROM_TYPE_VIEW_CLICK`, `FLOAT_FROM_TYPE_YUE_BUZU` or 0, read from arguments in
     * `onCreate`.
     */
    private var isFromFloat = 0

    /**
     * The peer's user id: sent as `receiveUserId`, matched against `sendUserId` of pushes, used as
     * the remote stream id and as one half of the room id.
     */
    private var objectId = 0

    /**
     * Server id of the call record. On the outgoing side it stays 0 until `requestFaqiTonghua`
     * succeeds, and it is sent with every status, end, cancel and chat control request.
     */
    internal var communicateTelephoneId = 0

    /**
     * Filled by the sticky `ChatCallUserInfoEvent`; `finishRoom` and `onPause` write the call
     * state into it before handing it to `FloatChatCallUtil`, so a null value means nothing is
     * handed over.
     */
    internal var userInfo: PersonInfoBean? = null


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }

    }

    /**
     * Builds the root layout the first time the page becomes visible after the view exists; when
     * it was already visible, `onCreateView` has done it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Timers and the ringtone are stopped on every destroy. The video views, float state and room
     * are released only when `finishAct` set `isDestroyAct`, so a call minimised by `finishRoom`
     * keeps its room alive.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimerCountTimeYue()
        cancelTimerCountTime()
        AudioVibratorUtils.stopVoice(mContext.applicationContext)
        if (isDestroyAct) {
            if (isFromShipinTonghua()) {
                ChatCallInstance.stopLocalPreview(mContext)
                ChatCallInstance.stopAllRemoteView(mContext)
            }

            FloatChatCallUtil.setCallPersonInfo(null)
            FloatChatCallUtil.stopFloatView()
            requestExitRoom()
        }
    }

    /**
     * True only when `finishAct` closes the screen to end the call; `finishRoom` sets it false so
     * `onDestroy` leaves the room running for the float view.
     */
    internal var isDestroyAct = false

    /**
     * Always returns true. When the balance countdown has started, `timeTotalYue` is below 60 and
     * the tip is shown instead of leaving; for example, after 5 ticks it is 55 < 60. When in a
     * call, the call state is saved into `userInfo` and the activity closes without teardown.
     * Before the call connects, nothing happens.
     */
    fun finishRoom(): Boolean {
        if (timeTotalYue < timeTotalYueDaojishi) {//余额小于60秒提示用户充值
            val yue_buzu_tip_layout = mView.findViewById(R.id.yue_buzu_tip_layout) as LinearLayout
            yue_buzu_tip_layout.visibility = View.VISIBLE
            return true//拦截
        }
        if (isTonghuazhong) {
            isDestroyAct = false
            userInfo?.entryType = entryType
            userInfo?.communicateTelephoneId = communicateTelephoneId
            userInfo?.timeTotal = timeTotal
            FloatChatCallUtil.setCallPersonInfo(userInfo)
            AppManager.clearCurrentActivity(mContext as Activity)
            mContext.finish()
        }

        return true
    }

    /**
     * Sets the flag before `finish()` so the resulting `onDestroy` stops video, clears the float
     * state and exits the room.
     */
    private fun finishAct() {
        isDestroyAct = true
        mContext.finish()
    }

    /**
     * `initRootLayout` runs here only if the page is already visible; otherwise
     * `setUserVisibleHint` runs it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    /**
     * Clears any float view first so the same call is not shown twice. Both timers are created
     * before anything below can start them, because the start methods use `?.` and would silently
     * do nothing on a null timer.
     */
    override fun initView(mView: View) {
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatChatCallUtil.setIsShipinTonghua(isFromShipinTonghua())
        initTimerCountTime()
        initTimerCountTimeYue()
        val view_temp_chat_call = mView.findViewById(R.id.view_temp_chat_call) as View
        // Pushes the top spacer down by the status bar height so content starts below it.
        viewSetLayoutParamsMarginLinear(view_temp_chat_call, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        // If the sticky user event has not arrived yet, `userInfo` is null and the avatar and name
        // stay unset.
        userInfo?.let {
            val header_icon_img = mView.findViewById(R.id.header_icon_img) as CircleImageView
            header_icon_img.setCircleImageUrl(it.headIcon)
            val name_text = mView.findViewById(R.id.name_text) as TextViewApp
            name_text.text = it.nickname

        }

        // The balance tip starts hidden; its close icon only hides it, and the recharge text opens
        // the top-up dialog.
        val yue_buzu_tip_layout = mView.findViewById(R.id.yue_buzu_tip_layout) as LinearLayout
        yue_buzu_tip_layout.visibility = View.GONE
        val close_tip_img = mView.findViewById(R.id.close_tip_img) as ImageView
        close_tip_img.setOnClickListener(View.OnClickListener {
            yue_buzu_tip_layout.visibility = View.GONE
        })
        val quchongzhi_text = mView.findViewById(R.id.quchongzhi_text) as TextViewApp
        quchongzhi_text.setOnClickListener(View.OnClickListener {
            openChongzhiJinbiDialog()
        })
        val qiehuan_tip_layout = mView.findViewById(R.id.qiehuan_tip_layout) as LinearLayout
        qiehuan_tip_layout.visibility = View.GONE
        val liwu_tip_layout = mView.findViewById(R.id.liwu_tip_layout) as LinearLayout
        liwu_tip_layout.visibility = View.GONE


        // Default pre-call state: the calling text is shown, the duration is hidden and the action
        // row is `INVISIBLE`, so it keeps its space until the call connects.
        val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
        hujiao_tip_text.visibility = View.VISIBLE
        val tonghua_shichang_tip_text = mView.findViewById(R.id.tonghua_shichang_tip_text) as TextViewApp
        tonghua_shichang_tip_text.visibility = View.GONE
        tonghua_shichang_tip_text.text="通话时长"
        val tonghua_shichang_text = mView.findViewById(R.id.tonghua_shichang_text) as TextViewApp
        tonghua_shichang_text.visibility = View.GONE
        val action_info_layout = mView.findViewById(R.id.action_info_layout) as LinearLayout
        action_info_layout.visibility = View.INVISIBLE
        // A screen reopened from the float view belongs to a call that is already running, so it
        // does not ring again.
        if (!isFromFloatViewClick()) {
            AudioVibratorUtils.playVoice(mContext.applicationContext, true, 2, false, true)
        }

        val video_view = mView.findViewById(R.id.video_view) as TXCloudVideoView
        video_view.visibility = if (isFromShipinTonghua()) View.VISIBLE else View.GONE
        val video_view_remote = mView.findViewById(R.id.video_view_remote) as TXCloudVideoView
        video_view_remote.visibility = if (isFromShipinTonghua()) View.VISIBLE else View.GONE
        // In video mode the text sits over the camera image, so every label is switched to white.
        if (isFromShipinTonghua()) {
            val name_text = mView.findViewById(R.id.name_text) as TextViewApp
            name_text.setTextColor(mView.resources.getColor(R.color.white))
            val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
            hujiao_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val tonghua_shichang_tip_text = mView.findViewById(R.id.tonghua_shichang_tip_text) as TextViewApp
            tonghua_shichang_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val tonghua_shichang_text = mView.findViewById(R.id.tonghua_shichang_text) as TextViewApp
            tonghua_shichang_text.setTextColor(mView.resources.getColor(R.color.white))
            val jingyin_tip_text = mView.findViewById(R.id.jingyin_tip_text) as TextViewApp
            jingyin_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val yangshengqi_tip_text = mView.findViewById(R.id.yangshengqi_tip_text) as TextViewApp
            yangshengqi_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val shouqi_tip_text = mView.findViewById(R.id.shouqi_tip_text) as TextViewApp
            shouqi_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val guaduan_tip_text = mView.findViewById(R.id.guaduan_tip_text) as TextViewApp
            guaduan_tip_text.setTextColor(mView.resources.getColor(R.color.white))
            val jieting_tip_text = mView.findViewById(R.id.jieting_tip_text) as TextViewApp
            jieting_tip_text.setTextColor(mView.resources.getColor(R.color.white))
        }

        // Answering sends status 1; on success `requestChuliTonghua` notifies the caller and
        // enters the room.
        val jieting_tip_text = mView.findViewById(R.id.jieting_tip_text) as TextViewApp
        jieting_tip_text.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            requestChuliTonghua(1)
        })
        // Minimises the call through `finishRoom`, which may refuse while the balance countdown
        // runs.
        val shouqi_tip_text = mView.findViewById(R.id.shouqi_tip_text) as TextViewApp
        shouqi_tip_text.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            finishRoom()
        })
        // There are four cases. When in a call, either side ends the call and sends msgType 70.
        // Before connecting, the incoming side refuses with status 2 and msgType 50, and the
        // outgoing side cancels with msgType 40. Each server request is paired with a chat message
        // so the peer's `WebSocketEvent` handler closes its screen too.
        val guaduan_tip_text = mView.findViewById(R.id.guaduan_tip_text) as TextViewApp
        guaduan_tip_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (isFromShoudaoTonghua()) {
                    if (isTonghuazhong) {
                        requestJieshuTonghua()
                        requestSendAudioRequest(70, "[通话结束]")
                    } else {
                        requestChuliTonghua(2)
                        requestSendAudioRequest(50, "[拒绝通话]")
                    }
                } else {
                    if (isTonghuazhong) {
                        requestJieshuTonghua()
                        requestSendAudioRequest(70, "[通话结束]")
                    } else {
                        requestQuxiaoTonghua()
                        requestSendAudioRequest(40, "[取消通话]")
                    }
                }
            }

        })
        // The selected state is read back from `ChatCallInstance.isMuteLocalAudio` after each
        // toggle, so the button mirrors the engine's state rather than just the click.
        val jingyin_tip_text = mView.findViewById(R.id.jingyin_tip_text) as TextViewApp
        jingyin_tip_text.isSelected = ChatCallInstance.isMuteLocalAudio
        jingyin_tip_text.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            ChatCallInstance.muteLocalAudio(mContext, !jingyin_tip_text.isSelected)
            jingyin_tip_text.isSelected = ChatCallInstance.isMuteLocalAudio
        })
        // Selected means route 0. A click asks for the opposite route, and the state is then
        // re-read from `ChatCallInstance.audioRoute`.
        val yangshengqi_tip_text = mView.findViewById(R.id.yangshengqi_tip_text) as TextViewApp
        yangshengqi_tip_text.isSelected = ChatCallInstance.audioRoute == 0
        yangshengqi_tip_text.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // 0 为扬声器，1 为听筒
            ChatCallInstance.setAudioRoute(mContext, if (yangshengqi_tip_text.isSelected) 1 else 0)
            yangshengqi_tip_text.isSelected = ChatCallInstance.audioRoute == 0
        })

        // Opens the gift picker; gifts are sent to `objectId` and animated locally by
        // `sendGiftDialog`.
        val liwu_tip_text = mView.findViewById(R.id.liwu_tip_text) as TextViewApp
        liwu_tip_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                sendGiftDialog()
            }

        })

        val qiehuan_tip_text = mView.findViewById(R.id.qiehuan_tip_text) as TextViewApp
        qiehuan_tip_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ChatCallInstance.switchCamera(mContext)
            }

        })


        // Local and remote video are stopped before any branch below starts a preview, so every
        // path starts from stopped views.
        if (isFromShipinTonghua()) {
            ChatCallInstance.stopLocalPreview(mContext)
            ChatCallInstance.stopAllRemoteView(mContext)
        }

        // Fresh screens only; the float-reopen case is handled in the next block.
        if (!isFromFloatViewClick()) {
            // The outgoing side starts the counter while ringing, so `timeTotal` drives the
            // 20-second no-answer cutoff in `initTimerCountTime`.
            if (isFromFaqiTonghua()) {
                val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
                hujiao_tip_text.text = "正在呼叫..."
                startTimerCountTime()
                val jieting_tip_layout = mView.findViewById(R.id.jieting_tip_layout) as LinearLayout
                jieting_tip_layout.visibility = View.GONE

                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.findViewById(R.id.video_view) as TXCloudVideoView)
                }

                // Without a call id the server record is created first and the peer is notified in
                // its callback. With an existing id only the peer is notified, with msgType 20 for
                // voice or 30 for video.
                if (communicateTelephoneId <= 0) {
                    requestFaqiTonghua()
                } else {
                    requestSendAudioRequest(if (isFromYuyinTonghua()) 20 else 30, if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]")
                }


            } else {
                // The incoming side shows its own preview and the answer button, then waits for a
                // click or a cancel push.
                if (isFromShipinTonghua()) {
                    ChatCallInstance.startLocalPreview(mContext, mView.findViewById(R.id.video_view) as TXCloudVideoView)
                }
                val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
                hujiao_tip_text.text = "正在呼叫你..."
                val jieting_tip_layout = mView.findViewById(R.id.jieting_tip_layout) as LinearLayout
                jieting_tip_layout.visibility = View.VISIBLE
            }
        }

        // Restores the in-call state directly, since the room is already joined.
        // `startTimerCountTime` resumes from `userInfo.timeTotal` because `isFromFloat` is
        // `FLOAT_FROM_TYPE_VIEW_CLICK`.
        if (isFromFloatViewClick()) {
            isTonghuazhong = true
            if (isFromShipinTonghua()) {
                viewSetLayoutParamsWh(mView.findViewById(R.id.video_view_layout) as FrameLayout, AppUtil.dp2px(108f), AppUtil.dp2px(168f))
                val px16 = AppUtil.dp2px(16f)
                viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.video_view_layout) as FrameLayout, px16, px16, px16, px16)
                ChatCallInstance.startLocalPreview(mContext, mView.findViewById(R.id.video_view) as TXCloudVideoView)
                ChatCallInstance.setRemoteRenderParams(mContext, objectId.toString())
                ChatCallInstance.startRemoteView(mContext, objectId.toString(), mView.findViewById(R.id.video_view_remote) as TXCloudVideoView)

                val qiehuan_tip_layout = mView.findViewById(R.id.qiehuan_tip_layout) as LinearLayout
                qiehuan_tip_layout.visibility = View.VISIBLE
                val liwu_tip_layout = mView.findViewById(R.id.liwu_tip_layout) as LinearLayout
                liwu_tip_layout.visibility = View.VISIBLE

                val header_icon_img = mView.findViewById(R.id.header_icon_img) as CircleImageView
                header_icon_img.visibility = View.GONE
                val name_text = mView.findViewById(R.id.name_text) as TextViewApp
                name_text.visibility = View.GONE
            }


            AudioVibratorUtils.stopVoice(mContext.applicationContext)
            val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
            hujiao_tip_text.visibility = View.GONE
            val tonghua_shichang_tip_text = mView.findViewById(R.id.tonghua_shichang_tip_text) as TextViewApp
            tonghua_shichang_tip_text.visibility = View.VISIBLE
            val tonghua_shichang_text = mView.findViewById(R.id.tonghua_shichang_text) as TextViewApp
            tonghua_shichang_text.visibility = View.VISIBLE
            val action_info_layout = mView.findViewById(R.id.action_info_layout) as LinearLayout
            action_info_layout.visibility = View.VISIBLE
            startTimerCountTime()
            val jieting_tip_layout = mView.findViewById(R.id.jieting_tip_layout) as LinearLayout
            jieting_tip_layout.visibility = View.GONE
        }
        // Reopened because of a balance push: the tip is shown and the countdown starts from a
        // fresh `timeTotalYue` of 60.
        if (isFromFloatViewYuebuzu()) {
            val yue_buzu_tip_layout = mView.findViewById(R.id.yue_buzu_tip_layout) as LinearLayout
            yue_buzu_tip_layout.visibility = View.VISIBLE
            startTimerCountTimeYue()
        }



    }

    //通话时长记时
    private var timerUtilCountTime: TimerUtil? = null
    /**
     * The counter starts without delay and ticks every 1000 ms, so `timeTotal` is in seconds.
     */
    private var requestCountTimeDelayDuration: Long = 0
    private val requestCountTimeDuration: Long = 1000


    /**
     * With a null `info`, a null gif URL is passed on; the animation is drawn into
     * `root_layout_parent`.
     */
    private fun loadGiftAnim(info: GiftListInfoBean.GiftListBean?) {
        ModuleUtil.loadGiftAnimation(mContext as Activity, info?.gifUrl, "", null, mView.findViewById(R.id.root_layout_parent) as FrameLayout)
    }

    /**
     * Kept so a second recharge dialog is not opened while one is showing; cleared again through
     * the dialog's destroy callback.
     */
    private    var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Returns early when the previous dialog is still on screen. Confirming the dialog opens the
     * wallet list page.
     */
    private fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO,"钱包")
                }

                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }

            })
        }
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.show(mContext.supportFragmentManager,
                ChongzhiTipDialogFragment::class.java.name)
        }
    }
    /**
     * Picking a gift posts `SendGiftInfoEvent` for conversation `objectId` and plays the opened
     * gift's animation when `openGift` is set, else the gift's own. Opening a box only animates.
     * The no-argument confirm opens the recharge dialog over the gift dialog.
     */
    private fun sendGiftDialog() {
        val fragment = SendGiftDialogFragment.newInstance(0, 0, objectId)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {//点击选中礼物
                if (info is GiftListInfoBean.GiftListBean) {
                    val event = ChatActivityCustom.SendGiftInfoEvent()
                    event.conversationId = objectId.toString()
                    event.giftInfo = info
                    EventBusUtil.post(event)
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick(type: Int, info: BaseDataBean) {//点击开宝箱
                if (info is GiftListInfoBean.GiftListBean) {

                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick() {
                fragment.setClearAlpha(false)
                openChongzhiJinbiDialog()

            }
        })
        fragment.show(mContext.supportFragmentManager,
                SendGiftDialogFragment::class.java.name)

    }

    /**
     * Marks the socket as not closed and starts it through `App`; if the application object is not
     * `App`, nothing starts.
     */
    private fun startWebSocketService() {
        setCloseWebSocketFromMainAct(mContext, false)
        val application = mContext.application
        if (application is App) {
            application.startWebSocketService()
        }
    }

    /**
     * Carries the peer's profile into this screen as a sticky event.
     */
    class ChatCallUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * As a sticky subscriber it also receives an event posted before it subscribed, which is how
     * `userInfo` can be set before `initView` reads it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallUserInfoEvent) {
        this.userInfo = event.userInfo

    }

    /**
     * Drops every sticky event once started, so a consumed `ChatCallUserInfoEvent` is not replayed
     * to later subscribers.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Posted with the server's copy of each control message that `requestSendAudioRequest` sent.
     */
    class SendChatInfoEvent{
        var data:ChatInfoBean?=null
    }
    /**
     * Parses each socket message; a message without `data` is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val json = AppUtil.getWebSocketBean(event.message)
        var data = json?.data
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data?.pushType}   data.content:${data?.content}   data.title:${data?.title}", "WebSocketUtil")
            // A balance push shows the tip and starts the 60-second countdown that ends the call
            // at 0.
            if (data.pushType==10) {//余额不足
                val yue_buzu_tip_layout = mView.findViewById(R.id.yue_buzu_tip_layout) as LinearLayout
                yue_buzu_tip_layout.visibility = View.VISIBLE
                startTimerCountTimeYue()
            }else
            if (data.pushType == 1) {//个人消息
                val sendUserId = data.details.sendUserId
                if (sendUserId!=objectId) {
                    return
                }
                val info = ChatInfoBean()
                info.id = data.details.id
                info.msgType = data.details.msgType
                info.sendUserId = data.details.sendUserId
                info.sendUserHeadIcon = data.details.sendUserHeadIcon
                info.sendUserNickname = data.details.sendUserNickname
                info.content = data.details.content
                info.sendTime = data.details.sendTime

                // Control messages carry a `ChatInfoExtBean` in `content`. Type 50 or 40 closes
                // the screen. Type 70 also ends the call on the server first. Type 60 reaches the
                // outgoing side after the peer answered and joins the room.
                info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                if (info.chatInfoExtBean != null) {
                    when (info.chatInfoExtBean!!.msgType) {
                        50 -> {
                            showToast(mContext as Activity,"拒绝通话")
                            finishAct()
                        }
                        40 -> {
                            showToast(mContext as Activity,"取消通话")
                            finishAct()
                        }
                        70 -> {
                            showToast(mContext as Activity,"对方已挂断")
                            requestJieshuTonghua()
                            finishAct()
                        }
                        60 -> {
                            requestEnterRoom()
                        }

                    }
                }

                // Gift messages (msgType 5) are animated only while this activity is in the
                // foreground, preferring the opened gift over the gift itself.
                if (AppManager.isForeground(mContext, mContext.javaClass.name)) {//应用在前台

                    if (TextUtils.isEmpty(info.content).not()&&info.msgType==5) {//礼物
                        info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                        if (info.chatInfoExtBean != null && info.chatInfoExtBean!!.giftInfo != null) {
                            if (info.chatInfoExtBean?.giftInfo?.openGift != null) {
                                loadGiftAnim(info.chatInfoExtBean?.giftInfo?.openGift)
                            } else {
                                loadGiftAnim(info.chatInfoExtBean?.giftInfo)
                            }
                        }

                    }


                }
            } else
            if (data.pushType == 12) {//关闭推流

                // pushType 12 closes the screen through `finishAct`, so the room is exited in
                // `onDestroy`.
                showToast(mContext as Activity,"通话结束")
                finishAct()
            }

        }
    }


    /**
     * Each tick adds one second. Before connecting, from the twentieth tick on, the call is
     * cancelled and msgType 40 is sent. The label shows `timeTotal` converted to milliseconds, so
     * 75 becomes 75000 ms for `formatTimeMsToHmsmEn`.
     */
    private fun initTimerCountTime() {
        timerUtilCountTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeTotal++
                if (!isTonghuazhong) {
                    if (timeTotal >= 20) {
                        showToast(mContext as Activity,"对方未响应")
                        requestQuxiaoTonghua()
                        requestSendAudioRequest(40, "[取消通话]")
                    }
                }
                mView.findViewById<TextViewApp>(R.id.tonghua_shichang_text).text = FormatTimeUtil.formatTimeMsToHmsmEn(timeTotal * 1000L)
            }
        })
    }


    /**
     * Seconds counted by the call timer; sent as `seconds` with every control message and saved
     * into `userInfo` for the float view.
     */
    internal var timeTotal = 0
    /**
     * Cancels first so a restart never runs two schedules. The count resets to 0, or for a float
     * reopen to the saved `userInfo.timeTotal`, falling back to 0 when that is null.
     */
    private fun startTimerCountTime() {
        cancelTimerCountTime()
        timeTotal = if (isFromFloatViewClick()){ userInfo?.timeTotal?:0}else{0}

        timerUtilCountTime?.startTimer(mContext as Activity,
            requestCountTimeDelayDuration, requestCountTimeDuration)
    }

    private fun cancelTimerCountTime() {
        timerUtilCountTime?.cancelTime()
    }


    //余额不足
    private var timerUtilCountTimeYue: TimerUtil? = null
    /**
     * The countdown also ticks every 1000 ms with no initial delay.
     */
    private val requestCountTimeDelayDurationYue: Long = 0
    private val requestCountTimeDurationYue: Long = 1000
    /**
     * 60 is both the countdown's starting value and the bound `finishRoom` checks: any value below
     * it means the countdown has begun.
     */
    internal val timeTotalYueDaojishi = 60
    internal var timeTotalYue=timeTotalYueDaojishi

    /**
     * After a top-up the countdown stops, the tip hides and `timeTotalYue` returns to 60, so
     * `finishRoom` allows minimising again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: QianbaoInfoFragment.ChongzhiSuccessEvent) {
        if (!isInitRoot) {
            return
        }
        cancelTimerCountTimeYue()
        mView.findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility=View.GONE
        timeTotalYue=timeTotalYueDaojishi
    }
    /**
     * Each tick subtracts one and shows the rest as seconds. After 60 ticks it reaches 0: the tip
     * hides, the call ends on the server and msgType 70 tells the peer.
     */
    private fun initTimerCountTimeYue() {
        timerUtilCountTimeYue = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {

                timeTotalYue--
                mView.findViewById<TextViewApp>(R.id.daojishi_text_yue).text = "${timeTotalYue}s"

                if (timeTotalYue<=0) {
                    showToast(mContext as Activity,"余额不足，自动挂断")
                    mView.findViewById<LinearLayout>(R.id.yue_buzu_tip_layout).visibility=View.GONE
                    requestJieshuTonghua()
                    requestSendAudioRequest(70, "[通话结束]")
                }
            }
        })
    }


    /**
     * Started by a balance push or a `FLOAT_FROM_TYPE_YUE_BUZU` reopen; stopped by a top-up or by
     * `onDestroy`.
     */
    private fun startTimerCountTimeYue() {
        timerUtilCountTimeYue?.startTimer(mContext as Activity,
            requestCountTimeDelayDurationYue, requestCountTimeDurationYue)
    }

    private fun cancelTimerCountTimeYue() {
        timerUtilCountTimeYue?.cancelTime()
    }

    /**
     * Dispatches room callbacks from `ChatCallInstance` by `eventType`; unlisted types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInstance.ChatCallCloudEvent) {
        when (event.eventType) {
            // Type 1 carries an error code; any nonzero code shows its message.
            1 -> {
                if (event.code != 0) {
                    showToast(mContext as Activity, event.msg)
                }
            }
            // Type 2 is room entry: `result` above 0 is the time taken in milliseconds. After
            // logging, the screen switches to its in-call state.
            2 -> {
                if (event.result > 0L) {
                    LogUtil.show("进入房间成功，耗时：${event.result}ms", "请求腾讯云")
                } else {
                    LogUtil.show("进入房间失败，result：${event.result}", "请求腾讯云")
                }
                isTonghuazhong = true
                // Video: the local preview container shrinks to a 108×168 dp inset with 16 dp
                // margins, the peer's stream is drawn into `video_view_remote`, the switch and
                // gift buttons appear, and the avatar and name are hidden.
                if (isFromShipinTonghua()) {
                    viewSetLayoutParamsWh(mView.findViewById(R.id.video_view_layout) as FrameLayout, AppUtil.dp2px(108f), AppUtil.dp2px(168f))
                    val px16 = AppUtil.dp2px(16f)
                    viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.video_view_layout) as FrameLayout, px16, px16, px16, px16)
                    ChatCallInstance.setRemoteRenderParams(mContext, objectId.toString())
                    ChatCallInstance.startRemoteView(mContext, objectId.toString(), mView.findViewById(R.id.video_view_remote) as TXCloudVideoView)

                    val qiehuan_tip_layout = mView.findViewById(R.id.qiehuan_tip_layout) as LinearLayout
                    qiehuan_tip_layout.visibility = View.VISIBLE
                    val liwu_tip_layout = mView.findViewById(R.id.liwu_tip_layout) as LinearLayout
                    liwu_tip_layout.visibility = View.VISIBLE

                    val header_icon_img = mView.findViewById(R.id.header_icon_img) as CircleImageView
                    header_icon_img.visibility = View.GONE
                    val name_text = mView.findViewById(R.id.name_text) as TextViewApp
                    name_text.visibility = View.GONE
                }

                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                val hujiao_tip_text = mView.findViewById(R.id.hujiao_tip_text) as TextViewApp
                hujiao_tip_text.visibility = View.GONE
                val tonghua_shichang_tip_text = mView.findViewById(R.id.tonghua_shichang_tip_text) as TextViewApp
                tonghua_shichang_tip_text.visibility = View.VISIBLE
                val tonghua_shichang_text = mView.findViewById(R.id.tonghua_shichang_text) as TextViewApp
                tonghua_shichang_text.visibility = View.VISIBLE
                val action_info_layout = mView.findViewById(R.id.action_info_layout) as LinearLayout
                action_info_layout.visibility = View.VISIBLE
                // The counter restarts from 0 here, so the shown duration counts from room entry
                // rather than from ringing.
                startTimerCountTime()
            }
            // Type 3 is room exit. If a type 8 event marked an earlier room as leaving, this exit
            // triggers entry into the call room; otherwise `reason` 1 or 2 is shown and anything
            // else is logged.
            3 -> {
                if (isExitingLastRoom) {
                    // 上一个房间退出完成后再进入新房间
                    isExitingLastRoom = false
                    // Both peers build the same room id by putting the smaller user id first, so
                    // caller and callee join one room. For example, users 15 and 203 both get
                    // "15_203"; the "_" keeps the pair apart from users 1 and 5203 ("1_5203").
                    val roomId = if (objectId < getUserId(mContext)) {
                        "${objectId}_${getUserId(mContext)}"
                    } else {
                        "${getUserId(mContext)}_${objectId}"
                    }
                    ChatCallInstance.enterRoom(mContext, roomId, isFromYuyinTonghua())
                    return
                }
                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                if (event.reason == 1) {
                    showToast(mContext as Activity, "被服务器踢出当前房间")
                } else if (event.reason == 2) {
                    showToast(mContext as Activity, "当前房间被解散")
                } else {
                    LogUtil.show("主动退出房间成功", "请求腾讯云")
                }
            }
            // Type 4 reports a role switch; only a nonzero code is shown.
            4 -> {
                if (event.code != 0) {
                    showToast(mContext as Activity, "切换角色失败")
                }
            }
            // Type 5 only logs the joining user.
            5 -> {
                LogUtil.show("主播进入房间 userId:${event.userId}", "请求腾讯云")
            }
            // Type 6: the ringtone stops, and `reason` 1, 2 or 3 or any other value is logged with
            // its own message.
            6 -> {
                AudioVibratorUtils.stopVoice(mContext.applicationContext)
                if (event.reason == 1) {
                    LogUtil.show("主播超时退出房间 userId:${event.userId}", "请求腾讯云")
                } else if (event.reason == 2) {
                    LogUtil.show("主播被踢出房间 userId:${event.userId}", "请求腾讯云")
                } else if (event.reason == 3) {
                    LogUtil.show("主播下麦 userId:${event.userId}", "请求腾讯云")
                } else {
                    LogUtil.show("主播主动退出房间 userId:${event.userId}", "请求腾讯云")
                }
            }
            // Type 8 sets the flag that makes the next type 3 exit re-enter the call room.
            8 -> {
                isExitingLastRoom = true
            }
            // Type 9 only logs the old and new audio routes.
            9 -> {
                LogUtil.show("扬声器切换，oldRoute：${event.oldRoute}    newRoute：${event.newRoute}", "请求腾讯云")
            }
        }
    }

    /**
     * Guards `requestEnterRoom` so the room is entered once per screen, even though both the
     * answer success path and a msgType 60 push call it.
     */
    private var isEnterRoom=false
    private var isExitingLastRoom=false
    /**
     * Both peers compute the same id with the smaller user id first, as in the type 3 branch, so
     * they end up in one room.
     */
    private fun requestEnterRoom() {
        if (!isEnterRoom) {
            isEnterRoom=true
            val roomId = if (objectId < getUserId(mContext)) {
                "${objectId}_${getUserId(mContext)}"
            } else {
                "${getUserId(mContext)}_${objectId}"
            }
            ChatCallInstance.enterRoom(mContext, roomId, isFromYuyinTonghua())
        }

    }

    /**
     * Called only from `onDestroy` when `isDestroyAct` is set.
     */
    private fun requestExitRoom(){
        ChatCallInstance.exitRoom(mContext)
    }

    private var isFirstResume=true
    /**
     * Keeps the screen on during the call and restarts the socket service, which carries the
     * peer's control messages.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        val root_layout = mView.findViewById(R.id.root_layout) as LinearLayout
        root_layout.keepScreenOn = true
        isFirstResume=false
        startWebSocketService()
    }

    /**
     * Saves the same call state as `finishRoom` when the screen goes to the background mid-call,
     * so the float view can resume it. This is skipped when `finishAct` is ending the call.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        if (isTonghuazhong&&isDestroyAct.not()) {
            userInfo?.entryType = entryType
            userInfo?.communicateTelephoneId = communicateTelephoneId
            userInfo?.timeTotal = timeTotal
            FloatChatCallUtil.setCallPersonInfo(userInfo)
        }
    }

    /**
     * Shows the loading state and repeats `requestData`.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun initData() {
        showEmptyLoading()

        requestData()

    }

    //发起通话
private fun requestFaqiTonghua(){
        // Creates the call record with type "1" for voice or "2" for video. On success it stores
        // the returned id, defaulting to 0, and then sends the first control message. On failure
        // it shows the error and closes.
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = objectId.toString()
        body.type = if (isFromYuyinTonghua()) "1" else "2"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().faqitonghua(body), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                communicateTelephoneId = t.data?.communicateTelephoneId ?: 0
                requestSendAudioRequest(if (isFromYuyinTonghua()) 20 else 30, if (isFromYuyinTonghua()) "[语音通话]" else "[视频通话]")
            }

            override fun error(errorInfo: String) {
                showToast(mContext as Activity, errorInfo)
                finishAct()
            }
        })
}

    /**
     * Sends `type` as the new call status with `communicateTelephoneId`; any request error closes
     * the screen.
     */
    internal fun requestChuliTonghua(type:Int){
        val body = BaseRequestBody.DeleteChatInfo()
        body.communicateTelephoneId = communicateTelephoneId.toString()
        body.status = type.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chuliTonghuaStatus(body), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                // 1 answers: the caller is told (60) and both join the room; 2 refuses.
                if (type == 1) {
                    requestSendAudioRequest(60, "[接听通话]")
                    requestEnterRoom()
                } else {
                    finishAct()
                }
            }

            override fun error(errorInfo: String) {
                showToast(mContext as Activity, errorInfo)
                finishAct()
            }
        })
    }

    private fun requestTonghuaInfo(){

    }

    /**
     * Resets `pageNum` on a first load before calling `BaseRequestUtil.nextInfoCommon`.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        BaseRequestUtil.nextInfoCommon(mContext, this, null, 0)

    }

    /**
     * Wraps `msgType`, `content`, the call id and `timeTotal` as seconds into a `ChatInfoExtBean`,
     * which the peer's `WebSocketEvent` handler parses with `getChatExtBean`. It is sent as JSON
     * chat content to `objectId`. A success is re-posted as `SendChatInfoEvent`; errors are
     * ignored.
     */
    internal fun requestSendAudioRequest(msgType:Int,content:String){
        val ext = ChatInfoExtBean()
        ext.msgType = msgType
        ext.content = content
        ext.communicateTelephoneId = communicateTelephoneId
        ext.seconds = timeTotal
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(objectId.toString(), 5, AppUtil.toJsonCustom(ext)), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                t.data?.let { EventBusUtil.post(SendChatInfoEvent().apply { data = it }) }
            }

            override fun error(errorInfo: String) {
            }
        })
    }


    /**
     * Ends a connected call; the screen then closes whatever the server answers.
     */
    private fun requestJieshuTonghua(){
        requestEndCall(BaseRequestUtil.getHttpApi().jieshuTonghua(BaseRequestBody.DeleteChatInfo().apply { communicateTelephoneId = this@ChatCallInfoFragment.communicateTelephoneId.toString() }))
    }

    /**
     * Cancels an unanswered call, from the hang-up button or the 20-second cutoff.
     */
    private fun requestQuxiaoTonghua(){
        requestEndCall(BaseRequestUtil.getHttpApi().quxiaoTonghua(BaseRequestBody.DeleteChatInfo().apply { communicateTelephoneId = this@ChatCallInfoFragment.communicateTelephoneId.toString() }))
    }

    /**
     * Both the success and error paths call `finishAct`, so the screen always closes and
     * `onDestroy` exits the room.
     */
    private fun requestEndCall(api: rx.Observable<BaseResponse<ChatInfoBean>>) {
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                finishAct()
            }

            override fun error(errorInfo: String) {
                finishAct()
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.chatcall_fragment_chatcall_info
    }
}
