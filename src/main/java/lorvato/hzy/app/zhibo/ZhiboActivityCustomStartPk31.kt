/*
 * Runs the action confirmed in the end-PK dialog. It ends the countdown early or stops the PK, and
 * it releases the stored dialog when the dialog is destroyed.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhiboActivityCustomStartPk31(
    private val startPk3: ZhiboActivityCustomStartPk3,
    private val isTiqianJieshu: Boolean
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {//结束pk
        if (isTiqianJieshu) {//倒计时
            startPk3.custom.requesTuichuZhiboPkDaojishi()
        } else {//结束pk
            startPk3.custom.startPk(false, startPk3.info)
        }
    }

    override fun onDestroy() {
        // With the reference cleared, the next tap in ZhiboActivityCustomStartPk3 no longer sees a
        // dialog and can open a new one.
        startPk3.custom.fragmentPKJieshu = null
    }
}
