/*
 * Scrolls the chat list to its last item whenever a layout pass moves the observed view's bottom
 * edge upward. It reads the adapter through owner's mAdapter and posts the scroll as a runnable
 * that holds this listener.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 布局改变后,滚动recyclerview的位置
 */
class ChatRecyclerDataCustomInitData2 internal constructor(
    owner: ChatRecyclerDataCustom,
    internal val recyclerView: RecyclerView
) :
    View.OnLayoutChangeListener {
    internal val custom: ChatRecyclerDataCustom = owner
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        //布局底部上移时,滚动到最后一条
        if (bottom < oldBottom) {
            // The !! is reached only after the null check, and an empty adapter skips the scroll,
            // since it would target position -1.
            if (custom.mAdapter != null && custom.mAdapter?.itemCount!! > 0) {
                // The scroll is posted after 200 ms rather than run inline, so it happens after
                // this layout pass.
                recyclerView.postDelayed(ChatRecyclerDataCustomInitData2OnLayoutChange1(this), 200)
            }
        }
    }
}
