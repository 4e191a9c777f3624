/*
 * Draws the image clipped to the largest circle that fits centered in the view, then can stroke a
 * ring just inside that circle in a solid color or a vertical gradient. The setters only store
 * values and invalidate, and onDraw reads them on every frame. Setting either border color also
 * gives the ring a width of 2dp if no width was set yet. A later setBorderWidth call still
 * overrides that width.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形图片，可带边框（纯色或渐变）
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Zero means no ring is drawn. The color setters replace zero with a 2dp width.
     */
    private var borderWidth = 0f
    private var borderColor = 0
    private var gradientStart = 0
    private var gradientEnd = 0

    fun setBorderWidth(width: Float) {
        borderWidth = width
        invalidate()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        // Both gradient ends are reset to 0 because onDraw uses the gradient whenever either end
        // is nonzero. Without this reset, the solid color would never show after a gradient was
        // set.
        gradientStart = 0
        gradientEnd = 0
        // With a density of 3, this gives a 6px ring.
        if (borderWidth == 0f) borderWidth = resources.displayMetrics.density * 2
        invalidate()
    }

    /**
     * 渐变边框（从上到下）
     */
    fun setBorderColorGradient(startColor: Int, endColor: Int) {
        gradientStart = startColor
        gradientEnd = endColor
        if (borderWidth == 0f) borderWidth = resources.displayMetrics.density * 2
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius comes from the shorter side. For example, a 200x100 view gets radius 50
        // centered at (100, 50).
        val radius = minOf(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // Saving and restoring the canvas limits the circular clip to the image drawing, so the
        // ring drawn afterwards is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
        // A color of 0 counts as unset, so the ring is drawn only when the width is positive and
        // at least one color is nonzero.
        if (borderWidth > 0 && (borderColor != 0 || gradientStart != 0 || gradientEnd != 0)) {
            borderPaint.strokeWidth = borderWidth
            if (gradientStart != 0 || gradientEnd != 0) {
                borderPaint.shader = LinearGradient(0f, 0f, 0f, height.toFloat(), gradientStart, gradientEnd, Shader.TileMode.CLAMP)
            } else {
                borderPaint.shader = null
                borderPaint.color = borderColor
            }
            // The stroke is centered half a width inside the radius, so the whole ring stays
            // inside the circle. For example, radius 50 and width 6 draw at 47 and cover 44 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint)
        }
    }
}
