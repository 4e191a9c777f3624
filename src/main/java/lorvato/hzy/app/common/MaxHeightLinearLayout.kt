/*
 * Caps the measured height and width of a LinearLayout with limits read from XML attributes or set
 * in code. Each positive limit replaces the parent's measure spec with an AT_MOST spec before
 * normal measuring runs.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import lorvato.hzy.app.R

class MaxHeightLinearLayout : LinearLayout {
    private var maxHeight = 0
    private var maxWidth = 0
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val mTypedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightLinearLayout)
        // Indexes 0 and 1 are the first two attributes of the styleable. A missing value,
        // match_parent (-1) or wrap_content (-2) leaves the limit at or below 0, so that side is
        // not capped.
        maxHeight = mTypedArray.getLayoutDimension(0, 0)
        maxWidth = mTypedArray.getLayoutDimension(1, 0)
        mTypedArray.recycle()
    }
    public fun setMaxHeight(maxHeight: Int){
        this.maxHeight = maxHeight
    }
    fun setMaxWidth(maxWidth: Int){
        this.maxWidth = maxWidth
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0) { //设置了最大高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
    }
        var widthMeasureSpec = widthMeasureSpec
        if (maxWidth > 0) { //设置了最大宽度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
    }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
