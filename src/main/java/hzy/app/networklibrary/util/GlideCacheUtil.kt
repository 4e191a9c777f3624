/*
 * Reports and clears the image cache. The size is the recursive sum of file lengths under the
 * image_manager_disk_cache folder of the app cache directory, formatted to two decimals in KB, MB
 * or GB. Clearing runs Glide's disk clear on a new thread and its memory clear on the main thread.
 * It also deletes that folder directly.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

/**
 * 图片缓存大小与清除
 */
class GlideCacheUtil private constructor() {

    companion object {
        /**
         * An eager single instance, created when the companion initializes; the private
         * constructor blocks other instances.
         */
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = instance
    }

    /**
     * 缓存大小，如 "1.23MB"
     */
    fun getCacheSize(context: Context): String {
        return try {
            getFormatSize(getFolderSize(File(context.cacheDir, "image_manager_disk_cache")).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "0.00KB"
        }
    }

    /**
     * 清除磁盘缓存（子线程）和内存缓存（主线程）
     */
    fun clearImageAllCache(context: Context) {
        Thread { Glide.get(context.applicationContext).clearDiskCache() }.start()
        Handler(Looper.getMainLooper()).post { Glide.get(context.applicationContext).clearMemory() }
        // This deletion runs immediately on the calling thread, alongside the background disk
        // clear.
        File(context.cacheDir, "image_manager_disk_cache").deleteRecursively()
    }

    private fun getFolderSize(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles can return null for an unreadable directory, which then counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun getFormatSize(size: Double): String {
        val kb = size / 1024
        // Anything below 1024 bytes reports 0.00KB. For example, 1,572,864 bytes gives kb 1536 and
        // mb 1.5, so gb is under 1 and the result is 1.50MB.
        if (kb < 1) return "0.00KB"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
