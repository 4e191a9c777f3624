package lorvato.hzy.app.publish

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class MainTopicAdapter(private val list: ArrayList<DataInfoBean>?, private val isTopic: Boolean,
                       layoutId: Int, dataList: MutableList<DataInfoBean>?)
    : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Reads from list, not the adapter's dataList, so both must hold the same items in the same
     * order or positions will not match.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list!![position]
            // Selected items are drawn white and bold, the rest in translucent white; isSelectBase
            // must be non-null.
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_item).setTextColor(if (bean.isSelectBase!!) holder.itemView.resources.getColor(R.color.white) else holder.itemView.resources.getColor(R.color.white_alpha_50))
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_item).paint.isFakeBoldText = bean.isSelectBase!!
            if (isTopic) {
                holder.itemView.findViewById<TextViewApp>(R.id.title_text_item).text = "#" + bean.name
            } else {
                // Falls back to city when address is null or empty, and to an empty string when
                // city is also null.
                holder.itemView.findViewById<TextViewApp>(R.id.title_text_item).text = if (bean.address == null || bean.address!!.isEmpty()) {bean.city ?: ""} else {bean.address}
            }
        }
    }

}
