/*
 * A single shared click listener that accepts clicks and does nothing with them.
 */
package lorvato.hzy.app.common

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        // 点击不做任何处理
    }

}
