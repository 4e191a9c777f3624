/*
 * Caps the height of a NestedScrollView at a limit from its XML attribute or its setter, by
 * swapping the height spec for an AT_MOST spec of that limit; width is measured unchanged.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import lorvato.hzy.app.R

class MaxHeightNestScrollView : NestedScrollView {
    private var maxHeight = 0
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val mTypedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightNestScrollView)
        maxHeight = mTypedArray.getLayoutDimension(0, 0)
        mTypedArray.recycle()
    }
    public fun setMaxHeight(maxHeight: Int){
        this.maxHeight = maxHeight
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // The parent's height spec is replaced, not combined, so the cap alone bounds the height.
        // At 0 or below, the parent's spec passes through.
        if (maxHeight > 0) { //设置了最大高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
