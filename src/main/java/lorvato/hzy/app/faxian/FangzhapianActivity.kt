/*
 * Shows a fixed anti-fraud notice page. The body text comes from the layout. initView sets up the
 * immersive header and the title, and styles the greeting phrase with a colour and a 16dp size.
 * The lifecycle overrides do nothing beyond calling super.
 */
package lorvato.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.faxian_activity_fangzhapian.*

/**
 * 防诈骗公告；
 */
class FangzhapianActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen directly rather than returning an intent, and passes no extras because
         * the page reads no input.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, FangzhapianActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View {
        // The base class uses this root view as the container for its empty or placeholder states.
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fangzhapian
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("防诈骗公告")
        // The styled result replaces the text that the layout inflated, so this has to run after
        // the view exists, which initView guarantees.
        content_text.text = AppUtil.putStrSearch(mContext, "亲爱的用户：", content_text.text, R.color.color_1f35f8, AppUtil.dp2px(16f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
