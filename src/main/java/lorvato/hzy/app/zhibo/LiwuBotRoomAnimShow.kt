/*
 * Fills the bottom gift banner with the sender's avatar, nickname and either a message or a gift
 * line, then marks the banner busy and holds it for five seconds before LiwuBotRoomAnimHideStop
 * takes over. It runs as the stop callback of an earlier animation, so the content is set only
 * when that animation ends. The isAnimRunningLiwuBot flag set here is the one the slide-out
 * callbacks clear.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 开启
 */
class LiwuBotRoomAnimShow(val activity: ZhiboActivityCustom, private val info: JPushBean) : AnimationListener.Stop {
    /**
     * 动画开启
     */
    override fun onStop() {
        // This resets the offset left by an earlier slide-out, which ends at minus the screen
        // width, so the banner starts in view.
        activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).translationX = 0f
        activity.findViewById<CircleImageView>(R.id.header_icon_img_comment_bot).setCircleImageUrl(info.sendUserDetails.headIcon)
        activity.findViewById<TextViewApp>(R.id.name_text_comment_bot).text = info.sendUserDetails.nickname
        // For msgType -18 the banner shows the message text and a fixed drawable, with the count
        // hidden. Any other type is shown as a gift.
        if (info.chatInfoExtBean.msgType == -18) {
            // A null content shows as empty text.
            activity.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = info.chatInfoExtBean.content ?: ""
            activity.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(R.drawable.sp_fx_mh_z)
            activity.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.GONE
        } else {
            // The count has a floor of 1: giftNum 0 gives "x1" and giftNum 3 gives "x3".
            activity.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = "送出" + info.chatInfoExtBean.giftInfoBean.name + " x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)
            activity.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(info.chatInfoExtBean.giftInfoBean.url)
            activity.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.VISIBLE
            activity.findViewById<TextViewApp>(R.id.liwu_num_img_bot).text = "x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)

        }
        // The flag is set before the hold starts and stays true until the slide-out ends.
        activity.isAnimRunningLiwuBot = true

        // This 0-to-0 translation keeps the view still, so it acts as a 5000 ms timer that
        // replaces mAnimatorLiwuBotMid.
        activity.mAnimatorLiwuBotMid = ViewAnimator.animate(activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot))
                .translationX(0f, 0f)
                .duration(5000L)
                .accelerate()
                .onStop(LiwuBotRoomAnimHideStop(this))
                .start()
    }
}
