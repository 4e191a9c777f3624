/*
 * Confirm callback for the tichu tip dialog. It passes the userId from the click listener's
 * personInfo to requestTichuZhibojian on that listener's fragment.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhiboTichuDismissListener(val clickListener: ZhiboTichuClickListener)
    : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        clickListener.fragment.requestTichuZhibojian(clickListener.personInfo.userInfo.userId)
    }
}
