/*
 * Stores a fan-group level response on a GiftDialogFragmentSvga while it is attached, copies the
 * level fields onto the nested userInfo, and sets isJoinFensituan from the current level. With
 * isRefresh it then redraws the group views. Errors are ignored.
 */
package lorvato.hzy.app.main

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class FensituanLevelObserver(private val svga:GiftDialogFragmentSvga,private val isRefresh:Boolean,activity: BaseActivity):
    HttpObserver<PersonInfoBean>(activity) {


    override fun next(t: BaseResponse<PersonInfoBean>) {
        if (svga.activity!=null&&svga.isAdded){
            svga.fensiLevelInfo=t.data
            svga.fensiLevelInfo?.let {
                // Copies the top-level progress fields onto userInfo, so code that reads only
                // userInfo sees the current and next levels.
                it.userInfo.currentPtLevelInfo=it.currentPtLevelInfo
                it.userInfo.nextPtLevelInfo=it.nextPtLevelInfo
                it.userInfo.upgradesPoorValueByPt=it.upgradesPoorValueByPt

                it.userInfo.currentVermicelliLevelInfo=it.currentVermicelliLevelInfo
                it.userInfo.nextVermicelliLevelInfo=it.nextVermicelliLevelInfo
                it.userInfo.upgradesPoorValue=it.upgradesPoorValue

                // A current level above 0 means joined: level 2 gives 1, while a null level or
                // level 0 gives 0.
                svga.isJoinFensituan = if (it.userInfo.currentVermicelliLevelInfo!=null&&it.userInfo.currentVermicelliLevelInfo.level>0){
                    1
                }else{
                    0
                }
            }
            if (isRefresh&&svga.fensiLevelInfo!=null){
                svga.initViewDataFensituan(svga.fensiLevelInfo!!)
            }

        }
    }

    override fun error(errorInfo: String) {

    }

}
