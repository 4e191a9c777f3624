/*
 * Opens an input dialog prefilled with the current num_text value. On confirm, the entered count
 * is written back and repriced through calcPrice.
 */
package lorvato.hzy.app.main

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment

class NumInputClickListener(
    private val rootView: View,
    private val fragment: GiftDialogFragmentSvga
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Taps for which AppUtil.isFastClick() returns true exit before any dialog is built.
        if (AppUtil.isFastClick()) return
        var numText = rootView.findViewById<TextViewApp>(R.id.num_text)
        val dialogFragment = InputContentDialogFragment.newInstance("", "输入数量", numText.text.toString(), 6, true, false, false, true, 1.0)
        dialogFragment.isClearAlpha = false
        dialogFragment.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Empty input resets the count to "1". Other text is stored unchanged and then
                // parsed with toInt().
                if (content.isEmpty()) {
                    rootView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                } else {
                    rootView.findViewById<TextViewApp>(R.id.num_text).text = content
                }
                numText = rootView.findViewById(R.id.num_text)
                fragment.calcPrice(numText.text.toString().toInt())
            }
        })
        // The dialog is shown through the fragment's childFragmentManager, tagged with the dialog
        // class name.
        dialogFragment.show(fragment.childFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
