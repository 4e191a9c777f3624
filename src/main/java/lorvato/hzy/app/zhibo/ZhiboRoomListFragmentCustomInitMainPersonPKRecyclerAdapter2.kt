/*
 * Item click listener whose onItemClickListener body is empty, so item clicks trigger nothing.
 */
package lorvato.hzy.app.zhibo

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class ZhiboRoomListFragmentCustomInitMainPersonPKRecyclerAdapter2:BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position:Int, holder:RecyclerView.ViewHolder) {

    }

}
