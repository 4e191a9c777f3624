/*
 * Closes the eligibility tip of a video item by setting info.showFuheTip to 2 and hiding the tip
 * frame inside container.
 */
package lorvato.hzy.app.video

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

/**
 * 关闭符合条件提示
 */
class FuheTipClickListener(
    private val container: View, private val adapter: MainRecyclerAdapter, private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Recorded on the item data as well as on the view, marking the tip as closed.
        info.showFuheTip = 2
        container.findViewById<FrameLayout>(R.id.fuhe_tiaojian_tip_text_out).visibility = View.GONE
    }
}
