/*
 * Draws a span-high bar under items of a vertical RecyclerView, inset from the list padding by
 * leftPadding and rightPadding. The Builder turns dimension and color resources into pixels and a
 * color once, and build passes them to the private constructor. getItemOffsets reserves a gap
 * under each item that hasLine accepts, and onDraw paints into that same gap, so both depend on
 * hasLine.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向列表的分割线：高度 span、颜色、左右留白，是否画最后一条
 */
class LinearItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val span = builder.span
    private val leftPadding = builder.leftPadding
    private val rightPadding = builder.rightPadding
    private val showLastLine = builder.showLastLine
    private val paint = Paint().apply { color = builder.color }

    class Builder(private val context: Context) {
        /**
         * Until setColorResource is called the color stays 0, which is a fully transparent paint.
         */
        internal var span = 1
        internal var color = 0
        internal var leftPadding = 0
        internal var rightPadding = 0
        internal var showLastLine = true

        //分割线高度（dimen 资源）
        fun setSpan(dimenRes: Int) = apply { span = context.resources.getDimensionPixelSize(dimenRes) }

        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }

        fun setLeftPadding(dimenRes: Int) = apply { leftPadding = context.resources.getDimensionPixelSize(dimenRes) }

        fun setRightPadding(dimenRes: Int) = apply { rightPadding = context.resources.getDimensionPixelSize(dimenRes) }

        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }

        fun build() = LinearItemDecoration(this)
    }

    private fun hasLine(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items and showLastLine false, positions 0 to 3 get a line and position 4 does
        // not; children with NO_POSITION get none.
        return position != RecyclerView.NO_POSITION && (showLastLine || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(parent, view)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A width of 1080, no list padding and 30 px insets give a line from x 30 to 1050.
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(parent, child)) continue
            // Starts past the bottom margin, where the reserved span begins.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + span).toFloat(), paint)
        }
    }
}
