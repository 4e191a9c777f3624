/*
 * Shows a non-cancelable dialog telling the user that a permission is disabled. One button opens
 * this app's page in system settings and the other just closes the dialog. The dialog is kept in
 * one shared field, so a later call or dismiss() can close the one still on screen.
 * requestPermissions requests nothing by itself: it calls the callback's initAlivcVod and then
 * permissionResult, in that order.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import hzy.app.networklibrary.R

/**
 *
 *权限工具类
 */
object PermissionUtil {
    /**
     * Only the most recently built dialog is tracked. The field is set back to null only when a
     * dialog is dismissed while showing, by a new showPermissionDialog call or by dismiss().
     */
    private var openAppDetDialog: AlertDialog? = null

    /**
     * 禁用权限后弹出去设置界面的弹框
     */
    fun showPermissionDialog(activity: Activity, str: String) {
        // Closes a dialog still on screen before a new one is built, so two tracked dialogs are
        // not shown at once.
        if (openAppDetDialog != null) {
            if (openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
                openAppDetDialog = null
            }
        }
        val builder = AlertDialog.Builder(activity)
        // The app name and str are joined with no space between them.
        builder.setMessage(activity.getString(R.string.app_name) + str)
        builder.setPositiveButton(activity.getString(R.string.dialog_qushezhi),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The "package:" URI points the settings screen at this app's details page.
                // NEW_TASK starts it in its own task, and NO_HISTORY and EXCLUDE_FROM_RECENTS keep
                // it out of the back stack and the recents list.
                intent.data = Uri.parse("package:" + activity.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                activity.startActivity(intent)
                // The button dismisses the dialog but leaves the field set; the next
                // showPermissionDialog finds it not showing and replaces it.
                if (openAppDetDialog != null) {
                    if (openAppDetDialog!!.isShowing) {
                        openAppDetDialog!!.dismiss()
                    }
                }
            })
        // Back presses and outside taps cannot close the dialog, so the user must choose a button.
        builder.setCancelable(false)
        builder.setNegativeButton(activity.getString(R.string.dialog_zanbushezhi),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                if (openAppDetDialog != null) {
                    if (openAppDetDialog!!.isShowing) {
                        openAppDetDialog!!.dismiss()
                    }
                }
            })
        openAppDetDialog = builder.create()
        if (!openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.show()
        }
    }

    fun dismiss() {
        if (openAppDetDialog != null) {
            if (openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
                openAppDetDialog = null
            }
        }
    }

    fun requestPermissions(activity: Activity, permissionResult: IPermissionResult) {
        permissionResult.initAlivcVod(activity)
        permissionResult.permissionResult()
    }

    /**
     * initAlivcVod has an empty default body, so an implementation can override only
     * permissionResult.
     */
    interface IPermissionResult {
        /**
         * 初始化阿里云点播
         */
        fun initAlivcVod(activity: Activity) {}
        fun permissionResult()
    }
}
