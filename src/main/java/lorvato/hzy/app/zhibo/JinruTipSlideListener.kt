/*
 * Plays a second form of the entry-tip sequence once an earlier animation stops. Over one second
 * it eases the tip from 12 dp right of rest back to zero, then slides it left by the full display
 * width in 300 ms and hides it. It sets no text, visibility or running flag at the start, so the
 * layout must already be visible and filled in. Only isAnimRunningJinru is cleared at the end.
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

class JinruTipSlideListener(
    private val frame: FrameLayout,
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: JPushBean
) : AnimationListener.Stop {
    override fun onStop() {
        custom.mAnimatorJinruZhiboMid =
            ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout))
                .translationX(AppUtil.dp2px(12f).toFloat(), 0f)
                .duration(1000)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        // The exit starts only after the one-second ease finishes. For example, on
                        // a 1080 px wide display it runs from 0 to -1080 px.
                        custom.mAnimatorJinruZhiboEnd =
                            ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout))
                                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                                .duration(300)
                                .accelerate()
                                .onStop(object : AnimationListener.Stop {
                                    override fun onStop() {
                                        custom.isAnimRunningJinru = false
                                        frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility =
                                            View.GONE
                                    }
                                })
                                .start()
                    }
                })
                .start()
    }
}
