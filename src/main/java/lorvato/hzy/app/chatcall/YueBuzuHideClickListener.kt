/*
 * After the fast-click guard, hides the low-balance prompt without any other action.
 */
package lorvato.hzy.app.chatcall

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * 隐藏余额不足提示
 */
internal class YueBuzuHideClickListener(private val rootView:View) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val yueBuzuTipLayout: LinearLayout = rootView.findViewById(R.id.yue_buzu_tip_layout)
        yueBuzuTipLayout.setVisibility(View.GONE)
    }

}
