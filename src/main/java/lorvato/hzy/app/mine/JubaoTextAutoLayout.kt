/*
 * Inflates one text item layout into this LinearLayout when it is constructed, then lets callers
 * resize the inner item box and reach its text view.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class JubaoTextAutoLayout(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With this as the attached root, inflate returns this, so view is the layout itself and
        // the next line sets this layout's own size to wrap content.
        view = LayoutInflater.from(mContext)
            .inflate(R.layout.main_item_jubao_content_list, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    //默认宽度为屏幕宽度减去三个12dp间距后的一半
    fun setTextItemWh(
        width: Int = (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 3) / 2,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
        // Example of the default width: a 1080 px wide screen at 3x density gives (1080 - 3 × 36)
        // / 2 = 486 px.
        view.findViewById<LinearLayout>(R.id.text_item_auto_layout)
            .viewSetLayoutParamsWh(width, height)
    }

    fun getTextItem(): TextView {
        return view.findViewById<TextViewApp>(R.id.text_item_auto)
    }
}
