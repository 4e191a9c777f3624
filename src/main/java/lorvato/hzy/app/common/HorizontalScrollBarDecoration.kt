/*
 * Draws a small scroll indicator, centred horizontally, on top of a horizontally scrolling
 * RecyclerView after its items are drawn. It draws a fixed 24dp gray track near the bottom edge,
 * then a 6dp thumb in the main color placed by the list's scroll fraction. Every value and a new
 * Paint are built again on each draw.
 */
package lorvato.hzy.app.common

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val dp_3 = AppUtil.dp2px(3f)
        val barMinLength = AppUtil.dp2px(24f)
        val barInsideLength = AppUtil.dp2px(6f)
        val barOuterHeight = AppUtil.dp2px(0f)
        // With the outer height at 0, the centre of the line sits 3dp above the bottom.
        val barY = parent.height - barOuterHeight-dp_3
        val leftStart = parent.width/2 - barMinLength/2
        val endX = leftStart + barMinLength
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = parent.resources.getColor(R.color.gray_eb)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = dp_3.toFloat()
        c.drawLine(leftStart.toFloat(), barY.toFloat(), endX.toFloat(), barY.toFloat(), paint)

        val horizontalScrollExtent = parent.computeHorizontalScrollExtent()
        val horizontalScrollRange = parent.computeHorizontalScrollRange()
        val horizontalScrollOffset = parent.computeHorizontalScrollOffset()
        val scrollBarDistance = (horizontalScrollRange-horizontalScrollExtent).toFloat()
        if (scrollBarDistance>0){
            // Example: range 1000, extent 400 and offset 300 give 300/600 = 0.5, so the thumb
            // starts halfway along the 18dp free track, 9dp past the start of the track.
            val onePianYi = (horizontalScrollOffset/scrollBarDistance)
            val barTotalLength = barMinLength - barInsideLength
            val onePianYiLength = barTotalLength*onePianYi
            paint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine((leftStart+onePianYiLength).toFloat(), barY.toFloat(), (leftStart+onePianYiLength+barInsideLength).toFloat(), barY.toFloat(), paint)
        }else{
            paint.color = parent.resources.getColor(R.color.main_color)
            c.drawLine(leftStart.toFloat(), barY.toFloat(), endX.toFloat(), barY.toFloat(), paint)
        }

    }
}
