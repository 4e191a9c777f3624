/*
 * Slides the top gift tip off screen after the hold stops, then hands off to LiwuTopRoomAnimDone.
 */
package lorvato.hzy.app.zhibo

import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

internal class LiwuTopRoomAnimEnd( var start: LiwuTopRoomAnimStart) : AnimationListener.Stop {
    override fun onStop() {
        // Travels from 0 to -displayW in 500 ms, e.g. to -1080 on a 1080-pixel-wide display;
        // passes itself on so Done can reach start.
        start.custom.mAnimatorLiwuTopEnd = ViewAnimator.animate(start.frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_top)).translationX(0f, -AppUtil.getDisplayW().toFloat()).duration(500).accelerate().onStop(LiwuTopRoomAnimDone(this)).start()
    }
}
