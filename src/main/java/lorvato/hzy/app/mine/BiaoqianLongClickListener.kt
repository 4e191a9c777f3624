/*
 * Toggles a tag's delete hint on long press: the delete_tip_text view inside the TagLayout is
 * shown when it is not visible and set to GONE otherwise.
 */
package lorvato.hzy.app.mine

import android.view.View
import android.widget.FrameLayout

import lorvato.hzy.app.R

/**
* 标签长按
**/
class BiaoqianLongClickListener(private var tagLayout: TagLayout)  :
    View.OnLongClickListener {

    override fun onLongClick(p0: View): Boolean {
        if(tagLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility != View.VISIBLE)
            tagLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility  = View.VISIBLE
        else tagLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility  = View.GONE
        // Returning true consumes the long press, so no click follows it.
        return true
    }

}
