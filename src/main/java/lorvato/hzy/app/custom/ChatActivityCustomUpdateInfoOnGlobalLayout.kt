/*
 * Runnable, queued by ChatActivityCustomUpdateInfo, that opens the soft keyboard on that
 * listener's activity's chat_edit input when it runs.
 */
package lorvato.hzy.app.custom

import android.content.Context

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

internal class ChatActivityCustomUpdateInfoOnGlobalLayout(private val updateInfo: ChatActivityCustomUpdateInfo) :
    Runnable {
    override fun run() {
        // The view is looked up when the task runs rather than being held by this object.
        val context: Context = updateInfo.chatActivity.mContext
        EditTextUtil.showSoft(
            context,
            updateInfo.chatActivity.findViewById<MsgEditText>(R.id.chat_edit)
        )
    }

}
