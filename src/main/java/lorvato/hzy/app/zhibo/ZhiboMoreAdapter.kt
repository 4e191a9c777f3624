/*
 * Binds one live room per cell of a two-column grid: cover, title, anchor nickname and formatted
 * audience count. Column spacing comes from per-item padding chosen by parity. The cover is sized
 * square from the screen width.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

/**
 * 分类直播列表（两列）：封面、标题、主播、观看人数
 * pad 为外侧间距，padSmall 为两列之间的间距
 */
class ZhiboMoreAdapter(
    list: ArrayList<ZhiboRoomInfo>,
    private val pad: Int,
    private val padSmall: Int,
    layoutId: Int,
    dataList: List<ZhiboRoomInfo>
) : BaseRecyclerAdapter<ZhiboRoomInfo>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val info = list[position]
            // 左列外侧留 pad、内侧留 padSmall，右列相反
            val isLeft = position % 2 == 0
            itemView.setPadding(if (isLeft) pad else padSmall, padSmall, if (isLeft) padSmall else pad, padSmall)
            // Example: a 1080px screen with pad 30 and padSmall 10 gives 540 − 30 − 10 = 500, so
            // the cover is 500px tall.
            val itemWidth = AppUtil.getDisplayW() / 2 - pad - padSmall
            val cover = itemView.findViewById<ImageView>(R.id.cover_img_zhibo)
            cover.layoutParams = cover.layoutParams.apply { height = itemWidth }
            cover.setImageURLRound(info.frontImg)
            itemView.findViewById<TextViewApp>(R.id.title_text_zhibo).text = info.roomTitle
            // A room without userInfo shows an empty nickname.
            itemView.findViewById<TextViewApp>(R.id.name_text_zhibo).text = info.userInfo?.nickname ?: ""
            itemView.findViewById<TextViewApp>(R.id.person_num_text_zhibo).text = AppUtil.getFormatNumber(info.audienceNum)
        }
    }
}
