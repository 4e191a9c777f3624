/*
 * Saves a URL to a local path through FileDownloader, optionally showing a progress dialog on the
 * given activity, and derives file names and extensions from URLs. downloadFile builds and starts
 * one task whose library callbacks log on the thread they arrive on, then post to the UI thread
 * with runOnUiThread to update the dialog and forward to the optional custom listener, so each
 * custom callback runs on the UI thread. On completion the dialog is hidden, the saved file is
 * handed to SingleMediaScanner if it exists, and a success toast is shown; on error the dialog is
 * hidden and a failure toast is shown. getExtension and generateUrlName are pure string helpers.
 */
package dratador.hzy.app.taoke.utils

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.SingleMediaScanner
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File
import java.security.MessageDigest

object DownloadFileUtil {

    /**
     * Every method has an empty default body, so callers override only the events they care about;
     * error accepts nulls although the adapter below always passes non-null values.
     */
    interface FileDownloadCustomListener {
        fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}
        fun started(task: BaseDownloadTask) {}
        fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}
        fun completed(task: BaseDownloadTask) {}
        fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}
        fun error(task: BaseDownloadTask?, e: Throwable?) {}
        fun warn(task: BaseDownloadTask) {}
    }

    /**
     * @param isShowDialog 是否显示下载Dialog
     * @param filePath 文件路径
     * @param fileUrl 下载路径
     */
    fun downloadFile(mContext:BaseActivity, fileUrl:String, filePath:String,isShowDialog:Boolean,listener:FileDownloadCustomListener?){
        /**
         * 下载
         */
        LogUtil.show("==FileUrl:$fileUrl          filePath:$filePath  ", tag = "downloadFile")
        // The loading dialog is requested before the task is created, posted to the UI thread
        // because the caller may be on any thread.
        if(isShowDialog) mContext.runOnUiThread { mContext.showDialogLoading(isShowDialogLoading = true) }
        // Progress callbacks are capped at 500 over the whole download and spaced at least 20 ms
        // apart, which bounds how often the dialog redraws.
        FileDownloader.getImpl().create(fileUrl)
            .setPath(filePath)
            .setCallbackProgressTimes(500)//设置反馈的频率不要太高，自己设置一下
            .setCallbackProgressMinInterval(20)
            .setListener(object : FileDownloadLargeFileListener() {
                // Pending and started both reset the dialog to a progress bar at 0 that can be
                // dismissed by touching outside it.
                override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    val thread = Thread.currentThread()
                    LogUtil.show("pending  thread:${thread.name}", tag = "downloadFile")
                    mContext.runOnUiThread {
                        if(isShowDialog) mContext.showDialogLoading(
                            isShowDialogLoading = true,
                            isShowProgress = true,
                            isOutsideTouchable = true,
                            progress = 0
                        )
                        listener?.pending(task, soFarBytes, totalBytes)
                        // The explicit Unit makes the lambda's value Unit whether or not listener
                        // is null.
                        Unit
                    }
                }

                override fun started(task: BaseDownloadTask) {
                    val thread = Thread.currentThread()
                    LogUtil.show("started  thread:${thread.name}", tag = "downloadFile")
                    mContext.runOnUiThread {
                        if(isShowDialog) mContext.showDialogLoading(
                            isShowDialogLoading = true,
                            isShowProgress = true,
                            isOutsideTouchable = true,
                            progress = 0
                        )
                        listener?.started(task)
                        Unit
                    }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    // Percent is computed in double, e.g. 250 of 1000 bytes gives 25; task.speed
                    // is in KB/s, so it is multiplied by 1024 before byte-size formatting.
                    LogUtil.show("progress  soFarBytes:$soFarBytes  totalBytes:$totalBytes progress:${ (soFarBytes * 100.0/ totalBytes.toFloat()).toInt()}   task.speed:${task.speed}KB/s==${FileUtils.getFormatSize(task.speed.toDouble()*1024)}/s", tag = "downloadFile")
                    mContext.runOnUiThread {
                        if(isShowDialog){
                            // Progress is pushed only while the popup exists and is showing, so a
                            // dialog the user dismissed is not updated again.
                            mContext.popWindow()?.let {
                                if(it.isShowing){
                                    // Float division, e.g. 512 of 2048 bytes gives progress 25.
                                    mContext.showDialogLoading(isShowDialogLoading = true, isShowProgress = true, isOutsideTouchable = true,progress = (soFarBytes * 100.0f / totalBytes).toInt())
                                }
                            }
                        }
                        listener?.progress(task, soFarBytes, totalBytes)
                        Unit
                    }
                }

                // Pause leaves the dialog as it is and only forwards the event.
                override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    val thread = Thread.currentThread()
                    LogUtil.show("paused  thread:${thread.name}", tag = "downloadFile")
                    mContext.runOnUiThread {
                        listener?.paused(task, soFarBytes, totalBytes)
                        Unit
                    }
                }

                override fun completed(task: BaseDownloadTask) {
                    val thread = Thread.currentThread()
                    LogUtil.show("completed  thread:${thread.name}", tag = "downloadFile")
                    mContext.runOnUiThread {
                        // The dialog is hidden even when isShowDialog was false.
                        mContext.showDialogLoading(isShowDialogLoading = false)
                        val file = File(filePath)
                        if(file.exists()){
                            SingleMediaScanner(mContext, file,null)
                        }
                        mContext.showToastCenterText("保存成功:\n$filePath")
                        listener?.completed(task)
                        Unit
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    val message = e.message
                    // printStackTrace writes the trace to standard error and returns Unit, which
                    // is what the log line prints for cause.
                    val cause = e.printStackTrace()
                    val thread = Thread.currentThread()
                    LogUtil.show("error $message  $cause  thread:${thread.name}", tag = "downloadFile")
                    mContext.runOnUiThread {
                        mContext.showDialogLoading(isShowDialogLoading = false)
                        mContext.showToastCenterText("保存失败")
                        listener?.error(task, e)
                        Unit
                    }
                }

                // Warn only logs and forwards; the dialog is left unchanged.
                override fun warn(task: BaseDownloadTask) {
                    val thread = Thread.currentThread()
                    LogUtil.show("warn  thread:${thread.name} ", tag = "downloadFile")
                    mContext.runOnUiThread {
                        listener?.warn(task)
                        Unit
                    }
                }
            })
            .start()
    }

    /**
     * Returns the text after the last dot when that dot follows the last slash and the extension
     * is at most MAX_EXTENSION_LENGTH characters; for example "a/b.jpeg" gives "jpeg", while
     * "a/b.webpx", "a.com/file" and "a/b." give "".
     */
    fun getExtension(url:String):String{
        //能否获取到扩展名
        val dotIndex = url.lastIndexOf('.')
        val slashIndex = url.lastIndexOf('/')

        return if (dotIndex != -1 && dotIndex > slashIndex
                && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length)
            url.substring(dotIndex + 1, url.length) else ""

    }

    /**
     * MD5 of the URL as 32 lowercase hex characters, or "" if the digest fails.
     */
    fun generateUrlName(url:String) = computeMD5(url)

    /**
     * 使用md5算法计算摘要，返回十六进制字符串
     */
   private fun computeMD5(string: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8 by default, so the same URL always yields the
            // same name.
            val charArray = digest.digest(string.toByteArray())
            return bytesToHexString(charArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun bytesToHexString(byteArray: ByteArray): String {
        val result = StringBuffer()
        for (byte in byteArray) {
            // %02x formats a negative byte as its unsigned value, e.g. -1 becomes "ff", so each
            // byte contributes exactly two characters.
            val temp = String.format("%02x", byte)
            result.append(temp)
        }
        return result.toString()
    }

    const val FILE_FOLDER_MUBAN = "muban"

    /**
     * Upper bound on extension length used by the length check in getExtension.
     */
    private const val MAX_EXTENSION_LENGTH = 4
}
