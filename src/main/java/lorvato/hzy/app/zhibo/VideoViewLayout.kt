/*
 * Wraps a live-stream player in a view that holds a video surface plus loading, failure and
 * background overlays, and keeps those overlays in step with playback. startVideo stores the room
 * info, binds the render view and observer, starts the pull URL, and turns the start result into a
 * numeric status. After that, the observer turns each player callback into a status. Every status
 * goes through the private updateViewStatus, which writes it into the shared room info, redraws
 * the overlays and tells the listener. A separate mute flag lets automatic pause and resume calls
 * leave a user's mute in place.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.tencent.live2.V2TXLiveDef.V2TXLiveFillMode
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayStatus
import com.tencent.live2.V2TXLiveDef.V2TXLivePlayerStatistics
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation
import com.tencent.live2.V2TXLiveDef.V2TXLiveStatusChangeReason
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.LogUtil

import java.lang.ref.WeakReference

import lorvato.hzy.app.R

class VideoViewLayout (context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object{
        const val TAG = "VideoViewLayout"
    }

    /**
     * Only calls with isAuto false change this flag; while it is true, automatic resumes keep
     * audio paused.
     */
    private var isSetMuteAudio = false
    //腾讯播放sdk
    private var mLivePlayer: V2TXLivePlayer? = null
    private lateinit var view : View
    private var zhiboInfo : ZhiboRoomInfo? = null

    init {
        init(context)
    }

    private fun init(mContext: Context){
        view = LayoutInflater.from(mContext).inflate(R.layout.zhibo_layout_video_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        initPlayer(mContext)
    }

    private fun initPlayer(mContext: Context){
        // The player is created once per view; releaseVideo only stops it, so later startVideo
        // calls reuse the same player.
        mLivePlayer = V2TXLivePlayerImpl(mContext)
        // Kotlin runs initializers and init blocks in source order, so this runs first and the
        // initializer on the declaration further down then sets the field again.
        mCacheStrategy = 2

        //修改缓存时间
        mLivePlayer?.setCacheParams(1.0f, 5.0f)
    }

    /**
     * Audio is paused as automatic, so the user's mute flag is left untouched.
     */
    fun pauseVideo(){
        pauseAudio(true)
        mLivePlayer?.pauseVideo()
    }

    fun getIsMuteAudio() : Boolean{
        return isSetMuteAudio
    }
    fun setIsMuteAudio(isSetMuteAudio : Boolean){
        this.isSetMuteAudio = isSetMuteAudio
    }

    /**
     * isAuto false means the user asked for silence, so the flag is recorded; in both cases the
     * player's audio is paused.
     */
    fun pauseAudio(isAuto : Boolean){
        if(!isAuto){
            setIsMuteAudio(true)
        }
        mLivePlayer?.pauseAudio()
    }
    /**
     * For example, the user mutes with pauseAudio(false) and the screen later calls
     * resumeAudio(true). The flag stays true, so audio stays paused until resumeAudio(false)
     * clears it.
     */
    fun resumeAudio(isAuto : Boolean){
        if(!isAuto){
            setIsMuteAudio(false)
        }
        if(!getIsMuteAudio()) {
            mLivePlayer?.resumeAudio()
        }
    }

    /**
     * The observer is detached before stopping, so any status the stop reports is not routed back
     * into the overlays. The player object itself is kept.
     */
    fun releaseVideo(){
        mLivePlayer?.setObserver(null)
        mLivePlayer?.stopPlay()
    }

    /**
     * When isRetryStart is false, or before any startVideo, this only resumes audio (respecting
     * mute) and video.
     */
    fun resumeVideo(isRetryStart : Boolean = true){
        if(!isRetryStart || zhiboInfo == null){
            resumeAudio(true)
            mLivePlayer?.resumeVideo()
        }else {

            val info = zhiboInfo!!
            Log.i(TAG, "[Player] resumeVideo: info.zhiboStatus:${zhiboInfo?.zhiboStatus}, isPlaying:${isPlaying()}")
            // Statuses 3 (playing) and 5 are resumed in place. Any other status tears the player
            // down and starts again from the stored info, for example 2 after a failed start or 4
            // after the remote went offline.
            if (!(info.zhiboStatus == 3 || info.zhiboStatus == 5)) {
                pauseVideo()
                releaseVideo()
                startVideo(info)
            }else{
                resumeAudio(true)
                mLivePlayer?.resumeVideo()
            }
        }
    }
    /**
     * This is the only place zhiboInfo is set, so the retry path in resumeVideo can restart only
     * after this has run. Rotation and fill mode are applied before startPlay.
     */
    fun startVideo(info : ZhiboRoomInfo){
        zhiboInfo = info
        mLivePlayer?.setRenderView(view.findViewById<TXCloudVideoView>(R.id.mVideoViewZhibo))
        mLivePlayer?.setObserver(MyPlayerObserver(this))
        mLivePlayer?.setRenderRotation(mRenderRotation)
        mLivePlayer?.setRenderFillMode(mRenderMode)

        // The return code of startPlay sets the first status; resumeVideo(false) then undoes any
        // earlier pause without restarting.
        val code = mLivePlayer?.startPlay(info.getPullUrl())
        onPlayStart(code)
        resumeVideo(false)
    }

    fun isPlaying() : Boolean{
        // Only an SDK result of exactly 1 counts as playing; a null player counts as not playing.
        if(mLivePlayer != null && mLivePlayer!!.isPlaying() == 1){
            return true
        }
        return false
    }

    private fun onPlayStart(code: Int?) {
        LogUtil.show("onPlayStart code:${code}", TAG)
        // Code 0 means the play request was accepted, and status 1 shows the loading overlay. Any
        // other code, or a null player, stops playback and gives status 2, which shows the failure
        // tip.
        if (code != null && code == 0) {
            updateViewStatus(1)
        } else {
            releaseVideo()
            updateViewStatus(2)
        }
    }

    /**
     * Each getter looks the child up again on every call instead of caching it.
     */
    fun getBgImg() : ImageView{
        return view.findViewById(R.id.bg_img)
    }
    fun getVideoView() : TXCloudVideoView{
        return view.findViewById(R.id.mVideoViewZhibo)
    }
    fun getRetryLayout() : LinearLayout{
        return view.findViewById(R.id.chongxin_jiazai_text)
    }

    /**
     * Status 1 shows loading, 2 and 4 show the failure tip, 3 hides every overlay, and 5 hides
     * both tips. Any other value shows loading over the background. In 1, 2, 4 and 5 the
     * background image is hidden only while the player reports playing.
     */
    fun updateViewStatus(info : ZhiboRoomInfo){
        Log.i(TAG, "[Player] updateViewStatus: info.zhiboStatus:${info.zhiboStatus}, isPlaying:${isPlaying()}")
        when(info.zhiboStatus){
            1 ->{
                view.findViewById<LinearLayout>(R.id.loading_layout_dialog_zhibo).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.load_fail_tip_layout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.bg_img).visibility = if(isPlaying()) View.GONE else View.VISIBLE
            }
            2, 4->{
                view.findViewById<LinearLayout>(R.id.loading_layout_dialog_zhibo).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.load_fail_tip_layout).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.bg_img).visibility = if(isPlaying()) View.GONE else View.VISIBLE
            }
            3 ->{
                view.findViewById<LinearLayout>(R.id.loading_layout_dialog_zhibo).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.load_fail_tip_layout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.bg_img).visibility = View.GONE
            }
            5 ->{
                view.findViewById<LinearLayout>(R.id.loading_layout_dialog_zhibo).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.load_fail_tip_layout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.bg_img).visibility = if(isPlaying()) View.GONE else View.VISIBLE
            }
            else ->{
                view.findViewById<LinearLayout>(R.id.loading_layout_dialog_zhibo).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.load_fail_tip_layout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.bg_img).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Both methods have empty default bodies, so a listener overrides only what it needs.
     */
    interface  UpdateStatusListener{
        fun updateViewStatus(zhiboStatus : Int){}
        fun refreshZhiboInfo(){}
    }
    private var mListener : UpdateStatusListener? = null
    fun setUpdateStatusListener(mListener : UpdateStatusListener){
        this.mListener = mListener
    }
    /**
     * This changes the stored ZhiboRoomInfo, which is the same object passed to startVideo, so the
     * caller sees the new status. With no stored info, nothing is redrawn or reported.
     */
    private fun updateViewStatus(status : Int){
        zhiboInfo?.run {
            this.zhiboStatus = status
            updateViewStatus(this)
            mListener?.updateViewStatus(status)
        }
        //刷新当前直播状态
        if(status == 4){
            mListener?.refreshZhiboInfo()
        }
    }

    /**
     * These are declared below the init block, so their initializers run after init. They are read
     * only from startVideo, never during construction.
     */
    private var mCacheStrategy = 2              //腾讯播放sdk的缓存模式
    //视频画面渲染模式
    private var mRenderMode = V2TXLiveFillMode.V2TXLiveFillModeFill
    //视频图像顺时针旋转角度
    private var mRenderRotation = V2TXLiveRotation.V2TXLiveRotation0


    /**
     * The layout is held weakly, so the player's reference to this observer does not keep a
     * detached layout alive; once the layout is collected, callbacks are ignored.
     */
    private class MyPlayerObserver(view: VideoViewLayout) : V2TXLivePlayerObserver(){
        private val weakReference: WeakReference<VideoViewLayout>  = WeakReference(view)
        override fun onError(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
            Log.e(TAG, "[Player] onError: player-$player code-$code msg-$msg info-$extraInfo")
        }

        override fun onWarning(player: V2TXLivePlayer?, code: Int, msg: String?, extraInfo: Bundle?) {
            Log.w(TAG, "[Player] onWarning: player-$player code-$code msg-$msg info-$extraInfo")
        }

        override fun onVideoPlayStatusUpdate(player: V2TXLivePlayer?, status: V2TXLivePlayStatus?, reason: V2TXLiveStatusChangeReason?, bundle: Bundle?) {
            Log.i(TAG, "[Player] onVideoPlayStatusUpdate: player-$player, status-$status, reason-$reason, bundle-$bundle")
            playStatusUpdate(player, status, reason, bundle)
        }

        override fun onAudioPlayStatusUpdate(player: V2TXLivePlayer?, status: V2TXLivePlayStatus?, reason: V2TXLiveStatusChangeReason?, bundle: Bundle?) {
            Log.i(TAG, "[Player] onAudioPlayStatusUpdate: player-$player, status-$status, reason-$reason, bundle-$bundle")
            playStatusUpdate(player, status, reason, bundle)
        }
        /**
         * Both audio and video updates arrive here, so the later of the two decides the overlays.
         * Loading maps to 1, playing to 3, and stopped because the remote went offline to 4. Null,
         * any other stop reason and any other state map to 5.
         */
        private fun playStatusUpdate(v2TXLivePlayer: V2TXLivePlayer?, status: V2TXLivePlayStatus?, reason: V2TXLiveStatusChangeReason?, bundle: Bundle?) {
            Log.i(TAG, "[Player] playStatusUpdate: player-$v2TXLivePlayer, status-$status, reason-$reason, bundle-$bundle")
            weakReference.get()?.run {
                when {
                    status == null -> updateViewStatus(5)
                    status === V2TXLivePlayStatus.V2TXLivePlayStatusLoading->{
                        updateViewStatus(1)
                    }
                    status === V2TXLivePlayStatus.V2TXLivePlayStatusPlaying->{
                        updateViewStatus(3)
                    }
                    status === V2TXLivePlayStatus.V2TXLivePlayStatusStopped->{
                        if(reason === V2TXLiveStatusChangeReason.V2TXLiveStatusChangeReasonRemoteOffline){
                            updateViewStatus(4)
                        }else {
                            updateViewStatus(5)
                        }
                    }
                    else ->{
                        updateViewStatus(5)
                    }
                }
            }
        }

        override fun onSnapshotComplete(v2TXLivePlayer: V2TXLivePlayer?, bitmap: Bitmap?) {}

        override fun onStatisticsUpdate(player: V2TXLivePlayer?, statistics: V2TXLivePlayerStatistics?) {
            // The bundle is built only for the debug log line below.
            val bundle = Bundle()
            if(statistics == null){
                throw NullPointerException()
            }
            bundle.putInt("VIDEO_WIDTH", statistics.width)
            bundle.putInt("VIDEO_HEIGHT", statistics.height)
            // Both values use integer division; for example, appCpu 157 and systemCpu 402 give
            // 15/40%.
            bundle.putCharSequence("CPU_USAGE", (statistics.appCpu / 10).toString() + "/" + statistics.systemCpu / 10 + "%")
            // NET_SPEED is the sum of the two bitrates; for example, 800 video plus 64 audio gives
            // 864.
            bundle.putInt("NET_SPEED", statistics.videoBitrate + statistics.audioBitrate)
            bundle.putInt("AUDIO_BITRATE", statistics.audioBitrate)
            bundle.putInt("VIDEO_BITRATE", statistics.videoBitrate)
            bundle.putInt("VIDEO_FPS", statistics.fps)
            bundle.putInt("AUDIO_CACHE", 0)
            bundle.putInt("VIDEO_CACHE", 0)
            bundle.putInt("V_SUM_CACHE_SIZE", 0) //v_sum_cache_size
            bundle.putInt("V_DEC_CACHE_SIZE", 0) //v_dec_cache_size
            bundle.putString("AUDIO_PLAY_INFO", "")
            Log.d(TAG, "Current status, CPU:" + bundle.getString("CPU_USAGE") +
                    ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                    ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                    ", FPS:" + bundle.getInt("VIDEO_FPS") +
                    ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                    ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps")
        }

        override fun onPlayoutVolumeUpdate(player: V2TXLivePlayer?, volume: Int) {}
    }
}
