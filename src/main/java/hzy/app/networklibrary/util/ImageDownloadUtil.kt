/*
 * Saves bitmaps as JPEG files, either into the public Pictures directory followed by a media scan,
 * or into an "image" folder under the app cache directory. The URL overload loads the image
 * through Glide as a bitmap and passes it to the bitmap overload. It then reports the outcome with
 * a toast, but only when the context is an Activity. Both bitmap paths share saveBitmap and report
 * failure with an empty string rather than null.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream

/**
 * 保存图片到相册 / 缓存目录
 */
object ImageDownloadUtil {

    /**
     * 下载网络图片并保存到相册，结果用 toast 提示
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, url: String?) {
        // A null or empty URL returns here, before any Glide request is started.
        if (url.isNullOrEmpty()) {
            (context as? Activity)?.showToast("图片地址为空")
            return
        }
        // The request is bound to the application context, so it is not tied to an activity's
        // lifecycle. The callbacks still toast through the original context when it is an
        // Activity.
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // This calls the bitmap overload, not this method again, because the argument is a
                // Bitmap. An empty result means the file could not be written.
                val path = saveImageToGallery(context, resource)
                (context as? Activity)?.showToast(if (path.isEmpty()) "保存失败" else "保存成功")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                (context as? Activity)?.showToast("保存失败")
            }

            // Nothing holds the bitmap after onResourceReady, so there is nothing to release when
            // the target is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * 保存到相册目录并通知媒体库，返回文件路径，失败返回 ""
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, bitmap: Bitmap?): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = saveBitmap(bitmap, dir) ?: return ""
        // The scanner object is created and not kept; only its construction is relied on to
        // register the new file.
        SingleMediaScanner(context, file, null)
        return file.absolutePath
    }

    /**
     * 保存到缓存目录（不进相册），返回文件路径，失败返回 ""
     */
    @JvmStatic
    fun saveImageToGalleryCache(context: Context, bitmap: Bitmap?): String {
        return saveBitmap(bitmap, File(context.cacheDir, "image"))?.absolutePath ?: ""
    }

    /**
     * Returns null for a null bitmap or when any step throws. The file name is the current time in
     * milliseconds followed by ".jpg".
     */
    private fun saveBitmap(bitmap: Bitmap?, dir: File): File? {
        if (bitmap == null) {
            return null
        }
        return try {
            if (!dir.exists()) {
                // The mkdirs result is not checked. If the directory is still missing, opening the
                // stream throws and the catch returns null.
                dir.mkdirs()
            }
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            // Quality 100 is the highest JPEG setting. The use block closes the stream even when
            // compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
