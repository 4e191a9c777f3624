/*
 * Handles the reply to a room block request, taking the fragment and member from the
 * LaheiDismissListener it is given. next runs the shared reply handling and toasts the message,
 * then copies data.isCollect into the member's roomShield and redraws the list; error runs the
 * shared error path.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ZhiboPersonListFragmentLaheiObserver(
    private val listener: LaheiDismissListener,
    activity: BaseActivity
) : HttpObserver<ResultBean>(activity) {

    override fun next(t: BaseResponse<ResultBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        val resultBean = t.data
        // When the reply carries no data, the member's roomShield stays as it was and the list is
        // not redrawn.
        if (resultBean != null) {
            listener.info?.roomShield = resultBean.isCollect
            listener.fragment.mAdapter?.notifyDataSetChanged()
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            listener.fragment,
            errorInfo,
            null,
            1
        )
    }

}
