package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import org.greenrobot.eventbus.EventBus

/**
 * 聊天器发送文本 回调
 */
class ChatGroupActivityCustomSendTextObserver(private val chatActivity: ChatGroupActivityCustom, private val position: Int,activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    private val sentItem: Any? = chatActivity.mList.getOrNull(position)

    private fun currentPosition(): Int =
        if (sentItem == null) -1 else chatActivity.mList.indexOfFirst { it === sentItem }

    /**
     * Marks the row of the sent message as sent and stores the server id, then posts a
     * MessageEvent for other listeners.
     */
    override fun next(t: BaseResponse<ChatInfoBean>) {

        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data = t.data
        // The list may have changed since sending, so the sent row is looked up again and
        // skipped when it is gone.
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            chatActivity.mList[position].messageStatus = 0
            if (data != null) {
                chatActivity.mList[position].id = data.id
            }
            chatActivity.mAdapter?.notifyItemChanged(position)
        }
        // Posted even when the row is gone.
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * On failure the row is marked with status 1 and redrawn; no event is posted.
     */
    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, null, 1)
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            chatActivity.mList[position].messageStatus = 1
            chatActivity.mAdapter?.notifyItemChanged(position)
        }
    }
}
