/*
 * Keeps the top gift tip on screen for a while and then slides it away, once the animation that
 * showed it has stopped. It chains two animations on the same tip layout: a 5000 ms step that
 * leaves translationX at 0, then a 500 ms slide to the left by the display width. The last step
 * clears custom.isAnimRunningLiwuTop and hides the layout. Each animator is stored on custom as it
 * starts.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

class LiwuTopRoomAnimStop(private val layout: FrameLayout, private val custom: ZhiboRoomListFragmentCustom, private val info: JPushBean) : AnimationListener.Stop {
    override fun onStop() {
        // Animating translationX from 0 to 0 changes nothing on screen, so this step only holds
        // the tip in place for 5000 ms before the exit slide begins.
        custom.mAnimatorLiwuTopMid = ViewAnimator
                .animate(layout.findViewById<LinearLayout>(R.id.liwu_tip_layout_top))
                .translationX(0f, 0f)
                .duration(5000)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // Moves the tip from 0 to minus the display width, so it ends fully off
                        // the left edge; on a 1080 px wide display it ends at -1080.
                        custom.mAnimatorLiwuTopEnd = ViewAnimator.animate(layout.findViewById<LinearLayout>(R.id.liwu_tip_layout_top))
                                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                                .duration(500)
                                .accelerate()
                                .onStop(object : AnimationListener.Stop {
                                    override fun onStop() {
                                        // The running flag is cleared only here, so it stays true
                                        // for the whole 5.5 s chain.
                                        custom.isAnimRunningLiwuTop = false
                                        val tipLayout = layout.findViewById<LinearLayout>(R.id.liwu_tip_layout_top)
                                        tipLayout.visibility = View.GONE
                                    }
                                }).start()
                    }
                })
                .start()
    }
}
