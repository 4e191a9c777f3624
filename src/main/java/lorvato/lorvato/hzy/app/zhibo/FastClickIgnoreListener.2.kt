package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/**
 * 占位点击监听器：只做防抖判断，之后不执行任何操作。
 */
object FastClickIgnoreListener : View.OnClickListener {
    /**
     * The fast-click check runs but both outcomes end the same way.
     */
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
        }
    }
}
