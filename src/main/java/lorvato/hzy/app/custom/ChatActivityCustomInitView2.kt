/*
 * Toggles the jianpan_emoji_img button on each click, with that button's selected flag as the only
 * record of which state is current. Every click first clears yuyin_img and add_img and calls
 * isShowFasongText. It then either shows flAction and hides the keyboard, or closes flAction after
 * a delay and shows the keyboard for chat_edit.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import lorvato.hzy.app.R

internal class ChatActivityCustomInitView2(var chatActivity: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(v: View) {
        val yuyinImg: ImageButton = chatActivity.findViewById(R.id.yuyin_img)
        yuyinImg.isSelected = false
        chatActivity.isShowFasongText()
        val addImg: ImageButton = chatActivity.findViewById(R.id.add_img)
        addImg.isSelected = false
        val jianpanEmojiImg: ImageButton = chatActivity.findViewById(R.id.jianpan_emoji_img)
        // The flag is read before it is flipped, so a selected button takes the closing branch and
        // repeated clicks alternate.
        if (jianpanEmojiImg.isSelected) {
            val jianpanEmojiImg: ImageButton = chatActivity.findViewById(R.id.jianpan_emoji_img)
            jianpanEmojiImg.isSelected = false

            chatActivity.setHeightEmoji()
            val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
            // flAction stays on screen for 300 ms and then becomes INVISIBLE, not GONE, so it
            // keeps its layout space while the keyboard opens.
            emojiLayout.postDelayed({
                val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
                emojiLayout.visibility = View.INVISIBLE
            }, 300)
            EditTextUtil.showSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
        } else {
            val jianpanEmojiImg: ImageButton = chatActivity.findViewById(R.id.jianpan_emoji_img)
            jianpanEmojiImg.isSelected = true

            chatActivity.setHeightEmoji()
            val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
            emojiLayout.setVisibility(View.VISIBLE)
            EditTextUtil.hideSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
            AppUtil.hideInput(chatActivity)
            // setShipinLayoutGone runs only when mFragment has been set.
            if (null != chatActivity.mFragment) {
                chatActivity.mFragment!!.setShipinLayoutGone()
            }
        }
    }
}
