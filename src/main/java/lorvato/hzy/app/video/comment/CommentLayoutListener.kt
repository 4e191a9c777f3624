/*
 * Unregisters itself on the first global layout callback of the pinglun_text_dialog container,
 * then posts fragment.initPinglunDialog on that container after 100 ms.
 */
package lorvato.hzy.app.video.comment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import lorvato.hzy.app.R

/**
 * Opens the comment dialog once, shortly after the first layout pass.
 */
class CommentLayoutListener(private val itemView: View, private val fragment: CommentListFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener before posting keeps later layout passes from scheduling the
        // dialog setup again.
        itemView.findViewById<LinearLayout>(R.id.pinglun_text_dialog)!!
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
        itemView.findViewById<LinearLayout>(R.id.pinglun_text_dialog)!!
            .postDelayed({ fragment.initPinglunDialog() }, 100)
    }
}
