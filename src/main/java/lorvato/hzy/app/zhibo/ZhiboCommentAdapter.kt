/*
 * Binds live-room chat messages to list rows. For each row it first resets every badge view and
 * compound drawable left over from a recycled holder. It then builds the row text in one of two
 * ways: a fixed join line for push type 101, or a comment line led by one placeholder space per
 * badge the sender qualifies for. That text goes through AppUtil.putStrMultiAte, and each
 * placeholder is replaced by a bitmap snapshot of its badge layout. The bean caches its parsed
 * extension data and the badge drawables, so a later bind of the same bean skips parsing and
 * re-rendering. Last, it picks which of three layouts to show: the gift panel, the comment text or
 * the warning tip.
 */
package lorvato.hzy.app.zhibo

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * Row adapter over JPushBean items. The activity supplies mContext and isAdmin, eventType is
 * handed to AppUtil.putStrMultiAte, and dp24 is passed as the second size argument whenever a
 * badge drawable is inserted into the text.
 */
class ZhiboCommentAdapter(
    private val activity: ZhiboActivityCustom,
    list: ArrayList<*>,
    private val eventType: String,
    private val dp24: Int,
    layoutId: Int,
    dataList: List<JPushBean>
) : BaseRecyclerAdapter<JPushBean>(layoutId, dataList) {

    /**
     * Rows use MainViewHolder, which is the only holder type initView binds; any other holder is
     * left untouched.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Runs on every bind, so each view it changes must be set on every path. Otherwise a recycled
     * row keeps state from the item it showed before.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            holder.itemView.run {
                val bean = list[position]
                // All six badge layouts start hidden here. They are only filled so they can be
                // snapshotted into drawables, and the text shows badges solely through those
                // inline drawables.
                findViewById<FrameLayout>(R.id.fensi_tip_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.dengji_tip_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.author_tip_zhibo_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.guanliyuan_tip_zhibo_layout).visibility = View.GONE
                findViewById<FrameLayout>(R.id.dengji_tip_layout_fensi).visibility = View.GONE
                findViewById<FrameLayout>(R.id.vip_tip_layout_comment).visibility = View.GONE
                // Clears the trailing icon that a type 101 row may have set on this recycled
                // TextView.
                findViewById<TextViewApp>(R.id.comment_text_zhibo).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                val sendUserDetails = bean.sendUserDetails
                // A missing nickname becomes an empty string, which later skips the name prefix
                // and the name in the join text.
                val userName = sendUserDetails.nickname ?: ""
                // Type 101 rows show a fixed join message with a trailing icon and no sender
                // badges.
                if (bean.pushType == 101) {
                    findViewById<TextViewApp>(R.id.comment_text_zhibo).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.fensipai,
                        0
                    )
                    // With no name, only the fixed text is shown, so nothing in it matches the
                    // name handed to putStrMultiAte.
                    val commentStr = when {
                        userName.isEmpty() -> "加入粉丝团"
                        else -> "${userName}加入粉丝团"
                    }
                    val atArray = arrayOf(userName)
                    val span = AppUtil.putStrMultiAte(
                        null,
                        activity.mContext,
                        atArray,
                        null,
                        commentStr,
                        eventType,
                        R.color.blue_a0e4,
                        false
                    )

                    findViewById<TextViewApp>(R.id.comment_text_zhibo).setText(span)
                } else {
                    // Type 0 rows use the raw content as is. Other types parse content into
                    // chatInfoExtBean once and keep it on the bean, so rebinding the same bean
                    // does not parse again.
                    var commentStr = if (bean.type != 0) {
                        if (bean.chatInfoExtBean == null) {
                            bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                        }
                        val chatBean = bean.chatInfoExtBean
                        if (null != chatBean) {
                            // A type 2 message with a gift name shows as a gift line; giftNum is
                            // clamped to at least 1, so giftNum 0 renders x1 and giftNum 3 renders
                            // x3.
                            if (chatBean.msgType == 2 && !chatBean.giftInfoBean?.name.isNullOrEmpty()) {
                                val giftInfo = chatBean.giftInfoBean!!
                                "送出${giftInfo.name} x${Math.max(giftInfo.giftNum, 1)}"
                            } else {
                                if (chatBean.msgType == -18) {
                                    chatBean.content ?: ""
                                } else {
                                    chatBean.content ?: ""
                                }
                            }
                        } else {
                            // When parsing yields no extension bean, the row falls back to the
                            // bean's raw content.
                            bean.content ?: ""
                        }
                    } else {
                        bean.content ?: ""
                    }
                    // The prefix uses a full-width colon, and atArray repeats it exactly as
                    // "$userName：", so both must change together or the name will not be found.
                    if (userName.isNotEmpty()) {
                        commentStr = "$userName：${commentStr}"
                    }
                    // The follower badge appears only when the activity's isAdmin is nonzero and
                    // the sender's isFollow is nonzero. Its label is written into the hidden
                    // layout before that layout is snapshotted.
                    val fensiStr = if (activity.isAdmin != 0) {
                        if (sendUserDetails.isFollow != 0) {
                            findViewById<TextViewApp>(R.id.fensi_tip_text).text = "粉丝"
                            " "
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                    // Builds a drawable name from the level, e.g. level 5 looks up dengji_5.
                    // getIdentifier returns 0 when no drawable has that name.
                    val dengjiStr = if (sendUserDetails.level > 0) {
                        findViewById<ImageView>(R.id.dengji_tip_img).setImageResource(
                            resources.getIdentifier(
                                "dengji_${sendUserDetails.level}",
                                "drawable",
                                activity.mContext.packageName
                            )
                        )
                        " "
                    } else {
                        ""
                    }
                    // The label is set before the bitmap snapshot further down, so the captured
                    // drawable shows it.
                    val zhuboStr = if (sendUserDetails.isAnchor != 0) {
                        findViewById<TextViewApp>(R.id.author_tip_zhibo).text = "主播"
                        " "
                    } else {
                        ""
                    }
                    val guanliyuanStr = if (sendUserDetails.isAdmin != 0) {
                        findViewById<TextViewApp>(R.id.guanliyuan_tip_zhibo).text = "管"
                        " "
                    } else {
                        ""
                    }
                    // Shows the fan-club badge only for a positive level. The badge name falls
                    // back to a fixed label when vermicelliName is null or empty.
                    val fensituanStr =
                        if ((sendUserDetails.vermicelliLevelInfo != null) && (sendUserDetails.vermicelliLevelInfo!!.level > 0)) {
                            findViewById<TextViewApp>(R.id.dengji_tip_text_fensi).text =
                                sendUserDetails.vermicelliLevelInfo!!.level.toString()
                            findViewById<TextViewApp>(R.id.dengji_tip_text_fensi_name).text =
                                if (sendUserDetails.vermicelliLevelInfo!!.vermicelliName.isNullOrEmpty()) "粉丝团" else sendUserDetails.vermicelliLevelInfo!!.vermicelliName
                            " "
                        } else {
                            ""
                        }
                    val vipStr = ""
                    // Each badge takes one leading space that is later replaced by its rendered drawable
                    commentStr = "$fensiStr$dengjiStr$zhuboStr$guanliyuanStr$fensituanStr$vipStr${commentStr}"

                    // The sender prefix is always passed. When the message mentions a user, the
                    // "@nickname" text is passed as well, so both strings can be marked in the
                    // span.
                    val atArray =
                        if (bean.chatInfoExtBean?.ateUserInfo != null) arrayOf(
                            "$userName：",
                            "@${bean.chatInfoExtBean?.ateUserInfo?.nickname}"
                        ) else arrayOf("$userName：")
                    // The span is set first; each badge step below reads the current text back and
                    // replaces one placeholder space in it.
                    val span = AppUtil.putStrMultiAte(
                        null,
                        activity.mContext,
                        atArray,
                        null,
                        commentStr,
                        eventType,
                        R.color.blue_a0e4,
                        false
                    )

                    findViewById<TextViewApp>(R.id.comment_text_zhibo).setText(span)

                    // The snapshot is made on the first bind and then stored on the bean. Later
                    // binds reuse it, so changing badge content on the same bean will not update
                    // an existing drawable. The follower badge, when present, is always at index
                    // 0.
                    if (fensiStr.isNotEmpty()) {
                        val fensiDrawable: Drawable = bean.fensiDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.fensi_tip_layout))
                        ).also { bean.fensiDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                fensiDrawable.intrinsicWidth,
                                dp24,
                                fensiDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                0,
                                1
                            )
                    }
                    // Each badge's index is the total length of the placeholders before it. With
                    // follower and level present, the level drawable covers characters 1 to 2.
                    if (dengjiStr.isNotEmpty()) {
                        val dengjiDrawable: Drawable = bean.dengjiDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.dengji_tip_layout))
                        ).also { bean.dengjiDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                dengjiDrawable.intrinsicWidth,
                                dp24,
                                dengjiDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                fensiStr.length,
                                fensiStr.length + 1
                            )
                    }
                    // With follower absent and level present, the anchor drawable replaces the
                    // character at index 1, e.g. text "  name：hi" holds the level at 0 and the
                    // anchor at 1.
                    if (zhuboStr.isNotEmpty()) {
                        val zhuboDrawable: Drawable = bean.zhuboDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.author_tip_zhibo_layout))
                        ).also { bean.zhuboDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                zhuboDrawable.intrinsicWidth,
                                dp24,
                                zhuboDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                fensiStr.length + dengjiStr.length,
                                fensiStr.length + dengjiStr.length + 1
                            )
                    }
                    if (guanliyuanStr.isNotEmpty()) {
                        val guanliyuanDrawable: Drawable = bean.guanliyuanDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.guanliyuan_tip_zhibo_layout))
                        ).also { bean.guanliyuanDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                guanliyuanDrawable.intrinsicWidth,
                                dp24,
                                guanliyuanDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                fensiStr.length + dengjiStr.length + zhuboStr.length,
                                fensiStr.length + dengjiStr.length + zhuboStr.length + 1
                            )
                    }
                    // The fan-club index adds up the four earlier placeholders, each 0 or 1 long,
                    // so it ranges from 0 to 4.
                    if (fensituanStr.isNotEmpty()) {
                        val fensituanDrawable: Drawable = bean.fensituanDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.dengji_tip_layout_fensi))
                        ).also { bean.fensituanDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                fensituanDrawable.intrinsicWidth,
                                dp24,
                                fensituanDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                fensiStr.length + dengjiStr.length + zhuboStr.length + guanliyuanStr.length,
                                fensiStr.length + dengjiStr.length + zhuboStr.length + guanliyuanStr.length + 1
                            )
                    }
                    if (vipStr.isNotEmpty()) {
                        val vipDrawable: Drawable = bean.vipDrawable ?: BitmapDrawable(
                            resources,
                            AppUtil.loadBitmapFromViewByCanvas(findViewById<FrameLayout>(R.id.vip_tip_layout_comment))
                        ).also { bean.vipDrawable = it }
                        findViewById<TextViewApp>(R.id.comment_text_zhibo).text =
                            AppUtil.setTextWithDrawable(
                                vipDrawable.intrinsicWidth,
                                dp24,
                                vipDrawable,
                                findViewById<TextViewApp>(R.id.comment_text_zhibo).text,
                                fensiStr.length + dengjiStr.length + zhuboStr.length + guanliyuanStr.length + fensituanStr.length,
                                fensiStr.length + dengjiStr.length + zhuboStr.length + guanliyuanStr.length + fensituanStr.length + 1
                            )
                    }
                }
                // The gift panel replaces the text layout for type -18 messages or whenever the
                // parsed gift has a name. Rows with no extension bean, including type 0 ones never
                // parsed, always get the text layout.
                if (bean.chatInfoExtBean != null && (bean.chatInfoExtBean!!.msgType == -18 || !bean.chatInfoExtBean!!.giftInfoBean?.name.isNullOrEmpty())) {
                    findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility = View.GONE
                    findViewById<CircleImageView>(R.id.header_icon_img_comment).setCircleImageUrl(
                        sendUserDetails.headIcon
                    )
                    findViewById<TextViewApp>(R.id.name_text_comment).text =
                        sendUserDetails.nickname
                    // Type -18 shows the extension content with a fixed local image and hides the
                    // count.
                    if (bean.chatInfoExtBean!!.msgType == -18) {
                        findViewById<TextViewApp>(R.id.liwu_text_comment).text =
                            bean.chatInfoExtBean!!.content ?: ""
                        findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(R.drawable.sp_fx_mh_z)
                        findViewById<TextViewApp>(R.id.liwu_num_img).visibility = View.GONE
                    } else {
                        // Gift rows repeat the clamped count both in the line and in the separate
                        // count view, so a count of 0 shows x1 in both places.
                        findViewById<TextViewApp>(R.id.liwu_text_comment).text =
                            "送出${bean.chatInfoExtBean!!.giftInfoBean!!.name} x${
                                Math.max(
                                    bean.chatInfoExtBean!!.giftInfoBean!!.giftNum,
                                    1
                                )
                            }"
                        findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(bean.chatInfoExtBean!!.giftInfoBean!!.url)
                        findViewById<TextViewApp>(R.id.liwu_num_img).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.liwu_num_img).text =
                            "x${Math.max(bean.chatInfoExtBean!!.giftInfoBean!!.giftNum, 1)}"
                    }
                } else {
                    findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility = View.VISIBLE
                }
                // The warning tip is hidden first so a recycled row does not keep it. When
                // isZhiboWarnTip is nonzero, it then overrides whichever layout was chosen above.
                findViewById<TextViewApp>(R.id.zhibo_warn_tip_text_comment).visibility = View.GONE
                if (bean.isZhiboWarnTip != 0) {
                    findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.zhibo_warn_tip_text_comment).visibility = View.VISIBLE
                }
            }
        }
    }
}
