/*
 * Responds to a dialog's confirm click by calling guanbiKaiqiPkVoice with parent.info.pkId and 0.
 * On success it pauses audio on the right-hand VideoViewLayout, matches the right sound icon to
 * its mute flag and posts a type -15 chat-room message for parent.info.id. It follows
 * StartPkAudioObserver, with pauseAudio in place of resumeAudio.
 */
package lorvato.hzy.app.zhibo

import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import lorvato.hzy.app.R

class StartPkDismissListener(val parent: ZhiboActivityCustomStartPk1) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().guanbiKaiqiPkVoice(
                parent.info.pkId,
                0
            ),
            parent.zhiboActivity.mContext,
            parent.zhiboActivity,
            object : HttpObserver<String>(parent.zhiboActivity.mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, parent.zhiboActivity, null, 1)
                    parent.zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                        .pauseAudio(false)
                    // The mute flag is read after pauseAudio, so the icon shows the paused state.
                    parent.zhiboActivity.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right)
                        .isSelected =
                        parent.zhiboActivity.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                            .getIsMuteAudio()
                    parent.zhiboActivity.requestSendMsgChatRoom(parent.info.id, "关闭PK声音", -15)
                }

                // On failure, audio and the icon are left as they were, and only the shared error
                // handling runs.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, parent.zhiboActivity, errorInfo, null, 1)
                }
            })
    }
}
