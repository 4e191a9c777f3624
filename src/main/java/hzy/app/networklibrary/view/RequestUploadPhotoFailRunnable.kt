/*
 * Shows the image-upload failure toast and closes the loading dialog, run on the UI thread after
 * an OSS upload fails.
 */
package hzy.app.networklibrary.view

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.showToast

internal class RequestUploadPhotoFailRunnable(private val mContext: BaseActivity) : Runnable {
    override fun run() {
        mContext.showToast(mContext.getString(R.string.shangchuantupian_fail))
        mContext.showDialogLoading(false)
    }
}
