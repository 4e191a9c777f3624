/*
 * Binds each category row to one KindInfoBean. It shows the kind's name in text_item_gift_kind and
 * mirrors its isSelectBase flag as the view's selected state.
 */
package lorvato.hzy.app.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class MainKindRecyclerAdapter(list: ArrayList<KindInfoBean>, layoutId: Int, items: List<KindInfoBean>) :
    BaseRecyclerAdapter<KindInfoBean>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val kbean=list[position]
            val view=holder.itemView

            // Bold-by-selected is switched on before isSelected is set, so the selected row's text
            // can render bold.
            view.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected=kbean.isSelectBase
            view.findViewById<TextViewApp>(R.id.text_item_gift_kind).text=kbean.name
        }
    }
}
