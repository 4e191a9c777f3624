/*
 * Acts as a stop callback that reaches the fragment and frame through owner. It slides the bottom
 * gift tip from rest to minus the display width over 500 ms. It then hides the tip and clears the
 * fragment's isAnimRunningLiwuBot flag.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

internal class LiwuBotTipHideListener(
    private val owner: LiwuBotRoomAnimMid
) : AnimationListener.Stop {
    override fun onStop() {
        owner.custom.mAnimatorLiwuBotEnd =
            ViewAnimator.animate(owner.frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot))
                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                .duration(500)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The flag stays true until the exit slide has fully ended.
                        owner.custom.isAnimRunningLiwuBot = false
                        owner.frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility =
                            View.GONE
                    }
                })
                .start()
    }
}
