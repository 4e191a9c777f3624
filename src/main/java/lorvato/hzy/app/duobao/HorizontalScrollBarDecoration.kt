/*
 * Draws a short horizontal scroll indicator centred at the bottom of a RecyclerView, on top of its
 * items. The indicator is a grey 24dp track with a 6dp thumb in the main colour that moves with
 * the scroll position. All sizes are recomputed and a new Paint is built on every draw. Nothing is
 * drawn when the content does not overflow.
 */
package lorvato.hzy.app.duobao

import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import lorvato.hzy.app.R

/**
 * @Description 自定滚动条
 */
class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    //绘制滚动条
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // 直线宽度
        val strokeWidth = AppUtil.dp2px(3f)

        // 直线长度
        val lineLength = AppUtil.dp2px(24f)

        // 滑块长度
        val scrollLength = AppUtil.dp2px(6f)

        // 直线底部的距离
        val marginBottom = AppUtil.dp2px(0f)

        // The track is centred by taking half the parent width minus half the track length.
        val startX = (parent.width / 2 - lineLength / 2).toFloat()
        val startY = (parent.height - marginBottom - strokeWidth).toFloat()

        val extent = parent.computeHorizontalScrollExtent()
        val range = parent.computeHorizontalScrollRange()


        val offset = parent.computeHorizontalScrollOffset()


        // maxEndX is the largest scroll offset; for example, a range of 1000 and an extent of 400
        // give 600.
        val maxEndX = (range - extent).toFloat()

        if (maxEndX > 0) {
            // 情况1：可滑动
            LogUtil.show("可滑动  maxEndX:$maxEndX","horizontal")
            val paint = Paint()
            paint.run {
                isAntiAlias = true
                color = parent.resources.getColor(R.color.gray_eb)
                strokeCap = Paint.Cap.ROUND
                this.strokeWidth = strokeWidth.toFloat()
            }
            c.drawLine(startX, startY, startX + lineLength, startY, paint)
            // 当前滑动的位置
            val currentOffsetX = (offset / maxEndX) * (lineLength - scrollLength)
            paint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(
                startX + currentOffsetX,
                startY,
                startX + scrollLength + currentOffsetX,
                startY,
                paint
            )

        } else {
            // 情况2：不可滑动，什么也不画
            LogUtil.show("不可滑动  maxEndX:$maxEndX","horizontal")
        }
    }
}
