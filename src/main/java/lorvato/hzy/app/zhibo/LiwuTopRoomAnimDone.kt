/*
 * Last step of the top gift tip chain, run when the slide-out animation stops.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.LinearLayout
import com.github.florent37.viewanimator.AnimationListener
import lorvato.hzy.app.R

internal class LiwuTopRoomAnimDone( var end: LiwuTopRoomAnimEnd) : AnimationListener.Stop {
    override fun onStop() {
        // Reaches custom and frame through end.start, and resets the flag that
        // LiwuTopRoomAnimStart set true.
        end.start.custom.isAnimRunningLiwuTop = false
        end.start.frame.findViewById<LinearLayout>(R.id.liwu_tip_layout_top).visibility = View.GONE
    }
}
