/*
 * Downloads a video URL with FileDownloader into an .mp4 file under the external storage's
 * Download/<packageName> folder. It can show a loading dialog whose progress percentage is
 * refreshed on the UI thread. Every outcome ends in one downloadInfo call on the optional
 * listener: the saved file's path on success, or an empty string when the URL is empty, no
 * external storage is mounted, or the download fails. A finished file is passed to
 * SingleMediaScanner.
 */
package hzy.app.networklibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import java.io.File

object DownloadUtil {

    fun downloadVodWithListener(
        mContext:BaseActivity,
        url:String?,
        isShowDialog:Boolean,
        listener: DownloadListener?
    ){
        LogUtil.show("==url==视频======$url","视频下载")
        // An empty or null URL stops here, before any dialog is shown, and the listener gets an
        // empty path.
        if(url.isNullOrEmpty()){
            //下载地址为空
            mContext.showToastCenterText("下载报错")
            listener?.downloadInfo(url,"")
            return
        }
        val packageName: String = mContext.packageName

        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // 外部存储卡根目录
            val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
            val downloadDirPath: String = externalStorageDirectory.absolutePath

            if (isShowDialog){
                mContext.runOnUiThread { mContext.showDialogLoading(true, isOutsideTouchable = true, isShowProgress = true, progress = 0) }
            }

            // The millisecond timestamp gives each call its own file name, so repeated downloads
            // of the same URL do not overwrite one another; the package name is used both as the
            // folder and as the file-name prefix.
            val downloadPath =
                downloadDirPath + File.separator + "Download" + File.separator + packageName + File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"

            FileDownloader.getImpl().create(url)
                .setPath(downloadPath)
                .setListener(object : FileDownloadLargeFileListener(){
                    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                mContext.showDialogLoading(true, isOutsideTouchable = true, isShowProgress = true, progress = 0) }
                        }
                    }

                    override fun started(task: BaseDownloadTask) {
                        super.started(task)
                        if (isShowDialog){
                            mContext.runOnUiThread {
                                mContext.showDialogLoading(true, isOutsideTouchable = true, isShowProgress = true, progress = 0)

                            }
                        }
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                val window = mContext.popWindow()
                                // Progress only updates a dialog that is still showing, so a
                                // dialog the user has dismissed is not reopened by later progress
                                // events. For example, 50,000,000 of 200,000,000 bytes shows 25.
                                if (window != null && window.isShowing) {
                                    mContext.showDialogLoading(
                                        true,
                                        isOutsideTouchable = true,
                                        isShowProgress = true,
                                        progress = (soFarBytes * 100f / totalBytes).toInt()
                                    )
                                }
                            }
                        }
                    }

                    override fun completed(task: BaseDownloadTask) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            val file = File(downloadPath)
                            // The media scanner is only started when the file really exists at the
                            // expected path.
                            if (file.exists()) {
                                SingleMediaScanner(mContext, file, null)
                            }
                            // With no listener the success message is a toast showing the path;
                            // with a listener the caller is left to report it.
                            if (listener==null){
                                mContext.showToastCenterText("下载成功:\n$downloadPath")
                            }
                            listener?.downloadInfo(url,downloadPath)
                        }
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    }

                    // On failure the dialog is closed and the listener gets an empty path,
                    // matching the no-storage and empty-URL cases.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            mContext.showToastCenterText("下载报错")
                            listener?.downloadInfo(url,"")
                        }
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }
                })
                .start()

        } else {
            LogUtil.show("没有SD卡")
            mContext.showToastCenterText("下载报错")
            listener?.downloadInfo(url,"")
        }
    }

    /**
     * 回调监听
     */
    interface DownloadListener {
        /**
         * 下载回调
         * @param filePath 下载成功时为文件路径，失败时为空
         */
        fun downloadInfo(url:String?,filePath:String)
    }


}
