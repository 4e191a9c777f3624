/*
 * Switches the audio output route. After the fast-click guard, it flips the selected state of the
 * speaker text view and sends a route number to ChatCallInstance.setAudioRoute.
 */
package lorvato.hzy.app.chatcall

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 切换声音输出路线
 */
internal class SpeakerToggleClickListener(private val rootView: View, private val fragment: ChatCallInfoFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val yangshengqi: TextViewApp = rootView.findViewById(
            R.id.yangshengqi_tip_text
        )
        yangshengqi.isSelected = rootView.findViewById<TextViewApp>(R.id.yangshengqi_tip_text).isSelected.not()

        // Selected maps to route 0 and unselected to route 1. The view's selected state is the
        // only record of the current route kept here.
        if (rootView.findViewById<TextViewApp>(R.id.yangshengqi_tip_text).isSelected) {
            changeSpeaker(0)
        } else {
            changeSpeaker(1)
        }
    }

    private fun changeSpeaker(audioRoute:Int) {
        ChatCallInstance.setAudioRoute(fragment.mContext, audioRoute)
    }
}
