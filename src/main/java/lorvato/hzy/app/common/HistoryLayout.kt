/*
 * Builds a FrameLayout that holds the history text item layout, inflated when the view is
 * constructed.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import lorvato.hzy.app.R

class HistoryLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        val inflater = LayoutInflater.from(mContext)
        // When a root is given, inflate attaches the layout and returns that root, so these params
        // are set on this view itself.
        val view = inflater.inflate(R.layout.common_item_history_text, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
