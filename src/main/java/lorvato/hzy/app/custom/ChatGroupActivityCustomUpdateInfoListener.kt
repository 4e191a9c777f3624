/*
 * Defers opening the keyboard on chat_edit until after a layout pass, then schedules
 * ChatGroupActivityCustomUpdateInfoRunnable.
 */
package lorvato.hzy.app.custom

import android.view.ViewTreeObserver

import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

class  ChatGroupActivityCustomUpdateInfoListener(val chatActivity: ChatGroupActivityCustom): ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        // Unregistering first makes this fire only once, not on every later layout.
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).postDelayed(ChatGroupActivityCustomUpdateInfoRunnable(this), 100);
    }
}
