/*
 * Wraps the shared TRTC cloud instance for voice rooms. initTRTCCloud attaches a listener and
 * turns on volume reporting; enterRoom, exitRoom and switchRole control which room the user is in
 * and whether they speak. ChatRoomListener turns SDK callbacks into ChatRoomCloudEvent objects
 * posted through EventBusUtil. State lives in this singleton: lastRoomId tracks the room last
 * joined, so joining a different room first leaves the old one, and lastSwitchRole holds the
 * requested role until onSwitchRole confirms it. Call initTRTCCloud before entering a room so that
 * callbacks reach subscribers.
 */
package lorvato.hzy.app.chatroom

import android.os.Bundle

import com.tencent.liteav.device.TXDeviceManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId

import lorvato.hzy.app.chatroom.basic.GenerateTestUserSig

/**
 * 语音房
 */
object ChatRoomInstance {

    //日志标签
    private const val LOG_QINGQIU_TENCENT = "请求腾讯云"
    //腾讯云 TRTC SDKAppID
    private const val SDK_APP_ID = 0

    /**
     * 语音房列表使用的房间id
     */
    private var lastRoomId = 0
    /**
     * Role most recently requested through switchRole. ChatRoomListener.onSwitchRole reads it to
     * decide whether to start or stop local audio once the switch succeeds. It starts as audience.
     */
    private var lastSwitchRole = TRTCCloudDef.TRTCRoleAudience
    /**
     * Backing list handed out by getMusicList. The same instance is returned on every call, so any
     * change made by one caller is seen by all.
     */
    private val mListMusic = arrayListOf<DataInfoBean>()
    /**
     * These music fields are only stored in this object and never read by it, so their meaning
     * comes from the code that assigns them.
     */
    var currentMusicId = 0
    var currentMusicInfo: DataInfoBean? = null
    var musicFragmentIsShowing = false
    var currentMusicVolume = 50



    //错误提示
    const val EVENT_TYPE_ERROR_TIP = 1
    //进入语音房
    const val EVENT_TYPE_ENTER_ROOM = 2
    //退出语音房
    const val EVENT_TYPE_EXIT_ROOM = 3
    //切换角色
    const val EVENT_TYPE_SWITCH_ROLE = 4
    //远端主播进入语音房
    const val EVENT_TYPE_ENTER_ROOM_ZHUBO = 5
    //主播退出语音房
    const val EVENT_TYPE_EXIT_ROOM_ZHUBO = 6
    //音量变化
    const val EVENT_TYPE_YINLIANG_BIANHUA = 7
    //退出上一个语音房
    const val EVENT_TYPE_EXIT_ROOM_LAST = 8


    //主动退出房间
    const val REASON_TYPE_ZHUDONG_TUICHU = 0
    //长时间收不到服务器数据包，超时退出
    const val REASON_TYPE_CHAOSHI_TUICHU_ZHUBO = 1
    //被踢出房间
    const val REASON_TYPE_TICHU_FANGJIAN = 1
    //房间解散
    const val REASON_TYPE_FANGJIAN_JIESAN = 2
    //由主播切换为观众时，自动退出房间
    const val REASON_TYPE_QIEHUAN_GUANZHONG_ZHUBO = 3
    //主播被踢出房间
    const val REASON_TYPE_TICHU_FANGJIAN_ZHUBO = 2
    //主播主动退出房间
    const val REASON_TYPE_ZHUDONG_TUICHU_ZHUBO = 0





    /**
     * Each call asks TRTCCloud for its process-wide shared instance, bound to the application
     * context, so every method here works on the same SDK object.
     */
    fun getTRTCCloud(): TRTCCloud {
        return TRTCCloud.sharedInstance(App.instance())
    }

    /**
     * Releases the shared instance. The listener and volume evaluation set by initTRTCCloud then
     * need to be applied again before the next getTRTCCloud result is used for a room.
     */
    fun destroyTRTCCloud() {
        TRTCCloud.destroySharedInstance()
    }

    /**
     * setListener keeps a single listener, so this replaces whatever listener the shared instance
     * had before.
     */
    fun setTRTCCloudListener(listener: TRTCCloudListener) {
        getTRTCCloud().setListener(listener)
    }



    /**
     * Defaults to a ChatRoomListener, which forwards callbacks as events. The 100 passed to
     * enableAudioVolumeEvaluation is the reporting interval in milliseconds that drives
     * onUserVoiceVolume.
     */
    fun initTRTCCloud(listener: TRTCCloudListener = ChatRoomListener()) {
        setTRTCCloudListener(listener)
        getTRTCCloud().enableAudioVolumeEvaluation(100)
    }

    fun getMusicList(): ArrayList<DataInfoBean> {
        return mListMusic
    }


