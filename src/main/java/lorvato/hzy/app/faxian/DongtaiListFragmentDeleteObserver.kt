/*
 * Handles the server reply to a delete request for the item at pos in a DongtaiListFragment list.
 * On success it runs the shared success handler, removes that item and updates the adapter, and it
 * shows an empty view when no items are left. On failure it passes the error text to the shared
 * error handler.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance

//动态列表项中删除自己的动态
class DongtaiListFragmentDeleteObserver(val fragment: DongtaiListFragment, private val pos: Int, activity: BaseActivity) :
    HttpObserver<String>(activity) {

    /**
     * pos is the index captured when the delete was sent, so the list must not be reordered or
     * shortened before the reply arrives.
     */
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        fragment.mList.removeAt(pos)
        if (fragment.mList.isEmpty()) {//列表数据为空
            fragment.mAdapter?.notifyDataSetChanged()
            // The hint text depends on whether the list comes from followed users.
            fragment.showEmptyNoDataView(if (fragment.isFromGuanzhu()) "关注用户后，可以看到对方的最新动态" else "暂无数据")
        } else {
            fragment.mAdapter?.notifyItemRemoved(pos)
            //延迟500ms执行刷新UI
            ExecutorObjInstance().delayInvoke(mContext as Activity, 500, object : ExecutorObj.DelayCallBack{
                override fun callBack() {
                    fragment.mAdapter?.notifyItemRangeChanged(pos, fragment.mList.size - pos)
                }
            })
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
