package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListFragmentCustom : BaseFragment() {

    private var zhiboInfo: ZhiboRoomInfo? = null
    var zhiboRoomId = ""

    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null

    private var executorObjInstanceRequest: ExecutorObjInstance? = null

    private val requestDelayDuration: Long = 600L

    class RefreshDataEvent

    /**
     * Calls with isNeedDelay run only after requestDelayDuration (600 ms) through
     * executorObjInstanceRequest; if that instance is null, this path requests nothing.
     */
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

    /**
     * Reloads every room section, then the room itself; startVideo runs on each successful room
     * response.
     */
    private fun requestDataReal(isAuto: Boolean = false) {
        // zhiboInfo is set only by an earlier room response, so the first load after opening skips
        // requestXinyuandanInfo.
        if (zhiboInfo != null) {
            requestXinyuandanInfo(zhiboInfo!!.userInfo.userId)
        }
        requestVipConfig()
        requestGetMangheByVod(zhiboRoomId)
        requestGuanzhongList()
        requestZhiboGoodList()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.guankanZhibo(mContext.getUserId(), zhiboRoomId),
            mContext,
            this@ZhiboRoomListFragmentCustom,
            object : HttpObserver<ZhiboRoomInfo>(mContext) {
                override fun doOnSuccess(data: ZhiboRoomInfo, msg: String) {
                    super.doOnSuccess(data, msg)
                    // Stored before startVideo so the next refresh can use this room's owner id.
                    zhiboInfo = data
                    startVideo(data)
                }
            }
        )
    }

    private fun requestTargetUserInfo(userId: Int) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(userId),
            mContext,
            this@ZhiboRoomListFragmentCustom,
            object : HttpObserver<PersonInfoBean>(mContext) {}
        )
    }

    private fun startVideo(info: ZhiboRoomInfo) {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).startVideo(info)
        // A non-empty liveRoomPkInfo.id means PK mode. The same check is repeated at the end to
        // load the PK info after the layout is set.
        if (!info.liveRoomPkInfo.id.isNullOrEmpty()) {
            // PK mode: the two rooms are shown side by side
            viewSetLayoutParamsWh(
                mView.findViewById<LinearLayout>(R.id.video_view_parent_layout),
                -1, AppUtil.dp2px(280f)
            )
            // Both sides get width 0 and the same height, so neither side sets its own width.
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
            setImageURLRound(
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).bgImg,
                targetRoomInfo.frontImg,
                isCenterCrop = false
            )
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility = View.VISIBLE
            // soundStatus 0 mutes the right video. The icon's selected state follows the mute flag
            // that is read back.
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                .setIsMuteAudio(info.liveRoomPkInfo.soundStatus == 0)
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            // Applies the mute flag now, so the right side starts silent or audible before its
            // video is started.
            if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseAudio(false)
            } else {
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeAudio(false)
            }
            // Toggles the mute state, then reads it back so the icon matches what the view really
            // holds.
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).setOnClickListener {
                if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeAudio(false)
                } else {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseAudio(false)
                }
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            }
            // Started last, after mute and cover image are set for the target room.
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).startVideo(targetRoomInfo)
        } else {
            // Without PK the video area fills the parent in both directions.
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
            // Clears mute so a later PK session does not inherit the previous right-side state.
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).setIsMuteAudio(false)
            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).visibility = View.GONE
            // The right player is released, not just hidden, when PK ends or is absent.
            releaseRightVideo()
        }
        if (!info.liveRoomPkInfo.id.isNullOrEmpty()) {
            // toInt() throws NumberFormatException if the id is not a plain integer.
            requestZhiboPKInfo(info.liveRoomPkInfo.id.toInt())
        }
    }

    /**
     * A status change reported by the player reloads the room at once, without the 600 ms delay.
     */
    private fun initVideoViewLayout(videoViewLayout: VideoViewLayout) {
        videoViewLayout.setUpdateStatusListener(object : VideoViewLayout.UpdateStatusListener {
            override fun refreshZhiboInfo() {
                requestData(true, false)
            }

            override fun updateViewStatus(zhiboStatus: Int) {
            }
        })
    }

    /**
     * Resumes only when the root view exists and the fragment is visible to the user, so a hidden
     * page does not start playback.
     */
    private fun resumeVideo() {
        if (!isInitRoot()) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).resumeVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).resumeVideo()
    }

    /**
     * Unlike resume, pausing does not check visibility; it only needs the root view.
     */
    private fun pauseVideo() {
        if (!isInitRoot()) {
            return
        }
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).pauseVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).pauseVideo()
    }

    /**
     * No isInitRoot check here, so this expects mView to be initialised.
     */
    private fun releaseVideo() {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout).releaseVideo()
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).releaseVideo()
    }

    /**
     * Only the PK side is freed; the main room keeps playing.
     */
    private fun releaseRightVideo() {
        mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).releaseVideo()
    }

    private fun notifyCommentData() {
        mAdapterComment?.notifyDataSetChanged()
        // Restart the timer once the comment list has been laid out again
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
            cancelTimer()
            startTimer()
        }
    }

    /**
     * Delivered on the main thread because the refresh touches views; it skips the delay so the
     * room updates at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshDataEvent) {
        requestData(true, false)
    }
}
