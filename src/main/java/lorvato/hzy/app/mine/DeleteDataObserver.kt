/*
 * Handles the result of the delete request sent by VodListFragment.requestDeleteData. On success
 * it removes the row at the captured position from the fragment's list, notifies the adapter,
 * shows the empty view if no rows are left, and schedules a full rebind through
 * DeleteDelayCallback 500 ms later. On error only the common error handling runs, and the list is
 * left as it is.
 */
package lorvato.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

/**
 *  删除请求数据监听
 */
internal class DeleteDataObserver(
    internal val fragment: VodListFragment,
    private val position: Int, activity: BaseActivity
) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()
        }

        ExecutorObj.delayInvoke(mContext, 500L, DeleteDelayCallback(this))
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)

    }
}
