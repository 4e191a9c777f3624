/*
 * Binds KindInfoBean items to MainViewHolder rows. Each row shows the item's name in
 * changyongyu_tip_text_top, and a null name is shown as an empty string.
 */
package lorvato.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class MainChangyongyuRecyclerAdapter(list: ArrayList<KindInfoBean>, initLayoutId: Int, dataList: List<KindInfoBean>)
    : BaseRecyclerAdapter<KindInfoBean>(initLayoutId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder
    {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder)
        {
            var myHolder:MainViewHolder = holder
            var item:KindInfoBean=list.get(position)
            myHolder.itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text_top).setText(item.name?:"")
        }
    }
}
