/*
 * Shows a list of image url strings as fixed-size circular thumbnails and opens a full preview
 * when one is tapped. Each bind sizes the item's frame to itemWidth by itemHeight, sets
 * marginRight on its right, hides vod_tip_img and loads the image. The click handler turns every
 * entry of the adapter's list into an ImageInfo and starts the preview at the tapped position.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.imagepick.ImageInfo

/**
 * The data argument wins over list, because the base adapter gets list only when data is null. The
 * constructor's list is not a property, so every later use of list reads the inherited one.
 */
class ChatRecyclerDataCustomInitMainPhotoRecyclerAdapter1 internal constructor(
    list: ArrayList<String>, private val itemWidth: Int, private val itemHeight: Int,
    private val marginRight: Int,
    private val mContext: BaseActivity, mLayoutResId: Int, data: List<String>?
) : BaseRecyclerAdapter<String>(mLayoutResId, data ?: list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView: View = holder.itemView
            val info = list[position]
            // Padding, size and margin are set on every bind, since a recycled view keeps whatever
            // an earlier bind left on it.
            itemView.findViewById<FrameLayout>(R.id.image_root_layout).setPadding(0, 0, 0, 0)
            itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth, itemHeight)
            itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsMarginRecycler(0, 0, marginRight, 0)
            itemView.findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.GONE)
            // An empty string shows tupian_yqsc as both image and placeholder; any other string is
            // passed to setCircleImageUrl with morentouxiang.
            if (info.isEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.image_photo).setCircleImageUrl(
                    R.drawable.tupian_yqsc,
                    R.drawable.tupian_yqsc
                )
            } else {
                itemView.findViewById<CircleImageView>(R.id.image_photo).setCircleImageUrl(info, R.drawable.morentouxiang)
            }
            //点击事件,查看大图
            itemView.findViewById<CircleImageView>(R.id.image_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // An empty entry has nothing to preview, so a tap on it returns even before
                    // the fast-click check.
                    if (info.isEmpty()) {
                        return
                    }
                    //防止重复点击
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // One ImageInfo is built per entry of the whole list, empty ones included, and
                    // each is tied to the tapped item's image view. For example, with three urls
                    // and a tap on the second, three entries are built and the preview opens at
                    // index 1.
                    val list = arrayListOf<ImageInfo>()
                    var i = 0
                    for (it in this@ChatRecyclerDataCustomInitMainPhotoRecyclerAdapter1.list) {
                        list.add(mContext.getImageInfo(it, itemView.findViewById<CircleImageView>(R.id.image_photo)))
                        i++
                    }
                    // The position is the one captured when this item was bound.
                    mContext.startPreviewImageActivity(list, position, false)
                }
            })
        }
    }
}
