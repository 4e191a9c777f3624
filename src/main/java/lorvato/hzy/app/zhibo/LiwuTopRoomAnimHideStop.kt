/*
 * Slides the top gift banner off the left edge once the hold started by LiwuTopRoomAnimShow ends.
 * It then marks the top banner idle and hides it. The slide-out animator is kept on the activity
 * in mAnimatorLiwuTopEnd, replacing any earlier one.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * 礼物展示，动画结束消失
 */
class LiwuTopRoomAnimHideStop(private val parent: LiwuTopRoomAnimShow) : AnimationListener.Stop {
    /**
     * 动画逐渐消失
     */
    override fun onStop() {
        // The banner moves from 0 to minus the display width over 500 ms, so a 720 px wide screen
        // ends it at -720.
        parent.activity.mAnimatorLiwuTopEnd = ViewAnimator.animate(parent.activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_top))
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .duration(500L)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The flag is cleared only after the exit ends, so a new show can tell the
                        // banner is still busy during the slide.
                        parent.activity.isAnimRunningLiwuTop = false
                        parent.activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility = View.GONE
                    }
                })
                .start()
    }
}
