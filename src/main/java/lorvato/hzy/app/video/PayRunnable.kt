/*
 * Carries out an Alipay payment off the UI thread, since payV2 is synchronous. It then posts the
 * outcome back through PayResultRunnable using runOnUiThread.
 */
package lorvato.hzy.app.video

import com.alipay.sdk.app.PayTask

internal class PayRunnable(
    private val fragment: TxVideoPlayFragment,
    private val data: String
) : Runnable {

    override fun run() {
        val payTask = PayTask(fragment.mContext)
        val result = payTask.payV2(data, true)
        // resultStatus 为 "9000" 表示支付成功
        if (result["resultStatus"].equals("9000")) {
            fragment.mContext.runOnUiThread(PayResultRunnable(fragment, true))
        } else {
            fragment.mContext.runOnUiThread(PayResultRunnable(fragment, false))
        }
    }
}
