/*
 * Handles the reply to a live room details request. An empty infoLiveRoom.id means the room has no
 * live session. If custom.isSendedJinruZhibo is false, it posts EndLiveInfoEvent, opens
 * ZhiboJieshuActivity, marks the chat room socket to close, closes it and finishes the activity.
 * Otherwise it only hides the load-failure tip. A room with an id hides the tip and passes the
 * data to custom.initViewData. An error runs the common error handling, and only a message
 * containing "踢出直播间" goes on to show a toast and close the socket.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToastCenterText

import lorvato.hzy.app.R

class ZhiboRoomDataObserver(private val custom: ZhiboRoomListFragmentCustom, private val isAuto: Boolean, activity: BaseActivity) : HttpObserver<ZhiboRoomInfo>(activity) {
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        // A null data body does nothing, and the load-failure tip keeps its current visibility.
        t.data?.let {
            if (it.infoLiveRoom.id.isNullOrEmpty()) {
                if (custom.isSendedJinruZhibo) {
                    val layout = (custom.mView as View).findViewById<LinearLayout>(R.id.load_fail_tip_layout_fragment)
                    layout.visibility = View.GONE
                } else {
                    EventBusUtil.post(ZhiboActivityCustom.EndLiveInfoEvent())
                    ZhiboJieshuActivity.newInstance(mContext, custom.zhiboRoomId, it)
                    // The close flag is set before the socket is closed and the activity finishes,
                    // in the same order as in error().
                    mContext.setCloseWebSocketChatRoomFromMainAct(true)
                    custom.webSocketUtil?.closeConnect()
                    mContext.finish()
                }
            } else {
                val layout = (custom.mView as View).findViewById<LinearLayout>(R.id.load_fail_tip_layout_fragment)
                layout.visibility = View.GONE
                // isAuto is passed through unchanged from the constructor.
                custom.initViewData(it, isAuto)
            }
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom as BaseView, errorInfo, null)
        errorInfo?.let {
            // An empty message stops after the common error handling.
            if (it.isEmpty()) {
                return
            }
            // Any message without this text ends here too, so the socket stays open.
            if (!it.contains("踢出直播间")) {
                return
            }
            mContext.showToastCenterText(it)
            mContext.setCloseWebSocketChatRoomFromMainAct(true)
            custom.webSocketUtil?.closeConnect()
            // This test is the reverse of next(): here the activity finishes only when
            // isSendedJinruZhibo is true. When it is false the socket is closed but the activity
            // stays open.
            if (custom.isSendedJinruZhibo) {
                EventBusUtil.post(ZhiboActivityCustom.EndLiveInfoEvent())
                mContext.finish()
            }
        }
    }
}
