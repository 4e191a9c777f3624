/*
 * Handles the reply to a request from the live room screen: success refetches the VIP config for
 * the same room with true as the second argument, and failure goes to the shared error handler.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class RequestKaiqihuiyuanObserver(private val custom: ZhiboActivityCustom,
                                  private val info: ZhiboRoomInfo,
                                  activity: BaseActivity) :
        HttpObserver<Any>(activity) {

    override fun next(t: BaseResponse<Any>) {
        custom.requestVipConfig(info,true)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
    }

}
