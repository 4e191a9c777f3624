/*
 * Shows a real-person verification tip screen whose confirm button opens ViewPagerListActivity
 * with SHOW_TYPE_ZHENREN_RENZHENG_INFO and the same title text as the header; callers start it
 * through newInstance with only a Context.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.ViewPagerListActivity

class ZhenrenRenzhengTipActivity : AppBaseActivity(){

    companion object {
        fun newInstance(mContext : Context){
            // The intent carries no extras, so every launch shows the same fixed content.
            mContext.startActivity(Intent(mContext, ZhenrenRenzhengTipActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // The header is placed for full-screen immersive display before its title is set.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("真人认证")

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener{
            // Rapid repeat taps are ignored, so a double tap does not open the info screen twice.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_ZHENREN_RENZHENG_INFO, "真人认证")
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhenrenrenzheng_tip
    }
}
