/*
 * Handles the outcome of a permission request. When it is granted, ZhiboActivityCustom starts from
 * the given activity. When it is denied, whether or not the system may ask again, the same dialog
 * appears and points the user to the camera and microphone settings.
 */
package lorvato.hzy.app.zhibo

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

class ZhiboActivityCustomPermission(private val mContext: FragmentActivity): BasePermission() {

    override fun grantPermission(name: String) {
        mContext.startActivity(Intent(mContext, ZhiboActivityCustom::class.java))
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext,"需要访问 \"照相机\"和\"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")

    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"照相机\"和\"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")

    }

}
