/*
 * Stores a level-info response on a GiftDialogFragmentSvga and, when built with isRefresh, redraws
 * the level views from it. Errors are ignored.
 */
package lorvato.hzy.app.main

import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class DengjiInfoObserver(private val svga:GiftDialogFragmentSvga,private val isRefresh:Boolean,activity: BaseActivity):
    HttpObserver<JueweiInfoBean>(activity) {


    override fun next(t: BaseResponse<JueweiInfoBean>) {
        // Skips the update if the fragment was detached before the response arrived.
        if (svga.activity!=null&&svga.isAdded){
            svga.dengjiInfo=t.data
            svga.dengjiInfo?.let {
                svga.currentLevel=it.currentLevel.presentLevel
            }

            if (isRefresh&&svga.dengjiInfo!=null){
                svga.initViewDataDengji(svga.dengjiInfo!!)
            }

        }
    }

    override fun error(errorInfo: String) {

    }

}
