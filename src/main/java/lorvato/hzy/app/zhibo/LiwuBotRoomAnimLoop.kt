/*
 * Runs as the stop callback of an earlier animation and keeps the bottom gift banner on screen for
 * one more hold, after which LiwuBotRoomAnimLoopHideStop slides it out.
 */
package lorvato.hzy.app.zhibo

import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import lorvato.hzy.app.R

/**
 * 循环
 */
class LiwuBotRoomAnimLoop(val activity: ZhiboActivityCustom) : AnimationListener.Stop {
    /**
     * 停留 5 秒后再滑出
     */
    override fun onStop() {
        // Translating from 0 to 0 leaves the view still, so this is a 5000 ms timer whose end
        // starts the slide-out.
        activity.mAnimatorLiwuBotMid = ViewAnimator.animate(activity.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot))
                .translationX(0f, 0f)
                .duration(5000L)
                .accelerate()
                .onStop(LiwuBotRoomAnimLoopHideStop(this))
                .start()
    }

}
