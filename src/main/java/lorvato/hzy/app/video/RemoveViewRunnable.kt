/*
 * Detaches the given ImageView from the RelativeLayout with removeViewInLayout, which does not
 * request a new layout pass.
 */
package lorvato.hzy.app.video

import android.widget.ImageView
import android.widget.RelativeLayout

internal class RemoveViewRunnable(
    private val rootView: RelativeLayout,
    private val iv: ImageView
) : Runnable {
    override fun run() {
        rootView.removeViewInLayout(iv)
    }
}
