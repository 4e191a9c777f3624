/*
 * Click listener whose onClick does nothing, so taps have no effect.
 */
package lorvato.hzy.app.custom

import android.view.View

internal object ChatGroupActivityCustomEmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
