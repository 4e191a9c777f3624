/*
 * Binds comment beans into RecyclerView rows. Each row shows the commenter's avatar, nickname and
 * content with a relative time, links any @-mentioned users, and can host a nested reply list that
 * the owning TuodanCommentListFragment builds. The fragment supplies the context, the nested
 * adapter setup and the reply and long-press actions. Reply-section state (isHasMore,
 * commentLoadingType, isLoading) is read from and written to the bean itself, so each rebind
 * redraws the row from it. Clicks that load more replies go to ReplyLoadClickListener, which
 * receives the row view, this adapter, the bean and its position.
 */
package lorvato.hzy.app.faxian

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity

import kotlin.jvm.internal.Ref

/**
 * The rows are drawn from the list passed as list2 to the base adapter. mAdapter must already hold
 * an adapter before any row binds, or the non-null assertion in initView throws.
 */
class CommentAdapter(
    val fragment: TuodanCommentListFragment,
    list: ArrayList<DataInfoBean>,
    val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>,
    private val radius: Int,
    private val dp12: Int,
    private val headerWidth: Int,
    layoutId: Int,
    list2: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, list2) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Every view state is set explicitly on each bind, so a recycled row keeps nothing from the
     * comment it showed before.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val bean = list[position]
        // The hash code of the adapter in mAdapter, as a string, is handed to both the mention
        // formatter and the nested reply adapter as a shared tag for this list.
        val parentAdapterVersion = mAdapter.element!!.hashCode().toString()
        // The first photo taken from headIcon is the avatar; with no photos, the default drawable
        // is loaded through the same rounding call.
        val photoRealList = AppUtil.getPhotoRealList(bean.headIcon)
        if (photoRealList.isNotEmpty()) {
            itemView.findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(photoRealList[0], radius, true, 0, 0, R.drawable.morentouxiang)
        } else {
            itemView.findViewById<CircleImageView>(R.id.header_icon_person).setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
        }
        itemView.findViewById<LinearLayout>(R.id.comment_root_layout).setPadding(0, dp12, 0, dp12)
        itemView.findViewById<LinearLayout>(R.id.comment_info_layout).setBackgroundColor(0)

        itemView.findViewById<TextViewApp>(R.id.name_person).text = bean.nickname
        // These indicators are always hidden in this list, whatever the bean holds.
        itemView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_comment).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_comment).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.county_text_comment).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.time_tip_layout_comment).visibility = View.GONE

        //点赞
        itemView.findViewById<TextViewApp>(R.id.dianzan_text_pinglun_top).apply {
            visibility = View.GONE
            isSelected = bean.isPraise != 0
            // A zero count shows blank text instead of "0".
            text = if (bean.praiseNum == 0) "" else "${bean.praiseNum}"
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
            }
        }

        itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).apply {
            // The text width is set to the display width minus headerWidth before the content is
            // assigned, so the text lays out within that space.
            initWidth(AppUtil.getDisplayW() - headerWidth)
            text = bean.content ?: ""
        }

        if (bean.atInfo.isNotEmpty()) {//@的用户
            // The two lists grow together, so index i in each refers to the same mentioned user,
            // e.g. "@A" pairs with A's userId.
            val ateUsers = ArrayList<String>()
            val ateUserIds = ArrayList<Int>()
            bean.atInfo.forEach { atInfoBean ->
                ateUsers.add("@${atInfoBean.nickname}")
                ateUserIds.add(atInfoBean.userId)
            }
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).apply {
                // The mention formatter takes the plain content already set above and returns text
                // with the @-names coloured main_6e81a0. setTextWithTime then appends the relative
                // creation time.
                text = AppUtil.putStrMultiAte(this, fragment.mContext, ateUsers.toTypedArray(), ateUserIds.toTypedArray(), text, parentAdapterVersion, R.color.main_6e81a0, true)
                setTextWithTime(text, bean.createTime.timToLong().toSumTime())
            }
        } else {
            // Without mentions, the plain content set above is reused as is, with the relative
            // time added.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).text, bean.createTime.timToLong().toSumTime())
        }
        itemView.findViewById<TextViewApp>(R.id.time_text_comment_top).apply {
            visibility = View.GONE
            text = bean.createTime.timToLong().toSumTime()
        }
        // The reply section is hidden only when no replies are loaded and the server count is zero
        // or less.
        if (bean.commentList.isEmpty() && bean.childCount <= 0) {
            itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
        } else {//回复的内容
            itemView.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
            fragment.initMainItemRecyclerAdapter(itemView.findViewById(R.id.recycler_view_comment), bean.commentList, bean, parentAdapterVersion)
            // Replies not yet loaded: with childCount 5 and 2 in commentList, replyCount is 3,
            // giving "展开3条回复".
            val replyCount = bean.childCount - bean.commentList.size
            // A value of -1 means not yet decided. It is set once from replyCount, and later binds
            // keep whatever value the bean holds, including any set elsewhere.
            if (bean.isHasMore == -1) bean.isHasMore = if (replyCount > 0) 1 else 0
            val chakan_huifu_text_comment = itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).apply {
                // Type 1 shows "more", type 2 shows "collapse", and 0 or any other value shows the
                // expand prompt with the remaining count.
                text = when {
                    bean.commentLoadingType == 0 -> {
                        "展开${replyCount}条回复"
                    }
                    bean.commentLoadingType == 1 -> {
                        "更多"
                    }
                    bean.commentLoadingType == 2 -> {
                        "收起"
                    }
                    else -> {
                        "展开${replyCount}条回复"
                    }
                }
                // Only the collapse state uses the pl_sq arrow; every other state uses pl_zk.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (bean.commentLoadingType == 2) R.drawable.pl_sq else R.drawable.pl_zk, 0)
            }
            itemView.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (bean.isHasMore > 0) View.VISIBLE else View.GONE
            // While loading, the prompt is made INVISIBLE rather than GONE, so it keeps its space
            // while the loading layout shows in its place.
            chakan_huifu_text_comment.visibility = if (bean.isLoading) View.INVISIBLE else View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (bean.isLoading) View.VISIBLE else View.INVISIBLE
            // The listener gets this bean and position, so it can update the bean's loading state
            // and refresh this row.
            chakan_huifu_text_comment.setOnClickListener(ReplyLoadClickListener(itemView, this, bean, position))
        }


        //头像的点击事件
        itemView.findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener {
            // Rapid repeat taps are dropped before the profile of the commenter's userId is
            // opened.
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
        }
        //显示姓名的点击事件
        itemView.findViewById<TextViewApp>(R.id.name_person)?.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(fragment.mContext, bean.userId, 0)
        }
        //回复提示
        itemView.findViewById<TextViewApp>(R.id.huifu_tip_text_comment).apply {
            visibility = View.VISIBLE
        }
        //回复的点击事件
        itemView.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnClickListener {
            fragment.reply(bean)
        }

        itemView.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnLongClickListener {
            fragment.onLongClickOperate(bean, false)
            // Returning true consumes the long press, so no click (and no reply) fires after it.
            true
        }
        itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnClickListener {
            fragment.reply(bean)
        }
        itemView.findViewById<TextViewWithTime>(R.id.content_text_comment).setOnLongClickListener {
            fragment.onLongClickOperate(bean, false)
            true
        }
        // The hint layout is always hidden for rows in this list.
        itemView.findViewById<LinearLayout>(R.id.chongzhi_tip_layout).visibility = View.GONE
    }

}
