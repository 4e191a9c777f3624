/*
 * Wraps the process-wide TRTCCloud instance in one object that holds at most one call room at a
 * time and drives the microphone, speaker, camera and remote video for it. Callers install a
 * listener with initTRTCCloud or setTRTCCloudListener, call enterRoom, use the per-device methods,
 * and finish with exitRoom or destroyTRTCCloud. The object keeps shared mutable state: the current
 * room id, camera facing, audio route and mute flag. enterRoom, exitRoom and the device methods
 * read and reset that state. SDK callbacks arrive in ChatRoomListener, which logs most of them and
 * posts a ChatCallCloudEvent on the event bus, tagged with an EVENT_TYPE code, for the ones
 * subscribers act on.
 */
package lorvato.hzy.app.chatcall

import android.os.Bundle

import com.tencent.liteav.device.TXDeviceManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId

import lorvato.hzy.app.chatroom.basic.GenerateTestUserSig

/**
 * Everything lives on a single Kotlin object, so every caller in the process shares the same
 * lastRoomId and flags; a second screen that enters or leaves a room changes what the first one
 * sees.
 */
object ChatCallInstance {
    /**
     * 错误消息提示
     */
    const val EVENT_TYPE_ERROR_TIP = 1

    /**
     * 进入了房间
     */
    const val EVENT_TYPE_ENTER_ROOM = 2

    /**
     * 退出了房间
     */
    const val EVENT_TYPE_EXIT_ROOM = 3

    /**
     * 切换角色
     */
    const val EVENT_TYPE_SWITCH_ROLE = 4

    /**
     * 某个用户进入房间
     */
    const val EVENT_TYPE_ENTER_ROOM_ZHUBO = 5

    /**
     * 某个用户退出了房间
     */
    const val EVENT_TYPE_EXIT_ROOM_ZHUBO = 6

    /**
     * 音量变化
     */
    const val EVENT_TYPE_YINLIANG_BIANHUA = 7

    /**
     * 退出上一个房间
     */
    const val EVENT_TYPE_EXIT_ROOM_LAST = 8

    /**
     * 扬声器切换
     */
    const val EVENT_TYPE_YANGSHENGQI = 9


    //挂断状态
    /**
     * 访客主动挂断
     */
    const val REASON_TYPE_ZHUDONG_TUICHU = 0

    /**
     * 踢出房间
     */
    const val REASON_TYPE_TICHU_FANGJIAN = 1

    /**
     * 踢出房间
     */
    const val REASON_TYPE_TICHU_FANGJIAN_ZHUBO = 2

    /**
     * 房间解散
     */
    const val REASON_TYPE_FANGJIAN_JIESAN = 2

    //直播的挂断状态

    /**
     * 主播主动挂断
     */
    const val REASON_TYPE_ZHUDONG_TUICHU_ZHUBO = 0

    /**
     * 超时退出
     */
    const val REASON_TYPE_CHAOSHI_TUICHU_ZHUBO = 1

    /**
     * 切换为观众
     */
    const val REASON_TYPE_QIEHUAN_GUANZHONG_ZHUBO = 3



    /**
     * Fetches the SDK's shared instance on every call instead of caching it, so methods called
     * after destroyTRTCCloud go through sharedInstance again rather than holding an old reference.
     */
    fun getTRTCCloud(): TRTCCloud {
        return TRTCCloud.sharedInstance(App.instance())
    }

    /**
     * Id of the room last entered through enterRoom, where empty means no room is held. enterRoom
     * compares the requested id against it to choose between entering and leaving, and exitRoom
     * clears it.
     */
    private var lastRoomId: String = ""
    /**
     * Camera facing wanted for the next preview. switchCamera updates it and startLocalPreview
     * applies it. exitRoom does not reset it, so the choice carries over to later rooms.
     */
    private var isFrontCamera = true
    /**
     * Last route passed to setAudioRoute, readable by callers; exitRoom puts it back to 0 only on
     * this side, without calling the SDK.
     */
    var audioRoute = 0 //输出设备  默认是扬声器
    /**
     * Last value passed to muteLocalAudio; exitRoom resets it to false only here, without an SDK
     * call.
     */
    var isMuteLocalAudio = false

