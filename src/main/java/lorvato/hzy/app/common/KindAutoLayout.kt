/*
 * Inflates the auto-tip text item into this LinearLayout at construction and keeps the inflated
 * root, so callers can reach its text view and its content layout by id.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class KindAutoLayout : LinearLayout {
    /**
     * Set in init. Because a root is given, inflate returns this layout itself, so both getters
     * search its children.
     */
    private lateinit var view: View

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        val inflater = LayoutInflater.from(mContext)
        view = inflater.inflate(R.layout.common_item_auto_tip_text, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun getTextItem(): TextView {
        return view.findViewById<TextViewApp>(R.id.text_item_auto_tip)
    }

    fun getTextLayout(): LinearLayout {
        return view.findViewById(R.id.content_layout_auto_tip)
    }
}
