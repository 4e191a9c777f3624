package lorvato.hzy.app.video.comment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import lorvato.hzy.app.R

import kotlin.jvm.internal.Ref

/**
 * Binds one top-level comment row. Rows are read from list by position, not from adapterList, so
 * both must hold the same items in the same order or a row shows another comment's data.
 */
class MainCommentAdapter(val fragment: CommentListFragment, private val list: ArrayList<DataInfoBean>, val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>, private val headerWidth: Int, layoutId: Int, adapterList: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, adapterList, 0, 0, 12, null) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val dataBean = list[position]
            // The adapter reference is filled in after construction; binding before it is set
            // throws rather than tagging spans with a wrong hash.
            val tempAdapter = mAdapter.element ?: throw UninitializedPropertyAccessException("mAdapter")
            // The hash string of the shared adapter is passed to the @-mention spans and the reply
            // list, so items built for this adapter can be told apart from those of another
            // adapter.
            val adapterHashCode = tempAdapter.hashCode().toString()
            // Only the first photo of the head icon list is shown; an empty list falls back to the
            // default avatar.
            val tempAllHeadList = AppUtil.getPhotoRealList(dataBean.userInfo.headIcon)
            if (!tempAllHeadList.isEmpty()) {
                view.findViewById<CircleImageView>(R.id.header_icon_person)!!.setCircleImageUrl(tempAllHeadList[0], R.drawable.morentouxiang)
            } else {
                view.findViewById<CircleImageView>(R.id.header_icon_person)!!.setCircleImageUrl(R.drawable.morentouxiang, R.drawable.morentouxiang)
            }
            view.findViewById<LinearLayout>(R.id.comment_info_layout).setBackgroundColor(Color.TRANSPARENT)
            view.findViewById<TextViewApp>(R.id.name_person).text = dataBean.userInfo.nickname
            view.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_comment).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_comment).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.sex_age_text_comment).text = dataBean.userInfo.age.toString()
            // Any sex value other than 0 selects the alternate state of the badge.
            view.findViewById<TextViewApp>(R.id.sex_age_text_comment).isSelected = dataBean.userInfo.sex != 0
            view.findViewById<TextViewApp>(R.id.author_tip_message).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.county_text_comment).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).isSelected = dataBean.isPraise != 0
            // A zero praise count shows blank text rather than "0".
            view.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).text = if (dataBean.praiseNum == 0) {
                ""
            } else {
                dataBean.praiseNum.toString()
            }
            view.findViewById<TextViewApp>(R.id.dianzan_text_pinglun).setOnClickListener(EmptyFastClickListener)
            // Text width is the screen width minus headerWidth, e.g. 1080 - 180 = 900 px, so
            // wrapping matches the space beside the avatar.
            view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.initWidth(AppUtil.getDisplayW() - headerWidth)
            view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.text = dataBean.content ?: ""
            // Each mention becomes "@nickname" with the user id at the same index, so both arrays
            // stay the same length and order. The mention spans are built on the plain content
            // first, and the time is appended after, so the time never gets a mention span.
            if (dataBean.atInfo.isNotEmpty()) {
                val tempAteNameList = ArrayList<String>()
                val tempAteIdList = ArrayList<Int>()
                dataBean.atInfo.forEach {
                    tempAteNameList.add("@" + it.nickname)
                    tempAteIdList.add(it.userId)
                }
                val tempAteNameArray: Array<String> = tempAteNameList.toTypedArray()
                val tempAteIdArray: Array<Int> = tempAteIdList.toTypedArray()
                view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.text = AppUtil.putStrMultiAte(view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!, fragment.mContext, tempAteNameArray, tempAteIdArray, view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.text, adapterHashCode, R.color.main_6e81a0, true)
                view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.setTextWithTime(view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.text, dataBean.createTime.timToLong().toSumTime())
            } else {
                view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.setTextWithTime(view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.text, dataBean.createTime.timToLong().toSumTime())
            }
            view.findViewById<TextViewApp>(R.id.time_text_comment_top).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.time_text_comment_top).text = dataBean.createTime.timToLong().toSumTime()
            view.findViewById<TextViewApp>(R.id.time_text_comment).text = dataBean.createTime.timToLong().toSumTime()
            // The reply area hides only when there are no loaded replies and childCount is zero or
            // less; otherwise the nested list is rebuilt on every bind.
            if (dataBean.commentList.isEmpty() && dataBean.childCount <= 0) {
                view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.huifu_content_layout).visibility = View.VISIBLE
                fragment.initMainItemRecyclerAdapter(view.findViewById(R.id.recycler_view_comment), dataBean.commentList, dataBean, adapterHashCode)
                // Replies not yet shown, e.g. childCount 5 with 2 loaded gives 3.
                var hintViewCount = dataBean.childCount - dataBean.commentList.size
                // -1 means not yet decided; it is set once from the hidden count and later binds
                // keep whatever value was stored.
                if (dataBean.isHasMore == -1) {
                    dataBean.isHasMore = if (hintViewCount > 0) {
                        1
                    } else {
                        0
                    }
                }
                // Loading type 2 shows collapse text and icon; every other value shows the expand
                // text and icon.
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).text = if (dataBean.commentLoadingType == 0) {
                    "更多"
                } else {
                    if (dataBean.commentLoadingType == 2) {
                        "收起"
                    } else {
                        "更多"
                    }
                }
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (dataBean.commentLoadingType == 2) {
                    R.drawable.pl_sq
                } else {
                    R.drawable.pl_zk
                }, 0)
                view.findViewById<FrameLayout>(R.id.chakan_huifu_text_comment_layout).visibility = if (dataBean.isHasMore > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // While loading, the toggle stays INVISIBLE so it keeps its space and the row does
                // not jump when the spinner swaps back.
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (dataBean.isLoading) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                view.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (dataBean.isLoading) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                view.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).setOnClickListener(LoadRepliesClickListener(view, this, dataBean, position))
            }
            view.findViewById<CircleImageView>(R.id.header_icon_person).setOnClickListener(OpenUserAvatarClickListener(this, dataBean, position))
            view.findViewById<TextViewApp>(R.id.name_person)?.setOnClickListener(OpenUserClickListener(this, dataBean, position))
            view.findViewById<TextViewApp>(R.id.huifu_tip_text_comment).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnClickListener(ReplyClickListener(this, dataBean, position))
            view.findViewById<LinearLayout>(R.id.time_tip_layout_comment)?.setOnLongClickListener(LongClickOperateListener(this, dataBean, position))
            view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.setOnClickListener(ReplyButtonClickListener(this, dataBean, position))
            view.findViewById<TextViewWithTime>(R.id.content_text_comment)!!.setOnLongClickListener(LongClickOperateButtonListener(this, dataBean, position))
            view.findViewById<LinearLayout>(R.id.chongzhi_tip_layout).visibility = View.GONE
        }
    }
}
