/*
 * Custom FrameLayout that inflates mine_item_tag_layout into itself on construction, then sets its
 * own layout params to wrap its content.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import lorvato.hzy.app.R

class TagLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the layout and returns the root. So view is this
        // TagLayout, and the params set below are its own.
        val view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tag_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
