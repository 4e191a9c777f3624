/*
 * Runnable that, whenever it runs, makes the flAction panel of listener.custom invisible while
 * keeping its layout space.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout

import lorvato.hzy.app.R

internal class ChatGroupActivityCustomInitView5Runnable(private val listener: ChatGroupActivityCustomInitView5) : Runnable {

    override fun run() {
        listener.custom.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }

}
