/*
 * Draws a 270° arc that moves forward 8° each frame while the view is visible. It drives its own
 * animation by scheduling the next frame from onDraw.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.R

/**
 * 旋转的加载圈
 */
class ProgressWheel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.main_color)
    }
    private val rect = RectF()
    private var startAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side, and the arc is inset by a full stroke. For
        // example, a 100px view gets a 10px stroke and a rect from 10 to 90.
        val stroke = width.coerceAtMost(height) / 10f
        paint.strokeWidth = stroke
        rect.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(rect, startAngle, 270f, false, paint)
        // The loop checks only this view's own visibility. It stops once hidden and resumes with
        // the next draw after it becomes visible again.
        if (visibility == VISIBLE) {
            // Taking the angle modulo 360 keeps it in the range 0 to 360.
            startAngle = (startAngle + 8f) % 360f
            postInvalidateOnAnimation()
        }
    }
}
