/*
 * Handles a click on the admin toggle: it shows a confirm dialog and leaves the request to
 * AdminConfirmListener, which reads this object's dialog and personInfo.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.common.AppTipDialogFragment

/**
 * 设为/移除管理员点击事件
 */
class AdminClickListener: View.OnClickListener {

    val dialog : ZhiboPersonInfoDialogFragment
    val personInfo: PersonInfoBean

    constructor(dialog : ZhiboPersonInfoDialogFragment,personInfo: PersonInfoBean){
        this.dialog = dialog
        this.personInfo = personInfo
    }

    override fun onClick(v: View?) {
        // Repeated taps that AppUtil.isFastClick rejects open no dialog.
        if (AppUtil.isFastClick()) {
            return
        }
        // Any nonzero roomStanding asks to remove the admin role; zero asks to make the user
        // admin.
        val tipDialog: AppTipDialogFragment = AppTipDialogFragment.newInstance(if (this.personInfo.roomStanding != 0) "确定移除管理员吗？" else "确定把用户设为管理员吗？", "提示")
        tipDialog.mOnDismissListener = AdminConfirmListener(this)
        tipDialog.show(dialog.mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
    }

}
