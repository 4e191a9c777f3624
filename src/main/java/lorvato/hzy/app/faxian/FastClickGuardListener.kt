/*
 * Runs the shared fast-click check and does nothing else, whatever its result.
 */
package lorvato.hzy.app.faxian

import android.view.View
import hzy.app.networklibrary.util.AppUtil

//只做防止快速点击检查，不做其他处理
object FastClickGuardListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
    }
}
