/*
 * Binds a chat conversation to a RecyclerView. getItemViewType sorts each ChatInfoBean in list
 * into an integer view type, and initView fills that row's views for the type. The type depends on
 * the sender id (two reserved ids, the current user, or anyone else) and on msgType. For extended
 * messages it also depends on a ChatInfoExtBean parsed from content. getItemViewType writes that
 * parsed bean back onto the message, and initView calls getItemViewType again before its type
 * switch, so the branches read a fresh bean. Taps and long presses go to listener classes and to
 * owner, each given this adapter, the message, its position and the holder.
 */
package hzy.app.chatlibrary.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 聊天消息列表适配器
 */
class ChatRecyclerDataCustomInitAdapter(

    internal val owner: ChatRecyclerDataCustom,

    override val list : ArrayList<ChatInfoBean>,

    private val activity: BaseActivity,

    internal val listener: ChatRecyclerDataCustom.ChatDataListener,

    private val isGroup: Boolean,

    internal val mediaManager: MediaManager?,

    private val eventType: String,

    private val conversationId: String,

    internal val maxWidth : Int,

    private val maxHeight : Int,

    internal val defaultWidth : Int,

    private val radius : Int,

    private val dp6 : Int,

    t0: Int, t1: Int, t2: Int, t3: Int, t4: Int,
    t5: Int, t6: Int, t7: Int, t8: Int, t9: Int,
    t10: Int, t11: Int, t12: Int, t13: Int, t14: Int,
    t15: Int, t16: Int, t17: Int, t18: Int, t19: Int,
    t20: Int, t21: Int, t22: Int, t23: Int, t24: Int,
    t25: MutableList<ChatInfoBean>

): ChatRecyclerAdapterCustom(
    t0, t1, t2, t3, t4,
    t5, t6, t7, t8, t9,
    t10, t11, t12, t13, t14,
    t15, t16, t17, t18, t19,
    t20, t21, t22, t23, t24,
    t25) {

    /**
     * Second name for owner; every read returns the same object passed to the constructor.
     */
    internal val custom get() = owner
    /**
     * Second name for activity. Because activity itself is private, this internal getter is how
     * other code in the module reaches the hosting BaseActivity through the adapter.
     */
    internal val mContext get() = activity

    /**
     * Maps one message to a view type id. Reserved sender ids are checked first: -999 gives 1 and
     * -888 gives 20, whoever the current user is. Messages from the current user then get
     * right-side ids, which are mostly odd. Everyone else gets left-side ids, which are mostly
     * even. Ids 1 and 23 are shared by both sides. Every msgType check also requires non-empty
     * content, so a message with null or empty content always ends as plain text: 3 on the right,
     * 2 on the left.
     */
    override fun getItemViewType(position: Int): Int {

        val t = list[position]

        // Ids are compared through their string form. A sender id of -999 therefore matches
        // whether sendUserId holds a number or text, and the same string comparison with getUserId
        // decides the side below.
        if (t.sendUserId.toString() == "-999"){//提示消息
            return 1
        }else if (t.sendUserId.toString() == "-888"){//用户信息
            return 20
        }
        // Right-hand branch: the sender string equals the logged-in user's id string.
        if (t.sendUserId.toString() == getUserId(activity).toString()) {//右边的消息

            if (!t.content.isNullOrEmpty() && t.msgType == 4) {//语音
                return 7
            }else if (!t.content.isNullOrEmpty() && t.msgType == 3) {//视频
                return 9
            }else if (!t.content.isNullOrEmpty() && t.msgType == 2) {//图片
                return 5
            }else if (!t.content.isNullOrEmpty() && (t.msgType == 6 || t.msgType == 7)) {//提示消息
                return 1
            }else if (!t.content.isNullOrEmpty() && t.msgType == 5) {//扩展消息
                // For msgType 5, content is parsed into t.chatInfoExtBean here, as a side effect
                // of asking for the view type. A null result overwrites any bean the message held
                // before. Several initView branches read this field without parsing again, so the
                // parse must still run before binding if this method changes.
                t.chatInfoExtBean = AppUtil.getChatExtBean(t.content)
                // The checks below run in a fixed order and the first non-null info object wins.
                // Vod and live both map to 15, and gift and chest both map to 19. A bean that
                // carries, say, both giftInfo and redPacketInfo is therefore treated as a gift.
                if (t.chatInfoExtBean != null){

                    if (t.chatInfoExtBean.vodInfo != null){//动态
                        return 15
                    }else if (t.chatInfoExtBean.zhiboInfo != null){//直播
                        return 15
                    }else if (t.chatInfoExtBean.addressInfo != null){//位置
                        return 11
                    }else if (t.chatInfoExtBean.giftInfo != null){//礼物
                        return 19
                    }else if (t.chatInfoExtBean.baoxiangInfo != null){//宝箱
                        return 19
                    }else if (t.chatInfoExtBean.redPacketInfo != null){//红包
                        // A red-packet bean whose ext msgType is 90 or 100 is drawn as the shared
                        // tip row 23 instead of a bubble. Any other ext msgType, such as 0, gives
                        // the right red-packet bubble 22.
                        return when(t.chatInfoExtBean.msgType){
                            100,90 -> 23
                            else -> 22
                        }
                    }else if (t.chatInfoExtBean.transferInfo != null){//转账
                        return 25
                    }else if(t.chatInfoExtBean.msgType == 90 || t.chatInfoExtBean.msgType == 100){//领取/收款消息提示
                        return 23
                    }else if(t.chatInfoExtBean.msgType == 1){//系统通知消息
                        return 1
                    }else{//文字
                        // Any other parsed extension falls back to right text. initView then shows
                        // the extension's content instead of the raw content only for ext msgType
                        // 20, 30, 40, 50, 60 or 70.
                        return 3
                    }
                }else{
                    // Content that getChatExtBean cannot turn into a bean is shown as ordinary
                    // right text.
                    return 3
                }
            }else {
                return 3
            }
        }else{//左边的消息

            // Left-hand branch, for every sender except the current user. It mirrors the right
            // branch check for check with left ids: 6 voice, 8 video, 4 image, 14 share, 10
            // location, 18 gift or chest, 21 red packet, 24 transfer and 2 text. Ids 1 and 23 are
            // the same on both sides.
            if (!t.content.isNullOrEmpty() && t.msgType == 4) {//语音
                return 6
            }else if (!t.content.isNullOrEmpty() && t.msgType == 3) {//视频
                return 8
            }else if (!t.content.isNullOrEmpty() && t.msgType == 2) {//图片
                return 4
            }else if (!t.content.isNullOrEmpty() && (t.msgType == 6 || t.msgType == 7)) {//提示消息
                return 1
            }else if (!t.content.isNullOrEmpty() && t.msgType == 5) {//扩展消息
                // Same parsing side effect as the right branch: the parsed bean, or null, replaces
                // whatever chatInfoExtBean held before.
                t.chatInfoExtBean = AppUtil.getChatExtBean(t.content)
                if (t.chatInfoExtBean != null){
                    if (t.chatInfoExtBean.vodInfo != null){//动态
                        return 14
                    }else if (t.chatInfoExtBean.zhiboInfo != null){//直播
                        return 14
                    }else if (t.chatInfoExtBean.addressInfo != null){//位置
                        return 10
                    }else if (t.chatInfoExtBean.giftInfo != null){//礼物
                        return 18
                    }else if (t.chatInfoExtBean.baoxiangInfo != null){//宝箱
                        return 18
                    }else if (t.chatInfoExtBean.redPacketInfo != null){//红包
                        // As on the right, ext msgType 90 or 100 turns a red packet into the
                        // shared tip row. Any other value gives the left bubble 21.
                        return when(t.chatInfoExtBean.msgType){
                            100,90 -> 23
                            else -> 21
                        }
                    }else if (t.chatInfoExtBean.transferInfo != null){//转账
                        return 24
                    }else if(t.chatInfoExtBean.msgType == 90 || t.chatInfoExtBean.msgType == 100){//领取/收款消息提示
                        return 23
                    }else if(t.chatInfoExtBean.msgType == 1){//系统通知消息
                        return 1
                    }else{//文字
                        return 2
                    }
                }else{
                    return 2
                }
            }else {
                return 2
            }
        }
    }

    /**
     * Every holder this adapter creates is a MainViewHolder. initView and onViewAttachedToWindow
     * only act on holders of that class, so returning another holder type would make binding skip
     * every row.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Logs the adapter position of each holder that becomes visible. The range check keeps the
     * list access in bounds: getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder
     * no longer tied to an item, and a stale position can exceed the current list size.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val position: Int = holder.getAdapterPosition()
            LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
            if (position in 0..list.size - 1) {
                val t: ChatInfoBean = list[position]
            }
        }
    }

    /**
     * Binds one row in a fixed order. First, every known root layout and name label found in the
     * row is reset to VISIBLE. Next the shared parts are filled: avatar, nicknames, time header,
     * read tips and send status. Only then does the type-specific branch run. Lookups use the
     * row's own views, so an id absent from the row's layout returns null. The shared steps check
     * for that, while most type branches call their views directly.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MainViewHolder) {

            val t: ChatInfoBean = list[position]

            // An id missing from this row's layout yields null and the safe call skips it. Any
            // view that does exist is set VISIBLE here so that visibility left by an earlier bind
            // of a recycled row does not carry over into this message.
            val rootLayoutTipFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_tip_final)//系统通知消息
            rootLayoutTipFinal?.visibility = View.VISIBLE
            val rootLayoutChatUser = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_chat_user)//更多用户信息
            rootLayoutChatUser?.visibility = View.VISIBLE
            val rootLayoutTextLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)//文本1(左)
            rootLayoutTextLeftFinal?.visibility = View.VISIBLE
            val rootLayoutTextRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)//文本1(右)
            rootLayoutTextRightFinal?.visibility = View.VISIBLE
            val rootLayoutPhotoLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)//图片(左)
            rootLayoutPhotoLeftFinal?.visibility = View.VISIBLE
            val rootLayoutPhotoRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)//图片(右)
            rootLayoutPhotoRightFinal?.visibility = View.VISIBLE
            val rootLayoutVoiceLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)//语音(左)
            rootLayoutVoiceLeftFinal?.visibility = View.VISIBLE
            val rootLayoutVoiceRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)//语音(右)
            rootLayoutVoiceRightFinal?.visibility = View.VISIBLE
            val rootLayoutVodRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)//视频(右)
            rootLayoutVodRightFinal?.visibility = View.VISIBLE
            val rootLayoutVodLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)//视频(左)
            rootLayoutVodLeftFinal?.visibility = View.VISIBLE
            val rootLayoutLocationLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)//位置(左)
            rootLayoutLocationLeftFinal?.visibility = View.VISIBLE
            val rootLayoutLocationRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)//位置(右)
            rootLayoutLocationRightFinal?.visibility = View.VISIBLE
            val rootLayoutTextMingpianLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)//名片(左)
            rootLayoutTextMingpianLeftFinal?.visibility = View.VISIBLE
            val rootLayoutTextMingpianRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)//名片(右)
            rootLayoutTextMingpianRightFinal?.visibility = View.VISIBLE
            val rootLayoutTextZixunLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)//文章/资讯(左)
            rootLayoutTextZixunLeftFinal?.visibility = View.VISIBLE
            val rootLayoutTextZixunRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)//文章/资讯(右)
            rootLayoutTextZixunRightFinal?.visibility = View.VISIBLE
            val rootLayoutGiftRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)//礼物(右)
            rootLayoutGiftRightFinal?.visibility = View.VISIBLE
            val rootLayoutGiftLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)//礼物(左)
            rootLayoutGiftLeftFinal?.visibility = View.VISIBLE
            val rootLayoutGiftRightFinalBaoxiang = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final_baoxiang)//宝箱(右)
            rootLayoutGiftRightFinalBaoxiang?.visibility = View.VISIBLE
            val rootLayoutGiftLeftFinalBaoxiang = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final_baoxiang)//宝箱(左)
            rootLayoutGiftLeftFinalBaoxiang?.visibility = View.VISIBLE
            val rootLayoutTextHongbaoLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left_final)//红包(左)
            rootLayoutTextHongbaoLeftFinal?.visibility = View.VISIBLE
            val rootLayoutTextHongbaoRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right_final)//红包(右)
            rootLayoutTextHongbaoRightFinal?.visibility = View.VISIBLE
            val rootLayoutTextZhuanzhangLeftFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_left_final)//转账(左)
            rootLayoutTextZhuanzhangLeftFinal?.visibility = View.VISIBLE
            val rootLayoutTextZhuanzhangRightFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_right_final)//转账(右)
            rootLayoutTextZhuanzhangRightFinal?.visibility = View.VISIBLE
            val rootLayoutHongbaoTipFinal = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_hongbao_tip_final)//领取/收款消息提示
            rootLayoutHongbaoTipFinal?.visibility = View.VISIBLE
            // Both name labels are reset as well. Later code hides or shows the enclosing name
            // layouts, not these labels.
            val nameTextChatFinalLeft = holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left)//左姓名
            nameTextChatFinalLeft?.visibility = View.VISIBLE
            val nameTextChatFinalRight = holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right)//右姓名
            nameTextChatFinalRight?.visibility = View.VISIBLE

           //用户头像
            val urlImageHeadChat = holder.itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
            // Avatar: a null or empty head icon loads the default drawable directly. Otherwise the
            // url is loaded with that drawable as its fallback. A new click listener is attached
            // on every bind, replacing the one for whichever message this recycled row showed
            // before.
            if (urlImageHeadChat != null) {
                if (t.sendUserHeadIcon.isNullOrEmpty()) {
                    urlImageHeadChat.setCircleImageUrl(R.drawable.morentouxiang)
                } else {
                    urlImageHeadChat.setCircleImageUrl(t.sendUserHeadIcon, R.drawable.morentouxiang)
                }
                urlImageHeadChat.setOnClickListener(

                    TypeOneClickListener(this, t, position, holder)

                )
            }

            //用户昵称
            if (nameTextChatFinalLeft != null) {

                // A null or empty nickname falls back to the app's name string, so the label never
                // stays empty or keeps an old name.
                val mynickname: String = if (t.sendUserNickname.isNullOrEmpty()) {
                    activity.resources.getString(R.string.app_name)
                } else {
                    t.sendUserNickname
                }
                nameTextChatFinalLeft.text = mynickname

                // A colour value is passed to AppUtil.setNichengYanse with white as the fallback
                // resource. Without one, the label is set straight to white, which also clears a
                // colour left from a previous bind.
                if (t.useInColorNickName != null) {
                    AppUtil.setNichengYanse(activity, t.useInColorNickName.colorValue, nameTextChatFinalLeft, R.color.white)
                } else {
                    nameTextChatFinalLeft.setTextColor(holder.itemView.resources.getColor(R.color.white))
                }

                // The left name row is hidden for the user's own messages. For others' messages it
                // shows only in group chats, so in a one-on-one chat every left name row is GONE.
                if (t.sendUserId.toString() == getUserId(activity).toString()) {
                    val nameTextChatLayoutLeft = holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                    nameTextChatLayoutLeft.visibility = View.GONE
                }else{
                    val nameTextChatLayoutLeft = holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left)
                    nameTextChatLayoutLeft.visibility = if(isGroup) View.VISIBLE else View.GONE
                }
            }

            //用户昵称(右)
            if (nameTextChatFinalRight != null) {

                // Same nickname fallback as the left label.
                val mynickname: String = if (t.sendUserNickname.isNullOrEmpty()) {
                    activity.resources.getString(R.string.app_name)
                } else {
                    t.sendUserNickname
                }
                nameTextChatFinalRight.text = mynickname

                // Same colour rule as the left label, again with white as the fallback.
                if (t.useInColorNickName != null) {
                    AppUtil.setNichengYanse(activity, t.useInColorNickName.colorValue, nameTextChatFinalRight, R.color.white)
                }else{
                    nameTextChatFinalRight.setTextColor(holder.itemView.resources.getColor(R.color.white))
                }

                // Mirrors the left rule. The right name row shows only for the user's own messages
                // in a group chat and is GONE in every other case.
                if (t.sendUserId.toString() == getUserId(activity).toString()) {
                    val nameTextChatLayoutRight = holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                    nameTextChatLayoutRight.visibility = if(isGroup) View.VISIBLE else View.GONE
                }else{
                    val nameTextChatLayoutRight = holder.itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right)
                    nameTextChatLayoutRight.visibility = View.GONE
                }
            }

            //发送时间
            val timeTextChat = holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat)
            // The time header shows when the message is the first item, or when its time differs
            // by more than 3 * 60 * 1000 = 180000 getTimeLong units from the item before it. That
            // item is list[position - 1], despite the name next. For example, times 1000000 and
            // 1190000 differ by 190000 and show the header, while a gap of 120000 hides it. abs()
            // makes the order of the two times irrelevant.
            if (timeTextChat != null) {

                // The text comes from timToLong and toSumTime2, while the gap test below uses
                // AppUtilJava.getTimeLong. These are separate conversions of the same sendTime.
                timeTextChat.text = toSumTime2(timToLong(t.sendTime))

                if (position == 0){
                    timeTextChat.visibility = View.VISIBLE
                }else {
                    val next = list[position - 1]
                    val timLong = AppUtilJava.getTimeLong(t.sendTime)
                    val nextTimLong = AppUtilJava.getTimeLong(next.sendTime)
                    if (abs(timLong - nextTimLong) > 3 * 60 * 1000) {
                        timeTextChat.visibility = View.VISIBLE
                    }else{
                        timeTextChat.visibility = View.GONE
                    }
                }
                // A send time that getTimeLong turns into zero or less hides the header, even for
                // the first item, overriding the gap rule above.
                if (AppUtilJava.getTimeLong(t.sendTime) <= 0){
                    timeTextChat.visibility = View.GONE
                }
            }

            //设置已读
            val isreadTipChatLeft = holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left)
            // The left read tip is always INVISIBLE, which keeps its space, but its text is still
            // set. isRead 0 selects the unread string and any other value selects the read string.
            if (isreadTipChatLeft != null) {

                isreadTipChatLeft.visibility = View.INVISIBLE
                isreadTipChatLeft.text = activity.getString(if (t.isRead == 0) R.string.chat_weidu else R.string.chat_yidu)
            }

            //设置已读  上传状态 右边的消息
            val isreadTipChatRight = holder.itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right)
            // The right read tip is visible only for the user's own messages in a one-on-one chat.
            // In groups, or for others' messages, it is INVISIBLE. The text follows the same
            // isRead rule as the left tip.
            if (isreadTipChatRight != null) {

                isreadTipChatRight.visibility = if(t.sendUserId.toString() == getUserId(activity).toString() && !isGroup) View.VISIBLE else View.INVISIBLE
                isreadTipChatRight.text = activity.getString(if (t.isRead == 0) R.string.chat_weidu else R.string.chat_yidu)
            }

            //处理上传状态 右边的消息
            t.imgResources = when (t.messageStatus) {
                // messageStatus 1 maps to the failure icon and 2 to the loading animation. Every
                // other value, including 0, maps to resource id 0. The result is stored on the
                // message itself.
                1 -> R.drawable.ic_chat_fail
                2 -> R.drawable.anim_chat_loading
                else -> {
                    0
                }
            }
            // imgResources is assigned just above so that dealMessageStatus, which receives t,
            // sees the value for the current status. This call runs for every row and passes
            // whatever lookup result the row has for fail_tip_imgbtn_chat_right, which is null
            // when the row lacks that view.
            owner.dealMessageStatus(activity,holder.itemView.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right), t, position,listener)



            // The type is recomputed here instead of being read from the holder, which also
            // reparses msgType 5 content into t.chatInfoExtBean. Branches 1, 2, 3, 10/11, 14/15
            // and 18/19 read that refreshed field. Types 8 and 9 have no case of their own and
            // land in the else branch.
            when (getItemViewType(position)) {



                1 -> { //提示消息
                    val tipTextChat = holder.itemView.findViewById<TextViewApp>(R.id.tip_text_chat)
                    // Tip row (type 1): a bean with ext msgType 1 and non-empty content supplies
                    // the text. Otherwise the raw content is shown, which covers the -999 sender
                    // and msgType 6/7. For msgType 6/7 no parse happens in getItemViewType, so
                    // this check sees whatever bean the message already carried.
                    if (tipTextChat != null) {
                        if (t.chatInfoExtBean != null && t.chatInfoExtBean.msgType == 1 && !t.chatInfoExtBean.content.isNullOrEmpty()) {
                            tipTextChat.text = t.chatInfoExtBean.content ?: ""
                        } else {
                            tipTextChat.text = t.content ?: ""
                        }
                    }
                }

                2 -> { //左边文字
                    // Left text: movementMethod is cleared and the view made non-clickable before
                    // the text is built, so link handling from a previous bind does not persist.
                    // setOnClickListener makes a view clickable again, so only the listed ext
                    // types end up clickable.
                    val contentTextChatLeft = holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                    contentTextChatLeft.movementMethod = null
                    var myStr = t.content ?: ""

                    contentTextChatLeft.isClickable = false

                    if (t.chatInfoExtBean != null){
                       // Ext msgType 20, 30, 40, 50, 60 or 70 replaces the shown text with the
                       // extension's content and adds ChatInitViewClickListener5. Any other value
                       // keeps the raw content string. For example, a msgType 5 message whose
                       // parsed ext msgType is 30 shows ext content, while ext msgType 25 shows
                       // the unparsed content.
                       if (listOf(20,30,40,50,60,70).contains(t.chatInfoExtBean.msgType)){
                           myStr = t.chatInfoExtBean.content ?: ""
                           contentTextChatLeft.setOnClickListener(
                               ChatInitViewClickListener5(this, t, position, holder)
                           )
                       }
                    }

                    // putUrlClick builds the displayed text from the view, activity, string, link
                    // colour and eventType. Left bubbles use url_color and right bubbles use
                    // white. The last argument to dealLongClickListener is true for messages from
                    // others and false for the user's own, the same rule the image and video
                    // branches compute from the sender id.
                    contentTextChatLeft.text = AppUtil.putUrlClick(contentTextChatLeft,activity,myStr, R.color.url_color,eventType)
                    owner.dealLongClickListener(activity,conversationId,contentTextChatLeft,t,list,holder,true)
                }
                3 -> { //右边文字
                    // Right text mirrors the left branch with the right-side view, white link
                    // colour, ChatInitViewClickListener6 and false as the last long-press
                    // argument.
                    val contentTextChatRight = holder.itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                    contentTextChatRight.movementMethod = null
                    var myStr = t.content ?: ""

                    contentTextChatRight.isClickable = false

                    if (t.chatInfoExtBean != null){
                        if (listOf(20,30,40,50,60,70).contains(t.chatInfoExtBean.msgType)){
                            myStr = t.chatInfoExtBean.content ?: ""
                            contentTextChatRight.setOnClickListener(
                                ChatInitViewClickListener6(this, t, position, holder)
                            )
                        }
                    }

                    contentTextChatRight.text = AppUtil.putUrlClick(contentTextChatRight,activity,myStr, R.color.white,eventType)
                    owner.dealLongClickListener(activity,conversationId,contentTextChatRight,t,list,holder,false)
                }

                4, 5 -> { //照片
                    // Images, types 4 and 5: the long-press flag is true when someone else sent
                    // the image. The box is min(maxWidth, widthImg) wide and always maxHeight
                    // tall. With maxWidth 600, widthImg 900 gives a width of 600 and widthImg 400
                    // gives 400.
                    val photoChat = holder.itemView.findViewById<ImageView>(R.id.photo_chat)
                    owner.dealLongClickListener(activity,conversationId,photoChat,t,list,holder, t.sendUserId.toString() != getUserId(activity).toString())
                    t.itemWidth = min(maxWidth,t.widthImg)
                    t.itemHeight = maxHeight
                    // With widthImg 0 the box is zero wide. GifSizeRunnable is handed to an
                    // executor, so binding continues with the current size without waiting for it.
                    if (t.widthImg == 0) {

                        //宽度为0时在后台线程处理
                        ExecutorObj.newExecutorService().execute(
                            GifSizeRunnable(holder.itemView, this, t, position, holder)
                        )
                    }
                    // The box is applied before the load starts. content is passed to
                    // setImageURLGif as the image url, with default_placeholder for the loading
                    // state.
                    viewSetLayoutParamsWh(photoChat,t.itemWidth, t.itemHeight)

                    photoChat.setImageURLGif(t.content, false, R.drawable.default_placeholder)
                    photoChat.setOnClickListener(
                        ChatPhotoClickListener(holder.itemView, this, t, position, holder)
                    )
                }
                6 -> { //左边语音
                    // Left voice: content is reparsed here because types 6 and 7 come from msgType
                    // 4, which getItemViewType never parses. If parsing gives null, a new bean
                    // holding the raw content is made, so the code below can read seconds without
                    // a null check.
                    t.chatInfoExtBean = AppUtil.getChatExtBean(t.content)
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                        t.chatInfoExtBean.content = t.content
                    }


                    val voiceTimeTextChatLeft = holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left)
                    // The duration label is the seconds value followed by a double-prime mark. For
                    // example, 12 seconds shows as 12″.
                    voiceTimeTextChatLeft.text = ("" + t.chatInfoExtBean.seconds).toString() + "″"
                    val voiceViewChatLeft = holder.itemView.findViewById<View>(R.id.voice_view_chat_left)
                    // The left animation drawable is set on every bind, replacing any background
                    // left on this view from an earlier bind.
                    voiceViewChatLeft.setBackgroundResource(R.drawable.v_anim3_left)

                    val voiceUnreadTipChatLeft = holder.itemView.findViewById<View>(R.id.voice_unread_tip_chat_left)
                    // The unread dot is always INVISIBLE here, whatever the message's read state.
                    voiceUnreadTipChatLeft.visibility = View.INVISIBLE
                    val voiceLayoutChatLeft = holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                    // measure(0, 0) passes UNSPECIFIED measure specs, so measuredWidth is the
                    // layout's natural width. getRecorderViewWidth turns that width and seconds
                    // into the width applied to the layout, and the height stays WRAP_CONTENT.
                    voiceLayoutChatLeft.measure(0, 0)
                    viewSetLayoutParamsWh(voiceLayoutChatLeft,StringUtil.getRecorderViewWidth(activity,voiceLayoutChatLeft.measuredWidth,t.chatInfoExtBean.seconds), ViewGroup.LayoutParams.WRAP_CONTENT)
                    owner.dealLongClickListener(activity,conversationId,voiceLayoutChatLeft,t,list,holder,true)
                    // Taps go to ChatLeftVoiceClickListener, which receives the row view and this
                    // adapter. The long press was registered just above with true for a left
                    // message.
                    voiceLayoutChatLeft.setOnClickListener(

                        ChatLeftVoiceClickListener(holder.itemView, this, t, position, holder)
                    )
                }
                7 -> { //右边语音
                    // Right voice repeats the left steps with right-side views, the v_anim3
                    // drawable and false as the long-press argument. It has no unread dot.
                    t.chatInfoExtBean = AppUtil.getChatExtBean(t.content)
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                        t.chatInfoExtBean.content = t.content
                    }
                    val voiceViewChatRight = holder.itemView.findViewById<View>(R.id.voice_view_chat_right)
                    voiceViewChatRight.setBackgroundResource(R.drawable.v_anim3)
                    val voiceTimeTextChatRight = holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right)
                    voiceTimeTextChatRight.text = ("" + t.chatInfoExtBean.seconds).toString() + "″"
                    val voiceLayoutChatRight = holder.itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                    voiceLayoutChatRight.measure(0, 0)
                    viewSetLayoutParamsWh(voiceLayoutChatRight,StringUtil.getRecorderViewWidth(activity,voiceLayoutChatRight.measuredWidth,t.chatInfoExtBean.seconds), ViewGroup.LayoutParams.WRAP_CONTENT)
                    owner.dealLongClickListener(activity,conversationId,voiceLayoutChatRight,t,list,holder,false)
                    voiceLayoutChatRight.setOnClickListener(

                        ChatRightVoiceClickListener(holder.itemView, this, t, position, holder)
                    )
                }



                10, 11 -> { //位置会话
                    // Location rows, types 10 and 11, need a bean with addressInfo. Without one,
                    // both the name and the address show the chat_weizhi_weizhi string. The tap
                    // listener is attached in both cases.
                    if (t.chatInfoExtBean != null && t.chatInfoExtBean.addressInfo != null) {
                        val locationChatName = holder.itemView.findViewById<TextViewApp>(R.id.location_chat_name)
                        locationChatName.text = t.chatInfoExtBean.addressInfo.addressName
                        val locationChatAddress = holder.itemView.findViewById<TextViewApp>(R.id.location_chat_address)
                        locationChatAddress.text = t.chatInfoExtBean.addressInfo.address
                    } else {
                        val locationChatName = holder.itemView.findViewById<TextViewApp>(R.id.location_chat_name)
                        locationChatName.text = activity.getString(R.string.chat_weizhi_weizhi)
                        val locationChatAddress = holder.itemView.findViewById<TextViewApp>(R.id.location_chat_address)
                        locationChatAddress.text = activity.getString(R.string.chat_weizhi_weizhi)
                    }
                    val locationChatRootLayout = holder.itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout)
                    locationChatRootLayout.setOnClickListener(
                        ChatLocationClickListener(this, t, position, holder)
                    )
                }
                12, 13 -> { //名片
                }
                14, 15 -> {

                    // Shares, types 14 and 15, bind only if the row has wenzhang_root_layout.
                    // vodInfo is tested before zhiboInfo, the same order as getItemViewType. A
                    // bean with neither leaves the card as it was last bound.
                    if (holder.itemView.findViewById<LinearLayout>(R.id.wenzhang_root_layout) != null) {
                        if (t.chatInfoExtBean != null && t.chatInfoExtBean.vodInfo != null) {//动态

                            // Cover choice: a non-empty photo wins. Otherwise, an url that begins
                            // with http in any letter case gets the getOssVodThumb() suffix
                            // appended, which also covers https. Any other url, including an empty
                            // or null one, is passed through unchanged. For example, an empty
                            // photo and an https url give the url plus the suffix.
                            val myPhoto = if (t.chatInfoExtBean.vodInfo.photo.isNullOrEmpty()) {

                                if (!t.chatInfoExtBean.vodInfo.url.isNullOrEmpty() && t.chatInfoExtBean.vodInfo.url.startsWith("http", true)){
                                    t.chatInfoExtBean.vodInfo.url + getOssVodThumb()
                                }else{
                                    t.chatInfoExtBean.vodInfo.url
                                }


                            } else {
                                t.chatInfoExtBean.vodInfo.photo
                            }
                            val imgWzSingle = holder.itemView.findViewById<ImageView>(R.id.img_wz_single)//图片

                            imgWzSingle.setImageURLRound(myPhoto, radius)

                            val titleTextWzSingle = holder.itemView.findViewById<TextViewApp>(R.id.title_text_wz_single)//标题
                            // The title is @ followed by vodInfo.userInfo.nickname. A null
                            // nickname gives just @.
                            titleTextWzSingle.text = "@" + (t.chatInfoExtBean.vodInfo.userInfo.nickname ?: "")

                            val contentTextWzSingle = holder.itemView.findViewById<TextViewApp>(R.id.content_text_wz_single)//内容
                            contentTextWzSingle.text = t.chatInfoExtBean.vodInfo.content ?: ""

                            val fenxiangTipText = holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_tip_text)//分享类型
                            // The share-type label is a fixed text for video shares. The live
                            // branch below sets its own fixed text.
                            fenxiangTipText.text = "视频分享"

                            val wenzhangRootLayout = holder.itemView.findViewById<LinearLayout>(R.id.wenzhang_root_layout)//根布局
                            wenzhangRootLayout.setOnClickListener(
                                ChatAction11ClickListener(this, t, position, holder)
                            )
                        } else if (t.chatInfoExtBean != null && t.chatInfoExtBean.zhiboInfo != null) {//直播

                            // Live share: the cover is frontImg as given, the title comes from
                            // zhiboInfo.userInfo.nickname, and the content comes from roomTitle,
                            // with null giving empty text.
                            val frontImg = t.chatInfoExtBean.zhiboInfo.frontImg
                            val imgWzSingle = holder.itemView.findViewById<ImageView>(R.id.img_wz_single)//图片
                            imgWzSingle.setImageURLRound(frontImg, radius)

                            val titleTextWzSingle = holder.itemView.findViewById<TextViewApp>(R.id.title_text_wz_single)//标题
                            titleTextWzSingle.text = "@" + (t.chatInfoExtBean.zhiboInfo.userInfo.nickname ?: "")

                            val contentTextWzSingle = holder.itemView.findViewById<TextViewApp>(R.id.content_text_wz_single)//内容
                            contentTextWzSingle.text = t.chatInfoExtBean.zhiboInfo.roomTitle ?: ""

                            val fenxiangTipText = holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_tip_text)//分享类型
                            fenxiangTipText.text = "直播分享"

                            val wenzhangRootLayout = holder.itemView.findViewById<LinearLayout>(R.id.wenzhang_root_layout)//根布局
                            // The video and live cards share one root layout but get different
                            // listeners, ChatAction11ClickListener and ChatAction12ClickListener,
                            // each replacing the other when a row is rebound.
                            wenzhangRootLayout.setOnClickListener(
                                ChatAction12ClickListener(this, t, position, holder)
                            )
                        }
                    }
                }
                16, 17 -> { //礼物
                    val isLeft = getItemViewType(position) == 16
                    val giftChatRootLayout = holder.itemView.findViewById<LinearLayout>(R.id.gift_chat_root_layout)
                    giftChatRootLayout.gravity = if (isLeft) Gravity.LEFT else Gravity.RIGHT
                    val imgPhotoChatGift = holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift)
                    val giftInfo = t.chatInfoExtBean.giftInfo
                    imgPhotoChatGift.setImageURL(giftInfo.url, 0)
                    val timeTextChatGift = holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift)
                    timeTextChatGift.text = (if (isLeft) "送了 " + t.chatInfoExtBean.giftInfo.name + " 给你" else "送了 " + t.chatInfoExtBean.giftInfo.name).toString()

                    val priceTextChatGift = holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift)
                    priceTextChatGift.text = AppUtil.formatPrice(t.chatInfoExtBean.giftInfo.price) + "钻石"
                    val chatGiftTipText = holder.itemView.findViewById<TextViewApp>(R.id.chat_gift_tip_text)
                    chatGiftTipText.text = "礼物"
                }
                18, 19 -> { //宝箱
                    // Chest or gift rows, types 18 and 19. If giftInfo has an openGift, the image,
                    // name and price come from openGift with a count of one, and the text joins
                    // the chest name with the opened gift's name. Otherwise a non-null giftInfo
                    // uses its own url and count. If giftInfo is null neither branch runs.
                    if (t.chatInfoExtBean.giftInfo?.openGift != null) {
                        val imgPhotoChatGiftBaoxiang = holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang)
                        imgPhotoChatGiftBaoxiang.setImageURL(t.chatInfoExtBean.giftInfo.openGift.url, 0)

                        val baoxiangShuliangTipText = holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text)
                        baoxiangShuliangTipText.text = "x1"
                        // The quantity and price labels are filled but kept GONE in both branches,
                        // so only the combined name text is visible.
                        baoxiangShuliangTipText.visibility = View.GONE
                        val timeTextChatGiftBaoxiang = holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang)
                        timeTextChatGiftBaoxiang.text = t.chatInfoExtBean.giftInfo.name + " 获得" + t.chatInfoExtBean.giftInfo.openGift.name + "x1"
                        val priceTextChatGiftBaoxiang = holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang)
                        priceTextChatGiftBaoxiang.visibility = View.GONE
                        priceTextChatGiftBaoxiang.text = AppUtil.formatPrice(t.chatInfoExtBean.giftInfo.openGift.price * 1)
                    } else if (t.chatInfoExtBean.giftInfo != null) {
                        val imgPhotoChatGiftBaoxiang = holder.itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang)
                        imgPhotoChatGiftBaoxiang.setImageURL(t.chatInfoExtBean.giftInfo.url, 0)

                        // The count is at least 1: a num of 0 or less becomes 1, while num 3 stays
                        // 3 and gives the text x3 and a price of giftInfo.price * 3 formatted by
                        // formatPrice.
                        val num = max(1, t.chatInfoExtBean.giftInfo.num)
                        val baoxiangShuliangTipText = holder.itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text)
                        baoxiangShuliangTipText.text = "x$num"
                        baoxiangShuliangTipText.visibility = View.GONE
                        val timeTextChatGiftBaoxiang = holder.itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang)
                        timeTextChatGiftBaoxiang.text = t.chatInfoExtBean.giftInfo.name + "x" + num
                        val priceTextChatGiftBaoxiang = holder.itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang)
                        priceTextChatGiftBaoxiang.visibility = View.GONE
                        priceTextChatGiftBaoxiang.text = AppUtil.formatPrice(t.chatInfoExtBean.giftInfo.price * num)
                    }

                    // This label gets fixed text and is always hidden.
                    val meiliJingyanTipText = holder.itemView.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text)
                    meiliJingyanTipText.text = "魅力+580 经验+45"
                    meiliJingyanTipText.visibility = View.GONE
                }

                20 -> { //用户信息卡片
                    // User card (type 20, sender -888): all binding sits inside a null check on
                    // the header image, so a row without it binds nothing. Each field calls
                    // t.getUserInfo() again.
                    val headerIconLayoutChatUser = holder.itemView.findViewById<CircleImageView>(R.id.header_icon_layout_chat_user)
                    if (headerIconLayoutChatUser != null) {
                        // The completion prompt is always GONE. The close and claim controls get
                        // their own listeners on each bind.
                        val wanshanInfoLayout = holder.itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout)
                        wanshanInfoLayout.visibility = View.GONE
                        val closeTipImg = holder.itemView.findViewById<ImageView>(R.id.close_tip_img)//关闭
                        closeTipImg.setOnClickListener(
                            ChatUserInfoClickListener(holder.itemView, this, t, position, holder)
                        )

                        val lingquTipText = holder.itemView.findViewById<TextViewApp>(R.id.lingqu_tip_text)//领取
                        lingquTipText.setOnClickListener(
                            ChatInitViewClickListener3(this, t, position, holder)
                        )

                        // The head icon is drawn with corners of AppUtil.dp2px(8F), using the
                        // default avatar as its fallback.
                        headerIconLayoutChatUser.setImageURLRound(t.getUserInfo().getHeadIcon(), AppUtil.dp2px(8F), true, 0, 0, R.drawable.morentouxiang)
                        val nameTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.name_text_chat_user)
                        nameTextChatUser.text = t.getUserInfo().getNickname()
                        val renzhengTipTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.renzheng_tip_text_chat_user)
                        // The verification badge is always hidden, though its text is set.
                        renzhengTipTextChatUser.visibility = View.GONE //是否认证
                        renzhengTipTextChatUser.text = "真人"
                        val ageTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.age_text_chat_user)//年龄
                        // Age is always shown, with the years suffix after the number; for
                        // example, 25 shows as 25 followed by that suffix.
                        ageTextChatUser.text = t.getUserInfo().getAge().toString() + "岁"
                        ageTextChatUser.visibility = View.VISIBLE
                        val cityTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.city_text_chat_user)//地址
                        cityTextChatUser.text = t.getUserInfo().getLocation()
                        // City and education are GONE when null or empty, so only filled fields
                        // appear in the tag row.
                        cityTextChatUser.visibility = if (t.getUserInfo().getLocation().isNullOrEmpty()) View.GONE else View.VISIBLE
                        val xueliTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.xueli_text_chat_user)//学历
                        xueliTextChatUser.text = t.getUserInfo().getEducationBackground()
                        xueliTextChatUser.visibility = if (t.getUserInfo().getEducationBackground().isNullOrEmpty()) View.GONE else View.VISIBLE
                        val gongzuoTextChatUser = holder.itemView.findViewById<TextViewApp>(R.id.gongzuo_text_chat_user)//年收入
                        gongzuoTextChatUser.text = t.getUserInfo().getAnnualIncome() ?: ""
                        // A null or empty annual income hides the label (a null one shows as empty
                        // text rather than throwing).
                        gongzuoTextChatUser.visibility = if (t.getUserInfo().getAnnualIncome().isNullOrEmpty()) View.GONE else View.VISIBLE


                        //判断用户设置的签名是否是语音类型
                        var weichatDizhi = ""
                        var seconds = 0
                        // The voice signature is stored as a parsable string. If it does not
                        // parse, the voice row is hidden with its 0″ duration.
                        val updateInfoBean = AppUtil.getUpdateInfoBean(t.getUserInfo().getVoiceSignature())
                        // A parsed bean supplies both the audio address and its duration,
                        // converted with toInt(). The row is visible only when that address is
                        // non-empty, so a parsed bean with an empty address still hides it.
                        if (updateInfoBean != null) {
                            weichatDizhi = updateInfoBean.getVoiceSignature()
                            seconds = updateInfoBean.getVoiceSignatureDuration().toInt()
                        }
                        val voiceViewLayoutChatUser = holder.itemView.findViewById<LinearLayout>(R.id.voice_view_layout_chat_user)
                        voiceViewLayoutChatUser.visibility = if (weichatDizhi.isNotEmpty()) View.VISIBLE else View.GONE
                        val voiceViewChatRight = holder.itemView.findViewById<View>(R.id.voice_view_chat_user)
                        // The voice icon is reset to the yuyin_anim_4 drawable on each bind. The
                        // listener receives weichatDizhi even when it is empty.
                        voiceViewChatRight.setBackgroundResource(R.drawable.yuyin_anim_4)
                        val voiceTimeTextChatRight = holder.itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_user)
                        voiceTimeTextChatRight.text = "" + seconds + "″"
                        voiceViewLayoutChatUser.setOnClickListener(

                            ChatInitViewVoiceClickListener4(holder.itemView, weichatDizhi, this, t, position, holder)
                        )


                        // The photo strip and its divider are forced VISIBLE, and
                        // owner.initMainPhotoRecyclerAdapter fills the nested RecyclerView from
                        // getPhotoAlbum() on every bind.
                        val photoAlbum = t.getUserInfo().getPhotoAlbum()
                        val viewTipPhotoChatUser = holder.itemView.findViewById<View>(R.id.view_tip_photo_chat_user)
                        viewTipPhotoChatUser.visibility = View.VISIBLE
                        val recyclerViewPhotoChatUser = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_chat_user)
                        recyclerViewPhotoChatUser.visibility = View.VISIBLE
                        owner.initMainPhotoRecyclerAdapter(activity, recyclerViewPhotoChatUser, photoAlbum)
                        val autoLayoutRenzheng = holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_renzheng)
                        // Badges are rebuilt from scratch: removeAllViews drops those from the
                        // previous bind before new ones are added.
                        autoLayoutRenzheng.removeAllViews()
                        val strs = arrayOf("已真人认证", "已实名认证", "已手机认证", "已学历认证", "已车辆认证", "已房产认证")
                        val colors = intArrayOf(R.color.color_zhenren, R.color.color_shiming, R.color.color_shouji,
                            R.color.color_xueli, R.color.color_cheliang, R.color.color_fangchan)
                        val bgs = intArrayOf(R.drawable.corner_big_color_zhenren, R.drawable.corner_big_color_shiming,
                            R.drawable.corner_big_color_shouji, R.drawable.corner_big_color_xueli,
                            R.drawable.corner_big_color_cheliang, R.drawable.corner_big_color_fangchan)
                        val imgs = intArrayOf(R.drawable.xx_rz_zr, R.drawable.xx_rz_sm, R.drawable.xx_rz_sj,
                            R.drawable.xx_rz_xl, R.drawable.xx_rz_cl, R.drawable.xx_rz_fc)
                        // The six arrays are parallel and indexed together by i. Only the first
                        // three flags come from the user record (real person, real name and phone,
                        // where non-zero means set). The last three are always false, so at most
                        // three badges appear. For example, flags 1, 0, 1 give the first and third
                        // badges.
                        val isRenzhengs = booleanArrayOf(t.getUserInfo().getIsRealPersonAuth() != 0, t.getUserInfo().getIsRealNameAuth() != 0, t.getUserInfo().getIsPhoneAuth() != 0, false, false, false)
                        for (i in strs.indices) {
                            if (strs[i].length > 0 && isRenzhengs.get(i)) {
                                // Each shown badge is a new RenzhengTipLayout, styled with the
                                // matching text, background, colour and left drawable from the
                                // arrays.
                                val renzhengTipLayout = RenzhengTipLayout(activity)
                                val renzhengTipTextItem = renzhengTipLayout.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                renzhengTipTextItem.text = strs[i]
                                renzhengTipTextItem.setBackgroundResource(bgs[i])
                                renzhengTipTextItem.setTextColor(holder.itemView.resources.getColor(colors[i]))
                                renzhengTipTextItem.setCompoundDrawablesWithIntrinsicBounds(imgs[i], 0, 0, 0)
                                autoLayoutRenzheng.addView(renzhengTipLayout)
                            }
                        }
                    }
                }

                21 -> { //左边红包

                    // Left red packet: a missing extension is replaced by an empty ChatInfoExtBean
                    // so that the field reads below never touch a null bean. In that case
                    // redPacketInfo is null and only the outer layouts' visibility is set.
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                    }
                    val rootLayoutTextHongbaoLeft = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left) //红包布局
                    if (rootLayoutTextHongbaoLeft != null){

                        rootLayoutTextHongbaoLeft.visibility = View.VISIBLE
                        val hongbaoMoneyRootLayout2 = holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2) //红包2布局
                        // The second packet layout is always GONE, though its background, amount
                        // and listener are still set below.
                        hongbaoMoneyRootLayout2.visibility = View.GONE


                        val redPacketInfo = t.chatInfoExtBean.redPacketInfo
                        if (redPacketInfo != null) {
                            val hongbaoBgTipLeftLayout = holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout) //红包1布局


                            // The packet counts as opened when status is 1, or when a receive
                            // record's userId equals the current user. This single flag drives the
                            // selected look of the layout, image and amount text, and whether the
                            // claimed label shows. Status 0 with a record for another user leaves
                            // it unselected.
                            hongbaoBgTipLeftLayout.isSelected = redPacketInfo.status == 1 || (redPacketInfo.receiveRecordInfo != null && redPacketInfo.receiveRecordInfo.userId == getUserId(activity))


                            val hongbaoTipImg = holder.itemView.findViewById<ImageView>(R.id.hongbao_tip_img) //图片
                            hongbaoTipImg.isSelected = hongbaoBgTipLeftLayout.isSelected


                            val hongbaoTipText = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text) //文本1
                            hongbaoTipText.isSelected = hongbaoBgTipLeftLayout.isSelected
                            // The amount text is formatPrice(money) followed by the unit suffix.
                            // The second layout uses formatPrice(money, true) instead.
                            hongbaoTipText.text = AppUtil.formatPrice(redPacketInfo.money) + "钻石"

                            val hongbaoTipYilingquText = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text) //状态
                            hongbaoTipYilingquText.text = "已领取"
                            hongbaoTipYilingquText.visibility = if (hongbaoBgTipLeftLayout.isSelected) View.VISIBLE else View.GONE

                            hongbaoBgTipLeftLayout.setOnClickListener(

                                ChatInitViewClickListener7(this, t, position, holder)
                            )
                            hongbaoMoneyRootLayout2.setOnClickListener(

                                ChatInitViewClickListener8(this, t, position, holder)
                            )
                            // The opened condition is evaluated again to pick the second layout's
                            // background and to show its amount and unit. When the packet is
                            // unopened, both texts are GONE.
                            if (redPacketInfo.status == 1 || (redPacketInfo.receiveRecordInfo != null && redPacketInfo.receiveRecordInfo.userId == getUserId(activity))) {

                                hongbaoMoneyRootLayout2.setBackgroundResource(R.drawable.jbhb_bg_2)

                                val hongbaoMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2) //文本
                                hongbaoMoneyTipText2.visibility = View.VISIBLE
                                val hongbaoMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2) //单位
                                hongbaoMoneyDanweiTipText2.visibility = View.VISIBLE
                                hongbaoMoneyTipText2.text = AppUtil.formatPrice(redPacketInfo.money, true)

                            } else {

                                hongbaoMoneyRootLayout2.setBackgroundResource(R.drawable.jbhb_bg_1)

                                val hongbaoMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2) //文本
                                hongbaoMoneyTipText2.visibility = View.GONE
                                val hongbaoMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2) //单位
                                hongbaoMoneyDanweiTipText2.visibility = View.GONE
                            }
                        }
                    }
                }
                22 -> { //右边红包

                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                    }
                    // Right red packet repeats the left steps with the right layout as the guard,
                    // its own status text, and ChatInitViewClickListener9 and
                    // TypeSevenClickListener. The opened test is identical to the left one.
                    val hongbaoBgTipRightLayout = holder.itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout) //红包1布局
                    if (hongbaoBgTipRightLayout != null){
                        val rootLayoutTextHongbaoRight = holder.itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right) //红包布局
                        rootLayoutTextHongbaoRight.visibility = View.VISIBLE
                        val hongbaoMoneyRootLayout2 = holder.itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2) //红包2布局
                        hongbaoMoneyRootLayout2.visibility = View.GONE


                        val redPacketInfo = t.chatInfoExtBean.redPacketInfo
                        if (redPacketInfo != null) {
                            hongbaoBgTipRightLayout.isSelected = redPacketInfo.status == 1 || (redPacketInfo.receiveRecordInfo != null && redPacketInfo.receiveRecordInfo.userId == getUserId(activity))


                            val hongbaoTipImg = holder.itemView.findViewById<ImageView>(R.id.hongbao_tip_img) //图片
                            hongbaoTipImg.isSelected = hongbaoBgTipRightLayout.isSelected


                            val hongbaoTipText = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text) //文本1
                            hongbaoTipText.isSelected = hongbaoBgTipRightLayout.isSelected
                            hongbaoTipText.text = AppUtil.formatPrice(redPacketInfo.money) + "钻石"

                            val hongbaoTipYilingquText = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text) //状态
                            hongbaoTipYilingquText.text = "已被领取"
                            hongbaoTipYilingquText.visibility = if (hongbaoBgTipRightLayout.isSelected) View.VISIBLE else View.GONE

                            hongbaoBgTipRightLayout.setOnClickListener(

                                ChatInitViewClickListener9(this, t, position, holder)
                            )
                            hongbaoMoneyRootLayout2.setOnClickListener(

                                TypeSevenClickListener(this, t, position, holder)
                            )
                            if (redPacketInfo.status == 1 || (redPacketInfo.receiveRecordInfo != null && redPacketInfo.receiveRecordInfo.userId == getUserId(activity))) {

                                hongbaoMoneyRootLayout2.setBackgroundResource(R.drawable.jbhb_bg_2)

                                val hongbaoMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2) //文本
                                hongbaoMoneyTipText2.visibility = View.VISIBLE
                                val hongbaoMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2) //单位
                                hongbaoMoneyDanweiTipText2.visibility = View.VISIBLE
                                hongbaoMoneyTipText2.text = AppUtil.formatPrice(redPacketInfo.money, true)

                            } else {

                                hongbaoMoneyRootLayout2.setBackgroundResource(R.drawable.jbhb_bg_1)

                                val hongbaoMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2) //文本
                                hongbaoMoneyTipText2.visibility = View.GONE
                                val hongbaoMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2) //单位
                                hongbaoMoneyDanweiTipText2.visibility = View.GONE
                            }
                        }
                    }
                }
                23 -> { //领取/收款消息提示

                    // Claim or receipt tip (type 23): shows the extension's content, or empty text
                    // when the bean has none. A row without the text view is skipped by the safe
                    // call.
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                    }
                    val hongbaoTipTextChat = holder.itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat) //文字
                    hongbaoTipTextChat?.text = t.chatInfoExtBean.content ?: ""
                }
                24 -> { //左边转账

                    // Left transfer: an empty bean stands in for a missing extension, leaving
                    // transferInfo null, so both blocks below only set visibility.
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                    }

                    val zhuanzhangBgTipLeftLayout = holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout) //转账1布局
                    if (zhuanzhangBgTipLeftLayout != null) {
                        zhuanzhangBgTipLeftLayout.visibility = View.VISIBLE

                        val transferInfo = t.chatInfoExtBean.transferInfo
                        if (transferInfo != null) {

                            // Selected only when status is 1. The status text maps 1 and 2 to
                            // their own labels and every other value, including 0 or a negative
                            // number, to the waiting label.
                            zhuanzhangBgTipLeftLayout.isSelected = transferInfo.status == 1

                            val zhuangzhangTipImg = holder.itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img) //图片
                            zhuangzhangTipImg.isSelected = zhuanzhangBgTipLeftLayout.isSelected
                            val zhuanzhangMoneyTipText = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text) //文本1
                            zhuanzhangMoneyTipText.isSelected = zhuanzhangBgTipLeftLayout.isSelected
                            // The first layout formats money with formatPriceWithRmb. The second
                            // uses formatPrice plus a separate unit label.
                            zhuanzhangMoneyTipText.text = AppUtil.formatPriceWithRmb(transferInfo.money).toString()
                            val zhuanzhangStatusTipText = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text) //状态
                            zhuanzhangStatusTipText.text = when (transferInfo.status) {
                                1 -> "已收款"
                                2 -> "已退还"
                                else -> {
                                    "等待收款"
                                }
                            }

                            zhuanzhangBgTipLeftLayout.setOnClickListener(

                                TypeEightClickListener(this, t, position, holder)
                            )
                        }
                    }

                    val zhuanzhangRootLayout2 = holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) //转账2布局
                    if (zhuanzhangRootLayout2 != null) {
                        // The second transfer layout and its status label are always GONE, yet
                        // both are filled and the layout still gets TypeEightAltClickListener.
                        zhuanzhangRootLayout2.visibility = View.GONE
                        val transferInfo = t.chatInfoExtBean.transferInfo
                        if (transferInfo != null) {

                            val zhuanzhangMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2) //文本1
                            zhuanzhangMoneyTipText2.text = AppUtil.formatPrice(transferInfo.money).toString()

                            val zhuanzhangMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2) //单位
                            zhuanzhangMoneyDanweiTipText2.text = "元"

                            val zhuanzhangTipTextBot2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2) //文本2
                            zhuanzhangTipTextBot2.text = "转账"

                            val zhuanzhangStatusTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2) //状态
                            zhuanzhangStatusTipText2.visibility = View.GONE
                            zhuanzhangStatusTipText2.text = when (transferInfo.status) {
                                1 -> "已收款"
                                2 -> "已退还"
                                else -> {
                                    "等待收款"
                                }
                            }


                            val zhuangzhangTipImg2 = holder.itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2) //图片
                            zhuangzhangTipImg2.setOnClickListener(

                                TypeEightAltClickListener(this, t, position, holder)
                            )
                        }
                    }
                }
                25 -> { //右边转账

                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                    }

                    // Right transfer repeats the left steps with the right layout,
                    // TypeNineClickListener and TypeNineAltClickListener. The same status mapping
                    // and selection rule apply.
                    val zhuanzhangBgTipRightLayout = holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout) //转账1布局
                    if (zhuanzhangBgTipRightLayout != null) {
                        zhuanzhangBgTipRightLayout.visibility = View.VISIBLE

                        val transferInfo = t.chatInfoExtBean.transferInfo
                        if (transferInfo != null) {

                            zhuanzhangBgTipRightLayout.isSelected = transferInfo.status == 1

                            val zhuangzhangTipImg = holder.itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img) //图片
                            zhuangzhangTipImg.isSelected = zhuanzhangBgTipRightLayout.isSelected
                            val zhuanzhangMoneyTipText = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text) //文本1
                            zhuanzhangMoneyTipText.isSelected = zhuanzhangBgTipRightLayout.isSelected
                            zhuanzhangMoneyTipText.text = AppUtil.formatPriceWithRmb(transferInfo.money).toString()
                            val zhuanzhangStatusTipText = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text) //状态
                            zhuanzhangStatusTipText.text = when (transferInfo.status) {
                                1 -> "已收款"
                                2 -> "已退还"
                                else -> {
                                    "等待收款"
                                }
                            }

                            zhuanzhangBgTipRightLayout.setOnClickListener(

                                TypeNineClickListener(this, t, position, holder)
                            )
                        }
                    }

                    val zhuanzhangRootLayout2 = holder.itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) //转账2布局
                    if (zhuanzhangRootLayout2 != null) {
                        zhuanzhangRootLayout2.visibility = View.GONE
                        val transferInfo = t.chatInfoExtBean.transferInfo
                        if (transferInfo != null) {

                            val zhuanzhangMoneyTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2) //文本1
                            zhuanzhangMoneyTipText2.text = AppUtil.formatPrice(transferInfo.money).toString()

                            val zhuanzhangMoneyDanweiTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2) //单位
                            zhuanzhangMoneyDanweiTipText2.text = "元"

                            val zhuanzhangTipTextBot2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2) //文本2
                            zhuanzhangTipTextBot2.text = "转账"

                            val zhuanzhangStatusTipText2 = holder.itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2) //状态
                            zhuanzhangStatusTipText2.visibility = View.GONE
                            zhuanzhangStatusTipText2.text = when (transferInfo.status) {
                                1 -> "已收款"
                                2 -> "已退还"
                                else -> {
                                    "等待收款"
                                }
                            }


                            val zhuangzhangTipImg2 = holder.itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2) //图片
                            zhuangzhangTipImg2.setOnClickListener(

                                TypeNineAltClickListener(this, t, position, holder)
                            )
                        }
                    }
                }

                else -> {
                    // Fallback branch, reached by video types 8 and 9 and by any id without its
                    // own case. content is parsed into a bean, or wrapped in a new bean holding
                    // the raw content when parsing gives null, because getItemViewType never
                    // parses msgType 3.
                    t.chatInfoExtBean = AppUtil.getChatExtBean(t.content)
                    if (t.chatInfoExtBean == null){
                        t.chatInfoExtBean = ChatInfoExtBean()
                        t.chatInfoExtBean.content = t.content
                    }
                    //视频及其他类型

                    owner.dealLongClickListener(activity,conversationId,holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat),t,list,holder, t.sendUserId.toString() != getUserId(activity).toString())
                    val vodTimeChatText = holder.itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text) //视频时长
                    // The duration shows only when seconds is positive. formatTimeMinuteAndSecond
                    // supplies the text in either case.
                    vodTimeChatText.visibility = if (t.chatInfoExtBean.seconds > 0) View.VISIBLE else View.GONE
                    vodTimeChatText.text = FormatTimeUtil.formatTimeMinuteAndSecond(t.chatInfoExtBean.seconds)

                    // Sized the same way as images: width is min(maxWidth, widthImg) and height is
                    // maxHeight. When widthImg is 0, ChatGifLoadRunnable is sent to an executor
                    // while binding continues.
                    t.itemWidth = min(maxWidth,t.widthImg)
                    t.itemHeight = maxHeight

                    if (t.widthImg == 0) {
                        //宽度为0时在后台线程处理
                        ExecutorObj.newExecutorService().execute(
                            ChatGifLoadRunnable(holder.itemView, this, t, position, holder)
                        )
                    }

                    // Both the frame and the thumbnail get the box. The thumbnail loads the
                    // extension's content with dp6 corners at that size, using
                    // default_placeholder.
                    viewSetLayoutParamsWh(holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat),t.itemWidth, t.itemHeight)

                    val vodChatImg = holder.itemView.findViewById<ImageView>(R.id.vod_chat_img) //视频图片
                    viewSetLayoutParamsWh(vodChatImg,t.itemWidth, t.itemHeight)
                    vodChatImg.setImageURLRound(t.chatInfoExtBean.content, dp6, true, t.itemWidth, t.itemHeight, R.drawable.default_placeholder)


                    // The whole video frame takes the tap. Its long press was registered at the
                    // top of this branch, with the flag set for messages from others.
                    holder.itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(

                        ChatFileClickListener(this, t, position, holder)
                    )

                }
            }
        }
    }
}
