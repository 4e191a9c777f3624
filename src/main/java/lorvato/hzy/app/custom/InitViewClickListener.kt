/*
 * Toggles the add_img panel of the chat input. Both paths first deselect yuyin_img and
 * jianpan_emoji_img and call isShowFasongText. A selected add_img is deselected, the keyboard
 * opens and InitViewPostRunnable hides flAction 300 ms later. Otherwise add_img is selected,
 * flAction shows at once and the keyboard is hidden.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import lorvato.hzy.app.R

class InitViewClickListener(val activity: ChatActivityCustom):View.OnClickListener
{
    override fun onClick(v: View)
    {
        this.activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        this.activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        this.activity.isShowFasongText()
        if (this.activity.findViewById<ImageButton>(R.id.add_img).isSelected)
        {
            this.activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
            this.activity.setHeightEmoji()
            this.activity.findViewById<FrameLayout>(R.id.flAction).postDelayed(InitViewPostRunnable(this), 300)
            EditTextUtil.showSoft(this.activity.mContext, this.activity.findViewById<MsgEditText>(R.id.chat_edit))
        }
        else
        {
            this.activity.findViewById<ImageButton>(R.id.add_img).isSelected = true
            this.activity.setHeightEmoji()
            this.activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(this.activity)
            // With mFragment null the condition holds but the safe call below does nothing.
            // setShiPinLayoutVisible therefore runs only for an existing fragment whose
            // shipinVisibility is not VISIBLE.
            if (this.activity.mFragment == null || this.activity.mFragment?.shipinVisibility != View.VISIBLE)
            {
                this.activity.mFragment?.setShiPinLayoutVisible()
            }
        }
    }
}
