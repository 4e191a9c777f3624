/*
 * Returns the video-cache folder under the external cache directory. It falls back to the internal
 * cache directory when there is no external one, and creates the folder if it is missing.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import java.io.File

/**
 * 视频、图片缓存目录
 */
object StorageUtils2 {

    private const val INDIVIDUAL_DIR_NAME = "video-cache"

    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File {
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val dir = File(cacheDir, INDIVIDUAL_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
