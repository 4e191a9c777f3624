/*
 * Toggles the emoji panel on a tap, using the selected flag of jianpan_emoji_img as its open state
 * after clearing the voice and add flags. Closing hides flAction after 300 ms and opens the soft
 * keyboard; opening shows flAction, hides the keyboard and hides the fragment's video layout.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

internal class ChatGroupActivityCustomEmojiClickListener(private val activity: ChatGroupActivityCustom) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        activity.isShowFasongText()
        activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        if (activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected) {
            activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            activity.setHeightEmoji()
            // INVISIBLE keeps the panel's layout space after the delay, unlike the GONE used when
            // the voice listener enters voice mode.
            activity.findViewById<FrameLayout>(R.id.flAction)
                .postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = true
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(activity)
            if (activity.mFragment != null) {
                activity.mFragment?.setShipinLayoutGone()
            }
        }
    }
}
