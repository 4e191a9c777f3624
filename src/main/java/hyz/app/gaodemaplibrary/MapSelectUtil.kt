/*
 * Lets the user pick a map app to navigate to a given point. A chooser dialog reports the user's
 * pick to a listener. If the picked app is installed, the matching MapNaviUtils call starts
 * navigation. If it is not, a second dialog offers to open a download page in a browser.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.showToast

object MapSelectUtil {

    /**
     * Only shows the chooser and returns at once; all later work runs in dialog callbacks, which
     * capture mContext and the coordinates.
     */
    fun selectMapDialogFragment(mContext: BaseActivity, latitude: Double, longitude: Double, addressName: String?) {
        MapSelectTipDialogFragment.newInstance()
            .apply {
                // The listener must be set before show() so that the chooser's result reaches it.
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Only type 1 and type 2 are handled; any other value falls through the when
                    // and does nothing.
                    override fun onConfirmClick(type: Int) {
                        when (type) {
                            1 -> { // 百度地图
                                when (MapNaviUtils.isBaiduMapInstalled()) {
                                    true -> { // 百度地图已安装
                                        // The first three arguments are fixed to 0.0, 0.0 and
                                        // null, so only the destination comes from the caller; a
                                        // null addressName is passed as an empty string.
                                        MapNaviUtils.openBaiDuNavi(mContext, 0.0, 0.0, null, latitude, longitude, addressName.orEmpty())
                                    }
                                    false -> { // 百度地图未安装, 选择操作
                                        // This confirm dialog uses the no-argument onConfirmClick
                                        // overload, so any confirm opens the download page.
                                        TipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                                            .apply {
                                                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                                    override fun onConfirmClick() {
                                                        try {
                                                            val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                                            val intent = Intent(Intent.ACTION_VIEW, uri)
                                                            // If no activity can handle the VIEW intent,
                                                            // startActivity throws, and the catch below turns
                                                            // that into a toast instead of a crash.
                                                            mContext.startActivity(intent)
                                                            // Called straight after startActivity so that the
                                                            // custom slide animation applies to this transition.
                                                            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                        } catch (e: Exception) {
                                                            e.printStackTrace();
                                                            mContext.showToast("链接地址错误")
                                                        }
                                                    }
                                                }
                                            }
                                            .show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                                    }
                                }
                            }
                            2 -> { // 高德地图
                                when (MapNaviUtils.isGdMapInstalled()) {
                                    true -> { // 高德地图已安装
                                        // Mirrors the type 1 branch, with the same fixed first
                                        // three arguments and an empty string for a null
                                        // addressName.
                                        MapNaviUtils.openGaoDeNavi(mContext, 0.0, 0.0, null, latitude, longitude, addressName.orEmpty())
                                    }
                                    false -> { // 高德地图未安装, 选择操作
                                        // Each dialog is shown under its class name as the
                                        // fragment tag, so this prompt and the type 1 prompt share
                                        // one tag.
                                        TipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                                            .apply {
                                                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                                    override fun onConfirmClick() {
                                                        try {
                                                            val uri = Uri.parse("http://www.autonavi.com/")
                                                            val intent = Intent(Intent.ACTION_VIEW, uri)
                                                            // Same launch and animation order as the type 1
                                                            // download link.
                                                            mContext.startActivity(intent)
                                                            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                        } catch (e: Exception) {
                                                            // Failures are logged and reported by toast only;
                                                            // the chooser is not reopened.
                                                            e.printStackTrace();
                                                            mContext.showToast("链接地址错误")
                                                        }
                                                    }
                                                }
                                            }
                                            .show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            .show(mContext.supportFragmentManager, MapSelectTipDialogFragment::class.java.name)
    }
}
