package lorvato.hzy.app.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getGexinghuaTuisongNofity
import hzy.app.networklibrary.util.setGexinghuaTuisongNofity

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.mine_activity_setting_yinsi.*

/**
 * 隐私设置
 */
class YinsiSettingActivity : AppBaseActivity() {

    companion object {

        fun newInstance(mContext: Context) {
            // Opens the screen only when isNoLoginToLogin passes. Otherwise nothing is started
            // here.
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, YinsiSettingActivity::class.java))
        }
    }

    // The empty/loading overlay from showEmptyLoading covers the whole root layout.
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("隐私设置")

        xiangji_quanxian.setOnClickListener {
            // Selected means the permission is already granted. The app cannot revoke a runtime
            // permission itself, so a tap on an "on" switch opens the app's system details page
            // instead, where the user can turn it off.
            if (xiangji_quanxian.isSelected) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                // The "package:" scheme plus this app's package name makes the details page open
                // for this app, not a generic list.
                localIntent.data = Uri.parse("package:" + mContext.packageName)
                // NEW_TASK is required whenever the context may not be an Activity. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep the settings page from lingering in the back stack or
                // the recents list after the user returns.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                mContext.startActivity(localIntent)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(permissionName: String) {
                        // Only a grant flips the switch here. A denial leaves it off, and onResume
                        // re-syncs it from the real permission state anyway.
                        xiangji_quanxian.isSelected = true
                    }

                    // "Denied, can ask again" and "denied, don't ask again" both show the same
                    // guidance dialog pointing to the app info permission screen.
                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "拍摄图片和视频，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)
            }
        }

        xiangce_quanxian.setOnClickListener {
            if (xiangce_quanxian.isSelected) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                localIntent.data = Uri.parse("package:" + mContext.packageName)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                mContext.startActivity(localIntent)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(permissionName: String) {
                        xiangce_quanxian.isSelected = true
                    }

                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "选择或保存图片，需要访问 \"手机存储权限\"", Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        maikefeng_quanxian.setOnClickListener {
            if (maikefeng_quanxian.isSelected) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                localIntent.data = Uri.parse("package:" + mContext.packageName)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                mContext.startActivity(localIntent)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(permissionName: String) {
                        maikefeng_quanxian.isSelected = true
                    }

                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"麦克风权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"麦克风权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "发送语音消息或拍摄视频等，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
            }
        }

        weizhi_xinxi.setOnClickListener {
            if (weizhi_xinxi.isSelected) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                localIntent.data = Uri.parse("package:" + mContext.packageName)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                mContext.startActivity(localIntent)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(permissionName: String) {
                        weizhi_xinxi.isSelected = true
                    }

                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "获取同城用户信息，需要访问 \"位置权限\"",
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        shebei_biaoshifu.setOnClickListener {
            if (shebei_biaoshifu.isSelected) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                localIntent.data = Uri.parse("package:" + mContext.packageName)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                mContext.startActivity(localIntent)
            } else {
                ModuleUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(permissionName: String) {
                        shebei_biaoshifu.isSelected = true
                    }

                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, "获取登录设备信息，需要访问 \"设备信息权限\"",
                        Manifest.permission.READ_PHONE_STATE)
            }
        }

        gexinghuatuisong.setOnClickListener {
            // Push personalization is an app-side preference, not a system permission. It toggles
            // locally and is saved right away, and there is no settings-page path for it.
            gexinghuatuisong.isSelected = !gexinghuatuisong.isSelected
            mContext.setGexinghuaTuisongNofity(gexinghuatuisong.isSelected)
        }

        initData()
    }

    private fun initViewSelect() {
        xiangji_quanxian.isSelected = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        xiangce_quanxian.isSelected = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        maikefeng_quanxian.isSelected = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        // The location switch shows as on only when both coarse and fine location are granted.
        // With coarse granted alone it stays off, and a tap requests both again.
        weizhi_xinxi.isSelected = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        shebei_biaoshifu.isSelected = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

        gexinghuatuisong.isSelected = mContext.getGexinghuaTuisongNofity()
    }

    // Guards against a double request: initView already calls initData, which requests, so the
    // first onResume skips requestData. Every later resume, such as returning from the system
    // settings page, refreshes the data again.
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()

        // Rebuilt on every resume because permissions can change in the system settings while this
        // screen is in the background. The switch states are read from the system each time, never
        // from what was clicked.
        initViewSelect()

        if (!isFirstResume)
            requestData()
        isFirstResume = false
    }

    // Shows the loading overlay before the first request. Later refreshes from onResume call
    // requestData directly, without the overlay.
    private fun initData() {
        showEmptyLoading()

        requestData()
    }

    // Retry from the empty/error state repeats the same loading and request sequence as the first
    // load.
    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    private fun requestData() {
        // A null callback is passed, so the response does not reach initViewData from this call.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }


    override fun onPause() {
        super.onPause()
    }

    private fun initViewData(info: PersonInfoBean) {}

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting_yinsi
    }
}
