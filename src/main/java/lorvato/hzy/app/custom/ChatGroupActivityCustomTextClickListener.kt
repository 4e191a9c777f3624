/*
 * Puts the input back into keyboard mode on a tap. It clears the voice and add flags, hides
 * flAction after 300 ms and opens the soft keyboard on chat_edit. It then swaps the
 * changyongyu_tip_img icon for the changyuyu_text view.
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

internal class ChatGroupActivityCustomTextClickListener(private val activity: ChatGroupActivityCustom) : View.OnClickListener {

    override fun onClick(view: View) {
        // Taps that AppUtil.isFastClick reports as too quick return before any view is changed.
        if (AppUtil.isFastClick()) {
            return
        }
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        activity.setHeightEmoji()
        activity.findViewById<FrameLayout>(R.id.flAction)
            .postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
        EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))

        activity.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
    }
}
