/*
 * Handles taps on the recipient selector of the send-gift dialog by opening a
 * SendGiftPersonListDialogFragment and writing the choice back. The result is stored in
 * dialogFragment.selectPersonInfo, where null means everyone on the mic. The selector's name,
 * avatar and tip image are updated to match the choice. The selector layout stays selected from
 * the tap until the picker's onDestroy callback runs.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class SendGiftPersonClickListener(
    private val rootView: View,
    private val dialogFragment: SendGiftDialogFragment
): View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps in quick succession are ignored, so the picker is not opened twice.
        if (AppUtil.isFastClick()){
            return
        }
        rootView.findViewById<LinearLayout>(R.id.select_name_text_layout).isSelected = true
        SendGiftPersonListDialogFragment.newInstance(
            AppUtil.dp2px(20f),AppUtil.dp2px(70f),dialogFragment.chatRoomInfo).let {
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                // type 1: send to everyone on the mic
                override fun onConfirmClick(type: Int) {
                    if (type == 1){
                        // Null here is what marks the choice as everyone on the mic.
                        dialogFragment.selectPersonInfo = null
                        rootView.findViewById<TextViewApp>(R.id.select_name_text).text = "送给麦上所有人"
                        rootView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
                        rootView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    }
                }

                // type 2: a single person was picked
                override fun onConfirmClick(type: Int, info: BaseDataBean) {
                    // Any other type, or an info that is not a PersonInfoBean, leaves the current
                    // selection and the views unchanged.
                    if (type == 2 && info is PersonInfoBean){
                        dialogFragment.selectPersonInfo = info
                        rootView.findViewById<TextViewApp>(R.id.select_name_text).text = info.nickname
                        rootView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.VISIBLE
                        rootView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).setCircleImageUrl(info.headIcon)
                        rootView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    }


                }

                override fun onDestroy() {
                    // Undoes the highlight that was set at the start of onClick.
                    rootView.findViewById<LinearLayout>(R.id.select_name_text_layout).isSelected = false
                }
            }
            // The picker is shown on the host activity's fragment manager and tagged with its
            // class name.
            it.show(dialogFragment.mContext.supportFragmentManager,SendGiftPersonListDialogFragment::class.java.name)
        }
    }
}