    /**
     * Releases the shared SDK instance but leaves lastRoomId and the flags untouched, so call
     * exitRoom first if this object's state should read as idle afterwards.
     */
    fun destroyTRTCCloud() {
        TRTCCloud.destroySharedInstance()
    }

    /**
     * listener回调
     */
    fun setTRTCCloudListener(listener: TRTCCloudListener) {
        // Has the same effect as initTRTCCloud with an explicit listener; whichever of the two
        // runs last sets the listener on the shared instance.
        getTRTCCloud().setListener(listener)
    }

    /**
     * listener回调
     */
    fun initTRTCCloud(
        isFromShipin: Boolean = false,
        listener: TRTCCloudListener = ChatRoomListener()
    ) {
        // With no arguments this installs a new ChatRoomListener, which is what turns SDK
        // callbacks into ChatCallCloudEvent posts.
        getTRTCCloud().setListener(listener)
    }

    /**
     * 进入房间
     */
    fun enterRoom(mContext: BaseActivity, roomId: String,isYuyin:Boolean) {
        //先检测登陆
        if (!mContext.isLoginOnly) return
        // A user id of 0 counts as not logged in, so nothing is posted or entered.
        if (getUserId(mContext) == 0) return
        // A different room is requested while one is held, so the old one is left first. Example:
        // with lastRoomId "12" and roomId "34", this branch posts EXIT_ROOM_LAST, calls exitRoom
        // and returns without entering "34". A later call with "34" then finds lastRoomId empty
        // and enters. Calling with "12" while already in "12" takes the else branch and enters
        // again.
        if (lastRoomId.isNotEmpty() && roomId != lastRoomId) {
            //先退出之前的房间
            val chatCallCloudEvent = ChatCallCloudEvent()
            // Posted before exitRoom runs, while lastRoomId still names the old room, so
            // subscribers learn the previous room is being dropped.
            chatCallCloudEvent.eventType = EVENT_TYPE_EXIT_ROOM_LAST
            EventBusUtil.post(chatCallCloudEvent)
            LogUtil.show(
                "退出上一个语音房   lastRoomId:$lastRoomId  ",
                "请求腾讯云"
            )
            // Clears lastRoomId and stops preview and remote views; the SDK later reports the exit
            // through onExitRoom, which posts EVENT_TYPE_EXIT_ROOM.
            exitRoom(mContext)
        } else {
            LogUtil.show("语音房   roomId:$roomId  ", "请求腾讯云")
            //进入房间
            val trtcParams = TRTCCloudDef.TRTCParams()
            // Every entry joins as anchor, so local audio can be sent from the start; switchRole
            // can change the role afterwards.
            trtcParams.role = TRTCCloudDef.TRTCRoleAnchor
            //无论什么房间进来都是开启麦克风
            getTRTCCloud().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
            trtcParams.strRoomId = roomId
            // Recorded before the SDK call, so a repeated call for this room re-enters it, while a
            // call for another room first leaves it.
            lastRoomId = roomId
            //腾讯云应用id
            trtcParams.sdkAppId = 0
            //登录腾讯用户id
            trtcParams.userId = getUserId(mContext).toString()
            //用户签名
            trtcParams.userSig =
                GenerateTestUserSig.genTestUserSig(getUserId(mContext).toString())
            // Audio-only rooms use the audio-call scene and all others the video-call scene. The
            // outcome arrives asynchronously in onEnterRoom as EVENT_TYPE_ENTER_ROOM.
            getTRTCCloud().enterRoom(
                trtcParams,
                if (isYuyin) TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL else TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL
            )
        }
    }

    /**
     * 退出房间
     */
    fun exitRoom(mContext: BaseActivity? = null) {
        // Local state is reset before the SDK call, so an enterRoom that follows at once sees no
        // held room, even before onExitRoom fires.
        lastRoomId = ""
        audioRoute = 0
        isMuteLocalAudio = false
        getTRTCCloud().exitRoom()
        //停止视频采集和预览
        stopLocalPreview(mContext)
        // Remote views are stopped along with the local preview, so callers need not stop each
        // remote user separately when leaving.
        stopAllRemoteView(mContext)
    }

    /**
     * 切换角色
     */
    fun switchRole(mContext: BaseActivity?, role: Int) {
        // The outcome arrives in onSwitchRole, which also starts or stops microphone capture
        // depending on the message text.
        getTRTCCloud().switchRole(role)
    }

