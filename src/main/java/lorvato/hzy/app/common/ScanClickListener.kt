/*
 * Tapping the scan button asks for camera permission through ModuleUtil. It passes a
 * CameraPermissionCallback that starts the scanner once permission is granted.
 */
package lorvato.hzy.app.common

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.util.ModuleUtil

internal class ScanClickListener(val activity: SearchActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        // Taps inside the fast-click window are dropped, so a double tap starts only one request.
        if (!AppUtil.isFastClick()) {

            ModuleUtil.requestPermissions(
                activity.mContext as FragmentActivity,
                CameraPermissionCallback(this),
                "扫描二维码，需要访问 \"摄像头权限\"",
                Manifest.permission.CAMERA
            )

        }
    }
}
