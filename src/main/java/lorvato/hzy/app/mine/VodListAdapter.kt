package lorvato.hzy.app.mine

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R

import kotlinx.android.synthetic.main.mine_item_vod_list.view.*

/**
 *  Adapter
 */
internal class VodListAdapter(
    internal val fragment: VodListFragment,
    private val sourceList: ArrayList<DataInfoBean>,
    private val radius: Int,
    internal val eventType: String?,
    layoutId: Int,
    mutableList: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, mutableList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Rows are read from sourceList, which is the same list instance as mList, so they
            // stay in step with the fragment's edits.
            val bean = sourceList[position]

            // 图片
            itemView.vod_tip_img.setImageURLRound(bean.photo, radius, true, 0, 0, R.drawable.default_placeholder_no_corner)
            // 被观看数
            itemView.view_num_text.text = bean.viewNum.toString()
            // The view count text is set and then hidden, so it never shows in this list.
            itemView.view_num_text.visibility = View.GONE
            // 点赞数
            itemView.dianzan_num_text.text = bean.praiseNum.toString()
            // 删除提示列表
            itemView.delete_tip_layout.visibility = View.GONE
            // The delete text shows only on the current user's own items.
            itemView.delete_tip_text.visibility =
                if (bean.userInfo.userId == getUserId(fragment.mContext)) View.VISIBLE else View.GONE
            // The position is captured at bind time. Removing rows shifts positions until the
            // delayed full refresh rebinds them.
            itemView.delete_tip_text.setOnClickListener(DeleteClickListener(this, bean, position))
            // 自己的作品且审核中或未通过，显示审核状态
            if (bean.userInfo.userId == getUserId(fragment.mContext) && (bean.status == 0 || bean.status == 2)) {
                itemView.more_img_tip.visibility = View.GONE
                itemView.shenhezhong_tip_text.visibility = View.VISIBLE
                if (bean.status == 0) {
                    itemView.shenhezhong_tip_text.text = "审核中"
                } else {
                    itemView.shenhezhong_tip_text.text = "未通过"
                    itemView.more_img_tip.visibility = if (fragment.isFromZuopin()) View.VISIBLE else View.GONE
                }
            } else {
                itemView.shenhezhong_tip_text.visibility = View.GONE
                itemView.more_img_tip.visibility = if (fragment.isFromZuopin()) View.VISIBLE else View.GONE
            }

            itemView.more_img_tip.setOnClickListener(ShareClickListener(this, bean, position))

        }
    }
}
