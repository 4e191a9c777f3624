/*
 * Recycler adapter that shows each KindInfoBean's name in a row's changyongyu_tip_text_top view,
 * wrapping every row in a MainViewHolder.
 */
package lorvato.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R

/**
 * list2 is used when it is non-null; otherwise only the KindInfoBean elements of list are kept, so
 * [bean, "x", 3] becomes [bean], and i is passed through unchanged.
 */
class ChatGroupActivityCustomMainChangyongyuRecyclerAdapter(list: ArrayList<Any>, i: Int, list2: List<KindInfoBean>?) : BaseRecyclerAdapter<KindInfoBean>(i,list2 ?: list.filterIsInstance<KindInfoBean>()) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list[position]
            // A bean with a null name shows as empty text rather than stale text from a recycled
            // row.
            holder.itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text_top).text = bean.name ?: ""
        }
    }
}
