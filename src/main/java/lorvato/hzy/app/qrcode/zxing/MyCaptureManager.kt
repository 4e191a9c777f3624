package lorvato.hzy.app.qrcode.zxing

import android.app.Activity
import com.journeyapps.barcodescanner.CaptureManager

/**
 * 扫码管理：驱动 MyDecoratedBarcodeView，扫描结果按 IntentIntegrator 的约定返回给调用页面
 */
class MyCaptureManager(activity: Activity, barcodeView: MyDecoratedBarcodeView) : CaptureManager(activity, barcodeView)
