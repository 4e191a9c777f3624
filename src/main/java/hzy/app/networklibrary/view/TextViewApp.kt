/*
 * A TextView that the is_focused_true XML attribute can force to report itself focused, and that
 * can restyle itself on setSelected. Flags choose whether weight, text size, text color and
 * background follow the selection state, and paired fields hold the selected and normal values.
 * Each style is applied only when its flag is on and its values are non-zero. Setup also swaps a
 * bold typeface for fake-bold paint, sets the highlight color and makes a one-line view
 * single-line.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import hzy.app.networklibrary.R

/**
 * 自定义的TextView，可通过 is_focused_true 属性让 isFocused() 始终返回true
 */
open class TextViewApp : TextView {

    var isBoldBySelected = false // 是否在设置选中的时候变化字体的粗细，选中为加粗，不选中为正常
        @JvmName("setBoldBySelectedValue") set
    var isSetTextSizeBySelected = false // 是否在设置选中的时候变化字体的大小，选中为一种大小，不选中为另一种大小
        @JvmName("setSetTextSizeBySelectedValue") set
    var isSetTextColorBySelected = false // 是否在设置选中的时候变化字体的颜色，选中为一种颜色，不选中为另一种颜色
    var isSetBgBySelected = false // 是否在设置选中的时候变化背景，选中使用imgResource，不选中无背景
        @JvmName("setSetBgBySelectedValue") set

    /**
     * In sp, used only when both sizes are non-zero.
     */
    var mTextSizeNormal:Float = 0f // sp
        @JvmName("setMTextSizeNormalValue") set
    var mTextSizeSelect:Float = 0f // sp
        @JvmName("setMTextSizeSelectValue") set

    /**
     * Resolved through resources.getColor at the moment of selection; a 0 in either field turns
     * color switching off.
     */
    var mTextColorNormal:Int = 0 // 颜色的资源id
    var mTextColorSelect:Int = 0 // 颜色的资源id

    var imgResource:Int = 0 // 所使用的背景
        @JvmName("setImgResourceValue") set

    fun setBoldBySelected(value: Boolean) {
        isBoldBySelected = value
    }

    fun setSetTextSizeBySelected(value: Boolean) {
        isSetTextSizeBySelected = value
    }

    fun setSetBgBySelected(value: Boolean) {
        isSetBgBySelected = value
    }

    fun setMTextSizeNormal(value: Float) {
        mTextSizeNormal = value
    }

    fun setMTextSizeSelect(value: Float) {
        mTextSizeSelect = value
    }

    fun setImgResource(value: Int) {
        imgResource = value
    }

    /**
     * Read once from XML; when true, isFocused reports true whatever the real focus is.
     */
    private var isFocused = false
    override fun isFocused(): Boolean {
        return if (isFocused) {
            true
        } else {
            super.isFocused()
        }
    }

    constructor(mContext: Context, attributeSet: AttributeSet? = null) : super(mContext, attributeSet){
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.TextViewApp)
        isFocused = array.getBoolean(R.styleable.TextViewApp_is_focused_true, false)
        array.recycle()

        // The typeface may be null; only a typeface that is already bold is replaced.
        val isBold = this.typeface?.isBold // 获取当前字体是否加粗
        if(isBold != null && isBold){
            // 字体原本为粗体
            this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL) // 设置字体不加粗
            // The weight now comes from the paint's fake bold, which setSelected can switch off
            // when isBoldBySelected is on.
            paint?.isFakeBoldText = true // 进行加粗第二种尝试
        }

        this.setHighlightColor(this.resources.getColor(R.color.main_color_cd6_50)) // 设置文字选中时的高亮颜色，暂时使用主色

        // A maxLines of 1 from XML becomes a true single-line view with horizontal scrolling off.
        if(this.maxLines == 1){ // 只能是一行的
            this.isSingleLine = true // 单行显示
            this.setHorizontallyScrolling(false) // 禁止这个文本的水平滚动
        }
    }

    override fun setTextColor(color: Int) {
        // Any paint shader would draw over the plain color, so it is cleared first.
        paint?.shader = null
        super.setTextColor(color)
    }

    /**
     * 设置的那个selected没有把粗细进行切换，所以我们在这里进行处理
     */
    override fun setSelected(selected: Boolean) {
        // The base selection state is set before any restyling.
        super.setSelected(selected)
        if(isBoldBySelected){
            paint?.isFakeBoldText = selected // 是否进行加粗处理
        }
        // When deselected, the background is removed entirely, not restored to an earlier one.
        if(isSetBgBySelected && imgResource != 0){
            if(selected){
                this.setBackgroundResource(imgResource)
            }else{
                this.setBackgroundResource(0)
            }
        }
        // 大小的调整
        if(isSetTextSizeBySelected && this.mTextSizeNormal != 0f && this.mTextSizeSelect != 0f){
            if(selected){
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSelect)
            }else{
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeNormal)
            }
        }

        // 颜色的调整
        if(isSetTextColorBySelected && mTextColorNormal != 0 && mTextColorSelect != 0){
            if(selected){
                // Goes through the overridden setTextColor, so any shader is cleared as well.
                setTextColor(resources.getColor(mTextColorSelect))
            }else{
                setTextColor(resources.getColor(mTextColorNormal))
            }
        }
    }
}
