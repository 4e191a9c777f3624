/*
 * Updates one message row of ChatGroupActivityCustom when a video send request returns. The row
 * object is captured when the observer is built, so it must be created while position still points
 * at that row. Later, next and error find the same object by identity, set messageStatus to 0 on
 * success or 1 on error, and refresh only that adapter item. Success also stores the server id and
 * posts a MessageEvent.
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
 * 聊天器发送视频 回调
 */
class ChatGroupActivityCustomSendVodObserver(private val chatActivity: ChatGroupActivityCustom, private val position: Int,activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    private val sentItem: Any? = chatActivity.mList.getOrNull(position)

    /**
     * Returns -1 when nothing was captured or the row is gone. For example, a row captured at 3
     * with one row inserted above it gives 4.
     */
    private fun currentPosition(): Int =
        if (sentItem == null) -1 else chatActivity.mList.indexOfFirst { it === sentItem }

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity, null, 1)
        val data = t.data
        // The sent row is looked up again, as the list may have changed while the upload ran.
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            chatActivity.mList[position].messageStatus = 0
            if (data != null) {
                chatActivity.mList[position].id = data.id
            }
            chatActivity.mAdapter?.notifyItemChanged(position)
        }
        // Posted whether or not the row was found.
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
