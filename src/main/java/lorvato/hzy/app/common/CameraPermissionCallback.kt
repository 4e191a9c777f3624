/*
 * Starts a barcode scan once camera permission is granted, and otherwise shows a dialog sending
 * the user to the app's permission settings. ScanClickListener creates it and passes it to the
 * permission request, and the library then calls one of the three methods. Each method reaches the
 * screen through listener.activity.mContext, cast to Activity.
 */
package lorvato.hzy.app.common

import android.app.Activity
import com.google.zxing.integration.android.IntentIntegrator
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil
import lorvato.hzy.app.qrcode.MyCodeCaptureActivity

internal class CameraPermissionCallback(private val listener: ScanClickListener) : BasePermission() {

    override fun grantPermission(name: String) { // 开启摄像头，进行扫描二维码判断

        val barcodeFormats = ArrayList<String>()

        barcodeFormats.add("QR_CODE")
        barcodeFormats.add("DATA_MATRIX")
        // Accepted formats are QR, Data Matrix and every one-dimensional type the integrator
        // lists.
        barcodeFormats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)

        IntentIntegrator(listener.activity.mContext as Activity)
            .setCaptureActivity(MyCodeCaptureActivity::class.java)
            .setDesiredBarcodeFormats(barcodeFormats)
            .setPrompt("请对准二维码")
            .setBeepEnabled(false)
            .setRequestCode(111)
            .setBarcodeImageEnabled(false)
            .initiateScan()
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(listener.activity.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    /**
     * This shows the same message as a plain denial.
     */
    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(listener.activity.mContext as Activity, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
