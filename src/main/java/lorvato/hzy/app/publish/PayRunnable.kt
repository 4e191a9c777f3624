/*
 * Runs an Alipay payment for the given order string on the calling thread, then reports success or
 * failure to the publishing activity on the UI thread.
 */
package lorvato.hzy.app.publish

import android.app.Activity
import android.text.TextUtils

import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.util.showToast

/**
 * 调用支付宝支付，并在主线程处理支付结果
 */
internal class PayRunnable(private val activity: FabuPhotoVodActivity,private val data:String) : Runnable {

    override fun run() {
        // 构造PayTask 对象
        val alipay = PayTask(activity.mContext as Activity)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(data, true)

        val resultInfo = result["resultStatus"]
        // Only a resultStatus of exactly "9000" counts as success; a missing or any other status
        // shows the failure toast.
        val resultStatus = TextUtils.equals(resultInfo, "9000")
        activity.mContext.runOnUiThread {
            if (resultStatus) {
                activity.paySuccess()
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                (activity.mContext as Activity).showToast("支付失败")
            }
        }
    }

}
