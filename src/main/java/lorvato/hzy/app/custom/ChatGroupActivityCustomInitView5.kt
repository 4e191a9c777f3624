/*
 * Switches the chat input to text typing on each accepted click, by hiding the audio recorder
 * button and the tip text, showing the message editor, deselecting the voice button and opening
 * the soft keyboard. All state lives in the shared ChatGroupActivityCustom instance.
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

internal class ChatGroupActivityCustomInitView5(internal val custom: ChatGroupActivityCustom) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks that AppUtil.isFastClick flags are dropped; only the return belongs to the if, so
        // the following lines run on every other click.
        if (AppUtil.isFastClick())
            return
            custom.findViewById<TextViewApp>(R.id.lianxi_kefu_tip_text).visibility = View.GONE
        custom.findViewById<LinearLayout>(R.id.pinglun_text_layout).visibility = View.VISIBLE
        custom.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        custom.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        custom.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        custom.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
        custom.setHeightEmoji()
        // Close the emoji/action panel once the keyboard has taken its place
        custom.findViewById<FrameLayout>(R.id.flAction).postDelayed({
            // Until this runs 300 ms later, isShowEmoji and flAction keep their earlier state.
            custom.isShowEmoji = false
            custom.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
        }, 300)
        // The keyboard is requested at once, while the panel hides only after the delay.
        EditTextUtil.showSoft(custom.mContext, custom.findViewById<MsgEditText>(R.id.chat_edit))

        custom.isShowFasongText()
    }
}
