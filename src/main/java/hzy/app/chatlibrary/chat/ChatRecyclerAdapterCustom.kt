/*
 * Abstract RecyclerView adapter that turns a list of ChatInfoBean rows into views, choosing one of
 * 25 layout resources by view type and leaving holder creation and binding to a subclass.
 * onCreateViewHolder inflates the layout that matches the ITEM_TYPE constant and hands the view to
 * getViewHolder. onBindViewHolder then attaches click and optional long-click handlers and calls
 * initView with the position shifted for a header. Click handling depends on state set beforehand:
 * the listener from setOnItemClickListener, read when a row is tapped, and the isLongClick flag,
 * read at bind time. The view type itself comes from the base class, since getItemViewType only
 * defers to super.
 */
package hzy.app.chatlibrary.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * Each layout id is paired with exactly one ITEM_TYPE constant in onCreateViewHolder, and
 * layoutResourceRightText also serves any view type that matches none of them. list supplies
 * getItemCount; it is open, so a subclass may override it with its own list.
 */
abstract class ChatRecyclerAdapterCustom(
    private val layoutResourceTip: Int,
    private val layoutResourceTipUserInfo: Int,
    private val layoutResourceLeftText: Int,
    private val layoutResourceRightText: Int,
    private val layoutResourceLeftPhoto: Int,
    private val layoutResourceRightPhoto: Int,
    private val layoutResourceLeftVoice: Int,
    private val layoutResourceRightVoice: Int,
    private val layoutResourceLeftVod: Int,
    private val layoutResourceRightVod: Int,
    private val layoutResourceLeftLocation: Int,
    private val layoutResourceRightLocation: Int,
    private val layoutResourceLeftMingpian: Int,
    private val layoutResourceRightMingpian: Int,
    private val layoutResourceLeftZixun: Int,
    private val layoutResourceRightZixun: Int,
    private val layoutResourceLeftGift: Int,
    private val layoutResourceRightGift: Int,
    private val layoutResourceLeftGiftBaoxiang: Int,
    private val layoutResourceRightGiftBaoxiang: Int,
    private val layoutResourceLeftHongbao: Int,
    private val layoutResourceRightHongbao: Int,
    private val layoutResourceLeftZhuanzhang: Int,
    private val layoutResourceRightZhuanzhang: Int,
    private val layoutResourceHongbaoLingquTip: Int,
    open val list: MutableList<ChatInfoBean>
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and until then tapping a row calls
     * nothing.
     */
    private var mListener: OnItemClickListener? = null
    /**
     * Read only in onBindViewHolder, so a change takes effect for rows bound after it, not for
     * rows already on screen.
     */
    private var isLongClick = false
    var keyWord = ""

    /**
     * The long-click callback has an empty default body, so an implementer only has to supply
     * onItemClickListener. Both callbacks receive list indexes computed by getRealPosition.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    fun isLongClick(): Boolean {
        return isLongClick
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }


    /**
     * Called for every view type with just the inflated view, so it is not told which layout the
     * view came from.
     */
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    /**
     * Returns the base class value unchanged. onCreateViewHolder picks a dedicated layout only
     * when this value equals one of the ITEM_TYPE constants below.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * All 25 codes are distinct. 0x014 is decimal 20, the same as 0x14, and fills the gap between
     * ITEM_TYPE_RIGHT_GIFT_BAOXIANG (0x13) and ITEM_TYPE_LEFT_HONGBAO (0x15). A duplicate value
     * would make the when in onCreateViewHolder take only the first matching branch.
     */
    companion object {
        /**
         * 居中消息规则
         */
        const val ITEM_TYPE_TIP = 0x01


        /**
         * 居中用户消息规则
         */
        const val ITEM_TYPE_TIP_USER_INFO = 0x014

        /**
         * 左侧文本消息规则
         */
        const val ITEM_TYPE_LEFT_TEXT = 0x02


        /**
         * 右侧文本消息规则
         */
        const val ITEM_TYPE_RIGHT_TEXT = 0x03

        /**
         * 左侧图片消息规则
         */
        const val ITEM_TYPE_LEFT_PHOTO = 0x04


        /**
         * 右侧图片消息规则
         */
        const val ITEM_TYPE_RIGHT_PHOTO = 0x05


        /**
         * 左侧语音消息规则
         */
        const val ITEM_TYPE_LEFT_VOICE = 0x06

        /**
         * 右侧语音消息规则
         */
        const val ITEM_TYPE_RIGHT_VOICE = 0x07

        /**
         * 左侧视频消息规则
         */
        const val ITEM_TYPE_LEFT_VOD = 0x08

        /**
         * 右侧视频消息规则
         */
        const val ITEM_TYPE_RIGHT_VOD = 0x09

        /**
         * 左侧地理位置规则
         */
        const val ITEM_TYPE_LEFT_LOCATION = 0x0A

        /**
         * 右侧地理位置
         */
        const val ITEM_TYPE_RIGHT_LOCATION = 0x0B

        /**
         * 左侧名片
         */
        const val ITEM_TYPE_LEFT_MINGPIAN = 0x0C


        /**
         * 右侧名片
         */
        const val ITEM_TYPE_RIGHT_MINGPIAN = 0x0D

        /**
         * 左侧资讯
         */
        const val ITEM_TYPE_LEFT_ZIXUN = 0x0E


        /**
         * 右侧资讯
         */
        const val ITEM_TYPE_RIGHT_ZIXUN = 0x0F


        /**
         * 左侧礼物
         */
        const val ITEM_TYPE_LEFT_GIFT = 0x10


        /**
         * 右侧礼物
         */
        const val ITEM_TYPE_RIGHT_GIFT = 0x11


        /**
         * 左侧宝箱消息
         */
        const val ITEM_TYPE_LEFT_GIFT_BAOXIANG = 0x12

        /**
         * 右侧宝箱消息
         */
        const val ITEM_TYPE_RIGHT_GIFT_BAOXIANG = 0x13

        /**
         * 左侧红包
         */
        const val ITEM_TYPE_LEFT_HONGBAO = 0x15

        /**
         * 右侧红包
         */
        const val ITEM_TYPE_RIGHT_HONGBAO = 0x16

        /**
         * 红包领取，退回提示
         */
        const val ITEM_TYPE_HONGBAO_LINGQU_TIP = 0X17

        /**
         * 转账
         */
        const val ITEM_TYPE_LEFT_ZHUANZHANG = 0X18

        /**
         * 转账
         */
        const val ITEM_TYPE_RIGHT_ZHUANZHANG = 0X19
    }


    /**
     * Inflates with attachToRoot false, so the view gets the parent's layout params while
     * RecyclerView stays in charge of attaching it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches are checked in order. For example, viewType 0x0C (12) inflates
        // layoutResourceLeftMingpian, while an unmatched value such as 0 or 0x1A falls to the else
        // branch and gets the right-text layout.
        return when (viewType) {
            ITEM_TYPE_TIP ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceTip, parent, false)
                )
            ITEM_TYPE_LEFT_TEXT ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftText, parent, false)
                )

            ITEM_TYPE_RIGHT_TEXT ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightText, parent, false)
                )

            ITEM_TYPE_LEFT_PHOTO ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftPhoto, parent, false)
                )
            ITEM_TYPE_RIGHT_PHOTO ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightPhoto, parent, false)
                )

            ITEM_TYPE_LEFT_VOICE ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftVoice, parent, false)
                )

            ITEM_TYPE_RIGHT_VOICE ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightVoice, parent, false)
                )

            ITEM_TYPE_LEFT_VOD ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftVod, parent, false)
                )
            ITEM_TYPE_RIGHT_VOD ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightVod, parent, false)
                )

            ITEM_TYPE_LEFT_LOCATION ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftLocation, parent, false)
                )

            ITEM_TYPE_RIGHT_LOCATION ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightLocation, parent, false)
                )


            ITEM_TYPE_LEFT_MINGPIAN ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftMingpian, parent, false)
                )

            ITEM_TYPE_RIGHT_MINGPIAN ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightMingpian, parent, false)
                )

            ITEM_TYPE_LEFT_ZIXUN ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftZixun, parent, false)
                )

            ITEM_TYPE_RIGHT_ZIXUN ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightZixun, parent, false)
                )

            ITEM_TYPE_LEFT_GIFT ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftGift, parent, false)
                )

            ITEM_TYPE_RIGHT_GIFT ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightGift, parent, false)
                )

            ITEM_TYPE_LEFT_GIFT_BAOXIANG ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftGiftBaoxiang, parent, false)
                )

            ITEM_TYPE_RIGHT_GIFT_BAOXIANG ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightGiftBaoxiang, parent, false)
                )


            ITEM_TYPE_TIP_USER_INFO ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceTipUserInfo, parent, false)
                )

            ITEM_TYPE_LEFT_HONGBAO ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftHongbao, parent, false)
                )

            ITEM_TYPE_RIGHT_HONGBAO ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightHongbao, parent, false)
                )

            ITEM_TYPE_HONGBAO_LINGQU_TIP ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceHongbaoLingquTip, parent, false)
                )

            ITEM_TYPE_LEFT_ZHUANZHANG ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceLeftZhuanzhang, parent, false)
                )

            ITEM_TYPE_RIGHT_ZHUANZHANG ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightZhuanzhang, parent, false)
                )


            else ->
                getViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(layoutResourceRightText, parent, false)
                )
        }

    }

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is looked up when the tap happens, not captured at bind time, so it stays
        // correct after rows move without a rebind.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(getRealPosition(holder), holder)
            }
        }
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener?.onItemLongClickListener(getRealPosition(holder), holder)
                }
                // Returning true marks the long press as consumed, so the view does not also
                // report a click for it.
                return@setOnLongClickListener true
            }
        }

        // The bind position argument is ignored in favour of the holder's adapter position minus
        // any header, so initView receives an index into list.
        initView(holder, getRealPosition(holder))
    }

    /**
     * Maps a holder to its index in list; with a header, adapter position 3 becomes index 2. A
     * holder with no adapter position (RecyclerView's NO_POSITION, -1) yields -1, or -2 with a
     * header, and neither is a valid index.
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        var positionT = holder.adapterPosition
        if (isAddHeader) {
            positionT -= 1
        }
        return positionT
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 配置监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Only one listener is held, so a later call replaces the earlier one, and because the
        // parameter is non-null this cannot clear it. Rows already bound pick up the new listener,
        // since their click handlers read mListener when tapped.
        this.mListener = listener
    }


}
