package lorvato.hzy.app.common

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import kotlin.jvm.internal.Ref

/**
 * The adapter reference is passed in a holder because the adapter must exist before delete
 * listeners can notify it.
 */
class MainHistoryAdapter(val activity: SearchActivity, val list: ArrayList<HistoryLitePal>, val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<*>>, resId: Int, dataList: MutableList<HistoryLitePal>) : BaseRecyclerAdapter<HistoryLitePal>(resId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {

        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MainViewHolder) {

            val itemView = holder.itemView

            // Reads from the activity's list rather than dataList, so both must stay the same
            // size.
            val data = list[position]

            itemView.findViewById<TextViewApp>(R.id.text_item_history).text = data.keyword

            // A new listener is created on every bind so it captures the current position and
            // item.
            itemView.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener(HistoryItemDeleteListener(this, data, position))
        }
    }
}
