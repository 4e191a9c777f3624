/*
 * Toggles the extra-actions panel on a tap, using the selected flag of add_img as its open state
 * after clearing the voice and emoji flags. Closing hides flAction after 300 ms and opens the soft
 * keyboard on chat_edit; opening shows flAction at once, hides the keyboard and may show the
 * fragment's video layout.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

internal class ChatGroupActivityCustomAddClickListener(private val activity: ChatGroupActivityCustom) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        activity.isShowFasongText()
        if (activity.findViewById<ImageButton>(R.id.add_img).isSelected) {
            activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction)
                .postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            activity.findViewById<ImageButton>(R.id.add_img).isSelected = true
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            AppUtil.hideInput(activity)
            // When mFragment is null the safe call below does nothing, so the video layout is
            // shown only when a fragment exists and its shipinVisibility is not VISIBLE.
            if (activity.mFragment == null || activity.mFragment!!.shipinVisibility != View.VISIBLE) {
                activity.mFragment?.setShiPinLayoutVisible()
            }

        }
    }
}
