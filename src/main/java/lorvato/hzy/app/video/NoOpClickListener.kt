/*
 * Shared click listener that does nothing, so it consumes clicks without reacting.
 */
package lorvato.hzy.app.video

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
