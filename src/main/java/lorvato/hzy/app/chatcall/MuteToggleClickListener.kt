/*
 * Toggles the local microphone mute. Each click flips the selected state of the mute text view and
 * passes the new state to ChatCallInstance.muteLocalAudio, so selected means muted. Unlike the
 * other call buttons, it has no fast-click guard.
 */
package lorvato.hzy.app.chatcall

import android.view.View

import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 静音
 */
internal class MuteToggleClickListener(private val rootView: View, private val fragment: ChatCallInfoFragment) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        val jingyinTipText = rootView.findViewById<TextViewApp>(R.id.jingyin_tip_text)
        // Each findViewById here returns the same view, so the check below reads the state that
        // was just flipped.
        jingyinTipText.isSelected = rootView.findViewById<TextViewApp>(R.id.jingyin_tip_text).isSelected.not()
        if (rootView.findViewById<TextViewApp>(R.id.jingyin_tip_text).isSelected) {
            changeMute(true)
        } else {
            changeMute(false)
        }
    }
    /**
     * 设置静音
     */
    private fun changeMute(isOpen:Boolean) {
        ChatCallInstance.muteLocalAudio(fragment.mContext, isOpen)
    }

}
