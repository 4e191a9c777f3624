/*
 * Handles taps on the PK sound control by reading the mute state of the right-hand video layout.
 * When that side is muted, it sends the reopen request at once with pkId and flag 1, handing the
 * string result to StartPkAudioObserver. Otherwise it asks for confirmation before closing the
 * sound.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

/**
 * 直播-开启/关闭声音
 */
class ZhiboActivityCustomStartPk1(
    private val custom: ZhiboActivityCustom,
    val info: ZhiboRoomInfo
) : View.OnClickListener {
    val zhiboActivity: ZhiboActivityCustom get() = custom

    override fun onClick(view: View?) {
        // Muted means the tap reopens the sound with no prompt. Unmuted means the tap only opens a
        // confirm dialog.
        if (custom.findViewById<VideoViewLayout>(R.id.video_view_layout_right).getIsMuteAudio()) {//开启声音
            val observable = BaseRequestUtil.getHttpApi()
                .guanbiKaiqiPkVoice(info.pkId, 1)
            BaseRequestUtil.requestApiString(
                observable,
                custom.mContext,
                custom,
                StartPkAudioObserver(this, custom.mContext)
            )
        } else {//关闭声音
            var msg = "确定关闭PK声音吗？"
            // If name_text_pk is missing or empty, the generic question is kept. Otherwise the
            // opponent's shown name is quoted in the prompt.
            if (custom.findViewById<TextViewApp>(R.id.name_text_pk)?.text?.isNotEmpty() == true) {
                msg =
                    "确定关闭“${custom.findViewById<TextViewApp>(R.id.name_text_pk)?.text}”的声音吗？"
            }
            val fragment = AppTipDialogFragment.newInstance(msg, "关闭声音")
            // The dismiss listener gets this object, which gives it both the activity and the room
            // info.
            fragment.mOnDismissListener = (StartPkDismissListener(this))
            fragment.show(custom.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
