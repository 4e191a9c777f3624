/*
 * A singleton click listener whose onClick only queries AppUtil.isFastClick and discards the
 * result.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.util.AppUtil

/**
 * 只做快速点击判断，不做其他处理
 */
internal object FastClickIgnoreListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
        }
    }
}
