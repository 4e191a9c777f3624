/*
 * Hands back a Bitmap result through one method; the bitmap may be null.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap

interface BitmapCallBack {
    /**
     * 回传bitmap
     */
    fun bitmapCallback(bitmap: Bitmap?)
}
