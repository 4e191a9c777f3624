/*
 * Plays the tip for a user entering the live room once an earlier animation stops. The tip layout
 * is shown with the sender's nickname, held in place for one second, then slid left off screen
 * over 300 ms and hidden. The fragment's isAnimRunningJinru flag stays true for the whole
 * sequence. Both animators are kept in the fragment's fields.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

class JinruTipShowListener(
    private val frame: FrameLayout,
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: JPushBean
) : AnimationListener.Stop {
    override fun onStop() {
        frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility =
            View.VISIBLE
        frame.findViewById<TextViewApp>(R.id.jinru_zhibo_tip_text).text =
            "${info.sendUserDetails.nickname} 进入了直播间"
        // Resets the offset left by an earlier exit slide, which ends at minus the display width;
        // without this the tip would start off screen.
        frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).translationX=0f
        custom.isAnimRunningJinru = true
        // Since translationX(0f, 0f) moves nothing, this 1000 ms run only acts as a pause before
        // the exit.
        custom.mAnimatorJinruZhiboMid =
            ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout))
                .translationX(0f, 0f)
                .duration(1000)
                .accelerate()
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        custom.mAnimatorJinruZhiboEnd =
                            ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout))
                                .translationX(0f, -AppUtil.getDisplayW().toFloat())
                                .duration(300)
                                .accelerate()
                                .onStop(object : AnimationListener.Stop {
                                    override fun onStop() {
                                        // Clearing the flag only here keeps it true until the exit
                                        // slide has fully ended.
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
