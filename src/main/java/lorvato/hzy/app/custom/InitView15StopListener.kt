/*
 * Runs when InitView15TextWatcher's shrink animation on fasong_text stops. It then hides
 * fasong_text, shows changyuyu_text again and brings add_img back to full opacity, undoing the
 * fade from the show animation.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.ImageButton
import com.github.florent37.viewanimator.AnimationListener
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class InitView15StopListener(private val watcher: InitView15TextWatcher): AnimationListener.Stop
{
    override fun onStop()
    {
        this.watcher.activity.findViewById<TextViewApp>(R.id.fasong_text).visibility = View.GONE
        this.watcher.activity.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
        this.watcher.activity.findViewById<ImageButton>(R.id.add_img).alpha = 1f
    }
}
