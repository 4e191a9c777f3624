/*
 * Provides an EditText whose setSelection(Int) never puts the cursor past the maximum length
 * reported by EditTextUtil.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import hzy.app.networklibrary.util.EditTextUtil

open class EditTextApp(mContext: Context, attributeSet: AttributeSet?=null) : EditText(mContext,attributeSet){
    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
    }

    // 光标位置不超过最大输入长度
    override fun setSelection(index: Int) {
        try{
            val maxLength: Int = EditTextUtil.getMaxLength(this)
            // A maximum of 0 is treated as no limit. With a limit of 10, index 15 becomes 10.
            if (maxLength==0) {
                super.setSelection(index);
            }else {
                if (index<=maxLength) {
                    super.setSelection(index);
                } else {
                    super.setSelection(maxLength);
                }
            }
        }catch (e:Exception){
            // On any failure the cursor goes to the end of the current text, or to 0 when the text
            // is null.
            e.printStackTrace()
            super.setSelection(text?.length?:0)
        }
    }
}
