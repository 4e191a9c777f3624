/*
 * Deprecated screen that shows the zhibo_activity_zhibo layout and uses its root_layout frame as
 * the empty-state view. Its initView sets up nothing.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

@Deprecated("废弃")
class ZhiboActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.zhibo_activity_zhibo
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView() {

    }

}
