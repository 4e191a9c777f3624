/*
 * Handles the reply to a red packet send for one entry of ChatGroupActivityCustom's mList. The
 * entry at position is captured when the observer is built and located by reference in both
 * callbacks. Success sets status 0, takes the server id when a bean comes back, redraws the row
 * and posts a MessageEvent. Failure sets status 1 and redraws the row without posting.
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
 * Red packet send result; position is the index captured at send time, and the item found there
 * is looked up again when the reply arrives.
 */
class ChatGroupActivityCustomSendHongbaoObserver(
    private val custom: ChatGroupActivityCustom,
    private val position: Int,
    mContext: BaseActivity
) : HttpObserver<ChatInfoBean>(mContext) {

    /**
     * This is captured at construction, so the red packet message has to be in mList by then. A
     * position outside the list captures null, and nothing is updated later.
     */
    private val sentItem: Any? = custom.mList.getOrNull(position)

    /**
     * The lookup matches by reference only and gives -1 once the captured entry has been removed.
     */
    private fun currentPosition(): Int =
        if (sentItem == null) -1 else custom.mList.indexOfFirst { it === sentItem }

    public override fun next(data: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, custom, null, 1)
        val bean = data.data
        // Status 0 means sent; the server id is copied only when a bean comes back.
        val index = currentPosition()
        // The index reflects any shifts since sending; a packet captured at 0 with four rows
        // prepended is updated at 4.
        if (index >= 0) {
            custom.mList[index].messageStatus = 0
            if (bean != null) {
                custom.mList[index].id = bean.id
            }
            custom.mAdapter?.notifyItemChanged(index)
        }

        // The event is posted after any successful reply, including one whose entry is gone.
        EventBus.getDefault().post(MessageEvent())

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
        // On failure the item is marked with status 1 and redrawn, if it is still in the list.
        val index = currentPosition()
        if (index >= 0) {
            custom.mList[index].messageStatus = 1
            custom.mAdapter?.notifyItemChanged(index)
        }
    }

}
