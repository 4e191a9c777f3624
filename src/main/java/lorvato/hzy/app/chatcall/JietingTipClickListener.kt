/*
 * Answers an incoming call. After the fast-click guard, it stops AudioVibratorUtils playback and
 * hides the answer prompt. It then has the fragment handle the call with 1 and send a call message
 * labelled by type: voice calls send [语音通话], all others [视频通话].
 */
package lorvato.hzy.app.chatcall

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils

import lorvato.hzy.app.R

/**
 * 接听
 */
internal class JietingTipClickListener(private val rootView: View, private val fragment: ChatCallInfoFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        AudioVibratorUtils.stopVoice(fragment.mContext.applicationContext)
        val jietingTipLayout: LinearLayout = rootView.findViewById(R.id.jieting_tip_layout)
        jietingTipLayout.setVisibility(View.GONE)
        //接通电话
        fragment.requestChuliTonghua(1)
        //发送语音或视频通话消息
        fragment.requestSendAudioRequest(
            60,
            if (fragment.isFromYuyinTonghua()) "[语音通话]" else "[视频通话]"
        )
    }

}
