/*
 * Handles the response of a feed list request. On success and on error the shared BaseRequestUtil
 * helper first runs with the context, the fragment and its srl view. On success, non-null data
 * then goes to initViewData with isFirst and the total. fragment.mView must be a View by then, or
 * the cast throws.
 */
package lorvato.hzy.app.faxian

import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean

import java.util.ArrayList

import lorvato.hzy.app.R

class DongtaiListFragmentRequestObserver(
    private val fragment: DongtaiListFragment,
    private val isFirst: Boolean,
    activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {
    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment,
            (fragment.mView as View).findViewById(R.id.srl)
        )
        // Null data ends here, after the common handling has already run.
        val data: ArrayList<DataInfoBean> = t.data ?: return
        fragment.initViewData(isFirst, t.total, data)
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            fragment,
            errorInfo,
            (fragment.mView as View).findViewById(R.id.srl)
        )
    }

}
