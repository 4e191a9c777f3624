/*
 * Moves the tip layout over one second from 12 dp to the right back to its resting position, then
 * hands off to JinruTipEndStop for the exit slide.
 */
package lorvato.hzy.app.zhibo

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * The activity is public so that JinruTipEndStop can reach the tip views and flags through it.
 */
internal class JinruTipMidStop(val activity: ZhiboActivityCustom): AnimationListener.Stop {// 停留动画
    override fun onStop() {
        activity.mAnimatorJinruZhiboMid = ViewAnimator
            .animate(activity.findViewById(R.id.jinru_zhibo_tip_layout))
            .translationX(AppUtil.dp2px(12f).toFloat(), 0f)
            .duration(1000)
            .accelerate()
            .onStop(
                JinruTipEndStop(this)
            )
            .start()
    }
}
