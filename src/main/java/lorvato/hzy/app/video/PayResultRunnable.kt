/*
 * Runs on the UI thread to report a payment outcome: success calls paySuccess, failure shows a
 * failure toast.
 */
package lorvato.hzy.app.video

import hzy.app.networklibrary.util.showToast

internal class PayResultRunnable(
    private val fragment: TxVideoPlayFragment,
    private val isSuccess: Boolean
) : Runnable {

    override fun run() {
        if (isSuccess) {
            fragment.paySuccess()
        } else {
            fragment.mContext.showToast("支付失败")
        }
    }
}
