/*
 * Slides the bottom gift banner off the left edge once the hold started by LiwuBotRoomAnimLoop
 * ends. When the slide-out finishes, it marks the bottom banner idle and hides it. The slide-out
 * animator is kept on the activity in mAnimatorLiwuBotEnd.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * 动画结束
 */
class LiwuBotRoomAnimLoopHideStop(private val parent: LiwuBotRoomAnimLoop) : AnimationListener.Stop {
    /**
     * 动画关闭
     */
    override fun onStop() {
        // The banner moves from 0 to minus the display width over 500 ms, so on a 1080 px wide
        // screen it ends at -1080.
        parent.activity.mAnimatorLiwuBotEnd = ViewAnimator.animate(parent.activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot))
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .duration(500L)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The flag is cleared only after the slide-out ends, so it stays true
                        // through the hold and the exit.
                        parent.activity.isAnimRunningLiwuBot = false
                        parent.activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                    }
                })
                .start()
    }
}
