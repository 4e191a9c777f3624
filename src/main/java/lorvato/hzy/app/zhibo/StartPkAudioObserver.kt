/*
 * Handles a successful request to turn PK audio on. It runs the shared success handling, resumes
 * audio on the right-hand VideoViewLayout, copies that layout's mute flag into the right sound tip
 * icon's selected state, and posts a chat-room message of type -15 for parent.info.id.
 */
package lorvato.hzy.app.zhibo

import android.widget.ImageView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import lorvato.hzy.app.R

class StartPkAudioObserver(val parent: ZhiboActivityCustomStartPk1, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, parent.zhiboActivity, null, 1)
        parent.zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
            .resumeAudio(false)
        // The mute flag is read after resumeAudio, so the icon reflects the state that call just
        // set.
        parent.zhiboActivity.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right)
            .isSelected =
            parent.zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                .getIsMuteAudio()
        parent.zhiboActivity.requestSendMsgChatRoom(parent.info.id, "开启PK声音", -15)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, parent.zhiboActivity, errorInfo, null, 1)
    }
}
