/*
 * Handles a click on the mute toggle: it shows a confirm dialog and leaves the request to
 * ForbidConfirmListener, which reads this object's dialog and personInfo.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.common.AppTipDialogFragment

/**
 * 禁言/解除禁言点击事件
 */
class ForbidClickListener: View.OnClickListener {

    val dialog : ZhiboPersonInfoDialogFragment
    val personInfo: PersonInfoBean

    constructor(dialog : ZhiboPersonInfoDialogFragment,personInfo: PersonInfoBean){
        this.dialog = dialog
        this.personInfo = personInfo
    }

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Only an isForbidden of 0 asks to mute; any other value asks to lift the mute, the same
        // test ForbidConfirmListener uses.
        val tipDialog: AppTipDialogFragment = AppTipDialogFragment.newInstance(if (this.personInfo.isForbidden == 0) "确定把用户禁言吗？" else "确定解除禁言吗？", "提示")
        tipDialog.mOnDismissListener = ForbidConfirmListener(this)
        tipDialog.show(dialog.mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
    }

}
