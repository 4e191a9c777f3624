/*
 * Binds each reply row in a comment list: the avatar, the nickname, the content with @-mentions
 * and a relative time, and the tap and long-press handlers. Each bind reads its item by position
 * and hides several views of the shared reply layout. It sends avatar and nickname taps to the
 * user profile screen and long presses to the fragment's onLongClickOperate. The content text is
 * built in steps, and each step reads the text the step before it wrote.
 */
package lorvato.hzy.app.faxian

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil.getDisplayW
import hzy.app.networklibrary.util.AppUtil.getPhotoRealList
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.putStrMultiAte
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 用户行首个回复
 */
class MainItemRecyclerAdapter(
        private val fragment: TuodanCommentListFragment,
        list: ArrayList<DataInfoBean>,
        private val radius: Int,
        private val headerWidth: Int,
        private val headerWidth2: Int,
        private val eventType: String,
        layoutId: Int,
        data: List<DataInfoBean>)
    : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    /**
     * initView binds only when the holder is a MainViewHolder, so returning another holder type
     * here would leave every row blank.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Rows are read from the base adapter's list (the reply list passed in).
            val info = list[position]
            //头像
            val headerPhotoList = getPhotoRealList(info.headIcon)
            // The first real photo is used, and the default drawable stands in when the list is
            // empty.
            if (headerPhotoList.isNotEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setImageURLRound(headerPhotoList[0], radius, true, 0, 0, R.drawable.morentouxiang)
            } else {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setImageURLRound(R.drawable.morentouxiang, radius, true, 0, 0, R.drawable.morentouxiang)
            }
            // This is set on every bind because recycled rows reuse their views.
            itemView.findViewById<LinearLayout>(R.id.huifu_info_layout).setBackgroundColor(Color.TRANSPARENT)
            //昵称
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).text = info.nickname
            itemView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.author_tip_message_huifu).visibility = View.GONE
            // The width left for the content is the display width minus both header widths; for
            // example, 1080 − 120 − 60 gives 900.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).initWidth(getDisplayW() - headerWidth - headerWidth2 )
            itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.county_text_huifu).visibility = View.GONE

            // Only grade 3 fills in the replied-to user's nickname and gives it a tap that opens
            // that user's profile; both branches start the content as info.content.
            if (info.grade == 3) {
                itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).text = info.replyUserInfo.nickname
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = info.content
                // Taps that come too quickly after the last one are ignored before the profile
                // opens.
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).setOnClickListener {
                    if (isFastClick())
                        return@setOnClickListener
                    val replyUserInfo = info.replyUserInfo
                    UserInfoActivity.newInstance(fragment.mContext, replyUserInfo.userId, 0)
                }
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = info.content
            }
            //艾特人
            if (info.atInfo.isNotEmpty()) {
                // The two lists run in parallel, so index i of contents ("@" plus a nickname)
                // pairs with index i of ids.
                val contents: ArrayList<String> = arrayListOf()
                val ids: ArrayList<Int> = arrayListOf()
                for (ta in info.atInfo) {
                    contents.add("@${ta.nickname}")
                    ids.add(ta.userId)
                }
                // The content text already set above is passed in so the mention styling is
                // applied over it; the result is written back and read again on the next line.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu), fragment.mContext, contents.toTypedArray(), ids.toTypedArray(),
                        itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, eventType, R.color.gray_6, true)
                // Both branches append the same relative time built from createTime through
                // timToLong and toSumTime, so the time always follows the content, with or without
                // mentions.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, info.createTime.timToLong().toSumTime())
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, info.createTime.timToLong().toSumTime())
            }
            // The top time view is hidden, yet its text is still filled in with the same relative
            // time.
            itemView.findViewById<TextViewApp>(R.id.time_text_huifu_top).visibility = View.GONE
            //评论时间
            itemView.findViewById<TextViewApp>(R.id.time_text_huifu_top).text = info.createTime.timToLong().toSumTime()
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_huifu).visibility = View.GONE
            //赞
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu_top).visibility = View.GONE
            // 0 未赞  1 赞
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu_top).isSelected = info.isPraise != 0
            // A count of 0 shows as empty text instead of "0"; a count of 5 shows "5".
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu_top).text = if (info.praiseNum == 0) "" else "${info.praiseNum}"
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu_top).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
            }
            // Both the avatar and the nickname open the author's profile using info.userId and 0.
            itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
            }
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                UserInfoActivity.newInstance(fragment.mContext, info.userId, 0)
            }
            //回复的文字显示
            itemView.findViewById<TextViewApp>(R.id.huifu_tip_text_huifu).visibility = View.GONE
            // Returning true consumes the long press, so no ordinary click fires after it; the
            // time layout and the content both pass the item to the fragment with true.
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(info, true)
                true
            }
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnLongClickListener {
                fragment.onLongClickOperate(info, true)
                true
            }
        }
    }
}
