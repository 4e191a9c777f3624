/*
 * Handles a tap that switches the chat input back to typing, ignoring taps that
 * AppUtil.isFastClick rejects. It deselects yuyin_img and add_img, lets the activity set the emoji
 * area height, and opens the soft keyboard on chat_edit. flAction is not hidden at once:
 * InitView14PostRunnable makes it INVISIBLE 300 ms later.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class InitView14ClickListener(val activity: ChatActivityCustom):View.OnClickListener
{
    override fun onClick(v: View)
    {
        if (AppUtil.isFastClick())
        {return}
        this.activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        this.activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        this.activity.setHeightEmoji()
        this.activity.findViewById<FrameLayout>(R.id.flAction).postDelayed(InitView14PostRunnable(this), 300)
        EditTextUtil.showSoft(this.activity.mContext, this.activity.findViewById<MsgEditText>(R.id.chat_edit))
        // changyuyu_text is shown and the tip image is removed with GONE, so the tip takes no
        // layout space.
        this.activity.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        this.activity.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
    }
}
