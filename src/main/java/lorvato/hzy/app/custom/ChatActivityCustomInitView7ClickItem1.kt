/*
 * Reacts to a dialog's confirm callback by opening ChatCallInfoActivity for the conversation and
 * toUserInfo of viewChat.activity.
 */
package lorvato.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import lorvato.hzy.app.chatcall.ChatCallInfoActivity

class ChatActivityCustomInitView7ClickItem1(var viewChat: InitView19ClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        // Type 1 passes 2 and type 2 passes 0 as the last argument; any other type opens nothing.
        when (type) {
            1 -> {
                ChatCallInfoActivity.newInstance(viewChat.activity.mContext, viewChat.activity.conversationId.toInt(), viewChat.activity.toUserInfo, 2);
            }
            2 -> {
                ChatCallInfoActivity.newInstance(viewChat.activity.mContext, viewChat.activity.conversationId.toInt(), viewChat.activity.toUserInfo, 0);
            }
        }

    }
}
