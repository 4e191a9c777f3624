/*
 * One shared instance whose empty onClick leaves clicks without effect.
 */
package lorvato.hzy.app.zhibo

import android.view.View

/**
 * 空实现的点击监听器，点击时不做任何处理。
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
