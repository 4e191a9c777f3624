/*
 * Observer for the request that accepts a PK. On success it stores the inviter's room as the
 * activity's pkInfo and copies the returned PK id into both rooms. It then joins the PK chat room
 * with code -11.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class TongyiZhiboPkObserver(private val zhiboActivity:ZhiboActivityCustom,private val info:ChatInfoExtBean, activity: BaseActivity):HttpObserver<String>(activity){

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext,zhiboActivity,null,1)
        // This is assigned before the id is parsed, so the pkId write below reaches the room info
        // that was just stored.
        zhiboActivity.pkInfo=info.zhiboInfo
        val data=t.data
        // Null or empty data leaves both pkIds unchanged. Data "42" sets both to 42. Non-numeric
        // data makes parseInt throw NumberFormatException.
        if(!data.isNullOrEmpty()){
            // If zhiboInfo is null, the safe call skips the write, but pkInfo is still updated.
            zhiboActivity.zhiboInfo?.pkId= Integer.parseInt(data)
            zhiboActivity.pkInfo?.pkId= Integer.parseInt(data)
        }
        zhiboActivity.joinPkChatRoom(zhiboActivity.zhiboInfo,zhiboActivity.pkInfo,"同意PK",-11,"已同意PK")
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,zhiboActivity,errorInfo,null,1)
    }
}
