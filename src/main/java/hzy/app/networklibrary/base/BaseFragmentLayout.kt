/*
 * Root frame for every BaseFragment. It inflates R.layout.base_fragment_layout into itself when
 * constructed, then offers two changes that look up children by id: the root background colour and
 * the top margin of the loading/content container.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

class BaseFragmentLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because inflate is given this frame as root, the layout is attached to it and the frame
        // itself is returned, so view refers to this FrameLayout rather than to the inflated
        // child.
        view = LayoutInflater.from(mContext).inflate(R.layout.base_fragment_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setRootLayoutColor(@ColorRes color : Int) {
        // resources.getColor turns the colour resource id into a colour value; the safe call skips
        // the change when the id is not found.
        view.findViewById<FrameLayout>(R.id.base_fragment_root_layout)?.setBackgroundColor(resources.getColor(color))
    }

    fun setMarginTop(marginTop: Int) {
        // Only the top margin changes; left, right and bottom are set to 0.
        view.findViewById<LinearLayout>(R.id.loading_content_layout_temp).viewSetLayoutParamsMarginFrame(0, marginTop, 0, 0)
    }
}
