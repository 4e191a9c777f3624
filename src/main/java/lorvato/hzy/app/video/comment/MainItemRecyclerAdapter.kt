package lorvato.hzy.app.video.comment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextViewWithTime

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * Binds one comment or reply row. Rows read from list, not from the dataList given to the base
 * class, so the two must hold the same items in the same order.
 */
class MainItemRecyclerAdapter(private val fragment: CommentListFragment,
                            private val list: ArrayList<DataInfoBean>,
                            private val headerWidth: Int,
                            private val headerWidth2: Int,
                            private val eventType: String,
                            layoutId: Int,
                            dataList: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId,dataList) {

    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    override fun initView(viewHold: RecyclerView.ViewHolder, position: Int) {
        if (viewHold is MainViewHolder) {
            val itemView = viewHold.itemView
            // Indexes list directly; a position beyond list's size throws here.
            val bean = list[position]

            // Falls back to the default avatar when the head icon yields no photos; userInfo must
            // be non-null or binding throws.
            val headList = AppUtil.getPhotoRealList(bean.userInfo!!.headIcon)
            if (headList.isNotEmpty()) {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setCircleImageUrl(headList[0], R.drawable.morentouxiang)
            } else {
                itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setCircleImageUrl(R.drawable.morentouxiang, R.drawable.morentouxiang)
            }
            // Row views are recycled, so every flag below is reset to GONE first and only the
            // reply case turns its views back on.
            itemView.findViewById<LinearLayout>(R.id.huifu_info_layout).setBackgroundColor(Color.TRANSPARENT)
            val nickNameContent = bean.userInfo!!.nickname
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).text = nickNameContent
            itemView.findViewById<ImageView>(R.id.zaixian_lixian_tip_img_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.zaixian_lixian_tip_text_huifu).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.author_tip_message_huifu).visibility = View.GONE
            // Text width is the display width minus both header widths, e.g. 1080 - 120 - 60 = 900
            // px.
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).initWidth(AppUtil.getDisplayW() - headerWidth - headerWidth2)
            itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.county_text_huifu).visibility = View.GONE
            // Type 2 shows the reply arrow and the replied-to user's name; replyUserInfo must be
            // non-null for this type.
            if (bean.type == 2) {
                itemView.findViewById<ImageView>(R.id.huifu_tip_img).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).text = bean.replyUserInfo!!.nickname
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = bean.content
                // Rewrites the content just set, styling occurrences of the author's nickname in
                // gray_3; the second assignment depends on the first having placed bean.content in
                // the view.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrSearch(fragment.mContext, nickNameContent, itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, R.color.gray_3, true, true)
                itemView.findViewById<TextViewApp>(R.id.name_person_huifu_huifu_name).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?)
                    {
                        if (AppUtil.isFastClick()){
                            return
                        }
                        UserInfoActivity.newInstance(fragment.mContext, bean.replyUserInfo!!.userId, 0)
                    }
                })
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = bean.content
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrSearch(fragment.mContext, nickNameContent, itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, R.color.gray_3, true, true)
            }

            // Builds parallel arrays, one "@nickname" and one userId per at-entry, in the same
            // order, so index i of each refers to the same user.
            if (bean.atInfo.isNotEmpty()) {
                val userNickName: MutableList<String> = mutableListOf()
                val userId: MutableList<Int> =  mutableListOf()
                for (index in bean.atInfo) {
                    userNickName.add("@" + index.nickname)
                    userId.add(index.userId)
                }
                // Mention styling runs on the already-styled text, so nickname styling and mention
                // styling both apply.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text = AppUtil.putStrMultiAte(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu), fragment.mContext, userNickName.toTypedArray(), userId.toTypedArray(), itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, eventType, R.color.gray_3, true)
                // Both branches end by appending the relative creation time, which must come last
                // so it follows the styled text.
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, bean.createTime.timToLong().toSumTime())
            } else {
                itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setTextWithTime(itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).text, bean.createTime.timToLong().toSumTime())
            }
            itemView.findViewById<TextViewApp>(R.id.time_text_huifu).text = bean.createTime.timToLong().toSumTime()
            // Any nonzero isPraise counts as liked.
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).isSelected = bean.isPraise != 0
            // A zero count shows an empty label rather than "0".
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).text = if (bean.praiseNum == 0) "" else bean.praiseNum.toString()
            // Only debounces the tap; no like request is made here.
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_huifu).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                }
            })
            itemView.findViewById<CircleImageView>(R.id.header_icon_person_huifu).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    UserInfoActivity.newInstance(fragment.mContext, bean.userInfo!!.userId, 0)
                }
            })
            itemView.findViewById<TextViewApp>(R.id.name_person_huifu).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    UserInfoActivity.newInstance(fragment.mContext, bean.userInfo!!.userId, 0)
                }
            })

            itemView.findViewById<TextViewApp>(R.id.huifu_tip_text_huifu).visibility = View.GONE
            // Long-pressing either the time row or the content opens the same operation menu;
            // returning true consumes the event so no click follows.
            itemView.findViewById<LinearLayout>(R.id.time_tip_layout_huifu).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    fragment.onLongClickOperate(bean, true)
                    return true
                }
            })
            itemView.findViewById<TextViewWithTime>(R.id.content_text_huifu).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    fragment.onLongClickOperate(bean, true)
                    return true
                }
            })
        }
    }
}
