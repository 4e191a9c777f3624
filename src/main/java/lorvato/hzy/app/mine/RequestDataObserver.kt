/*
 * Receives one page of the video list requested by VodListFragment.requestData and passes it to
 * initViewData, together with the isFirst flag fixed when the request was made. Both success and
 * error first go through BaseRequestUtil's common handlers, which are given the fragment's refresh
 * layout.
 */
package lorvato.hzy.app.mine

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

/**
 *  请求数据监听
 */
internal class RequestDataObserver(
    private val fragment: VodListFragment,
    private val isFirst: Boolean, activity: BaseActivity
) : HttpObserver<BasePageInfoBean<DataInfoBean>>(activity) {

    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.srl)

        val data = t.data
        // A response with no data is ignored, so the list, the page counter and the load-more
        // state all stay unchanged.
        if (data != null) {
            fragment.initViewData(isFirst, data.total, data)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.srl)
    }
}
