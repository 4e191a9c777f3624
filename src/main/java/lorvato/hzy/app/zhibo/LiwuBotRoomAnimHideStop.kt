/*
 * Ends the bottom gift tip started by LiwuBotRoomAnimShow. It slides liwu_tip_layout_bot to the
 * left by the display width over 500 ms, then clears the activity's bottom gift flag and hides the
 * layout.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

internal class LiwuBotRoomAnimHideStop(private val showStop: LiwuBotRoomAnimShow): AnimationListener.Stop {
    override fun onStop() {// 隐藏动画
        showStop.activity.mAnimatorLiwuBotEnd = ViewAnimator
            .animate(showStop.activity.findViewById(R.id.liwu_tip_layout_bot))
            .translationX(0f, -AppUtil.getDisplayW().toFloat())
            .duration(500)
            .accelerate()
            .onStop(object : AnimationListener.Stop {
                override fun onStop() {
                    // Both steps wait until the slide has finished, so the layout stays visible
                    // while it moves.
                    showStop.activity.isAnimRunningLiwuBot = false
                    showStop.activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                }
            })
            .start()
    }
}