    /**
     * 静音
     */
    fun muteLocalAudio(mContext: BaseActivity?, mute: Boolean) {
        // The flag is set before the SDK call, so readers see the requested state at once.
        isMuteLocalAudio = mute
        getTRTCCloud().muteLocalAudio(mute)
    }

    /**
     * 设置音频输出
     * AUDIO_OUTPUT_SPEAKER             扬声器
     * AUDIO_OUTPUT_EARPIECE            听筒
     */
    fun setAudioRoute(mContext: BaseActivity?, route: Int) {
        // The confirmed change comes back through onAudioRouteChanged as an EVENT_TYPE_YANGSHENGQI
        // event carrying both the old and the new route.
        audioRoute = route
        getTRTCCloud().setAudioRoute(route)
    }

    /**
     * 设置远端音频播放静音
     */
    fun muteRemoteAudio(mContext: BaseActivity?, userId: String, mute: Boolean) {
        // Affects only playback of that user on this device; the user keeps sending.
        getTRTCCloud().muteRemoteAudio(userId, mute)
    }

    /**
     * 设置用户音量大小
     */
    fun setRemoteAudioVolume(mContext: BaseActivity?, userId: String, volume: Int) {
        // The volume is passed through unchanged, so its range is whatever the SDK accepts.
        getTRTCCloud().setRemoteAudioVolume(userId, volume)
    }

    /**
     * 开始播放远端视频
     */
    fun startRemoteView(mContext: BaseActivity?, userId: String, videoView: TXCloudVideoView) {
        //userId是远端用户的id
        getTRTCCloud().startRemoteView(
            userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView
        )
    }

    /**
     * 停止播放远端视频
     */
    fun stopRemoteView(mContext: BaseActivity?, userId: String) {
        // Uses the big stream type, the same one startRemoteView and updateRemoteView use.
        getTRTCCloud().stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    /**
     * 停止播放所有远端视频
     */
    fun stopAllRemoteView(mContext: BaseActivity?) {
        // Also called by exitRoom, so every view started with startRemoteView stops when the room
        // is left.
        getTRTCCloud().stopAllRemoteView()
    }

    /**
     * 暂停接收远端视频
     */
    fun muteRemoteVideoStream(mContext: BaseActivity?, userId: String, mute: Boolean) {
        // Acts only on the big stream of one user; calling again with false resumes receiving.
        getTRTCCloud().muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
    }

    /**
     * 暂停接收所有远端视频
     */
    fun muteAllRemoteVideoStreams(mContext: BaseActivity?, mute: Boolean) {
        // Applies to all remote users at once, unlike the per-user muteRemoteVideoStream above.
        getTRTCCloud().muteAllRemoteVideoStreams(mute)
    }

    /**
     * 切换指定用户渲染的View
     */
    fun updateRemoteView(mContext: BaseActivity?, userId: String, videoView: TXCloudVideoView) {
        // Moves a running remote stream to another view without stopping and restarting it.
        getTRTCCloud().updateRemoteView(
            userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView
        )
    }

    /**
     * 远端用户视频的渲染方式
     */
    fun setRemoteRenderParams(mContext: BaseActivity?, userId: String) {
        val remoteParams = TRTCCloudDef.TRTCRenderParams()
        // Fill mode covers the whole view, cropping when aspect ratios differ; auto mirroring
        // leaves the mirror choice to the SDK.
        remoteParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        remoteParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO
        getTRTCCloud().setRemoteRenderParams(
            userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteParams
        )
    }

    /**
     * 开始采集视频
     */
    fun startLocalPreview(mContext: BaseActivity?, videoView: TXCloudVideoView) {
        val localParams = TRTCCloudDef.TRTCRenderParams()
        localParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        localParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO
        // Render params are set before the preview starts, so the first frames already use fill
        // and auto mirroring.
        getTRTCCloud().setLocalRenderParams(localParams)
        // The preview starts on the front camera (true); the isFrontCamera step below then selects
        // the saved facing.
        getTRTCCloud().startLocalPreview(true,videoView)

        //开启自动聚焦
        val deviceManager: TXDeviceManager = getTRTCCloud().getDeviceManager()
        if (deviceManager.isAutoFocusEnabled) {
            deviceManager.enableCameraAutoFocus(true)
        }
        //设置摄像头
        if (isFrontCamera) {
            // Reapplies the saved facing, so a camera switched during an earlier call stays
            // switched when the preview restarts.
            deviceManager.switchCamera(true)
        } else {
            deviceManager.switchCamera(false)
        }
        //闪光灯
        deviceManager.enableCameraTorch(false)
    }

    /**
     * 暂停发送本地视频数据
     */
    fun muteLocalVideo(mContext: BaseActivity?, mute: Boolean) {
        // Stops only sending the big stream; the local preview itself is not stopped here.
        getTRTCCloud().muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute)
    }

