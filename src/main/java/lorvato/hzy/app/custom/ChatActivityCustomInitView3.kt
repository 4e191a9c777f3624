/*
 * Handles clicks on yuyin_img by switching the input row between the AudioRecorderButton
 * voice_text and the chat_edit text field. A click must first pass isNeedRenzheng and then a
 * RECORD_AUDIO permission request through ModuleUtil. Only grantPermission changes any view, and
 * the selected flag of yuyin_img decides which way the switch goes. Both branches first clear
 * add_img and jianpan_emoji_img, so neither of those stays selected alongside this mode.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

internal class ChatActivityCustomInitView3(var chatActivity: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(v: View) {
        // When isNeedRenzheng returns true the click ends here, before any permission request or
        // view change.
        if (chatActivity.isNeedRenzheng()) {
            return
        }
        // The permission is requested on every click that gets this far, including one that
        // switches back to text, so a denial leaves the current mode unchanged in both directions.
        ModuleUtil.requestPermissions(chatActivity.mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                val addImg: ImageButton = chatActivity.findViewById(R.id.add_img)
                addImg.isSelected = false
                val jianpanEmojiImg: ImageButton = chatActivity.findViewById(R.id.jianpan_emoji_img)
                jianpanEmojiImg.isSelected = false
                val yuyinImg: ImageButton = chatActivity.findViewById(R.id.yuyin_img)
                // A selected yuyin_img takes the branch that undoes the else branch below:
                // voice_text is hidden and chat_edit with its layout comes back.
                if (yuyinImg.isSelected) {
                    val yuyinImg: ImageButton = chatActivity.findViewById(R.id.yuyin_img)
                    yuyinImg.isSelected = false
                    val voiceText: AudioRecorderButton = chatActivity.findViewById(R.id.voice_text)
                    voiceText.visibility = View.GONE
                    val chatEdit: MsgEditText = chatActivity.findViewById(R.id.chat_edit)
                    chatEdit.visibility = View.VISIBLE
                    val chatEditLayout: LinearLayout = chatActivity.findViewById(R.id.chat_edit_layout)
                    chatEditLayout.visibility = View.VISIBLE

                    chatActivity.setHeightEmoji()
                    val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
                    // flAction is set INVISIBLE 300 ms later, keeping its space while the keyboard
                    // opens, and isShowFasongText runs only after the text field is visible again.
                    emojiLayout.postDelayed({
                        val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
                        emojiLayout.visibility = View.INVISIBLE
                    }, 300)
                    EditTextUtil.showSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
                    chatActivity.isShowFasongText()
                } else {
                    val yuyinImg: ImageButton = chatActivity.findViewById(R.id.yuyin_img)
                    yuyinImg.isSelected = true
                    val voiceText: AudioRecorderButton = chatActivity.findViewById(R.id.voice_text)
                    voiceText.visibility = View.VISIBLE
                    // The keyboard is hidden through both EditTextUtil and AppUtil before
                    // chat_edit is set GONE.
                    EditTextUtil.hideSoft(chatActivity.mContext, chatActivity.findViewById(R.id.chat_edit))
                    AppUtil.hideInput(chatActivity)
                    val chatEdit: MsgEditText = chatActivity.findViewById(R.id.chat_edit)
                    chatEdit.visibility = View.GONE
                    val chatEditLayout: LinearLayout = chatActivity.findViewById(R.id.chat_edit_layout)
                    chatEditLayout.visibility = View.GONE

                    // Here flAction becomes GONE rather than INVISIBLE after 300 ms, so it gives
                    // up its layout space along with the hidden text row.
                    val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
                    emojiLayout.postDelayed({
                        val emojiLayout: FrameLayout = chatActivity.findViewById(R.id.flAction)
                        emojiLayout.visibility = View.GONE
                    }, 300)
                    val fasongText: TextViewApp = chatActivity.findViewById(R.id.fasong_text)
                    // isShowFasongText is not called in this branch. Instead, if fasong_text is
                    // showing, it is swapped for changyuyu_text and the alpha of add_img is reset
                    // to 1.
                    if (fasongText.getVisibility() == View.VISIBLE) {
                        val fasongText: TextViewApp = chatActivity.findViewById(R.id.fasong_text)
                        fasongText.visibility = View.GONE
                        val changyuyuText: TextViewApp = chatActivity.findViewById(R.id.changyuyu_text)
                        changyuyuText.visibility = View.VISIBLE
                        val addImg: ImageButton = chatActivity.findViewById(R.id.add_img)
                        addImg.alpha = 1F
                    }
                }
            }

            // Both denial callbacks show the same luyin_quanxian_tip dialog and leave every view
            // as it was.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(chatActivity.mContext, chatActivity.mContext.getString(R.string.luyin_quanxian_tip))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(chatActivity.mContext, chatActivity.mContext.getString(R.string.luyin_quanxian_tip))
            }
        }, "发送语音，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
    }
}
