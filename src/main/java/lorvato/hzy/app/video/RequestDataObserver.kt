/*
 * Handles a paged data reply for TxVideoPlayFragment. After the shared success handling on the srl
 * refresh layout, non-null data goes to initViewData with its total. isFirst tells a first load
 * apart from a later page.
 */
package lorvato.hzy.app.video

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.CustomSmartRefreshLayout

import lorvato.hzy.app.R

internal class RequestDataObserver(private val fragment: TxVideoPlayFragment, private val isFirst: Boolean, activity: BaseActivity) : HttpObserver<BasePageInfoBean<DataInfoBean>>(activity) {
    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
        val res = t.data
        if (res != null) {
            fragment.initViewData(isFirst, res.total, res)
        } else {
            // Both null data and an error clear isAutoLoadData, so it is false after any load that
            // returned no page.
            fragment.isAutoLoadData = false
        }
    }

    override fun error(errorInfo: String) {
        fragment.isAutoLoadData = false
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
    }


}
