/*
 * When the VIP info dialog is confirmed, calls requestKaiqihuiyuan on the activity with the room
 * info held by the click listener.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

internal class VipInfoDismissListener(private val click: VipClickListener): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        click.activity.requestKaiqihuiyuan(click.info)
    }
}
