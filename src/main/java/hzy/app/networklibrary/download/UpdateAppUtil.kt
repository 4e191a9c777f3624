/*
 * Decides whether to start an app upgrade by comparing the server's softType against the installed
 * versionCode. When the server value is higher, it starts MyService if AppUtil does not report it
 * running, then hands the server's version code, name, download URL, description and force flag to
 * the UpdateAppUtils2 builder. On Android 8.0 and later the builder is reached only when the app
 * may already request package installs; otherwise a TipDialogFragment is shown whose confirm
 * button opens the system settings page, with the result returned under REQUEST_INSTALL_CODE.
 * Callers must handle PackageManager.NameNotFoundException from getPackageInfo.
 */
package hzy.app.networklibrary.download

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

/**
 * @Description: app升级框架工具类
 */
object UpdateAppUtil {
    /**
     * 安装应用的权限请求码
     */
    const val REQUEST_INSTALL_CODE = 10012

    /**
     * 判断是否安卓8.0，再去检测更新
     * @param mContext
     * @param info 服务器返回的升级信息
     * @param isShowToast 已是最新版本时是否提示
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkAndroidO(
        mContext: BaseActivity,
        info: UpgradeInfoBean,
        isShowToast: Boolean = false
    ) {
        Log.e(
            "version",
            "softType----" + info.softType + "\nversionCode----" + mContext.packageManager.getPackageInfo(
                mContext.packageName,
                0
            ).versionCode
        )
        // The update path needs a strictly greater server code: softType 12 against an installed
        // versionCode 11 continues, while 11 against 11 falls to the else branch and at most shows
        // a toast.
        if (info.softType > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode) {
            // Before API 26 there is no per-app install permission, so the else branch goes
            // straight to the service start and the builder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // canRequestPackageInstalls exists only from API 26, which is why it sits inside
                // the version check.
                if (mContext.packageManager.canRequestPackageInstalls()) {
                    // The service start is skipped when AppUtil finds a running service with
                    // MyService's class name.
                    if (!AppUtil.isServiceRunning(
                            mContext,
                            MyService::class.java.name
                        )
                    ) {
                        // On API 26 and later, a service started with startForegroundService must
                        // call startForeground soon after starting, as Android requires.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.startForegroundService(Intent(mContext, MyService::class.java))
                        } else {
                            mContext.startService(Intent(mContext, MyService::class.java))
                        }
                    }
                    // The numbers passed to checkBy and downloadBy go through unchanged; the other
                    // values come straight from the server's UpgradeInfoBean.
                    UpdateAppUtils2
                        .from(mContext as Activity)
                        .checkBy(1002)//要检查的类型 版本码
                        .serverVersionCode(info.softType)//服务器版本码
                        .serverVersionName(info.version)//服务器版本名称
                        .apkPath(info.downloadUrl)//下载地址
                        .showNotification(true)//显示通知
                        .updateInfo(info.description)//更新内容简介
                        .downloadBy(1003)//下载方式
                        .isForce(info.isForceUpdating)//强制更新
                        .update()
                } else {
                    // The last argument is the negated force flag, so a forced update passes
                    // false.
                    val tipDialogFragment = TipDialogFragment.newInstance(
                        "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                        "权限提示",
                        true,
                        !info.isForceUpdating
                    )
                    tipDialogFragment.mOnDismissListener = object :
                        BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // The "package:" URI opens the unknown-sources settings screen for
                            // this app only.
                            val packageURI = Uri.parse("package:" + mContext.packageName)
                            val intent = Intent(
                                android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                packageURI
                            )
                            // Nothing in this method resumes the update when the settings screen
                            // returns; the result goes to the activity's onActivityResult with
                            // REQUEST_INSTALL_CODE.
                            mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                        }
                    }
                    // show returns Unit, so this return ends the method before the builder is
                    // reached.
                    return tipDialogFragment.show(
                        mContext.supportFragmentManager,
                        TipDialogFragment::class.java.name
                    )
                }
            } else {
                if (!AppUtil.isServiceRunning(
                        mContext,
                        MyService::class.java.name
                    )
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(Intent(mContext, MyService::class.java))
                    } else {
                        mContext.startService(Intent(mContext, MyService::class.java))
                    }
                }
                UpdateAppUtils2
                    .from(mContext as Activity)
                    .checkBy(1002)//要检查的类型 版本码
                    .serverVersionCode(info.softType)//服务器版本码
                    .serverVersionName(info.version)//服务器版本名称
                    .apkPath(info.downloadUrl)//下载地址
                    .showNotification(true)//显示通知
                    .updateInfo(info.description)//更新内容简介
                    .downloadBy(1003)//下载方式
                    .isForce(info.isForceUpdating)//强制更新
                    .update()
            }
        } else {
            // This is the only effect of the no-upgrade branch, and it happens only when the
            // caller asks for it.
            if (isShowToast)
                (mContext as Activity).showToast("当前已是最新版本")
        }
    }
}
