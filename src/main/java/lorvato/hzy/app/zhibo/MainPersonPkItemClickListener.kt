/*
 * Receives item clicks from a BaseRecyclerAdapter and takes no action on them.
 */
package lorvato.hzy.app.zhibo

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class MainPersonPkItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
