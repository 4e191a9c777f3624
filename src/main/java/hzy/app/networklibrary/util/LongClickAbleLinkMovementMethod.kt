/*
 * A link movement method that finds the span under each touch down or up. It fires the span's
 * click only on an up within 500 ms of the last down, so longer presses do not click. A down over
 * a text link selects that link's range. A touch over no span clears the selection and returns
 * false. getInstance hands out one shared object, so downTime is shared by every TextView that
 * uses it.
 */
package hzy.app.networklibrary.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import hzy.app.networklibrary.view.ClickableImageSpan

/**
 * 只在抬起时触发链接点击，长按不触发（让 TextView 的长按事件照常工作），也支持可点击的图片
 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    private var downTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis()
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, then maps it to a line and a character offset.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            val images = buffer.getSpans(off, off, ClickableImageSpan::class.java)
            // A touch on a span is consumed on both down and up. Moves and cancels fall through
            // and return false.
            if (links.isNotEmpty() || images.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // 长按（超过 500ms）不算点击
                    if (System.currentTimeMillis() - downTime < 500) {
                        // A text link takes priority over an image span when both cover the same
                        // offset.
                        if (links.isNotEmpty()) links[0].onClick(widget) else images[0].onClick(widget)
                    }
                } else if (links.isNotEmpty()) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
                }
                return true
            }
            Selection.removeSelection(buffer)
        }
        return false
    }

    companion object {
        private var sInstance: LongClickAbleLinkMovementMethod? = null

        @JvmStatic
        fun getInstance(): LongClickAbleLinkMovementMethod {
            // Created on the first call and reused afterwards.
            if (sInstance == null) {
                sInstance = LongClickAbleLinkMovementMethod()
            }
            return sInstance!!
        }
    }
}
