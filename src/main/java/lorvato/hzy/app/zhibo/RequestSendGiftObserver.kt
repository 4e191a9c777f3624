/*
 * Handles the reply to sending a gift: success runs the shared success handling, shows a toast
 * when the gift has no animation URL, and posts a chat room message that carries the gift.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestSendGiftObserver(private val custom: ZhiboActivityCustom,
                              private val giftInfo: GiftListInfoBean.GiftListBean,
                              activity: BaseActivity) :
        HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, custom, null, 1)
        // 没有动画的礼物直接提示已赠送
        if (giftInfo.gifUrl.isNullOrEmpty()) {
            mContext.showToastCenterText("礼物已赠送")
        }
        // The gift object itself is set to a count of one before it is attached to the message, so
        // the caller's instance keeps this count too.
        giftInfo.giftNum=1
        custom.requestSendMsgChatRoom(null, "送出礼物", 2, giftInfo)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
    }

}
