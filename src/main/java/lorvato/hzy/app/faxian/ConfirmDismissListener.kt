/*
 * Passes the confirm tap on the delete dialog to the list fragment, deleting the wrapped
 * listener's comment.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.base.BaseDialogFragment

class ConfirmDismissListener(private val operate: OnLongClickOperateListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        operate.fragment.requestDeleteData(operate.data.commentId, operate.isReply)
    }
}
