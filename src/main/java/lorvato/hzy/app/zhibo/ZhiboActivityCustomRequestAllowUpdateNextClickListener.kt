/*
 * Click handler that switches the live room title from display text to the edit box when editing
 * is allowed; otherwise it shows a toast.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class ZhiboActivityCustomRequestAllowUpdateNextClickListener(private val listener: ZhiboActivityCustomRequestAllowUpdate):View.OnClickListener{
    override fun onClick(view: View) {
        // Repeated taps within the fast-click window are dropped.
        if (AppUtil.isFastClick()) {
            return
        }
        val titleText=listener.zhiboActivity.findViewById<EditTextApp>(R.id.title_edit).text
        // Editing is allowed when the title is null or empty, or when isAllowUpdateBiaoti is true.
        // For example, title "abc" with the flag false shows the toast instead.
        if(titleText.isNullOrEmpty()||listener.zhiboActivity.isAllowUpdateBiaoti) {
            listener.zhiboActivity.findViewById<TextViewApp>(R.id.title_text).visibility=View.GONE
            listener.zhiboActivity.findViewById<EditTextApp>(R.id.title_edit).visibility=View.VISIBLE
        }else{
            listener.mContext.showToast("直播间标题暂不允许修改")
        }
    }
}
