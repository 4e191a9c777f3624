/*
 * Handles the response to the JiechuJinyanDialogListener request. It shows the server message,
 * clears the person's isForbidden flag and redraws the list.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JiechuJinyanObserver(val listener: JiechuJinyanDialogListener, activity: BaseActivity) :
    HttpObserver<ZhiboRoomInfo>(activity) {
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        listener.info?.apply {
            // The flag is set to 0 whatever the response body holds; a null info skips this, but
            // the adapter still refreshes.
            isForbidden = 0
        }
        listener.fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
