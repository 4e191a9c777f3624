/*
 * Handles the choice made in the dialog that InitView19ClickListener opens by starting
 * ChatCallInfoActivity for the activity's conversation and toUserInfo. Type 1 passes 2 as the last
 * argument and type 2 passes 0. Any other type starts nothing.
 */
package lorvato.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import lorvato.hzy.app.chatcall.ChatCallInfoActivity

class InitView19DialogListener(private val click: InitView19ClickListener):
    BaseDialogFragment.OnDismissListener
{
    override fun onConfirmClick(type: Int)
    {
        when (type)
        {
            1 ->
            {
                // Integer.parseInt throws NumberFormatException if conversationId is not a decimal
                // int.
                ChatCallInfoActivity.newInstance(
                    this.click.activity.mContext,
                    Integer.parseInt(this.click.activity.conversationId),
                    this.click.activity.toUserInfo,
                    2
                )
            }
            2 ->
            {
                ChatCallInfoActivity.newInstance(
                    this.click.activity.mContext,
                    Integer.parseInt(this.click.activity.conversationId),
                    this.click.activity.toUserInfo,
                    0
                )
            }
        }
    }
}
