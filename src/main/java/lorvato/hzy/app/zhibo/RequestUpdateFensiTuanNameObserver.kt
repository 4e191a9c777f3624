/*
 * Handles the reply to a fan-club rename started from ZhiboFensiInfoDialogFragment. Either way it
 * first hides the dialog's loading indicator and hands off to the shared BaseRequestUtil handlers.
 * On success it also shows a toast and writes the new name into the dialog.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

/**
 * 修改粉丝团名称的结果：成功后弹框上的团名称随之更新
 */
class RequestUpdateFensiTuanNameObserver(
    private val fragment: ZhiboFensiInfoDialogFragment,
    private val name: String,
    activity: BaseActivity
) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        fragment.showDialogLoading(false)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToast("粉丝团名称已修改")
        // The text comes from the name given when the request was made; the reply's String data is
        // never read.
        fragment.mView.findViewById<TextViewApp>(R.id.name_text).text = name
    }

    override fun error(errorInfo: String) {
        fragment.showDialogLoading(false)
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
