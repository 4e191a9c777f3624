/*
 * Shows the tip for one user: it makes the layout visible, writes the sender's nickname into the
 * text, resets the offset and marks the tip animation as running. It then holds the tip for one
 * second before JinruTipHideStop slides it away.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

internal class JinruTipShowStop(val activity: ZhiboActivityCustom, private val info: JPushBean):
    AnimationListener.Stop {// 进入动画
    override fun onStop() {
        activity.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.VISIBLE
        activity.findViewById<TextViewApp>(R.id.jinru_zhibo_tip_text).text =
            info.sendUserDetails.nickname + " 进入了直播间"
        // This clears any offset left by an earlier exit slide, which ends at minus the display
        // width.
        activity.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).translationX = 0f
        activity.isAnimRunningJinru = true
        // Animating from 0 to 0 moves nothing, so it only adds a one-second pause before the exit.
        activity.mAnimatorJinruZhiboMid = ViewAnimator
            .animate(activity.findViewById(R.id.jinru_zhibo_tip_layout))
            .translationX(0f, 0f)
            .duration(1000)
            .accelerate()
            .onStop(
                JinruTipHideStop(this)
            )
            .start()
    }
}
