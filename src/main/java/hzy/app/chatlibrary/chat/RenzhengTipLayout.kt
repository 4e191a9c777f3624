/*
 * Custom FrameLayout that inflates the layout_item_renzheng_tip_text content into itself when
 * constructed, so it can be placed in XML or created in code.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.R

class RenzhengTipLayout(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        init(context)
    }

    /**
     * 初始化布局
     */
    private fun init(mContext: Context) {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_renzheng_tip_text, this)
        // With a non-null root, inflate attaches the content and returns the root, so these
        // wrap-content params are set on this FrameLayout itself rather than on the inflated
        // child.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
