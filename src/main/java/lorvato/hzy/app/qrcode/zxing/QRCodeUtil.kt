/*
 * Two independent ZXing helpers. One encodes text into a square black-and-white QR bitmap. The
 * other loads an image file, downsamples it, tries to decode any supported barcode format, and
 * reports the outcome through AnalyzeCallback. Both run synchronously on the calling thread.
 */
package lorvato.hzy.app.qrcode.zxing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap

/**
 * 二维码生成与相册图片识别
 */
object QRCodeUtil {

    interface AnalyzeCallback {
        fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?)
        fun onAnalyzeFailed()
    }

    /**
     * 生成边长为 width 像素的二维码图片
     */
    fun createQRCodeBitmap(content: String, width: Int): Bitmap {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // Uses the highest error correction level. A margin of 1 keeps a one-module quiet zone
        // around the code.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hints)
        val pixels = IntArray(width * width)
        for (y in 0 until width) {
            for (x in 0 until width) {
                // Row-major layout: pixel (x, y) is stored at index y * width + x and set to black
                // or white from the matching module.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width)
        return bitmap
    }

    /**
     * 识别图片文件中的二维码，结果通过 callback 返回
     */
    fun analyzeBitmap(path: String?, callback: AnalyzeCallback) {
        val options = BitmapFactory.Options()
        // This first decode reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // 大图按比例缩小到 400 像素左右再识别
        var sampleSize = (options.outHeight / 400f).toInt()
        if (sampleSize <= 0) sampleSize = 1
        options.inSampleSize = sampleSize
        options.inJustDecodeBounds = false
        val mBitmap = BitmapFactory.decodeFile(path, options)
        // Null when the file cannot be decoded as an image.
        if (mBitmap == null) {
            callback.onAnalyzeFailed()
            return
        }
        val w = mBitmap.width
        val h = mBitmap.height
        val pixels = IntArray(w * h)
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        hints[DecodeHintType.TRY_HARDER] = true
        try {
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels))), hints)
            callback.onAnalyzeSuccess(mBitmap, result.text)
        } catch (e: Exception) {
            callback.onAnalyzeFailed()
        }
    }
}
