/*
 * Runs 100 ms after the listener's first layout callback and reaches the activity and chat_edit
 * through that listener.
 */
package lorvato.hzy.app.custom

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

/** 显示软键盘 */
class ChatGroupActivityCustomUpdateInfoRunnable(private val listener: ChatGroupActivityCustomUpdateInfoListener):Runnable{

    override fun run() {
        EditTextUtil.showSoft(listener.chatActivity.mContext,listener.chatActivity.findViewById<MsgEditText>(R.id.chat_edit))
    }

}
