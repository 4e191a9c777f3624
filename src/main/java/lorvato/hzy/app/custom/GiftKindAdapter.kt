/*
 * Renders the gift category tabs. Each cell's label shows the bean's categoryName, and its
 * selected flag follows the bean's isSelectBase.
 */
package lorvato.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class GiftKindAdapter(
    list: ArrayList<GiftListInfoBean>,
    layout: Int,
    data:MutableList<GiftListInfoBean>
): BaseRecyclerAdapter<GiftListInfoBean>(layout, data){
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val info = list[position]
            holder.itemView.apply {
                // setBoldBySelected(true) is applied on each bind, before the selected flag is set
                // on the next line.
                findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
                findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = info.isSelectBase
                findViewById<TextViewApp>(R.id.text_item_gift_kind).text = info.categoryName
                // The tip view is hidden on every bind, so this adapter never shows it for any
                // category.
                findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE
            }
        }
    }


}
