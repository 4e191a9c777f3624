package lorvato.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/**
 * Click handler of the group chat's "视频" button; like the one-to-one chat's, it only drops fast
 * repeat taps.
 */
internal object ChatGroupActivityCustomInitView20 : View.OnClickListener {
    override fun onClick(v: View) {
        // A tap that comes too soon after the previous one returns here, before anything else
        // runs.
        if (AppUtil.isFastClick())
        {return}
    }
}
