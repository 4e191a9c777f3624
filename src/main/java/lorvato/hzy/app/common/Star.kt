package lorvato.hzy.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 星级评分：5颗星，按分数（0~5，可为小数）填充；允许触摸时点击/滑动设置分数
 */
class Star @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val starNum = 5
    private var mark = 0f
    private var allowTouch = true
    private val paintBg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E1E1E1") }
    private val paintFg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FEC759") }
    private val path = Path()

    fun setMark(mark: Float) {
        this.mark = mark.coerceIn(0f, starNum.toFloat())
        invalidate()
    }

    fun getMark(): Float = mark

    fun setAllowTouch(allowTouch: Boolean) {
        this.allowTouch = allowTouch
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (18 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size * starNum + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(size + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat() / starNum
        val h = (height - paddingTop - paddingBottom).toFloat()
        val r = minOf(w, h) / 2f
        for (i in 0 until starNum) {
            val cx = paddingLeft + w * i + w / 2f
            val cy = paddingTop + h / 2f
            starPath(cx, cy, r)
            canvas.drawPath(path, paintBg)
            val fill = (mark - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r)
                canvas.drawPath(path, paintFg)
                canvas.restore()
            }
        }
    }

    private fun starPath(cx: Float, cy: Float, r: Float) {
        path.reset()
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.4f
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!allowTouch) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val w = (width - paddingLeft - paddingRight).toFloat() / starNum
                setMark(Math.ceil(((event.x - paddingLeft) / w).toDouble()).toFloat())
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
