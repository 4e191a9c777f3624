/*
 * Handles the reply to a delete request from a TxVideoPlayFragment. On success it runs the shared
 * success handling, posts a list refresh, shows a toast, then either closes the hosting activity
 * or posts an adapter event naming the deleted item. On failure it passes the error to the shared
 * error handler.
 */
package lorvato.hzy.app.video

import android.app.Activity

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.RefreshListEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

internal class DeleteDataObserver(private val fragment: TxVideoPlayFragment, private val objectId: Int, activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        EventBusUtil.post(RefreshListEvent())
        (mContext as Activity).showToastCenterText("删除成功")
        // A fragment hosted directly by an activity is closed by finishing it. Otherwise eventType
        // carries this fragment's hash code so a receiver can match the event to this fragment.
        if (fragment.isFromActivity) {
            mContext.finish()
        } else {
            val r = AdapterRefreshEvent()
            r.eventType = fragment.hashCode().toString()
            r.operateId = objectId
            // 4 marks a delete operation
            r.operateType = 4
            EventBusUtil.post(r)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }


}
