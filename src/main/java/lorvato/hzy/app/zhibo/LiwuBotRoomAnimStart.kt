/*
 * Fills the bottom gift tip from info and starts its display chain when the animation it listens
 * to stops. The tip is marked running and held for 5000 ms, then LiwuBotRoomAnimEnd slides it out
 * and LiwuBotRoomAnimDone hides it; the LiwuBotRoomAnimMid built here carries frame, custom and
 * info for them.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

internal class LiwuBotRoomAnimStart( var frame: FrameLayout, var custom: ZhiboRoomListFragmentCustom, var info: JPushBean) : AnimationListener.Stop {
    override fun onStop() {
        // Undoes the minus-display-width offset that a previous slide-out left on the tip.
        frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).translationX = 0f
        frame.findViewById<ImageView>(R.id.header_icon_img_comment_bot).setCircleImageUrl( info.getSendUserDetails().getHeadIcon())
        frame.findViewById<TextViewApp>(R.id.name_text_comment_bot).text = info.getSendUserDetails().getNickname()

        // Message type -18 shows the message content with a fixed drawable and hides the count;
        // any other type is shown as a gift.
        if (info.getChatInfoExtBean().getMsgType() == -18) {
            frame.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = info.getChatInfoExtBean().getContent() ?: ""
            frame.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(R.drawable.sp_fx_mh_z)
            frame.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.GONE
        } else {
            // The count is clamped to at least 1 in both the label and the count view, e.g.
            // giftNum 0 shows x1 and giftNum 3 shows x3.
            frame.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = "送出${info.getChatInfoExtBean().getGiftInfoBean().name} x${Math.max(info.getChatInfoExtBean().getGiftInfoBean().getGiftNum(), 1)}"
            frame.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(info.getChatInfoExtBean().getGiftInfoBean().getUrl())
            frame.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.VISIBLE
            frame.findViewById<TextViewApp>(R.id.liwu_num_img_bot).text = "x${Math.max(info.getChatInfoExtBean().getGiftInfoBean().getGiftNum(), 1)}"
        }
        custom.isAnimRunningLiwuBot = true
        // Hold the tip in place for a while, then slide it off screen
        custom.mAnimatorLiwuBotMid = ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)).translationX(0f, 0f).duration(5000).accelerate().onStop(LiwuBotRoomAnimEnd(LiwuBotRoomAnimMid(frame, custom, info))).start()
    }

}
