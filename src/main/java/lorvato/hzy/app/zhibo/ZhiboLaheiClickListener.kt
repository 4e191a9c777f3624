/*
 * Asks for confirmation before the lahei action on a user. It shows a tip dialog, and that
 * dialog's confirm callback, ZhiboLaheiDismissListener, reads this listener's fragment and
 * personInfo to send the request.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.common.AppTipDialogFragment

class ZhiboLaheiClickListener(val fragment: ZhiboPersonInfoDialogFragment, val personInfo: PersonInfoBean)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A nonzero roomShield selects the first prompt text and zero selects the second. The
        // title is the same in both cases.
        val dialogFragment = AppTipDialogFragment.newInstance(if (personInfo.roomShield != 0) {
            "确定解除拉黑吗？"
        } else {
            "确定拉黑用户吗？"
        }, "提示")
        dialogFragment.mOnDismissListener = ZhiboLaheiDismissListener(this)
        // Shown on the host activity's fragment manager and tagged with AppTipDialogFragment's
        // class name.
        dialogFragment.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
