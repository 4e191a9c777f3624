/*
 * A long press on a history chip toggles that chip's delete button between visible and gone.
 */
package lorvato.hzy.app.common

import android.view.View
import android.widget.FrameLayout
import lorvato.hzy.app.R

internal class HistoryLongClickListener(private val layout: HistoryLayout) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {

        if (View.VISIBLE != layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility) {
            layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.VISIBLE
        } else {
            layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
        }

        // Returning true consumes the long press, so the chip's ordinary click listener does not
        // also fire.
        return true
    }
}
