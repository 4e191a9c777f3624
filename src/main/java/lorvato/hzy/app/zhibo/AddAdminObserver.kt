/*
 * Handles the add-admin response. It updates the person's admin flag and removes the row when the
 * fragment is on the host side with a non-zero queryAdmin. It then refreshes the adapter and posts
 * an AdminRefreshEvent.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

class AddAdminObserver(val listener: AddAdminDialogListener, activity: BaseActivity) :
    HttpObserver<ZhiboRoomInfo>(activity) {
    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        listener.info?.apply {
            // A type of 0 sets isAdmin to 1, and any other type sets it to 0.
            isAdmin = if (listener.type == 0) 1 else 0
        }
        if (listener.fragment.isFromZhubo() && listener.fragment.queryAdmin != 0) {
            // The row is removed before notifyDataSetChanged and the empty check, so both see the
            // shorter list.
            listener.fragment.mList.removeAt(listener.position)
        }

        listener.fragment.mAdapter?.notifyDataSetChanged()

        EventBusUtil.post(ZhiboActivityCustom.AdminRefreshEvent())
        if (listener.fragment.mList.isEmpty()) {
            listener.fragment.showEmptyNoDataView()
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
