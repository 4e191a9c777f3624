/*
 * Handles the result of sending a voice message by updating the list row it was created for. It
 * captures mList[position] up front and finds that object again by identity in both callbacks. It
 * then sets messageStatus to 0 on success, copying the server id when data is present, or to 1 on
 * error, and redraws that one item. Only success posts a MessageEvent.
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
 * 聊天器发送语音 回调
 */
class ChatGroupActivityCustomSendVoiceObserver(private val chatActivity: ChatGroupActivityCustom, private val position: Int,activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    /**
     * An out-of-range position yields null, so neither callback then touches any row.
     */
    private val sentItem: Any? = chatActivity.mList.getOrNull(position)

    private fun currentPosition(): Int =
        if (sentItem == null) -1 else chatActivity.mList.indexOfFirst { it === sentItem }

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data = t.data
        // A sent row no longer in the list is skipped.
        val position = currentPosition()
        // currentPosition returns only -1 or a valid index, so this check just filters out a
        // missing row.
        if (position >= 0 && position <=chatActivity.mList.size - 1) {
            chatActivity.mList[position].messageStatus = 0
            // Without data, the row is still marked 0 but keeps its local id.
            if (data != null) {
                chatActivity.mList[position].id = data.id
            }
            chatActivity.mAdapter?.notifyItemChanged(position)
        }
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            chatActivity.mList[position].messageStatus = 1
            chatActivity.mAdapter?.notifyItemChanged(position)
        }
    }
}
