/*
 * On a tap that passes AppUtil.isFastClick, opens ChatYuyinshipinDialogFragment with the
 * activity's videoMinutesGold, voiceMinutesGold and toUserInfo. It shows the fragment under its
 * class name as the tag, and InitView19DialogListener handles the choice.
 */
package lorvato.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class InitView19ClickListener(val activity: ChatActivityCustom):View.OnClickListener
{
    override fun onClick(v: View)
    {
        if (AppUtil.isFastClick())
        {return}
        val yuyinshipinDialog = ChatYuyinshipinDialogFragment.newInstance(
            this.activity.videoMinutesGold,
            this.activity.voiceMinutesGold,
            this.activity.toUserInfo
        )
        yuyinshipinDialog.setMOnDismissListener(InitView19DialogListener(this))
        yuyinshipinDialog.show(
            this.activity.mContext.supportFragmentManager,
            ChatYuyinshipinDialogFragment::class.java.name
        )
    }
}
