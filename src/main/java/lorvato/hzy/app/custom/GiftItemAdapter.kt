/*
 * Binds each gift bean to one cell of the gift grid. The cell frame is sized to the given item
 * width, the image is loaded from the bean's url, and the selection, name and price are filled in.
 * The owning SendGiftDialogFragment is checked on every bind to decide whether the name carries an
 * owned count.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class GiftItemAdapter(
    private val fragment: SendGiftDialogFragment,
    list: ArrayList<GiftListInfoBean.GiftListBean>,
    private val itemWidth: Int,
    layout: Int,
    data: MutableList<GiftListInfoBean.GiftListBean>
): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(layout, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            // The bean for this cell is read from the base adapter's list at the given position.
            val info = list[position]
            holder.itemView.apply {
                // The width is forced to itemWidth and the height wraps its content, so every cell
                // takes the same width however large its image is.
                viewSetLayoutParamsWh(findViewById<FrameLayout>(R.id.gift_layout), itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                setImageURL(findViewById(R.id.img_gift), info.url, 0)
                findViewById<FrameLayout>(R.id.gift_layout).isSelected = info.isSelectBase
                // In the backpack tab the owned count is appended to the name
                if (fragment.isBeibaoSelect() && info.sumCount > 0){
                    findViewById<TextViewApp>(R.id.gift_name).let {
                        // For example, a gift named Rose with sumCount 3 shows as Rosex3. A count
                        // of zero falls through to the plain name.
                        it.text = info.name+"x"+info.sumCount
                    }
                }else{
                    findViewById<TextViewApp>(R.id.gift_name).let {
                        it.text = info.name
                    }
                }
                findViewById<TextViewApp>(R.id.gift_num).let {
                    // Both views are set on every bind, so the count badge is always hidden and
                    // the formatted price is always shown, even when a reused view held another
                    // item's state.
                    it.visibility = View.GONE
                }
                findViewById<TextViewApp>(R.id.gift_price).let {
                    it.visibility = View.VISIBLE
                    it.text = AppUtil.formatPrice(info.price)
                }
            }
        }
    }
}
