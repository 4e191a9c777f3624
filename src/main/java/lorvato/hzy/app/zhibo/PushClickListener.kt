/*
 * Filters out rapid repeat clicks through AppUtil.isFastClick; no other work follows.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.util.AppUtil

object PushClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

    }
}
