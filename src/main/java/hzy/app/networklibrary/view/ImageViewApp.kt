/*
 * Provides an ImageView that can be set to show itself when selected and hide itself when not
 * selected.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

open class ImageViewApp(mContext: Context, attributeSet: AttributeSet?=null) : ImageView(mContext,attributeSet){
    // 选中显示，非选中隐藏
    var isVisibilityBySelected = false
        /**
         * The JvmName keeps the generated setter from clashing with the explicit
         * setVisibilityBySelected below.
         */
        @JvmName("setVisibilityBySelectedValue") set

    fun setVisibilityBySelected(value: Boolean) {
        isVisibilityBySelected = value
    }

    init {
        init(mContext, attributeSet)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Turning the flag on does not change visibility until the next setSelected call.
        // INVISIBLE keeps the image's space in the layout.
        if (isVisibilityBySelected){
            if (selected){
                visibility = View.VISIBLE
            }else{
                visibility = View.INVISIBLE
            }
        }
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
    }
}
