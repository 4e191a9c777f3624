/*
 * Handles the reply to a greeting request for one list item. On success it shows a centred toast,
 * sets chatBtnType to 1 on that item, rebinds its row and posts a MessageEvent on the default
 * EventBus so that chat views refresh. On failure it only shows the error as a toast.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import org.greenrobot.eventbus.EventBus

//发送打招呼消息后的回调
class DongtaiListFragmentSendChatObserver(private val fragment: DongtaiListFragment, private val info: DataInfoBean, private val pos: Int, activity: BaseActivity) :
    HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {
        (mContext as Activity).showToastCenterText("已向对方打招呼")
        // The row is redrawn from the bean, so the flag must be set before notifyItemChanged runs
        // for the new button state to show.
        info.chatBtnType = 1
        fragment.mAdapter?.notifyItemChanged(pos)
        //发消息后 界面刷新显示
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        (mContext as Activity).showToast(errorInfo)
    }
}
