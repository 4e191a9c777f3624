/*
 * Handles the response to a ZhiboPersonListFragmentJiechuLaheiListener request. It shows the
 * server message, copies the returned state into the person's roomShield, and then redraws the
 * list.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ZhiboPersonListFragmentJiechuLaheiObserver(val listener: ZhiboPersonListFragmentJiechuLaheiListener, activity: BaseActivity) :
    HttpObserver<ResultBean>(activity) {
    override fun next(t: BaseResponse<ResultBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // The new shield state comes back in isCollect
        t.data?.apply {
            listener.info?.roomShield = isCollect
            listener.fragment.mAdapter?.notifyDataSetChanged()
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
