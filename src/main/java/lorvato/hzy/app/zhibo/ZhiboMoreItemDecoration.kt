/*
 * Gives the first row of the two-column list, adapter positions 0 and 1, a 6dp top offset; later
 * rows get none.
 */
package lorvato.hzy.app.zhibo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 分类直播列表：首行顶部留出间距（列间距由 ZhiboMoreAdapter 的内边距处理）
 */
class ZhiboMoreItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The dp value is converted by screen density, so a density of 3.0 gives 18px.
        outRect.top = if (position in 0..1) view.resources.displayMetrics.density.times(6).toInt() else 0
    }
}
