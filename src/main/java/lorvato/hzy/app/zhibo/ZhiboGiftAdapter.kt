/*
 * Recycler adapter that shows one gift image per row. The base class gets row holders from
 * getViewHolder, and initView loads each item's url into the img_gift view.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import lorvato.hzy.app.R

class ZhiboGiftAdapter(list: ArrayList<GiftListInfoBean.GiftListBean>, layoutId: Int, items: MutableList<GiftListInfoBean.GiftListBean>)
    : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound. getViewHolder here only creates
        // MainViewHolder.
        if (holder is MainViewHolder) {
            list[position].apply {
                holder.itemView.apply {
                    // Only the image is bound. No other field of the gift bean appears in the row.
                    findViewById<ImageView>(R.id.img_gift).setImageURL(url)
                }
            }
        }
    }

}
