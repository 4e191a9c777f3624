/*
 * Checks whether a newer build exists and, if it does, shows a TipDialogFragment whose confirm
 * button starts the download. Callers get an instance from from(activity), chain the setters, each
 * of which returns the same object, and finish with update(). update compares either the version
 * names or the version codes with the installed package. It stops quietly when nothing is newer or
 * when the activity is not a FragmentActivity.
 */
package hzy.app.networklibrary.download

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment

/**
 * 版本更新：服务器版本高于本地时弹出更新内容，确定后在应用内下载安装包（DownloadAppUtils2）
 */
class UpdateAppUtils2 private constructor(private val activity: Activity) {

    companion object {
        //按版本码检查
        const val CHECK_BY_VERSION_CODE = 1002
        //按版本名检查
        const val CHECK_BY_VERSION_NAME = 1001
        //应用内下载
        const val DOWNLOAD_BY_APP = 1003
        //浏览器下载
        const val DOWNLOAD_BY_BROWSER = 1004

        //下载时是否显示通知（UpdateAppReceiver2 读取）
        @JvmField
        var showNotification = true

        //Android 7.0 以上安装时用 FileProvider
        @JvmField
        var needFitAndroidN = true

        /**
         * This is the only way to create an instance, since the constructor is private.
         */
        @JvmStatic
        fun from(activity: Activity) = UpdateAppUtils2(activity)
    }

    private var checkBy = CHECK_BY_VERSION_CODE
    private var downloadBy = DOWNLOAD_BY_APP
    private var serverVersionCode = 0
    private var serverVersionName: String? = ""
    private var apkPath: String? = ""
    private var updateInfo: String? = ""
    private var isForce = false

    fun checkBy(checkBy: Int) = apply { this.checkBy = checkBy }
    fun serverVersionCode(code: Int) = apply { serverVersionCode = code }
    fun serverVersionName(name: String?) = apply { serverVersionName = name }
    fun apkPath(path: String?) = apply { apkPath = path }
    /**
     * Writes the shared companion flag rather than a field of this builder, so the choice stays in
     * effect for every later instance until it is set again.
     */
    fun showNotification(show: Boolean) = apply { UpdateAppUtils2.showNotification = show }
    fun updateInfo(info: String?) = apply { updateInfo = info }
    fun downloadBy(downloadBy: Int) = apply { this.downloadBy = downloadBy }
    fun isForce(force: Boolean) = apply { isForce = force }

    fun update() {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        @Suppress("DEPRECATION")
        val needUpdate = if (checkBy == CHECK_BY_VERSION_NAME) {
            // When comparing by name, any difference counts as newer: a server "1.0" against an
            // installed "1.1" still shows the dialog, while a null or empty server name never
            // does.
            !serverVersionName.isNullOrEmpty() && serverVersionName != info.versionName
        } else {
            // When comparing by code, only a strictly larger number counts, so the default
            // serverVersionCode of 0 never triggers an update.
            serverVersionCode > info.versionCode
        }
        if (!needUpdate) {
            return
        }
        // The dialog needs a FragmentManager, so a plain Activity gets no prompt and no error.
        val fragmentActivity = activity as? FragmentActivity ?: return
        val dialog = TipDialogFragment.newInstance(
            updateInfo ?: "", "发现新版本 ${serverVersionName ?: ""}", true, !isForce, "立即更新", "以后再说",
            isHideCancel = isForce
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Any downloadBy other than DOWNLOAD_BY_BROWSER, including unknown values, uses
                // the in-app download.
                if (downloadBy == DOWNLOAD_BY_BROWSER) {
                    DownloadAppUtils2.downloadForWebView(activity, apkPath)
                } else {
                    DownloadAppUtils2.download(activity, apkPath, serverVersionName ?: "")
                }
            }
        }
        dialog.show(fragmentActivity.supportFragmentManager, TipDialogFragment::class.java.name)
    }
}
