package lorvato.hzy.app.common

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.net.toUri

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.download.DownloadAppUtils2
import hzy.app.networklibrary.download.MyService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import lorvato.hzy.app.R

//检查版本更新工具类
object UpdateAppOperateUtil {
    const val REQUEST_INSTALL_CODE = 10012//打开安装权限请求码
    private var updateAppTipDialogFragment: UpdateAppTipDialogFragment? = null

    /**
     * 检查版本更新，安装时处理android O以上的未知来源权限
     */
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        Log.e("version", "softType----"+info.softType+"\nversionCode----"+mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode)
        if (info.softType > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode) {
            if (updateAppTipDialogFragment != null && (updateAppTipDialogFragment!!.dialog?.isShowing == true))
                return
            val message = if (info.description.isNullOrEmpty()) "优化体验，修复已知BUG" else info.description
            //更新提示框
            updateAppTipDialogFragment = UpdateAppTipDialogFragment.newInstance(
                message, "新版本V${info.version}邀您体验", info.isMandatory == 0)
            updateAppTipDialogFragment?.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        //android O兼容代码
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mContext.packageManager.canRequestPackageInstalls()) {
                            if (!info.downloadUrl.isNullOrEmpty()) {
                                if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        mContext.startForegroundService(
                                            Intent(
                                                mContext,
                                                MyService::class.java
                                            )
                                        )
                                    else mContext.startService(Intent(mContext, MyService::class.java))
                                //使用myService模式
                                DownloadAppUtils2.download(
                                    mContext, info.downloadUrl, info.version ?: "",
                                    object : DownloadAppUtils2.DownloadApkListener {
                                        override fun downloadError() {
                                            try {
                                                AppUtil.copy(mContext, info.downloadUrl, "")
                                                val uri = info.downloadUrl!!.toUri()
                                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                mContext.startActivity(intent)
                                                mContext.overridePendingTransition(
                                                    R.anim.push_bottom_in, R.anim.push_bottom_no)
                                            } catch (e: Exception) {
                                                mContext.showToast("下载地址错误");e.printStackTrace()
                                            }
                                        }
                                    })
                            } else mContext.showToast("下载地址为空")
                        } else {
                            updateAppTipDialogFragment?.clearAlpha = false
                            val appTipDialogFragment = AppTipDialogFragment.newInstance(
                                "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限", "升级提示",
                                R.color.gray_3, true, info.isMandatory == 0
                            )
                            appTipDialogFragment.mOnDismissListener =
                                object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        val packageURI =
                                            "package:${mContext.packageName}".toUri()
                                        val intent = Intent(
                                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                                        mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                                    }
                                }


                            appTipDialogFragment.show(mContext.supportFragmentManager,
                                AppTipDialogFragment::class.java.name)
                        }
                    }

                    override fun onConfirmClick(type: Int) {
                        if (!info.downloadUrl.isNullOrEmpty()) {
                            try {
                                AppUtil.copy(mContext, info.downloadUrl, "")
                                val uri = info.downloadUrl!!.toUri()
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                mContext.startActivity(intent)
                                mContext.overridePendingTransition(
                                    R.anim.push_bottom_in, R.anim.push_bottom_no)
                            } catch (e: Exception) {
                                mContext.showToast("下载地址错误")
                                e.printStackTrace()
                            }
                        } else mContext.showToast("下载地址为空")


                    }

                    override fun onDismissClick() {


                    }

                    override fun onDestroy() {
                        updateAppTipDialogFragment = null
                    }
                }

            updateAppTipDialogFragment?.show(
                mContext.supportFragmentManager, UpdateAppTipDialogFragment::class.java.name)
        } else if (isShowToast) mContext.showToast("当前已是最新版本")
    }
}
