/*
 * Slider puzzle view that draws a dark target square, then the piece as a filled square with a
 * white border at the same height. The host moves the piece with setUnitMoveDistance, usually
 * scaled by getAverageDistance from a seek bar, and calls testPuzzle on release. A result within
 * 6dp of the target reports success and hides the target square. createTarget picks a new random
 * target on every size change and on reSet; until the view is larger than the piece nothing is
 * drawn.
 */
package lorvato.hzy.app.login

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import java.util.Random
import kotlin.math.abs

/**
 * 滑块拼图：底图上有一个缺口，滑块随拖动距离横向移动，松手后判断是否对准缺口
 */
class HuakuaiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface onPuzzleListener {
        fun onSuccess()
        fun onFail()
    }

    private val pieceSize = AppUtil.dp2px(44f)
    private val tolerance = AppUtil.dp2px(6f)
    private val random = Random()
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val piecePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF5A623") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = AppUtil.dp2px(2f).toFloat()
    }

    private var puzzleListener: onPuzzleListener? = null
    private var moveDistance = 0f
    private var isDrawShade = true
    private var targetX = -1f
    private var targetY = 0f

    fun setPuzzleListener(listener: onPuzzleListener?) {
        puzzleListener = listener
    }

    // 滑动条每一格对应的移动距离
    fun getAverageDistance(max: Int): Float {
        // A seek bar maximum of zero or less gives no movement.
        if (max <= 0) return 0f
        // Pixels per seek bar step over the width the piece can travel: width 600, piece 132 and
        // max 100 give 4.68 per step.
        return (width - pieceSize).toFloat() / max
    }

    fun setUnitMoveDistance(distance: Float) {
        // Keeps the piece inside the view; a view narrower than the piece pins it at 0.
        moveDistance = distance.coerceIn(0f, (width - pieceSize).coerceAtLeast(0).toFloat())
        invalidate()
    }

    fun setIsDrawShade(isDrawShade: Boolean) {
        this.isDrawShade = isDrawShade
        invalidate()
    }

    // 松手时校验：滑块与缺口横向偏差在容差内算成功
    fun testPuzzle() {
        // Success when the piece's left edge lands within tolerance of the target's left edge, in
        // either direction.
        if (abs(moveDistance - targetX) <= tolerance) {
            isDrawShade = false
            invalidate()
            puzzleListener?.onSuccess()
        } else {
            puzzleListener?.onFail()
        }
    }

    // 重新生成缺口位置，滑块回到起点
    fun reSet() {
        moveDistance = 0f
        createTarget()
        invalidate()
    }

    private fun createTarget() {
        // Too small to hold the piece; targetX stays as before, which is -1 on the first layout,
        // so onDraw draws nothing.
        if (width <= pieceSize || height <= pieceSize) return
        // 缺口放在右半部分，避免一开始就对准
        val minX = width / 2f - pieceSize / 2f
        // Width 600 and piece 132 give minX 234 and a random range of 234, so targetX falls in
        // 234..467 and the target's right edge stays inside the view.
        targetX = minX + random.nextInt((width - pieceSize - minX.toInt()).coerceAtLeast(1))
        // targetY is chosen so the square fits vertically.
        targetY = random.nextInt((height - pieceSize).coerceAtLeast(1)).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createTarget()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Negative targetX means no target has been placed yet.
        if (targetX < 0) return
        if (isDrawShade) {
            canvas.drawRect(targetX, targetY, targetX + pieceSize, targetY + pieceSize, shadePaint)
        }
        canvas.drawRect(moveDistance, targetY, moveDistance + pieceSize, targetY + pieceSize, piecePaint)
        canvas.drawRect(moveDistance, targetY, moveDistance + pieceSize, targetY + pieceSize, borderPaint)
    }
}
