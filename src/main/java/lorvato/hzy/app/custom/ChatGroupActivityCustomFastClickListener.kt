/*
 * Click listener that calls AppUtil.isFastClick on each tap and takes no action on the result.
 */
package lorvato.hzy.app.custom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

internal object ChatGroupActivityCustomFastClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {

        }
    }
}
