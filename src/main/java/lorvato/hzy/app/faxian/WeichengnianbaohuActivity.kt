/*
 * Shows a fixed notice page about protecting minors, with its body text taken from the layout. In
 * initView the header gets its title, and content_text is passed twice through
 * AppUtil.putStrSearch with color_d78501. newInstance opens the page from any Context.
 */
package lorvato.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.faxian_activity_about_weichengnian_baohu.*

class WeichengnianbaohuActivity : AppBaseActivity() {

    // Gives the base class the root_layout view from this page's layout.
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), mContext, layout_header,
            true, true
        )
        layout_header.setTitle("未成年人保护规定")
        // Each putStrSearch call reads the current content_text.text and its result is written
        // back, so the second call works on the output of the first. Only this first call passes a
        // size, AppUtil.dp2px(16f).
        content_text.text = AppUtil.putStrSearch(
            mContext,
            "亲爱的用户：", content_text.text, R.color.color_d78501,
            AppUtil.dp2px(16f)
        )
        content_text.text = AppUtil.putStrSearch(
            mContext,
            "1.禁止未成年人注册账号，注册用户需要年满18周岁；\n2.禁止平台用户对未成年人诱导送礼，包括但不限于虚拟礼物、转账、红包等形式; \n3.禁止平台用户宣扬、诱导未成年人进行与年龄不符或有害身心健康发展的行为，包括但不限于早恋、吸烟、欺凌等行为; \n4.禁止诱导未成年人进行一对一交友互动",
            content_text.text,
            R.color.color_d78501
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_about_weichengnian_baohu;
    }


    companion object {

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, WeichengnianbaohuActivity::class.java))
        }
    }

}
