/*
 * Spaces a horizontal list by giving every item a 6dp left offset, except adapter position 0,
 * which sits flush at the start.
 */
package lorvato.hzy.app.zhibo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * 横向头像列表：头像之间留 6dp
 */
class PersonItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else AppUtil.dp2px(6f)
    }
}