    /**
     * 切换摄像头
     */
    fun switchCamera(mContext: BaseActivity?) {
        val deviceManager = getTRTCCloud().getDeviceManager()
        //如果当前前置摄像头,就切换成后置,否则切换前置
        if (deviceManager.isFrontCamera) {
            // The decision reads the SDK's current facing rather than the field, so the field is
            // brought back in line even if it had drifted. Example: the SDK reports front, so the
            // field becomes false and the rear camera is selected.
            isFrontCamera = false
            deviceManager.switchCamera(false)
        } else {
            isFrontCamera = true
            deviceManager.switchCamera(true)
        }
    }

    /**
     * 切换本地渲染View
     */
    fun updateLocalView(mContext: BaseActivity?, videoView: TXCloudVideoView) {
        // Moves local rendering to another view without restarting capture.
        getTRTCCloud().updateLocalView(videoView)
    }

    /**
     * 停止采集视频
     */
    fun stopLocalPreview(mContext: BaseActivity? = null) {
        // Also called by exitRoom, so camera capture ends whenever a room is left.
        getTRTCCloud().stopLocalPreview()
    }

    /**
     * SDK callback handler. Most callbacks are only logged under one tag. Eight are also forwarded
     * as ChatCallCloudEvent: error, room enter and exit, role switch, remote user enter and leave,
     * audio route change and voice volume. Subscribers tell these apart by eventType.
     */
    class ChatRoomListener : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onError errCode:$errCode   errMsg:$errMsg  ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_ERROR_TIP
            chatCallCloudEvent.code = errCode
            // A null SDK message becomes an empty string, so msg is never null for subscribers.
            chatCallCloudEvent.msg = errMsg ?: ""
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            LogUtil.show(
                "onWarning warningCode:$warningCode   warningMsg:$warningMsg  ",
                "请求腾讯云"
            )
        }

        override fun onEnterRoom(result: Long) {
            LogUtil.show("onEnterRoom result:$result   ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_ENTER_ROOM
            // The raw result is forwarded. In the SDK's convention, a positive value is the time
            // taken to enter and a negative value is an error code.
            chatCallCloudEvent.result = result
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onExitRoom(reason: Int) {
            LogUtil.show("onExitRoom reason:$reason   ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_EXIT_ROOM
            // Posted once the SDK has left the room; by then exitRoom has already cleared
            // lastRoomId on this side.
            chatCallCloudEvent.reason = reason
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRole errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_SWITCH_ROLE
            chatCallCloudEvent.code = errCode
            chatCallCloudEvent.msg = errMsg ?: ""
            EventBusUtil.post(chatCallCloudEvent)
            // Only a successful switch touches the microphone; on failure the event is still
            // posted and capture is left as it was.
            if (errCode == 0) {
                // An empty message stops capture. A message containing "Anchor" in any letter case
                // restarts capture, and any other text stops it. Example: "switch to anchor"
                // restarts capture, and "switch to audience" stops it.
                if (errMsg.isNullOrEmpty()) {
                    //成功静音麦克风
                    getTRTCCloud().stopLocalAudio()
                } else {
                    if (errMsg.contains("Anchor", true)) {
                        getTRTCCloud().startLocalAudio(1)
                        //成功打开本地麦克风
                    } else {
                        //成功静音麦克风
                        getTRTCCloud().stopLocalAudio()
                    }
                }
            }
        }

        override fun onSwitchRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRoom errCode:$errCode  errMsg:$errMsg   ", "请求腾讯云")
        }

        override fun onConnectOtherRoom(userId: String?, errCode: Int, errMsg: String?) {
            LogUtil.show(
                "onConnectOtherRoom errCode:$errCode  errMsg:$errMsg  userId:$userId ",
                "请求腾讯云"
            )
        }

        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onDisConnectOtherRoom errCode:$errCode  errMsg:$errMsg  ", "请求腾讯云")
        }

        override fun onRemoteUserEnterRoom(userId: String?) {
            LogUtil.show("onRemoteUserEnterRoom userId:$userId   ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_ENTER_ROOM_ZHUBO
            // A null id becomes an empty string; subscribers get the joining user's id in userId.
            chatCallCloudEvent.userId = userId ?: ""
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            LogUtil.show("onRemoteUserLeaveRoom userId:$userId  reason:$reason ", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_EXIT_ROOM_ZHUBO
            // The leaving user's id and the SDK's leave reason travel together, so subscribers can
            // remove that user's view.
            chatCallCloudEvent.userId = userId ?: ""
            chatCallCloudEvent.reason = reason
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            LogUtil.show(
                "onUserVideoAvailable userId:$userId  available:$available ",
                "请求腾讯云"
            )
        }

        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            LogUtil.show(
                "onUserSubStreamAvailable userId:$userId  available:$available ",
                "请求腾讯云"
            )
        }

        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserAudioAvailable userId:$userId  available:$available ", "请求腾讯云")
        }

        override fun onFirstVideoFrame(
            userId: String?, streamType: Int, width: Int, height: Int
        ) {
            LogUtil.show(
                "onFirstVideoFrame userId:$userId  streamType:$streamType  width:$width  height:$height",
                "请求腾讯云"
            )
        }

        override fun onFirstAudioFrame(userId: String?) {
            LogUtil.show("onFirstAudioFrame userId:$userId ", "请求腾讯云")
        }

        override fun onSendFirstLocalVideoFrame(streamType: Int) {
            LogUtil.show("onSendFirstLocalVideoFrame streamType:$streamType ", "请求腾讯云")
        }

        override fun onSendFirstLocalAudioFrame() {
            LogUtil.show("onSendFirstLocalAudioFrame  ", "请求腾讯云")
        }

        override fun onNetworkQuality(
            localQuality: TRTCCloudDef.TRTCQuality?,
            remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?
        ) {
        }

        override fun onRemoteVideoStatusUpdated(
            userId: String?,
            streamType: Int,
            status: Int,
            reason: Int,
            extraInfo: Bundle?
        ) {
            LogUtil.show("onRemoteVideoStatusUpdated  ", "请求腾讯云")
        }

        override fun onSpeedTestResult(result: TRTCCloudDef.TRTCSpeedTestResult?) {
            LogUtil.show("onSpeedTestResult  ", "请求腾讯云")
        }

        override fun onStatistics(statistics: TRTCStatistics?) {
        }

        override fun onConnectionLost() {
            LogUtil.show("onConnectionLost  ", "请求腾讯云")
        }

        override fun onTryToReconnect() {
            LogUtil.show("onTryToReconnect  ", "请求腾讯云")
        }

        override fun onConnectionRecovery() {
            LogUtil.show("onConnectionRecovery  ", "请求腾讯云")
        }

        override fun onCameraDidReady() {
            LogUtil.show("onCameraDidReady  ", "请求腾讯云")
        }

        override fun onMicDidReady() {
            LogUtil.show("onMicDidReady  ", "请求腾讯云")
        }

        /**
         * The SDK passes the new route first; both values are copied into named fields so
         * subscribers need not rely on argument order.
         */
        override fun onAudioRouteChanged(newRoute: Int, oldRoute: Int) {
            LogUtil.show("onAudioRouteChanged  oldRoute:$oldRoute  newRoute:$newRoute", "请求腾讯云")
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_YANGSHENGQI
            chatCallCloudEvent.oldRoute = oldRoute
            chatCallCloudEvent.newRoute = newRoute
            EventBusUtil.post(chatCallCloudEvent)
        }

        /**
         * Not logged, unlike most callbacks. The SDK's list reference is stored as is and may be
         * null, so subscribers must null-check userVolumes.
         */
        override fun onUserVoiceVolume(
            userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int
        ) {
            val chatCallCloudEvent = ChatCallCloudEvent()
            chatCallCloudEvent.eventType = EVENT_TYPE_YINLIANG_BIANHUA
            chatCallCloudEvent.totalVolume = totalVolume
            chatCallCloudEvent.userVolumes = userVolumes
            EventBusUtil.post(chatCallCloudEvent)
        }

        override fun onRecvCustomCmdMsg(
            userId: String?,
            cmdID: Int,
            seq: Int,
            message: ByteArray?
        ) {
            LogUtil.show("onRecvCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        override fun onMissCustomCmdMsg(userId: String?, cmdID: Int, errCode: Int, missed: Int) {
            LogUtil.show("onMissCustomCmdMsg  userId:$userId", "请求腾讯云")
        }

        override fun onRecvSEIMsg(userId: String?, data: ByteArray?) {
            LogUtil.show("onRecvSEIMsg  userId:$userId", "请求腾讯云")
        }

        /**
         * 旁路直播CDN开启回调
         */
        override fun onStartPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishing", "请求腾讯云")
        }

        /**
         * 旁路直播CDN停止回调
         */
        override fun onStopPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishing", "请求腾讯云")
        }

        override fun onStartPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishCDNStream", "请求腾讯云")
        }

        override fun onStopPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishCDNStream", "请求腾讯云")
        }

        /**
         * 云端混画结果
         */
        override fun onSetMixTranscodingConfig(err: Int, errMsg: String?) {
            LogUtil.show("onSetMixTranscodingConfig", "请求腾讯云")
        }

        /**
         * 屏幕分享开始
         */
        override fun onScreenCaptureStarted() {
            LogUtil.show("onScreenCaptureStarted", "请求腾讯云")
        }

        /**
         * 屏幕分享暂停
         */
        override fun onScreenCapturePaused() {
            LogUtil.show("onScreenCapturePaused", "请求腾讯云")
        }

        /**
         * 屏幕分享恢复
         */
        override fun onScreenCaptureResumed() {
            LogUtil.show("onScreenCaptureResumed", "请求腾讯云")
        }

        /**
         * 屏幕分享结束
         */
        override fun onScreenCaptureStopped(reason: Int) {
            LogUtil.show("onScreenCaptureStopped", "请求腾讯云")
        }

        override fun onLocalRecordBegin(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordBegin", "请求腾讯云")
        }

        override fun onLocalRecording(duration: Long, storagePath: String?) {
            LogUtil.show("onLocalRecording", "请求腾讯云")
        }

        override fun onLocalRecordComplete(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordComplete", "请求腾讯云")
        }

        override fun onUserEnter(userId: String?) {
            LogUtil.show("onUserEnter  userId:$userId", "请求腾讯云")
        }

        override fun onUserExit(userId: String?, reason: Int) {
            LogUtil.show("onUserExit  userId:$userId  reason:$reason", "请求腾讯云")
        }

        override fun onAudioEffectFinished(effectId: Int, code: Int) {
            LogUtil.show("onAudioEffectFinished", "请求腾讯云")
        }

        override fun onSpeedTest(
            currentResult: TRTCCloudDef.TRTCSpeedTestResult?,
            finishedCount: Int,
            totalCount: Int
        ) {
            LogUtil.show("onSpeedTest", "请求腾讯云")
        }

    }

    /**
     * One event class serves every eventType. Each callback fills only the fields for its type,
     * and the rest keep their defaults. For example, an ENTER_ROOM event has result set while
     * userId stays empty.
     */
    class ChatCallCloudEvent {
        /**
         * 整个语音的类型
         */
        var eventType = 0

        /**
         * 某个用户的id
         */
        var userId = ""
        /**
         * Set by onError and onSwitchRole; for a role switch, onSwitchRole treats 0 as success.
         */
        var code = 0
        /**
         * Message paired with code, empty when the SDK passed null.
         */
        var msg = ""
        /**
         * Set only by onEnterRoom.
         */
        var result: Long = 0
        /**
         * Set by onExitRoom and onRemoteUserLeaveRoom from the SDK's reason value.
         */
        var reason = 0
        /**
         * Filled together with userVolumes for EVENT_TYPE_YINLIANG_BIANHUA.
         */
        var totalVolume = 0
        /**
         * Filled together with newRoute, only for EVENT_TYPE_YANGSHENGQI.
         */
        var oldRoute: Int  = 0
        var newRoute: Int  = 0
        /**
         * Null unless the event is a volume event, and even then null if the SDK passed null.
         */
        var userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>? = null
    }
}
