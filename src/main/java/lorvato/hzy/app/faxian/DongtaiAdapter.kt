/*
 * Fills one feed row from a DataInfoBean and keeps parts of it current later. initView does the
 * full bind: avatar, nickname colour, location, time, media grid, expandable text with @-mentions,
 * counters and click listeners. The payload overload of onBindViewHolder rewrites only the comment
 * counter. onViewAttachedToWindow starts or clears the avatar frame animation whenever a row comes
 * on screen. Each listener is built from this adapter, the position at bind time and the bean. The
 * fragment supplies the context, user checks and the media grid adapter, so it must stay attached
 * while rows bind.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
// aliased: android-all's hidden Context.getUserId() member would win over the extension
import hzy.app.networklibrary.util.getUserId as getUserIdSp
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

/**
 * Adapter for the feed of posts; binds each DataInfoBean row and wires its click handlers. It
 * reads beans from the base adapter's list, which is the fragment's list passed in.
 */
class DongtaiAdapter(
    val fragment: DongtaiListFragment,
    list: ArrayList<DataInfoBean>,
    val eventType: String,
    layoutId: Int,
    data: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    /**
     * Every row uses MainViewHolder; initView and onViewAttachedToWindow return at once for any
     * other holder type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Partial bind: with no payloads it falls back to the two-argument onBindViewHolder, otherwise
     * only the payloads it knows are applied, so images, media grid and expand state in the row
     * are left untouched.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A negative position, or one at or past list.size, skips every payload for this
            // holder.
            val realPosition: Int = getRealPosition(holder)
            if (realPosition >= 0 && realPosition <= list.size - 1) {
                val itemView: View = holder.itemView
                val bean: DataInfoBean = list.get(position)
                // RecyclerView can merge several notify calls into one bind, so more than one
                // payload may arrive; only the string "refreshCommentNum" is acted on and any
                // other payload is ignored.
                for (payload: Any? in payloads) {
                    LogUtil.show("payloadsItem:$payload", "onBindViewHolder")
                    if (payload == "refreshCommentNum") {
                        val pinglunText: TextViewApp = itemView.findViewById(R.id.pinglun_text)
                        // A count of zero or less shows the fixed label and any positive count
                        // shows the number, e.g. 0 gives the label and 12 gives "12"; initView
                        // uses the same rule, so both paths must stay in step.
                        pinglunText.setText(if (bean.commentNum <= 0) "评论" else bean.commentNum.toString())
                    }
                }
            }
        }
    }


    /**
     * Runs each time a row becomes visible, so the frame is set up for the bean now in this holder
     * rather than one bound earlier.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is MainViewHolder) return
        val itemView: View = holder.itemView
        // adapterPosition is NO_POSITION (-1) while the holder has no data position, which the
        // bounds check below turns into an early return.
        val adapterPosition: Int = holder.adapterPosition
        LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")
        if (adapterPosition < 0 || adapterPosition >= list.size) {
            return
        }
        val bean: DataInfoBean = list.get(adapterPosition)
        val avatarFrameInfo: GiftListInfoBean.GiftListBean? = bean.avatarFrameInfo
        if (avatarFrameInfo != null) {
            // The context is cast to Activity here, so the fragment's mContext must be an Activity
            // whenever a row with a frame attaches.
            ModuleUtil.loadGiftAnimation(
                fragment.mContext as Activity,
                avatarFrameInfo.gifUrl,
                "",
                itemView.findViewById(R.id.header_icon_img_txk_person)
            )
            val view: SVGAImageView = itemView.findViewById(R.id.header_icon_img_txk_person)
            view.setVisibility(View.VISIBLE)
        } else {
            val view: SVGAImageView = itemView.findViewById(R.id.header_icon_img_txk_person)
            // A recycled holder may still run a frame from an earlier bean, so it is stopped
            // before the view is hidden; INVISIBLE keeps the view's layout space.
            view.stopAnimation(true)
            val view1: SVGAImageView = itemView.findViewById(R.id.header_icon_img_txk_person)
            view1.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Full bind of one row; position indexes list directly and must be a valid index into it.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val bean1: DataInfoBean = list.get(position)
        val itemView: View = holder.itemView
        if (position == 0) {
            val left: Int = 0
            val top: Int = 0
            val right: Int = 0
            val bottom: Int = 0
            val dongtaiRootLayout1: LinearLayout = itemView.findViewById(R.id.dongtai_root_layout)
            dongtaiRootLayout1.setPadding(left, top, right, bottom)
        } else {
            val left: Int = 0
            val top: Int = 0
            val right: Int = 0
            val bottom: Int = 0
            val dongtaiRootLayout3: LinearLayout = itemView.findViewById(R.id.dongtai_root_layout)
            dongtaiRootLayout3.setPadding(left, top, right, bottom)
        }
        val img: CircleImageView = itemView.findViewById(R.id.header_icon_img)
        img.setCircleImageUrl(
            bean1.headIcon
        )
        // The listener captures this bind's position and bean.
        itemView.findViewById<CircleImageView>(R.id.header_icon_img)
            .setOnClickListener(UserInfoClickListener(this, position, bean1))

        val jueweiTipImg1: ImageView = itemView.findViewById(R.id.juewei_tip_img)
        jueweiTipImg1.setVisibility(View.GONE)
        val jueweiTipImg2: ImageView = itemView.findViewById(R.id.juewei_tip_img)
        jueweiTipImg2.setImageURL(
            bean1.currentIcoUrl
        )
        val juaweiView: View = itemView.findViewById(R.id.view_temp_juewei)
        juaweiView.setVisibility(View.VISIBLE)
        itemView.findViewById<TextViewApp>(R.id.name_text).setText(bean1.nickname)

        // Without a coloured nickname the colour is reset to gray_3 explicitly, because a recycled
        // view can still hold the colour set for an earlier row.
        if (bean1.useInColorNickName != null) {
            val colorV: String = bean1.useInColorNickName!!.colorValue
            AppUtil.setNichengYanse(
                fragment.mContext as Context,
                colorV,
                itemView.findViewById(R.id.name_text),
                R.color.gray_3
            )
        } else {
            itemView.findViewById<TextViewApp>(R.id.name_text)
                .setTextColor(itemView.getResources().getColor(R.color.gray_3))
        }

        val renzhengTipText: ImageView = itemView.findViewById(R.id.renzheng_tip_text)
        // Any nonzero isRealPersonAuth shows the badge.
        renzhengTipText.setVisibility(if (bean1.isRealPersonAuth != 0) View.VISIBLE else View.GONE)

        itemView.findViewById<TextViewApp>(R.id.age_text).setText("${bean1.userAge}岁")
        //隐藏显示
        itemView.findViewById<TextViewApp>(R.id.city_text)
            .setText(if (bean1.city.isNullOrEmpty()) (if (bean1.userLocation.isNullOrEmpty()) bean1.userCity else bean1.userLocation) else bean1.city)
        // The text set above takes the first of city, userLocation and userCity that is not null
        // or empty; the view is GONE only when all three are null or empty, e.g. city null,
        // userLocation "" and userCity "A" shows "A".
        itemView.findViewById<TextViewApp>(R.id.city_text).setVisibility(
            if (bean1.city.isNullOrEmpty()) (if (bean1.userLocation.isNullOrEmpty()) (if (bean1.userCity.isNullOrEmpty()) View.GONE else View.VISIBLE) else View.VISIBLE) else View.VISIBLE
        )

        itemView.findViewById<TextViewApp>(R.id.time_text_bot).setVisibility(View.VISIBLE)
        itemView.findViewById<TextViewApp>(R.id.time_text_bot).setText((bean1.createTime).timToLong().toSumTime())


        itemView.findViewById<TextViewApp>(R.id.view_num_text).setText("浏览${bean1.pageView}次")

        val dazhaohuTipImgLayout1: LinearLayout = itemView.findViewById(R.id.dazhaohu_tip_img_layout)
        dazhaohuTipImgLayout1.setVisibility(if (fragment.isFromUserInfo()) View.GONE else View.VISIBLE)

        val dazhaohuTipImg1: ImageView = itemView.findViewById(R.id.dazhaohu_tip_img)
        // chatBtnType picks both the icon here and the label below: any nonzero value gives sixin
        // and its label, zero gives dashan_1 and the other label.
        dazhaohuTipImg1.setImageResource(if (bean1.chatBtnType != 0) R.drawable.sixin else R.drawable.dashan_1)

        itemView.findViewById<TextViewApp>(R.id.dazhaohu_tip_text)
            .setText(if (bean1.chatBtnType != 0) "私信" else "搭讪")


        itemView.findViewById<LinearLayout>(R.id.dazhaohu_tip_img_layout)
            .setOnClickListener(ChatClickListener(this, position, bean1))

        //仅在自己主页的动态上显示删除
        val deleteTipImg1: ImageView = itemView.findViewById(R.id.delete_tip_img)
        // Visible only when all three hold: the list is on a user info page, the id from
        // getUserIdSp (the aliased extension, not Context's member) equals fragment.userId, and
        // isPresentUser is nonzero.
        deleteTipImg1.setVisibility(
            if (fragment.isFromUserInfo() && (fragment.mContext as Context).getUserIdSp() == fragment.userId && bean1.isPresentUser != 0) View.VISIBLE else View.GONE
        )
        // The listener is set even when the icon is GONE; a GONE view receives no touches.
        itemView.findViewById<ImageView>(R.id.delete_tip_img)
            .setOnClickListener(DeleteClickListener(this, position, bean1))


        // A video row reads its media from url, any other row from photo; null becomes "", and an
        // empty list from getPhotoRealList hides the grid.
        val urls: String = (if (bean1.isVideo != 0) bean1.url else bean1.photo) ?: ""
        val photos: ArrayList<String> = AppUtil.getPhotoRealList(urls)
        if (photos.isEmpty()) {
            val photoRecyclerView1: RecyclerView = itemView.findViewById(R.id.recycler_view_photo)
            photoRecyclerView1.setVisibility(View.GONE)
        } else {
            val photoRecyclerView1: RecyclerView = itemView.findViewById(R.id.recycler_view_photo)
            photoRecyclerView1.setVisibility(View.VISIBLE)
            val photoRecyclerView2: RecyclerView = itemView.findViewById(R.id.recycler_view_photo)
            // The fragment builds the grid's adapter from the photo list and the bean.
            fragment.initMainPhotoRecyclerAdapter(photoRecyclerView2, photos, bean1)
        }

        val content: String? = bean1.content
        itemView.findViewById<ExpandTextView>(R.id.content_text)
            .setVisibility(if (content.isNullOrEmpty()) View.GONE else View.VISIBLE)

        itemView.findViewById<ExpandTextView>(R.id.content_text)
            .initWidth(AppUtil.getDisplayW())
        itemView.findViewById<ExpandTextView>(R.id.content_text)
            .setMaxLines(5)
        // The expand state lives on the bean, so a rebound or recycled row comes back open or
        // closed as the user left it.
        val flag: Boolean = bean1.isExpand()
        if (flag) {
            itemView.findViewById<ExpandTextView>(R.id.content_text).setExpandText(content)
        } else {
            itemView.findViewById<ExpandTextView>(R.id.content_text).setCloseText(content)
        }
        itemView.findViewById<ExpandTextView>(R.id.content_text)
            .setmButtonClickListener(
                ExpandButtonListener(
                    itemView,
                    this,
                    position,
                    bean1
                )
            )


        // Must run after setExpandText/setCloseText, because the text is read back from the view
        // and restyled; putStrMultiAte receives parallel arrays where entry i of "@nickname"
        // matches entry i of userId, plus eventType and main_color.
        if (bean1.atInfo.isNotEmpty()) {
            val ates: ArrayList<String> = ArrayList<String>()
            val atIds: ArrayList<Int> = ArrayList<Int>()
            for (bean2: PersonInfoBean? in bean1.atInfo) {
                ates.add("@" + bean2!!.userInfo.nickname)
                atIds.add(bean2.userInfo.userId)
            }
            val text: CharSequence = itemView.findViewById<ExpandTextView>(R.id.content_text)
                .getText()
            itemView.findViewById<ExpandTextView>(R.id.content_text).setText(
                AppUtil.putStrMultiAte(
                    itemView.findViewById(R.id.content_text), fragment.mContext as Context,
                    ates.toTypedArray(), atIds.toTypedArray(),
                    text, eventType, R.color.main_color
                )
            )
        }
        val pinglunText1: TextViewApp = itemView.findViewById(R.id.pinglun_text)
        // Same zero-or-less rule as the payload path in onBindViewHolder.
        pinglunText1.setText(if (bean1.commentNum <= 0) "评论" else bean1.commentNum.toString())

        val dianzanText1: TextViewApp = itemView.findViewById(R.id.dianzan_text)
        // Praise count follows the same rule: zero or less shows the fixed label.
        dianzanText1.setText(if (bean1.praiseNum <= 0) "赞" else bean1.praiseNum.toString())

        val dianzanLayout1: LinearLayout = itemView.findViewById(R.id.dianzan_layout)
        // Any nonzero isPraise marks the layout selected.
        dianzanLayout1.setSelected(if (bean1.isPraise != 0) true else false)

        itemView.findViewById<LinearLayout>(R.id.pinglun_layout)
            .setOnClickListener(DongtaiItemClickListener(this, position, bean1))


        itemView.findViewById<LinearLayout>(R.id.dianzan_layout)
            .setOnClickListener(
                DongtaiLikeClickListener(
                    itemView,
                    this,
                    position,
                    bean1
                )
            )

        // FastClickGuardListener is referenced directly, so no per-row listener instance is made
        // here.
        itemView.findViewById<TextViewApp>(R.id.fenxiang_text)
            .setOnClickListener(FastClickGuardListener)
        val moreLayout1: LinearLayout = itemView.findViewById(R.id.more_layout)
        // The layout is hidden but still gets its listener, so only its visibility has to change
        // to bring it back.
        moreLayout1.setVisibility(View.GONE)
        itemView.findViewById<LinearLayout>(R.id.more_layout)
            .setOnClickListener(
                DongtaiMoreClickListener(
                    itemView,
                    this,
                    position,
                    bean1
                )
            )
    }


}
