/*
 * Click handler whose only step is a fast-click check; the check's result is not used.
 */
package lorvato.hzy.app.video.comment

import android.view.View

import hzy.app.networklibrary.util.AppUtil

/**
 * 什么都不做，只判断快速点击
 */
internal object EmptyFastClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {}
    }
}
