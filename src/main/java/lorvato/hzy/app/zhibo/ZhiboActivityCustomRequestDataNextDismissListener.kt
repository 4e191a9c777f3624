/*
 * Confirming the review-pending dialog calls onBackPressed on the observer's activity, leaving the
 * live page.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhiboActivityCustomRequestDataNextDismissListener(private val observer: ZhiboActivityCustomRequestData) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        observer.zhibo.onBackPressed()
    }
}
