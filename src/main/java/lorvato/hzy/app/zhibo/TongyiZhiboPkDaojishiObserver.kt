/*
 * Observer for the PK countdown request. On success it runs the shared success handling, then
 * joins the PK chat room with code -17, using the current room and the pkInfo given at
 * construction. On failure it runs only the shared error handling.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class TongyiZhiboPkDaojishiObserver(private val zhiboActivity:ZhiboActivityCustom,private val pkInfo:ZhiboRoomInfo, activity: BaseActivity):HttpObserver<ZhiboRoomInfo>(activity){
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext,zhiboActivity,null,1)
        // The opponent's room comes from the constructor, not from the response t, which this
        // method does not read.
        zhiboActivity.joinPkChatRoom(zhiboActivity.zhiboInfo,pkInfo,"开始PK",-17,"已开始PK")
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,zhiboActivity,errorInfo,null,1)
    }
}
