/*
 * Switches the chat input between voice recording and text typing. A tap stops at once if
 * isNeedRenzheng returns true; otherwise it asks for RECORD_AUDIO through ModuleUtil. Only the
 * grant callback clears the add and emoji flags and flips yuyin_img, whose selected flag marks
 * voice mode. Both denial callbacks show the same dialog with the luyin_quanxian_tip text.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

internal class ChatGroupActivityCustomVoiceClickListener(private val activity: ChatGroupActivityCustom) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.isNeedRenzheng()) {
            return
        }
        // mContext must be a FragmentActivity here and an Activity in the denial callbacks, since
        // these casts throw otherwise.
        ModuleUtil.requestPermissions(activity.mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
                activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                // Selected means voice mode is on, so this branch returns to typing. The recorder
                // is hidden and the edit field and its layout are shown. The panel is hidden after
                // 300 ms while keeping its space, and the keyboard is opened. isShowFasongText
                // runs last, once the edit field is visible again.
                if (activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                    activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
                    activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
                    activity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.VISIBLE
                    activity.setHeightEmoji()
                    activity.findViewById<FrameLayout>(R.id.flAction)
                        .postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
                    EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
                    activity.isShowFasongText()
                } else {
                    // Entering voice mode hides the keyboard through both EditTextUtil and AppUtil
                    // before the edit field goes GONE. flAction is set GONE after 300 ms, so the
                    // panel's space collapses rather than staying reserved.
                    activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
                    activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.VISIBLE
                    EditTextUtil.hideSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
                    AppUtil.hideInput(activity)
                    activity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.chat_edit_layout).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.flAction)
                        .postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE }, 300)
                }
            }

            override fun deniedAskPermission(name: String) {
                //用户拒绝权限
                PermissionUtil.showPermissionDialog(
                    activity.mContext as Activity,
                    activity.mContext.getString(R.string.luyin_quanxian_tip)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                //用户不再询问权限
                PermissionUtil.showPermissionDialog(
                    activity.mContext as Activity,
                    activity.mContext.getString(R.string.luyin_quanxian_tip)
                )
            }
        }, "发送语音，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)

    }

}
