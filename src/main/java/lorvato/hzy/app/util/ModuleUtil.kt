package lorvato.hzy.app.util

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil

import lorvato.hzy.app.common.AppTipDialogFragment

object ModuleUtil {

    fun requestPermissions(
        activity: FragmentActivity,
        basePermission: BasePermission,
        content: String,
        vararg permission: String
    ) {
        // Starts true so an empty permission list counts as all granted and skips the prompt.
        var isAllGranted = true//是否允许了全部的权限
        // The loop does not stop at the first denial; one ungranted permission is enough to show
        // the tip dialog.
        for (string in permission) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    string
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                isAllGranted = false
            }
        }

        // If everything is already granted, the request goes straight through without showing the
        // explanation dialog.
        if (isAllGranted) {//全部允许了
            StringUtil.requestPermissions(activity, basePermission, *permission)
        } else {
            // The class name is used as the fragment tag when the dialog is shown.
            AppTipDialogFragment.newInstance(content, "权限提示", isCancel = true, isSetParams = true, sureText = "允许访问", cancelText = "暂不允许").apply {
                // The request is sent only on confirm; a cancel or a dismiss outside the dialog
                // sends no permission request.
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        StringUtil.requestPermissions(
                            activity,
                            basePermission,
                            *permission
                        )
                    }
                }
            }.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    fun weixinLogin(mContext: BaseActivity) {
        hzy.app.networklibrary.util.weixinLogin(mContext)
    }

    /**
     * Returns whatever AppUtil.loadGiftAnimationModule returns; all arguments are passed through
     * unchanged.
     */
    fun loadGiftAnimation(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        svgaImageview: SVGAImageView?,
        parentLayout: FrameLayout? = null,
        info: BaseDataBean? = null,
        isLoadSvga: Boolean = true,
        isForceLoadSvga: Boolean = false //强制加载svg图
    ): Boolean {
        return AppUtil.loadGiftAnimationModule(
            mContext, svgaUrl, assetsSvgaUrl,
            svgaImageview, parentLayout, info, isLoadSvga, isForceLoadSvga
        )
    }
}
