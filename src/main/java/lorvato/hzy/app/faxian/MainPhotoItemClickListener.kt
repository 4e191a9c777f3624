/*
 * A grid item listener that ignores taps and leaves long presses to the interface's default
 * handling.
 */
package lorvato.hzy.app.faxian

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class MainPhotoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemLongClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, viewHolder)
    }

    override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
    }
}
