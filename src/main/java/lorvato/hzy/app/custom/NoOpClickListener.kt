/*
 * Singleton click listener whose onClick ignores every click it gets.
 */
package lorvato.hzy.app.custom

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
