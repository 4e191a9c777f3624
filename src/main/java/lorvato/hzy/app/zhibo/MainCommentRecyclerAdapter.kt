/*
 * Binds each live-room chat message to a list row, either as a rich text line prefixed with badge
 * images or as a gift card, with a separate warning tip that hides both. The bind resets every
 * badge and layout first, because rows are recycled. It then builds the text with one placeholder
 * space per active badge and swaps each space for a bitmap drawn from that badge's layout. Parsed
 * extension data and badge bitmaps are stored back on the message object, so later binds of the
 * same message skip the parsing and drawing.
 */
package lorvato.hzy.app.zhibo

import android.graphics.drawable.BitmapDrawable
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

import kotlin.math.max

/**
 * Adapter for the room's comment list. The fragment supplies the context and the isAdmin flag,
 * eventType is handed through to AppUtil.putStrMultiAte, and dp24 is passed with each badge
 * drawable's intrinsic width to AppUtil.setTextWithDrawable.
 */
class MainCommentRecyclerAdapter(private val fragment: ZhiboRoomListFragmentCustom, list: ArrayList<*>, private val eventType : String, private val dp24 : Int,layoutId: Int, data: MutableList<JPushBean>) :
    BaseRecyclerAdapter<JPushBean>(layoutId, data) {

    /**
     * Always returns a MainViewHolder, which is the only holder type initView acts on.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Binds one row from its message. The steps run in this order: reset the row, fill the text
     * line, choose between the gift card and the text line, then apply the warning override.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder) {
            val v = holder.itemView
            val info = list[position]

            // Hide every badge layout and clear the side icon, because a recycled row may still
            // show state from an earlier message; only pushType 101 sets the icon again.
            v.findViewById<FrameLayout>(R.id.fensi_tip_layout).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.dengji_tip_layout).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.author_tip_zhibo_layout).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.guanliyuan_tip_zhibo_layout).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.dengji_tip_layout_fensi).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.vip_tip_layout_comment).visibility = View.GONE
            v.findViewById<TextViewApp>(R.id.comment_text_zhibo).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)


            //区分 显示 送礼物 礼物内容
            val sendUserNick = info.sendUserDetails.nickname ?: ""
            // Push type 101 is shown as a fan-club join line with a side icon; it gets no badges
            // and no message body.
            if(info.pushType == 101){
                //加入粉丝团
                v.findViewById<TextViewApp>(R.id.comment_text_zhibo).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.fensipai,0)
                val content = "${if (sendUserNick.isNotEmpty())"${sendUserNick}加入粉丝团" else "加入粉丝团"}"
                val multiAte = arrayOf(sendUserNick)
                val spannableString = AppUtil.putStrMultiAte(null, fragment.mContext, multiAte, null,
                    content, eventType, R.color.blue_a0e4, false)
                v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = spannableString
            }else{
                //聊天 消息展示
                val res = if(info.type == 0){info.content?:""} else {
                    if(info.chatInfoExtBean == null) info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                    if(info.chatInfoExtBean != null && info.chatInfoExtBean.msgType == 2 && info.chatInfoExtBean.giftInfoBean != null && !info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()) "送出${info.chatInfoExtBean.giftInfoBean.name} x${max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}" else if(info.chatInfoExtBean != null && info.chatInfoExtBean.msgType == -18) info.chatInfoExtBean.content?:"" else if (info.chatInfoExtBean != null) info.chatInfoExtBean.content ?: "" else info.content ?: ""
                }
                // The nickname is joined with a full-width colon, the same "nick：" string that is
                // passed as the first entry of multiAte below.
                val result = if(sendUserNick.isNotEmpty()) "${sendUserNick}："+res else res
                var fensi = ""
                // The fan badge needs both a nonzero isAdmin on the fragment and a nonzero
                // isFollow on the sender, so it appears only when both flags are set.
                if(fragment.isAdmin != 0 && info.sendUserDetails.isFollow != 0){
                    fensi = " "
                    v.findViewById<TextViewApp>(R.id.fensi_tip_text).text="粉丝"
                }
                var dengji = ""
                // The level icon is looked up by name as "dengji_" plus the level, for example
                // level 7 gives dengji_7. If no drawable has that name, getIdentifier returns 0
                // and the image is cleared.
                if(info.sendUserDetails.level>0){
                    dengji = " "
                    v.findViewById<ImageView>(R.id.dengji_tip_img).setImageResource(
                        v.getResources().getIdentifier("dengji_"+info.sendUserDetails.level,
                        "drawable", fragment.mContext.getPackageName()))
                }
                var zhubo = ""
                if(info.sendUserDetails.isAnchor != 0){
                    zhubo = " "
                    v.findViewById<TextViewApp>(R.id.author_tip_zhibo).text="主播"
                }
                var guanliyuan = ""
                if(info.sendUserDetails.isAdmin != 0){
                    guanliyuan = " "
                    v.findViewById<TextViewApp>(R.id.guanliyuan_tip_zhibo).text="管"
                }

                var vip = ""
                // The fan-club badge shows the sender's club level, and falls back to "粉丝团" as the
                // name when vermicelliName is null or empty.
                if(null != info.sendUserDetails.vermicelliLevelInfo && info.sendUserDetails.vermicelliLevelInfo.level>0){
                    vip = " "
                    v.findViewById<TextViewApp>(R.id.dengji_tip_text_fensi).text="${info.sendUserDetails.vermicelliLevelInfo.level}"
                    v.findViewById<TextViewApp>(R.id.dengji_tip_text_fensi_name).text=if(info.sendUserDetails.vermicelliLevelInfo.vermicelliName.isNullOrEmpty()) "粉丝团" else info.sendUserDetails.vermicelliLevelInfo.vermicelliName
                }

                //添加@ 快捷点击
                val multiAte = if(null != info.chatInfoExtBean && null != info.chatInfoExtBean.ateUserInfo) arrayOf("${sendUserNick}：","@${info.chatInfoExtBean.ateUserInfo.nickname}") else arrayOf("${sendUserNick}：")
                // Each active badge adds exactly one space before the message, so the badge prefix
                // is as long as the number of active badges and appears in the fixed order fensi,
                // dengji, zhubo, guanliyuan, vip.
                val content = "${fensi}${dengji}${zhubo}${guanliyuan}${vip}$result"
                val spannableString = AppUtil.putStrMultiAte(null, fragment.mContext, multiAte, null,
                    content, eventType, R.color.blue_a0e4, false)
                v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = spannableString

                //用标签布局生成的图片替换文字前的占位空格
                if (fensi.isNotEmpty()) {
                    // The badge layout is drawn to a bitmap only on the first bind of this
                    // message. After that, the cached drawable is reused even if the layout's text
                    // has changed since.
                    val bitmapDrawable = if(info.fensiDrawable != null) info.fensiDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.fensi_tip_layout))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.fensiDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    // The fan badge is always first, so it replaces the character at 0..1.
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, 0, 1)
                }
                if (dengji.isNotEmpty()) {
                    val bitmapDrawable = if(info.dengjiDrawable != null) info.dengjiDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.dengji_tip_layout))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.dengjiDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    // The offset counts the placeholders before this one. With no fan badge the
                    // level badge takes 0..1, and with a fan badge it takes 1..2.
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, fensi.length, fensi.length+1)
                }
                if (zhubo.isNotEmpty()) {
                    val bitmapDrawable = if(info.zhuboDrawable != null) info.zhuboDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.author_tip_zhibo_layout))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.zhuboDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    // For example, with the fan badge off and the level badge on, the anchor badge
                    // replaces 1..2.
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, fensi.length+dengji.length, fensi.length+dengji.length+1)
                }
                if (guanliyuan.isNotEmpty()) {
                    val bitmapDrawable  = if(info.guanliyuanDrawable != null) info.guanliyuanDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.guanliyuan_tip_zhibo_layout))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.guanliyuanDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    // The admin badge sits after however many of the first three badges are
                    // active, so it can fall anywhere from 0..1 to 3..4.
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, fensi.length+dengji.length+zhubo.length, fensi.length+dengji.length+zhubo.length+1)
                }
                if (vip.isNotEmpty()) {
                    val bitmapDrawable = if(info.fensituanDrawable != null) info.fensituanDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.dengji_tip_layout_fensi))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.fensituanDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    // The fan-club badge comes last among the active badges. With all five badges
                    // active it replaces 4..5.
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, fensi.length+dengji.length+zhubo.length+guanliyuan.length, fensi.length+dengji.length+zhubo.length+guanliyuan.length+1)
                }
                if ("".isNotEmpty()) {
                    val bitmapDrawable  = if(info.vipDrawable != null) info.vipDrawable else {
                        val bitmap2 = AppUtil.loadBitmapFromViewByCanvas(v.findViewById<FrameLayout>(R.id.vip_tip_layout_comment))
                        val bitmapDrawable1 = BitmapDrawable(v.resources, bitmap2)
                        info.vipDrawable = bitmapDrawable1
                        bitmapDrawable1
                    }
                    v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text = AppUtil.setTextWithDrawable(bitmapDrawable.intrinsicWidth, dp24, bitmapDrawable, v.findViewById<TextViewApp>(R.id.comment_text_zhibo).text, fensi.length+dengji.length+zhubo.length+guanliyuan.length+vip.length, fensi.length+dengji.length+zhubo.length+guanliyuan.length+vip.length+1)
                }
            }
            // A parsed msgType of -18, or any parsed payload with a named gift, switches the row
            // to the gift card with the sender's avatar and name and hides the text line. This
            // also covers gift payloads whose msgType is not 2.
            if(info.chatInfoExtBean != null && (info.chatInfoExtBean.msgType == -18 ||(info.chatInfoExtBean.giftInfoBean != null && !info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()))
            ){
                v.findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility=View.VISIBLE
                v.findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility=View.GONE
                (v.findViewById<CircleImageView>(R.id.header_icon_img_comment)).setCircleImageUrl(info.sendUserDetails.headIcon)
                v.findViewById<TextViewApp>(R.id.name_text_comment).text=info.sendUserDetails.nickname
                // -18 shows its content with a fixed local image and no count. A gift shows its
                // own image URL and the count, which is at least 1.
                if(info.chatInfoExtBean.msgType == -18){
                    v.findViewById<TextViewApp>(R.id.liwu_text_comment).text= info.chatInfoExtBean.content ?: ""
                    v.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(R.drawable.sp_fx_mh_z)
                    v.findViewById<TextViewApp>(R.id.liwu_num_img).visibility=View.GONE
                }else {
                    v.findViewById<TextViewApp>(R.id.liwu_text_comment).text = "送出${info.chatInfoExtBean.giftInfoBean.name} x${max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)}"
                    v.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(info.chatInfoExtBean.giftInfoBean.url)
                    v.findViewById<TextViewApp>(R.id.liwu_num_img).visibility=View.VISIBLE
                    v.findViewById<TextViewApp>(R.id.liwu_num_img).text = "x${max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}"
                }
            }else{
                // Every other row shows the text line and hides the gift card, which undoes the
                // gift layout if the row was recycled from a gift message.
                v.findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility=View.GONE
                v.findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility=View.VISIBLE
            }
            // Reset first so that a recycled row does not keep a warning from its previous
            // message.
            v.findViewById<TextViewApp>(R.id.zhibo_warn_tip_text_comment).visibility = View.GONE
            // This runs last on purpose: a nonzero isZhiboWarnTip hides both the gift card and the
            // text line chosen above and shows only the warning text.
            if(info.isZhiboWarnTip != 0){
                v.findViewById<LinearLayout>(R.id.liwu_tip_layout).visibility=View.GONE
                v.findViewById<LinearLayout>(R.id.comment_text_zhibo_layout).visibility=View.GONE
                v.findViewById<TextViewApp>(R.id.zhibo_warn_tip_text_comment).visibility = View.VISIBLE
            }
        }
    }

}
