/*
 * After the fast-click guard, hides the low-balance prompt and opens the wallet page through
 * ViewPagerListActivity with the wallet show type and the title 钱包.
 */
package lorvato.hzy.app.chatcall

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity

/**
 * 隐藏余额不足提示并打开钱包
 */
internal class WalletTipClickListener(private val rootView: View, private val fragment: ChatCallInfoFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val yueBuzuTipLayout: LinearLayout = rootView.findViewById(R.id.yue_buzu_tip_layout)
        yueBuzuTipLayout.setVisibility(View.GONE)
        ViewPagerListActivity.newInstance(
            fragment.mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包"
        )
    }

}
