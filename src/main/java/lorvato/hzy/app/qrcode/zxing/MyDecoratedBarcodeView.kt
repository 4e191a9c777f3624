package lorvato.hzy.app.qrcode.zxing

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * 扫码页面的取景控件（布局 qrcode_activity_my_code_capture 中的 barcode_scanner）
 */
class MyDecoratedBarcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DecoratedBarcodeView(context, attrs, defStyleAttr)
