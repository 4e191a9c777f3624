/*
 * Delayed step of InitView14ClickListener: makes flAction INVISIBLE, which keeps its layout space.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import lorvato.hzy.app.R

class InitView14PostRunnable(private val click: InitView14ClickListener): Runnable
{
    override fun run()
    {
        this.click.activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }
}
