/*
 * After a gift send succeeds, reports success through the shared handler, shows a centered toast
 * only for gifts without a GIF URL, then posts a gift message to the chat room. Failures go to the
 * shared error handler.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class SendGiftObserver(private val fragment: ZhiboRoomListFragmentCustom, private val giftInfo: GiftListInfoBean.GiftListBean, activity:
BaseActivity) :
        HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        if (giftInfo.gifUrl.isNullOrEmpty()) {    //非动画礼物
            (mContext as Activity).showToastCenterText("礼物已赠送")
        }
        // The count is written onto the gift bean itself before it is passed on, so the chat
        // message always carries 1.
        giftInfo.giftNum = 1
        fragment.requestSendMsgChatRoom("送出礼物", 2, giftInfo)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