    /**
     * 进入语音房
     * ownerId   房主id
     * isHasShangmai 非0时以主播身份进入
     */
    fun enterRoom(mContext: BaseActivity, roomId: Int, ownerId: Int, isHasShangmai: Int) {
        // Guard: nothing happens unless isLoginOnly is true and the user id is non-zero. If either
        // check fails, the call returns silently and posts no event.
        if (mContext.isLoginOnly) {
            if (mContext.getUserId() == 0) {
                return
            }
        } else {
            return
        }
        // When a different room is still recorded, this call posts EVENT_TYPE_EXIT_ROOM_LAST,
        // leaves the old room and returns without joining roomId. exitRoom clears lastRoomId, so a
        // second call with the same roomId passes this check and joins. Example: lastRoomId 12 and
        // roomId 15 gives an exit only; the next call with 15 sees lastRoomId 0 and enters.
        // Calling again with 15 while in 15 skips this branch.
        if (lastRoomId != 0 && roomId != lastRoomId) {
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_EXIT_ROOM_LAST
            EventBusUtil.post(event)
            LogUtil.show("退出上一个语音房   lastRoomId:$lastRoomId  ", LOG_QINGQIU_TENCENT)
            exitRoom(mContext)
            return
        }
        val trtcParams = TRTCCloudDef.TRTCParams()
        // The user joins as anchor when they own the room (ownerId non-zero and equal to the user
        // id) or when isHasShangmai is non-zero; otherwise they join as audience. Example: ownerId
        // 0 with isHasShangmai 1 gives anchor; ownerId 7, user 9 and isHasShangmai 0 gives
        // audience. Local audio is started or stopped here, before enterRoom, to match the chosen
        // role.
        trtcParams.role = if ((ownerId != 0 && ownerId == mContext.getUserId()) || isHasShangmai != 0) {
            //主播
            getTRTCCloud().deviceManager?.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia)
            // The volume type is switched to media just before capture starts. The anchor branch
            // of onSwitchRole does the same.
            getTRTCCloud().startLocalAudio(3)
            TRTCCloudDef.TRTCRoleAnchor
        } else {
            //观众
            getTRTCCloud().stopLocalAudio()
            TRTCCloudDef.TRTCRoleAudience
        }
        trtcParams.roomId = roomId
        // Recorded before the SDK confirms entry. Nothing in onEnterRoom resets it, so it holds
        // the requested room whatever result arrives.
        lastRoomId = roomId
        trtcParams.sdkAppId = SDK_APP_ID
        trtcParams.userId = mContext.getUserId().toString()
        // The signature is built from the same user id string that is placed in userId just above.
        trtcParams.userSig = GenerateTestUserSig.genTestUserSig(mContext.getUserId().toString())
        getTRTCCloud().enterRoom(trtcParams, 3)
    }


    /**
     * 退出语音房
     */
    fun exitRoom(mContext: BaseActivity? = null) {
        // lastRoomId is cleared before the SDK call, so the next enterRoom never treats the old
        // room as still joined. EVENT_TYPE_EXIT_ROOM arrives later through onExitRoom.
        lastRoomId = 0
        getTRTCCloud().exitRoom()
    }

    /**
     * 切换角色
     */
    fun switchRole(mContext: BaseActivity, role: Int) {
        // Stored before asking the SDK, because onSwitchRole only receives an error code and needs
        // this value to know which role was requested.
        lastSwitchRole = role
        getTRTCCloud().switchRole(role)
    }

    fun muteLocalAudio(mContext: BaseActivity, mute: Boolean) {
        getTRTCCloud().muteLocalAudio(mute)
    }

    fun muteRemoteAudio(mContext: BaseActivity, userId: String, mute: Boolean) {
        getTRTCCloud().muteRemoteAudio(userId, mute)
    }


    fun setRemoteAudioVolume(mContext: BaseActivity, userId: String, volume: Int) {
        getTRTCCloud().setRemoteAudioVolume(userId, volume)
    }





    /**
     * One event class serves every callback. Only the fields that matter for eventType are filled,
     * and the rest keep their defaults (0, empty string or null). For example, an
     * EVENT_TYPE_ENTER_ROOM event carries result, while EVENT_TYPE_YINLIANG_BIANHUA carries
     * totalVolume and userVolumes.
     */
    class ChatRoomCloudEvent {
        var eventType = 0
        var code = 0
        var msg = ""
        var result = 0L
        var reason = 0
        var userId = ""
        var totalVolume = 0
        var userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>? = null
    }



    /**
     * 腾讯云语音房回调，转成 ChatRoomCloudEvent 通过 EventBus 发出
     */
    class ChatRoomListener : TRTCCloudListener() {

        /**
         * Errors are forwarded with their code and message. A null message becomes an empty
         * string, so subscribers can read msg without null checks.
         */
        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onError errCode:$errCode   errMsg:$errMsg  ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ERROR_TIP
            event.code = errCode
            event.msg = errMsg?:""
            EventBusUtil.post(event)
        }

        /**
         * Warnings are only logged; no event is posted for them.
         */
        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            LogUtil.show("onWarning warningCode:$warningCode   warningMsg:$warningMsg  ", LOG_QINGQIU_TENCENT)
        }

        /**
         * result is passed through unchanged. In TRTC a positive value is the time taken to enter
         * the room and a negative value is an error code.
         */
        override fun onEnterRoom(result: Long) {
            LogUtil.show("onEnterRoom result:$result   ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ENTER_ROOM
            event.result = result
            EventBusUtil.post(event)
        }

        /**
         * The SDK reason is forwarded raw, so subscribers compare it with the REASON_TYPE
         * constants above.
         */
        override fun onExitRoom(reason: Int) {
            LogUtil.show("onExitRoom reason:$reason   ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_EXIT_ROOM
            event.reason = reason
            EventBusUtil.post(event)
        }

        /**
         * The event is posted for every outcome. Local audio changes only when errCode is 0, and
         * then follows lastSwitchRole; a failed switch leaves audio as it was.
         */
        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRole errCode:$errCode  errMsg:$errMsg   ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_SWITCH_ROLE
            event.code = errCode
            event.msg = errMsg?:""
            EventBusUtil.post(event)
            //切换成功后按新角色开关本地音频
            if (errCode == 0) {
                if(lastSwitchRole == TRTCCloudDef.TRTCRoleAnchor){
                //主播
                    getTRTCCloud().deviceManager?.setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia)
                    getTRTCCloud().startLocalAudio(3)
                }
                else{
                    getTRTCCloud().stopLocalAudio()
                }
            }
        }

        /**
         * This and the room-connection callbacks after it are only logged, and subscribers receive
         * nothing for them.
         */
        override fun onSwitchRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onSwitchRoom errCode:$errCode  errMsg:$errMsg   ", LOG_QINGQIU_TENCENT)
        }

        override fun onConnectOtherRoom(userId: String?, errCode: Int, errMsg: String?) {
            LogUtil.show("onConnectOtherRoom errCode:$errCode  errMsg:$errMsg  userId:$userId ", LOG_QINGQIU_TENCENT)
        }

        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String?) {
            LogUtil.show("onDisConnectOtherRoom errCode:$errCode  errMsg:$errMsg  ", LOG_QINGQIU_TENCENT)
        }

        /**
         * Posted as EVENT_TYPE_ENTER_ROOM_ZHUBO. In TRTC this callback fires for remote anchors,
         * while audience members entering do not trigger it. A null id becomes an empty string.
         */
        override fun onRemoteUserEnterRoom(userId: String?) {
            LogUtil.show("onRemoteUserEnterRoom userId:$userId   ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_ENTER_ROOM_ZHUBO
            event.userId = userId?:""
            EventBusUtil.post(event)
        }

        /**
         * Carries both the user id and the raw SDK reason, which subscribers match against the
         * REASON_TYPE_..._ZHUBO constants.
         */
        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
            LogUtil.show("onRemoteUserLeaveRoom userId:$userId  reason:$reason ", LOG_QINGQIU_TENCENT)
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_EXIT_ROOM_ZHUBO
            event.userId = userId?:""
            event.reason = reason
            EventBusUtil.post(event)
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserVideoAvailable userId:$userId  available:$available ", LOG_QINGQIU_TENCENT)
        }

        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserSubStreamAvailable userId:$userId  available:$available ", LOG_QINGQIU_TENCENT)
        }

        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            LogUtil.show("onUserAudioAvailable userId:$userId  available:$available ", LOG_QINGQIU_TENCENT)
        }

        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            LogUtil.show("onFirstVideoFrame userId:$userId  streamType:$streamType  width:$width  height:$height", LOG_QINGQIU_TENCENT)
        }

        override fun onFirstAudioFrame(userId: String?) {
            LogUtil.show("onFirstAudioFrame userId:$userId ", LOG_QINGQIU_TENCENT)
        }

        override fun onSendFirstLocalVideoFrame(streamType: Int) {
            LogUtil.show("onSendFirstLocalVideoFrame streamType:$streamType ", LOG_QINGQIU_TENCENT)
        }

        override fun onSendFirstLocalAudioFrame() {
            LogUtil.show("onSendFirstLocalAudioFrame  ", LOG_QINGQIU_TENCENT)
        }

        override fun onRemoteVideoStatusUpdated(userId: String?, streamType: Int, status: Int, reason: Int, extraInfo: Bundle?) {
            LogUtil.show("onRemoteVideoStatusUpdated  ", LOG_QINGQIU_TENCENT)
        }

        /**
         * Network quality and statistics reports are dropped without logging.
         */
        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {

        }

        override fun onStatistics(statistics: TRTCStatistics?) {

        }

        override fun onSpeedTestResult(result: TRTCCloudDef.TRTCSpeedTestResult?) {
            LogUtil.show("onSpeedTestResult  ", LOG_QINGQIU_TENCENT)
        }

        override fun onConnectionLost() {
            LogUtil.show("onConnectionLost  ", LOG_QINGQIU_TENCENT)
        }

        override fun onTryToReconnect() {
            LogUtil.show("onTryToReconnect  ", LOG_QINGQIU_TENCENT)
        }

        override fun onConnectionRecovery() {
            LogUtil.show("onConnectionRecovery  ", LOG_QINGQIU_TENCENT)
        }

        override fun onCameraDidReady() {
            LogUtil.show("onCameraDidReady  ", LOG_QINGQIU_TENCENT)
        }

        override fun onMicDidReady() {
            LogUtil.show("onMicDidReady  ", LOG_QINGQIU_TENCENT)
        }

        override fun onAudioRouteChanged(newRoute: Int, oldRoute: Int) {
            LogUtil.show("onAudioRouteChanged  ", LOG_QINGQIU_TENCENT)
        }

        /**
         * Fires at the interval set in initTRTCCloud and is the only forwarded callback that is
         * not logged. The SDK's list is attached to the event as is, and it may be null.
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            val event = ChatRoomCloudEvent()
            event.eventType = EVENT_TYPE_YINLIANG_BIANHUA
            event.totalVolume = totalVolume
            event.userVolumes = userVolumes
            EventBusUtil.post(event)

        }

        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            LogUtil.show("onRecvCustomCmdMsg  userId:$userId", LOG_QINGQIU_TENCENT)
        }

        override fun onMissCustomCmdMsg(userId: String?, cmdID: Int, errCode: Int, missed: Int) {
            LogUtil.show("onMissCustomCmdMsg  userId:$userId", LOG_QINGQIU_TENCENT)
        }

        override fun onRecvSEIMsg(userId: String?, data: ByteArray?) {
            LogUtil.show("onRecvSEIMsg  userId:$userId", LOG_QINGQIU_TENCENT)
        }

        override fun onStartPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishing", LOG_QINGQIU_TENCENT)
        }

        override fun onStopPublishing(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishing", LOG_QINGQIU_TENCENT)
        }

        override fun onStartPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStartPublishCDNStream", LOG_QINGQIU_TENCENT)
        }

        override fun onStopPublishCDNStream(err: Int, errMsg: String?) {
            LogUtil.show("onStopPublishCDNStream", LOG_QINGQIU_TENCENT)
        }

        override fun onSetMixTranscodingConfig(err: Int, errMsg: String?) {
            LogUtil.show("onSetMixTranscodingConfig", LOG_QINGQIU_TENCENT)
        }

        override fun onScreenCaptureStarted() {
            LogUtil.show("onScreenCaptureStarted", LOG_QINGQIU_TENCENT)
        }

        override fun onScreenCapturePaused() {
            LogUtil.show("onScreenCapturePaused", LOG_QINGQIU_TENCENT)
        }

        override fun onScreenCaptureResumed() {
            LogUtil.show("onScreenCaptureResumed", LOG_QINGQIU_TENCENT)
        }

        override fun onScreenCaptureStopped(reason: Int) {
            LogUtil.show("onScreenCaptureStopped", LOG_QINGQIU_TENCENT)
        }

        override fun onLocalRecordBegin(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordBegin", LOG_QINGQIU_TENCENT)
        }

        override fun onLocalRecording(duration: Long, storagePath: String?) {
            LogUtil.show("onLocalRecording", LOG_QINGQIU_TENCENT)
        }

        override fun onLocalRecordComplete(errCode: Int, storagePath: String?) {
            LogUtil.show("onLocalRecordComplete", LOG_QINGQIU_TENCENT)
        }

        /**
         * Only logged. Room joins and leaves reach subscribers through onRemoteUserEnterRoom and
         * onRemoteUserLeaveRoom instead.
         */
        override fun onUserEnter(userId: String?) {
            LogUtil.show("onUserEnter  userId:$userId", LOG_QINGQIU_TENCENT)
        }

        override fun onUserExit(userId: String?, reason: Int) {
            LogUtil.show("onUserExit  userId:$userId  reason:$reason", LOG_QINGQIU_TENCENT)
        }

        override fun onAudioEffectFinished(effectId: Int, code: Int) {
            LogUtil.show("onAudioEffectFinished", LOG_QINGQIU_TENCENT)
        }

        override fun onSpeedTest(currentResult: TRTCCloudDef.TRTCSpeedTestResult?, finishedCount: Int, totalCount: Int) {
            LogUtil.show("onSpeedTest", LOG_QINGQIU_TENCENT)
        }
    }

}
