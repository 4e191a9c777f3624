/*
 * An ImageSpan that draws its drawable centered on the glyph middle of the text line, not on the
 * baseline. onClick is an empty hook for subclasses, and this class never calls it.
 */
package hzy.app.networklibrary.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.View

/**
 * 与文字垂直居中的图片 Span，可响应点击
 */
open class ClickableImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    open fun onClick(view: View) {}

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // The value y + (descent + ascent) / 2 is the glyph center, because ascent is negative.
        // Subtracting half the drawable height centers the image there. For example, y=100, ascent
        // -40, descent 10 gives center 85, and a 30px drawable starts at 70.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
