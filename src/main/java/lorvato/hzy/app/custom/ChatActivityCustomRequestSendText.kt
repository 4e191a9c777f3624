/*
 * Handles the server reply to sending a chat message. Both callbacks find the message object that
 * sat at the given position when this observer was built, set its messageStatus (0 on success, 1
 * on failure) and redraw that row. Success also copies the server id and always posts a
 * MessageEvent.
 */
package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import org.greenrobot.eventbus.EventBus

class ChatActivityCustomRequestSendText(private val chatActivity: ChatActivityCustom,
                                        private val position: Int, activity: BaseActivity) :
    HttpObserver<ChatInfoBean>(activity) {

    /**
     * Captured once, so the message must already be in mList before the request starts. An
     * out-of-range position gives null, and both callbacks then leave the list untouched.
     */
    private val sentItem: Any? = chatActivity.mList.getOrNull(position)

    /**
     * Matches by identity, not equals, and returns -1 when the object is gone. For example, if the
     * message was sent at index 3 and two rows were inserted above it, the lookup returns 5 and
     * row 5 is refreshed.
     */
    private fun currentPosition(): Int =
        if (sentItem == null) -1 else chatActivity.mList.indexOfFirst { it === sentItem }

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext,chatActivity, null, 1)
        val bean = t.data
        // The list may have changed while the request was in flight, so the sent message is
        // looked up again and skipped when it is gone.
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            val chatInfoBean = chatActivity.mList[position]
            chatInfoBean.messageStatus = 0
            //更新ID
            if (bean != null) {
                // When t.data is null, the old id is kept and only the status changes.
                chatActivity.mList[position].id = bean.id
            }
            // Adapter 刷新
            if (null != chatActivity.mAdapter) {
                chatActivity.mAdapter?.notifyItemChanged(position)
            }
        }
        //刷新页面
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,chatActivity,errorInfo, null, 1)
        val position = currentPosition()
        if (position >= 0 && position <= chatActivity.mList.size - 1) {
            val chatInfoBean = chatActivity.mList[position]
            chatInfoBean.messageStatus = 1
            if (null != chatActivity.mAdapter) {
                chatActivity.mAdapter?.notifyItemChanged(position)
            }
        }
        //余额不足
        if (!errorInfo.isNullOrEmpty()&&errorInfo.contains("不足")){
            // Runs whether or not the message was still found in the list.
            chatActivity.openChongzhiJinbiDialog()
        }
    }
}
