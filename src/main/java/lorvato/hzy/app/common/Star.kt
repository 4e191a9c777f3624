/*
 * Rating view that draws five circles side by side and fills each from the left by the share of
 * the mark that reaches it. A tap or drag can set the mark in whole steps. setMark clamps and
 * redraws, onDraw turns the mark into fill fractions, and onTouchEvent feeds rounded-up touch
 * positions back through setMark unless touch is switched off.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import lorvato.hzy.app.R

/**
 * 星级评分（5颗星，mark为0-5，可带小数）
 */
class Star @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : View(mContext, attributeSet) {

    private var mark = 0f
    private var isAllowTouch = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setAllowTouch(isAllowTouch: Boolean) {
        this.isAllowTouch = isAllowTouch
    }

    fun setMark(mark: Float) {
        // Clamps into 0..5, so -1 becomes 0 and 7.2 becomes 5, which keeps onDraw's fractions in
        // range.
        this.mark = Math.max(0f, Math.min(STAR_NUM.toFloat(), mark))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = width.toFloat() / STAR_NUM
        val radius = Math.min(size, height.toFloat()) / 2 * 0.8f
        for (i in 0 until STAR_NUM) {
            val cx = size * i + size / 2
            paint.color = resources.getColor(R.color.gray_eb)
            canvas.drawCircle(cx, height / 2f, radius, paint)
            // Fill share of circle i. With mark 2.5, circles 0 and 1 get 1, circle 2 gets 0.5 and
            // is clipped to its left half, and circles 3 and 4 get 0.
            val fill = Math.max(0f, Math.min(1f, mark - i))
            if (fill > 0f) {
                paint.color = resources.getColor(R.color.main_color)
                canvas.save()
                canvas.clipRect(cx - radius, 0f, cx - radius + radius * 2 * fill, height.toFloat())
                canvas.drawCircle(cx, height / 2f, radius, paint)
                canvas.restore()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isAllowTouch) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // Rounds up to whole circles: x 130 on a 250-wide view gives 2.6, so the mark becomes
            // 3; touches left of the view end as 0.
            setMark(Math.ceil((event.x / width * STAR_NUM).toDouble()).toFloat())
        }
        return true
    }

    companion object {
        const val STAR_NUM = 5
    }
}
