/*
 * Runs when the one-second hold from JinruTipShowStop ends and plays the same exit as
 * JinruTipEndStop: a 300 ms accelerating slide to the left by the display width. After the slide,
 * it clears the activity's tip flag and hides the layout.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

internal class JinruTipHideStop(private val showStop: JinruTipShowStop):
    AnimationListener.Stop {// 离开动画
    override fun onStop() {
        showStop.activity.mAnimatorJinruZhiboEnd = ViewAnimator
            .animate(showStop.activity.findViewById(R.id.jinru_zhibo_tip_layout))
            .translationX(0f, -AppUtil.getDisplayW().toFloat())
            .duration(300)
            .accelerate()
            .onStop(object :AnimationListener.Stop{
                override fun onStop() {
                    // The flag is cleared only in this final step, so it stays true for the whole
                    // chain of show, hold and exit.
                    showStop.activity.isAnimRunningJinru = false
                    showStop.activity.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                }
            })
            .start()
    }
}
