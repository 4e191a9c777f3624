/*
 * Handles the server's reply to sending a red packet message. The list item at the given position
 * is remembered when the observer is created and found again by reference when the reply arrives,
 * so later insertions do not shift the update onto the wrong row. On success the row gets status 0
 * and the server id, and a MessageEvent is posted. On failure it gets status 1, and the recharge
 * dialog may open.
 */
package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import org.greenrobot.eventbus.EventBus

/**
 * Handles the reply to sending a red packet, updating the message that held the given position
 * when sent.
 */
class ChatActivityCustomSendHongbaoObserver(private val chatActivity: ChatActivityCustom, private val position: Int, activity: BaseActivity) :
    HttpObserver<ChatInfoBean>(activity) {

    /**
     * If position is out of range at construction this is null, and currentPosition then always
     * returns -1.
     */
    private val sentItem: Any? = chatActivity.mList.getOrNull(position)

    /**
     * This compares by reference, not equality. For example, a packet sent at index 2 with three
     * rows inserted before it is found at 5. The result is -1 once the item has left the list.
     */
    private fun currentPosition(): Int =
        if (sentItem == null) -1 else chatActivity.mList.indexOfFirst { it === sentItem }

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)

        val bean: ChatInfoBean? = t.data
        // The message is looked up again, since items may have been inserted before it in the meantime.
        val index = currentPosition()
        // A -1 index fails this check, so nothing is changed, but the MessageEvent below is posted
        // regardless.
        if (index in 0..(chatActivity.mList.size - 1)) {
            chatActivity.mList[index].messageStatus = 0
            if (bean != null) {
                chatActivity.mList[index].id = bean.id
            }
            chatActivity.mAdapter?.notifyItemChanged(index)
        }
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
        val index = currentPosition()
        if (index in 0..(chatActivity.mList.size - 1)) {
            chatActivity.mList[index].messageStatus = 1
            chatActivity.mAdapter?.notifyItemChanged(index)
        }

        val isEmpty: Boolean = errorInfo.isNullOrEmpty()
        // The recharge dialog is reached only when errorInfo is non-empty and contains 不足.
        if (!isEmpty && errorInfo?.contains("不足", false) == true) {
            //余额不足
            chatActivity.openChongzhiJinbiDialog()
        }
    }
}
