/*
 * Handles clicks on the VIP entry and drops fast repeated clicks. If no VIP config is loaded yet,
 * it asks the activity to request it. Otherwise it opens the list dialog when the config is on, or
 * the info dialog when it is off.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

/**
 * VIP点击事件
 * */
internal class VipClickListener(val activity: ZhiboActivityCustom, val info: ZhiboRoomInfo)
    : View.OnClickListener {// 监视VIP弹窗定义
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return

        if (activity.vipConfigInfo != null) {
            if (activity.vipConfigInfo!!.isOn) {
                ZhiboVipListZhuboDialogFragment.newInstance(info.id, info, activity.vipConfigInfo).show(activity.supportFragmentManager, ZhiboVipListZhuboDialogFragment::class.java.name)
            } else {
                ZhiboVipInfoZhuboDialogFragment.newInstance(info.id, info, activity.vipConfigInfo).also {
                    // Confirming the info dialog calls requestKaiqihuiyuan with this room's info.
                    it.mOnDismissListener = VipInfoDismissListener(this)
                }.show(activity.supportFragmentManager, ZhiboVipInfoZhuboDialogFragment::class.java.name)
            }
        } else {
            activity.requestVipConfig(info, true)
        }
    }
}
