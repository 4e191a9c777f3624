/*
 * A click listener whose onClick ignores the view and does nothing.
 */
package lorvato.hzy.app.main

import android.view.View

@Suppress("UNUSED_PARAMETER")
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
