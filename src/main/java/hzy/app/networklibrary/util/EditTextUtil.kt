/*
 * Shows or hides the soft keyboard for an EditText through the input method service. It also reads
 * the length cap set by an InputFilter. A null view or a missing service is ignored without error.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * 软键盘显示、隐藏，读取输入框最大长度
 */
object EditTextUtil {

    fun showSoft(context: Context, editText: EditText?) {
        if (editText == null) return
        // The view is made focusable and focused before showSoftInput, which acts on the currently
        // focused view.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoft(context: Context, editText: EditText?) {
        if (editText == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 输入框上 LengthFilter 的最大长度，没有则返回 -1
     */
    fun getMaxLength(textView: TextView): Int {
        // The first LengthFilter wins. For example, filters [AllCaps, LengthFilter(20)] give 20,
        // and no LengthFilter gives -1.
        for (filter in textView.filters) {
            if (filter is InputFilter.LengthFilter) {
                return filter.max
            }
        }
        return -1
    }
}
