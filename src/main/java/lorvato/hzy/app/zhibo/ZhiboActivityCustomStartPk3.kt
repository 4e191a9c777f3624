/*
 * Asks the host to confirm before ending a PK. A running PK whose end time has not passed gets
 * countdown wording, and any other PK gets plain end wording. The dialog is kept on the activity,
 * and ZhiboActivityCustomStartPk31 carries out the choice when the user confirms.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.common.AppTipDialogFragment

/**
 * 直播-结束PK
 */
class ZhiboActivityCustomStartPk3(
    val custom: ZhiboActivityCustom,
    val info: ZhiboRoomInfo
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Fast repeat taps are dropped, and so are taps while the end dialog is already showing.
        // This keeps a second dialog from stacking.
        if (AppUtil.isFastClick()) return
        if (custom.fragmentPKJieshu?.dialog?.isShowing == true) return

        var isTiqianJieshu = false
        custom.zhiboPkInfoByPkId?.let {
            // For example, with pkStatus 1 and endTime 10 s in the future the difference is
            // positive, so the countdown is ended early.
            if (it.pkStatus == 1 && it.endTime - System.currentTimeMillis() > 0) {//提前结束
                isTiqianJieshu = true
            }
        }
        // The dialog is stored on the activity so the showing check above can see it.
        custom.fragmentPKJieshu = AppTipDialogFragment.newInstance(

            if (isTiqianJieshu) "确定结束PK倒计时吗？" else "确定结束PK吗？",
            if (isTiqianJieshu) "结束PK倒计时" else "结束PK"
        )
        custom.fragmentPKJieshu?.mOnDismissListener = (
            ZhiboActivityCustomStartPk31(
                this,
                isTiqianJieshu
            )
        )
        custom.fragmentPKJieshu?.show(
            custom.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }
}
