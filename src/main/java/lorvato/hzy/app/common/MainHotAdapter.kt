package lorvato.hzy.app.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class MainHotAdapter(private val list: ArrayList<KindInfoBean>, resId: Int, dataList: MutableList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(resId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {

        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MainViewHolder) {

            val itemView = holder.itemView

            // Rank is shown one-based: position 0 is displayed as "1".
            var data = list[position]

            itemView.findViewById<TextViewApp>(R.id.position_text_hot).text = "${(position + 1)}"

            // The first three ranks share the main colour; all later ranks use the
            // half-transparent white.
            if (position == 0) {
                itemView.findViewById<TextViewApp>(R.id.position_text_hot).setTextColor(itemView.resources.getColor(R.color.main_color))
            } else if (position == 1) {
                itemView.findViewById<TextViewApp>(R.id.position_text_hot).setTextColor(itemView.resources.getColor(R.color.main_color))
            } else if (position == 2) {
                itemView.findViewById<TextViewApp>(R.id.position_text_hot).setTextColor(itemView.resources.getColor(R.color.main_color))
            } else {
                itemView.findViewById<TextViewApp>(R.id.position_text_hot).setTextColor(itemView.resources.getColor(R.color.white_alpha_50))
            }

            itemView.findViewById<TextViewApp>(R.id.hot_tip_text).text = data.name

            // The heat figure is a fixed 90000.00 for every row, not taken from the item.
            itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(90000.00)
        }
    }
}
