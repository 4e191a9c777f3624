/*
 * A shared click listener whose only step is the AppUtil.isFastClick check.
 */
package lorvato.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object InitView18ClickListener:View.OnClickListener
{
    override fun onClick(v: View)
    {
        if (AppUtil.isFastClick())
        {return}
    }
}
