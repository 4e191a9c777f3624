/*
 * Last step of the bottom gift tip chain, run when the slide-out animation stops.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import lorvato.hzy.app.R

internal class LiwuBotRoomAnimDone(private var end: LiwuBotRoomAnimEnd) : AnimationListener.Stop {
    override fun onStop() {
        // Resets the flag set true in LiwuBotRoomAnimStart, ending the running state for the
        // bottom tip.
        end.mid.custom.isAnimRunningLiwuBot = false
        end.mid.frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
    }
}
