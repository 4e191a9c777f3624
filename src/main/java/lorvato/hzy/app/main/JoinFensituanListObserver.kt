/*
 * Handles a gift-list page response when joining a fan group from GiftDialogFragmentSvga. If the
 * page has items, the first item's id is sent with the room, user and object ids in a join
 * request. A successful join shows a toast and asks for the fan-group level info again with
 * refresh on. Every failure path goes through BaseRequestUtil.errorInfoCommon.
 */
package lorvato.hzy.app.main

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText

class JoinFensituanListObserver(private val svga:GiftDialogFragmentSvga,activity: BaseActivity):
    HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>>(activity) {


    override fun next(t: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
        // A null page or an empty list means joining is unavailable, and this is reported as an
        // error.
        if (t.data!=null&&t.data.list.isNotEmpty()){
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi(). joinFeisituan(svga.zhiboRoomId, mContext.getUserId(),svga.objectId,t.data.list[0].id,1), mContext, svga, object :
                HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,svga,null,1)
                    mContext.showToastCenterText("已加入粉丝团")
                    // Requests the level info again with true, so the views show the newly joined
                    // state.
                    svga.requestFensituanLevelInfo(true)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext,svga,errorInfo,null,1)
                }

            })
        }else{
            BaseRequestUtil.errorInfoCommon(mContext,svga,"暂不可入团",null,1)
        }

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,svga,errorInfo,null,1)
    }

}
