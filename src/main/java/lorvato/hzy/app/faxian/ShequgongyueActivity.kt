/*
 * Shows a static screen with an immersive header and title, sizes a tip view from the measured
 * title-tip text, and rebuilds the body text with a color resource applied.
 */
package lorvato.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.faxian_activity_shequgongyue.*

class ShequgongyueActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with an explicit intent that carries no extras, so callers only need a
         * Context.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ShequgongyueActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_shequgongyue
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext!!, layout_header, true, true)
        layout_header.setTitle("\u793e\u533a\u516c\u7ea6")

        // Size the tip view to the measured width of the title text
        title_tip_text.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the text's unconstrained
        // width; the height is a fixed 10 dp converted to pixels.
        viewSetLayoutParamsWh(title_tip_view, title_tip_text.measuredWidth, AppUtil.dp2px(10F))

        // Reads content_text's current layout-set text as input, so that text must be in place
        // before this runs.
        content_text.text = AppUtil.putStrSearch(mContext!!, "\u672c\u5e73\u53f0\u4e3a\u5728\u7ebf\u966a\u804a\u5e73\u53f0\uff0c\u8bf7\u5e7f\u5927\u7528\u6237\u9075\u5b88\u4ee5\u4e0b\u7ea6\u5b9a\uff0c\u7eff\u8272\u804a\u5929:", content_text.text, R.color.color_f5f1b)

    }

}
