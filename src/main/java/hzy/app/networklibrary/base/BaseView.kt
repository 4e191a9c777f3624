/*
 * Screen contract used by BaseRequestUtil to show empty-content or failure states and to check
 * emptyLoadingIsVisible before toasting errors.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.SimpleNotifyInfoBean

interface BaseView {

    fun emptyLoadingIsVisible(): Boolean

    fun getSimpleNotifyList(t: BaseResponse<List<SimpleNotifyInfoBean>>?, errorInfo: String?) {

    }

    fun showEmptyContentView()

    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_fail_data)
}
