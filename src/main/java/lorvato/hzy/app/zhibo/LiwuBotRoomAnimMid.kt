/*
 * Holds the bottom gift tip in place for 5000 ms, then chains to LiwuBotRoomAnimEnd; it also
 * carries frame, custom and info, which End and Done read through it.
 */
package lorvato.hzy.app.zhibo

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.JPushBean
import lorvato.hzy.app.R

internal class LiwuBotRoomAnimMid(var frame: FrameLayout, var custom: ZhiboRoomListFragmentCustom, var info: JPushBean) : AnimationListener.Stop {
    override fun onStop() {
        // A translationX from 0 to 0 moves nothing, so this animation only acts as a timer.
        custom.mAnimatorLiwuBotMid = ViewAnimator.animate(frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot)).translationX(0f, 0f).duration(5000).accelerate().onStop(LiwuBotRoomAnimEnd(this)).start()
    }
}
