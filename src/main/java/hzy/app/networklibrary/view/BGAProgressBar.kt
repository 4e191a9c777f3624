/*
 * A ProgressBar drawn entirely in onDraw as a ring. It draws a full circle in the white_alpha_50
 * color, then an arc in reachedColor that starts at the top and sweeps clockwise by the progress
 * fraction. It finishes with the progress value and a percent sign, centered in white.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R

/**
 * 圆环进度条，中间显示百分比
 */
class BGAProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /** 已走过部分的颜色（颜色资源 id） */
    var reachedColor = R.color.main_color
        set(value) {
            field = value
            invalidate()
        }

    init {
        // With max at 100, progress reads directly as the percentage shown.
        max = 100
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The stroke is a twelfth of the smaller side, and the ring is inset by that amount. For
        // example, a 120x120 view gives a stroke of 10 and a rect from 10 to 110.
        val stroke = width.coerceAtMost(height) / 12f
        rect.set(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = ContextCompat.getColor(context, R.color.white_alpha_50)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = ContextCompat.getColor(context, reachedColor)
        // For example, progress 25 of max 100 sweeps 90 degrees. A max below 1 is treated as 1.
        canvas.drawArc(rect, -90f, 360f * progress / max.coerceAtLeast(1), false, paint)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.textSize = height / 4f
        paint.textAlign = Paint.Align.CENTER
        // Subtracting half of descent plus ascent centers the text vertically on the view's
        // midline.
        canvas.drawText("$progress%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
