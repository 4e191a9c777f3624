/*
 * Applies the result of resending one message to its entry in ChatGroupActivityCustom's mList.
 * Success sets status 0, copies the server id when one is returned, redraws that row and always
 * posts a MessageEvent. Failure sets status 1 and redraws the row without posting. The entry is
 * found with List.indexOf, which compares using ChatInfoBean's equals.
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
 * Result handler for resending a failed message; the item is found by identity in mList, so the
 * handler still works if the list shifted meanwhile.
 */
class ChatGroupActivityCustomRetrySendChatObserver(
    private val custom: ChatGroupActivityCustom,
    private val info: ChatInfoBean,
    mContext: BaseActivity
) : HttpObserver<ChatInfoBean>(mContext) {

    public override fun next(data: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, custom, null, 1)
        val bean = data.data
        // The index is looked up when the reply arrives, so a message moved by prepended history
        // still gets updated. For example, a message at 10 followed by 20 older messages inserted
        // in front is updated at 30.
        val indexOf = custom.mList.indexOf(info)
        // indexOf returns -1 when the message is gone, and the update is then skipped.
        if (indexOf >= 0 && indexOf <= custom.mList.size - 1) {
            // Status 0 marks the message as sent; the server id replaces the local one when it is
            // returned.
            custom.mList[indexOf].messageStatus = 0
            if (bean != null) {
                custom.mList[indexOf].id = bean.id
            }
            // Only this row is rebound; the rest of the list is not redrawn.
            custom.mAdapter?.notifyItemChanged(indexOf)
        }

        // This is posted after every successful reply, even when the message was no longer in the
        // list.
        EventBus.getDefault().post(MessageEvent())

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
        // The failure path repeats the lookup but posts no MessageEvent, unlike success.
        val indexOf = custom.mList.indexOf(info)
        // indexOf returns either -1 or a valid index, so the lower bound is the check that matters
        // here.
        if (indexOf >= 0 && indexOf <= custom.mList.size - 1) {
            // Status 1 marks the send as failed, which keeps the message available for another
            // retry.
            custom.mList[indexOf].messageStatus = 1
            custom.mAdapter?.notifyItemChanged(indexOf)
        }
    }

}
