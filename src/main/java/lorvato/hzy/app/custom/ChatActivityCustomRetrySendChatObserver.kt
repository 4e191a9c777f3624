/*
 * Handles the server's reply to resending a chat message. It finds the original ChatInfoBean in
 * the activity's list, sets its status to 0 on success or 1 on failure, copies the server id on
 * success, and refreshes only that row.
 */
package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import org.greenrobot.eventbus.EventBus

class ChatActivityCustomRetrySendChatObserver(private val chatActivity: ChatActivityCustom, private val info: ChatInfoBean, activity: BaseActivity) :
    HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)

        val bean: ChatInfoBean? = t.data
        // indexOf matches by equality and returns -1 when the message is no longer in the list;
        // the range check then skips the update.
        val index = chatActivity.mList.indexOf(info)
        if (index >= 0 && index <= chatActivity.mList.size - 1) {
            chatActivity.mList[index].messageStatus = 0
            if (bean != null) {
                chatActivity.mList[index].id = bean.id
            }
            chatActivity.mAdapter?.notifyItemChanged(index)
        }
        // A MessageEvent is posted after every successful reply, even when the message was not
        // found, while the error path posts none.
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
        val index = chatActivity.mList.indexOf(info)
        if (index >= 0 && index <= chatActivity.mList.size - 1) {
            chatActivity.mList[index].messageStatus = 1
            chatActivity.mAdapter?.notifyItemChanged(index)
        }

        val isEmpty: Boolean = errorInfo.isNullOrEmpty()
        // The recharge dialog opens only for a non-empty error text containing 不足; any other error
        // just leaves the row at status 1.
        if (!isEmpty && errorInfo?.contains("不足", false) == true) {
            //余额不足
            chatActivity.openChongzhiJinbiDialog()
        }
    }
}
