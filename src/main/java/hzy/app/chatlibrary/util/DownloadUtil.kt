/*
 * Downloads a video URL with FileDownloader to a new .mp4 file under external storage, then
 * reports the outcome to the user. When isShowDialog is true, the listener shows the activity's
 * loading dialog at 0% while pending or started and updates its percentage while downloading.
 * Completion and error always close the loading dialog and show a centered toast, whatever
 * isShowDialog is. Every listener callback that touches the UI goes through runOnUiThread. If
 * external storage is not mounted, no download starts and only the error toast is shown.
 */
package hzy.app.chatlibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.SingleMediaScanner
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File

/**
 * 文件下载工具类
 */
object DownloadUtil {

    /** 下载视频文件
     * @param mContext 页面
     * @param url 文件url
     * @param isShowDialog 下载之前 是否显示弹窗
     */
    fun downloadVod(mContext: BaseActivity, url: String,isShowDialog:Boolean = false) {
        LogUtil.show("==url==视频======$url", "视频下载")
        val packageName = mContext.packageName
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val sdPath = Environment.getExternalStorageDirectory().absolutePath
            if (isShowDialog){
                mContext.runOnUiThread {
                    mContext.showToast(mContext.getString(R.string.dengdai_xiazai_tip))
                }
            }
            // The name includes the current milliseconds, so repeated downloads of the same URL
            // get separate files; for package a.b at time 123 the path is
            // <sd>/Download/a.b/a.b_123.mp4.
            val apkLocalPath =
                sdPath + File.separator + "Download" + File.separator + packageName +
                        File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"
            // The large-file listener reports byte counts as Long, so the percentage math below
            // works on files larger than an Int can count.
            FileDownloader.getImpl().create(url).setPath(apkLocalPath).setListener(object :
                FileDownloadLargeFileListener() {
                override fun pending(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    if (isShowDialog){
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(true, true, true, 0)
                        }
                    }
                }

                override fun started(task: BaseDownloadTask) {
                    super.started(task)
                    if (isShowDialog){
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(true, true, true, 0)
                        }
                    }
                }

                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    if (isShowDialog){
                        mContext.runOnUiThread {
                            // Progress is only pushed while the activity's popup window exists and
                            // is showing.
                            val window = mContext.popWindow()
                            if (window != null && window.isShowing) {
                                // The percentage is computed in float: 5,000,000 of 20,000,000
                                // bytes gives 25. If totalBytes is 0, the division yields NaN or
                                // Infinity, which toInt turns into 0 or Int.MAX_VALUE.
                                mContext.showDialogLoading(
                                    true,
                                    true,
                                    true,
                                    ((soFarBytes * 100.0f) / totalBytes).toInt()
                                )
                            }
                        }
                    }

                }

                override fun warn(task: BaseDownloadTask) {

                }

                // 下载完成
                override fun completed(task: BaseDownloadTask) {
                    // This runs even when isShowDialog is false, so showDialogLoading(false) is
                    // also called when no dialog was opened.
                    mContext.runOnUiThread {
                        mContext.showDialogLoading(false)
                        val file = File(apkLocalPath)
                        // The saved file is passed to SingleMediaScanner only if it exists at the
                        // computed path.
                        if (file.exists()) {
                            SingleMediaScanner(mContext, file, null)
                        }
                        mContext.showToastCenterText(mContext.getString(R.string.xiazai_chenggong))
                    }
                }

                override fun paused(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {

                }

                // 下载错误
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    mContext.runOnUiThread {
                        mContext.showDialogLoading(false)
                        mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
                    }
                }
            }).start()
        } else {
            // This branch runs on the calling thread without runOnUiThread, unlike the listener
            // callbacks, so the toast relies on the caller already being on the UI thread.
            LogUtil.show("没有SD卡")
            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
        }
    }

}
