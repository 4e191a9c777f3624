/*
 * Confirm callback for the lahei tip dialog. It sends requestLaheiPersonRoom for the user held by
 * the click listener that created it.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhiboLaheiDismissListener(val clickListener: ZhiboLaheiClickListener)
    : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        clickListener.fragment.requestLaheiPersonRoom(clickListener.personInfo.userInfo.userId)
    }
}
