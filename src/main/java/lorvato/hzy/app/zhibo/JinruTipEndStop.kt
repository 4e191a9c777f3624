/*
 * Slides the tip layout off screen to the left when the one-second move from JinruTipMidStop ends,
 * then marks the tip animation as finished and hides the layout.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

internal class JinruTipEndStop(private val midStop: JinruTipMidStop): AnimationListener.Stop {
    override fun onStop() {// 隐藏
        // This shifts the layout left by a full display width, for example by 1080 px on a display
        // 1080 px wide, and stores the animator on the activity.
        midStop.activity.mAnimatorJinruZhiboEnd = ViewAnimator
            .animate(midStop.activity.findViewById(R.id.jinru_zhibo_tip_layout))
            .translationX(0f, -AppUtil.getDisplayW().toFloat())
            .duration(300)
            .accelerate()
            .onStop(object :AnimationListener.Stop{
                override fun onStop() {
                    midStop.activity.isAnimRunningJinru = false
                    midStop.activity.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                }
            })
            .start()
    }
}
