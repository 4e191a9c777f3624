/*
 * Delayed step of InitViewClickListener: makes flAction INVISIBLE, which keeps its layout space.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import lorvato.hzy.app.R

class InitViewPostRunnable(private val click: InitViewClickListener): Runnable
{
    override fun run()
    {
        this.click.activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }
}
