/*
 * Lets the user type a custom gift count. A click opens an input dialog prefilled with the current
 * num_text value. On confirm, the entered text is written back into num_text and passed as an Int
 * to the owning SendGiftDialogFragment's calcPrice. The dialog is shown on that fragment's
 * childFragmentManager, so it is tied to that fragment.
 */
package lorvato.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment

class NumTextClickListener(
    private val rootView: View,
    private val fragment: SendGiftDialogFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        val mDialog = InputContentDialogFragment.newInstance(
            "", "自定义礼物数量",
            rootView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
            6, true, false, false, true, 1.0
        )
        mDialog.clearAlpha = false
        mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // An empty confirmation falls back to "1", so num_text always holds some count
                // before it is parsed below.
                if (content.isEmpty()) rootView.findViewById<TextViewApp>(R.id.num_text)
                    .text =
                    "1" else rootView.findViewById<TextViewApp>(R.id.num_text).text = content
                val num = rootView.findViewById<TextViewApp>(R.id.num_text).text.toString()
                // The count is read back from the view rather than from content, so the "1"
                // fallback is what gets priced.
                fragment.calcPrice(num.toInt())
            }
        }
        mDialog.show(fragment.childFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
