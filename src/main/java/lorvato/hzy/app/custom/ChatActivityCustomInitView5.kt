/*
 * Puts the chat input back into text mode on every click, without toggling. It hides
 * lianxi_kefu_tip_text, shows pinglun_text_layout, deselects yuyin_img, hides voice_text and shows
 * chat_edit with its layout. The later steps match the deselect branch of the yuyin_img handler,
 * ending with the keyboard on chat_edit and a call to isShowFasongText.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

internal class ChatActivityCustomInitView5(var chatActivity: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks that AppUtil.isFastClick reports as too quick are dropped before any view
        // changes.
        if (AppUtil.isFastClick()) {
            return;
        }
        val lianxiKefuTipText: TextViewApp = chatActivity.findViewById(R.id.lianxi_kefu_tip_text)
        lianxiKefuTipText.visibility = View.GONE
        val pinglunTextLayout: LinearLayout = chatActivity.findViewById(R.id.pinglun_text_layout)
        pinglunTextLayout.visibility = View.VISIBLE

        val yuyinImg: ImageButton = chatActivity.findViewById(R.id.yuyin_img)
        yuyinImg.isSelected = false
        val voiceText: AudioRecorderButton = chatActivity.findViewById(R.id.voice_text)
        voiceText.visibility = View.GONE
        val chatEdit: MsgEditText = chatActivity.findViewById(R.id.chat_edit)
        chatEdit.visibility = View.VISIBLE
        val chatEditLayout: LinearLayout = chatActivity.findViewById(R.id.chat_edit_layout)
        chatEditLayout.visibility = View.VISIBLE

        chatActivity.setHeightEmoji()
        val emojiLayout: FrameLayout  = chatActivity.findViewById(R.id.flAction)
        // flAction is set INVISIBLE only after 300 ms, so it keeps its space as the keyboard
        // opens.
        emojiLayout.postDelayed(Runnable {
            val emojiLayout: FrameLayout  = chatActivity.findViewById(R.id.flAction)
            emojiLayout.visibility = View.INVISIBLE
        }, 300)
        EditTextUtil.showSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
        chatActivity.isShowFasongText()

    }
}
