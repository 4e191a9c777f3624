/*
 * Item click listener whose tap handler does nothing and whose long press only calls the
 * interface's default, so attaching it adds no behaviour of its own.
 */
package hzy.app.chatlibrary.chat

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class ChatRecyclerDataCustomInitMainPhotoRecyclerAdapter2 internal constructor() : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)
    }
}
