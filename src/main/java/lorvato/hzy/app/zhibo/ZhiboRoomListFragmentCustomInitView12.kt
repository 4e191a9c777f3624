/*
 * Click listener whose empty onClick makes clicks do nothing.
 */
package lorvato.hzy.app.zhibo

import android.view.View

internal object ZhiboRoomListFragmentCustomInitView12:View.OnClickListener{
    override fun onClick(v:View) {
    }

}
