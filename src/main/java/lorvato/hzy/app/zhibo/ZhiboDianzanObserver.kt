/*
 * Handles the reply to a like request for the live room. On success it clears
 * custom.isRequestingLike, runs the common success handling and updates two like-count labels. An
 * empty reply adds one to info.likeNum locally, while a non-empty reply is parsed as the new
 * count. Then it sends a chat room message. "点赞了直播间" with type 1 is sent only once, while
 * isAllowLikeMsg is true; every other time "刷新点赞数" with type -15 is sent. An error also clears the
 * flag and sends the refresh message.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class ZhiboDianzanObserver(private val custom: ZhiboRoomListFragmentCustom, private val info: ZhiboRoomInfo?, activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        // Cleared first in both next() and error(), so the flag is false again however the request
        // ends.
        custom.isRequestingLike = false
        BaseRequestUtil.nextInfoCommon(mContext, custom as BaseView, null, 1)
        val data = t.data
        if (data.isNullOrEmpty()) {
            info?.let {
                // Local count only: 99 becomes 100 and both labels show it. A null info skips the
                // update entirely.
                info.likeNum = info.likeNum + 1
                (custom.mView as View).findViewById<TextViewApp>(R.id.dianzan_num_text).text = "${AppUtil.getFormatNumber(info.likeNum)}本场点赞"
                (custom.mView as View).findViewById<TextViewApp>(R.id.dianzanshu_tip_text_bot).text = AppUtil.getFormatNumber(info.likeNum)
            }
        } else {
            // data.toInt() throws for text such as "12a" or values beyond Int range. The exception
            // is caught and both labels keep their old text. The server count is only shown and is
            // never written back to info.likeNum.
            try {
                (custom.mView as View).findViewById<TextViewApp>(R.id.dianzan_num_text).text = "${AppUtil.getFormatNumber(data.toInt())}本场点赞"
                (custom.mView as View).findViewById<TextViewApp>(R.id.dianzanshu_tip_text_bot).text = AppUtil.getFormatNumber(data.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (custom.isAllowLikeMsg) {
            // isAllowLikeMsg works as a one-shot switch: after the first like message it stays
            // false unless other code sets it again.
            custom.isAllowLikeMsg = false
            custom.requestSendMsgChatRoom("点赞了直播间", 1)
        } else {
            custom.requestSendMsgChatRoom("刷新点赞数", -15)
        }
    }

    override fun error(errorInfo: String) {
        custom.isRequestingLike = false
        BaseRequestUtil.errorInfoCommon(mContext, custom as BaseView, errorInfo, null, 1)
        custom.requestSendMsgChatRoom("刷新点赞数", -15)
    }
}
