/*
 * Waits for one global layout pass, then unregisters itself and, 100 ms later, posts a task that
 * shows the soft keyboard for the chat input.
 */
package lorvato.hzy.app.custom

import android.view.ViewTreeObserver

import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

class ChatActivityCustomUpdateInfo(val chatActivity: ChatActivityCustom) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first stops later layout passes from queuing the task again.
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
        chatActivity.findViewById<MsgEditText>(R.id.chat_edit).postDelayed(ChatActivityCustomUpdateInfoOnGlobalLayout(this), 100)

    }
}
