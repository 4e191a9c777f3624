/*
 * Sets up the chat message RecyclerView and holds the state its item handlers share. initData
 * builds the adapter from width measures and pairs of left and right layouts, stores it in
 * mAdapter and anchors the list at the bottom. dealMessageStatus drives the send-status icon and
 * the resend click, which needs mAdapter, so initData must run first. dealLongClickListener
 * attaches a long-press menu only to messages whose content is usable. The mLastAnimView fields
 * track views running voice animations: stopPlay restores their idle drawables, and resetAnimView
 * clears their tags and drops them.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * 描述:聊天 数据适配 包括视频处理
 */
class ChatRecyclerDataCustom {

    companion object{

        const val TYPE_USER = 1 //用户信息
        const val TYPE_ADDRESS = 2 //显示为地址样式
        const val TYPE_VOD = 3 //显示为视频样式
        const val TYPE_CHAT_FAIL = 4 //连接状态变更样式（断开或连接中）
        const val TYPE_YINSHIPIN_TONGHUA = 5 //视频通话 消息样式
        const val TYPE_HONGBAO_LEFT = 6 //红包 消息样式
        const val TYPE_HONGBAO_RIGHT= 7 //红包 消息样式
        const val TYPE_ZHUANZHUANG_LEFT = 8 //转账 消息样式
        const val TYPE_ZHUANZHUANG_RIGHT= 9 //转账 消息样式
        const val TYPE_USER_WANSHAN = 10 //提示用户完善个人资料 消息样式
        const val TYPE_VOD_SHARE = 11 //分享到聊天 消息样式
        const val TYPE_ZHIBO_SHARE = 12 //分享到聊天的 直播间信息

        /**
         * These special conversationId values mark tip rows, separate from real conversations.
         */
        const val FROM_TIP_ID = "-999"//提示消息 conversationId
        const val FROM_TIP_ID_USER_INFO = "-888"//提示消息 顶部引导用户信息 conversationId

        /**
         * Unlike the constants above, this is a var and can be reassigned at runtime.
         */
        var FROM_KEFU_ID = "24"// 客服 用户id

    }



    /**
     * 当前播放语音的View
     */
    var mLastAnimViewLeft: View? = null
    /**
     * Like the left view, these are the last right-side and user-info voice views. stopPlay gives
     * each its own idle drawable, and resetAnimView forgets all three.
     */
    var mLastAnimViewRight: View? = null
    var mLastAnimViewUser: View? = null

    /**
     * This is null until initData runs. Until then, a resend click changes the message status but
     * cannot refresh the row.
     */
    var mAdapter: ChatRecyclerAdapterCustom? = null

    /**
     * 初始化recyclerView、adapter等相关
     */
    fun initData(
        mContext: BaseActivity, recyclerView: RecyclerView,
        list: ArrayList<ChatInfoBean>,
        conversationId: String,
        listener: ChatDataListener,
        mediaManager: MediaManager?,  isGroup:Boolean=false
    ): ChatRecyclerAdapterCustom? {

        val recyclVId = mContext.hashCode().toString() + ""

        // Example: if displayW is 1080 and 120dp converts to 360px, then parW is 720 and parW2 is
        // (720*0.70f).toInt() = 504. The adapter then gets 504 as the full bubble width and 252 as
        // half.
        val rightW = StringUtil.dp2px(120f)// 右边距
        val parW = AppUtil.displayW - StringUtil.dp2px(120f)// 屏幕宽减去右边距
        val parW2 = (parW * 0.70f).toInt()// 70%宽度
        val pad = StringUtil.dp2px(12f / 2)// 尖头宽 以及左间距
        val viewPad = StringUtil.dp2px(16f / 2)// 尖头内边距
        val padTb = StringUtil.dp2px(16f / 2)

        // Layout ids are passed in left and right pairs for each message kind, with the two tip
        // layouts first and the red-packet tip layout last.
        val adapter = ChatRecyclerDataCustomInitAdapter(
            this, list, mContext, listener, isGroup, mediaManager, mContext.javaClass.name, conversationId,
            parW2, parW2 / 2, rightW, viewPad, pad,
            R.layout.chat_item_chat_tip_final, R.layout.chat_item_userinfo_tip_top,
            R.layout.chat_item_chat_text_left_final, R.layout.chat_item_chat_text_right_final,
            R.layout.chat_item_chat_photo_left_final, R.layout.chat_item_chat_photo_right_final,
            R.layout.chat_item_chat_voice_left_final, R.layout.chat_item_chat_voice_right_final,
            R.layout.chat_item_chat_vod_left_final, R.layout.chat_item_chat_vod_right_final,
            R.layout.chat_item_chat_location_left_final, R.layout.chat_item_chat_location_right_final,
            R.layout.chat_item_chat_text_mingpian_left_final, R.layout.chat_item_chat_text_mingpian_right_final,
            R.layout.chat_item_chat_text_zixun_left_final, R.layout.chat_item_chat_text_zixun_right_final,
            R.layout.chat_item_chat_gift_left_final, R.layout.chat_item_chat_gift_right_final,
            R.layout.chat_item_chat_gift_left_baoxiang_final, R.layout.chat_item_chat_gift_right_baoxiang_final,
            R.layout.chat_item_chat_text_hongbao_left_final, R.layout.chat_item_chat_text_hongbao_right_final,
            R.layout.chat_item_chat_text_zhuanzhang_left_final, R.layout.chat_item_chat_text_zhuanzhang_right_final,
            R.layout.chat_item_chat_hongbao_tip_final, list
        )

        recyclerView.addOnLayoutChangeListener(ChatRecyclerDataCustomInitData2(this,recyclerView))

        val llm = LinearLayoutManager(mContext)
        // stackFromEnd fills the list from the bottom, so a short chat sits against the input area
        // and opens on the newest message.
        llm.stackFromEnd = true
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llm
        // A zero change duration lets notifyItemChanged, used on resend, swap the status icon
        // without a crossfade.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter
        this.mAdapter = adapter
        return this.mAdapter
    }


    /**
     *   聊天内容点击事件:
     *      消息重发
     */
    internal fun dealMessageStatus(
        mContext: BaseActivity,
        view: ImageView?,
        info: ChatInfoBean,
        position: Int,
        listener: ChatDataListener
    ) {
        val status = info.messageStatus
        LogUtil.show("==dealMessageStatus====info.messageStatus:" + info.messageStatus + "===position:" + position + "===view:" + view + "=", "status")

        if (view != null) {
            // Status 1 stops any running animation and shows a static icon. The view is left
            // unselected, so the click handler below accepts a resend.
            if (status == 1) {//消息发送失败
                var drawable = view.drawable
                if (drawable != null && drawable is AnimationDrawable) {
                    drawable = drawable as AnimationDrawable
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
                view.setImageResource(info.imgResources)
                view.visibility = View.VISIBLE
                view.isSelected = false
            } else if (status == 2) {//消息发送中
                // The image is set before the drawable is read, so the animation started is the
                // one for this message. isSelected = true marks the row as busy.
                view.setImageResource(info.imgResources)
                view.isSelected = true
                view.visibility = View.VISIBLE
                var drawable = view.drawable

                if (drawable != null && drawable is AnimationDrawable) {
                    drawable = drawable as AnimationDrawable
                    drawable.start()
                }
            } else {//消息发送成功
                // For any other status, the icon is hidden and unselected after any animation is
                // stopped.
                var drawable = view.drawable
                if (drawable != null && drawable is AnimationDrawable) {
                    drawable = drawable as AnimationDrawable
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
                view.setImageResource(info.imgResources)
                view.visibility = View.GONE
                view.isSelected = false
            }
            // isSelected acts as the busy flag. Example: a failed message at position 5 is
            // clicked, status becomes 2 and row 5 is refreshed. The message is then handed to the
            // listener in a BaseParams of type 4. If the refresh rebinds through this method, the
            // sending branch selects the view and further clicks are ignored.
            view.setOnClickListener {
                if (!view.isSelected) {//加载中 直接退出
                    info.messageStatus = 2//设置为发送中
                    mAdapter?.notifyItemChanged(position)
                    val params = BaseParams(4)
                    params.valueDataList.add(info)
                    listener.clickItem(params)
                }


            }
        }
    }

    /**
     *   聊天内容长按事件:
     *      保存图片
     *      下载视频
     */
    internal fun dealLongClickListener(
        mContext: BaseActivity,
        conversationId: String,
        view: View?,
        info: ChatInfoBean,
        list: ArrayList<ChatInfoBean>,
        holder: RecyclerView.ViewHolder, isLeft: Boolean
    ) {

        if (view == null) return
        // Text always qualifies. An image qualifies only if its content starts with "http", in any
        // case. A video qualifies if its parsed extension content does. Example: an image whose
        // content is "/storage/a.jpg" gives false. Every other msgType, or empty content, also
        // gives false.
        val havePath = if (!info.content.isNullOrEmpty()) {
            when (info.msgType) {
                1 -> true //文本消息
                2 -> info.content.startsWith("http", true) //图片
                3 -> { //视频
                    // This parses the bean exactly as ChatLongClickPermission does and writes it
                    // onto info. That lets the long-press handler reuse the result.
                    info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                    if (info.chatInfoExtBean == null) {
                        info.chatInfoExtBean = ChatInfoExtBean()
                        info.chatInfoExtBean.content = info.content
                    }
                    val extContent = info.chatInfoExtBean.content
                    !extContent.isNullOrEmpty() && extContent.startsWith("http", true)
                }
                else -> false
            }
        } else false

        // Recycled views can still carry a listener from an earlier message, so the listener is
        // cleared explicitly, not just skipped.
        if (!havePath){
            view.setOnLongClickListener(null)
            view.isLongClickable = false
            return
        }


        // The popup height of 100dp and offset of 8dp go to ItemLongClickListener together with
        // the bubble side.
        val popH = StringUtil.dp2px(100f)
        val popY = (StringUtil.dp2px(8f))
        view.setOnLongClickListener(
            ItemLongClickListener(
                view,  isLeft, popY, popH,mContext, info))

    }

    /**
     * 重置动画
     */
    fun resetAnimView() {
        // Only tags are cleared and references dropped. Running animations keep going and
        // backgrounds stay as they are, so stopPlay must be called first if they need stopping,
        // because the references are gone afterwards.
        if (mLastAnimViewUser != null)
            mLastAnimViewUser!!.setTag(null)

        mLastAnimViewUser = null
        if (mLastAnimViewLeft != null)
            mLastAnimViewLeft!!.setTag(null)
        mLastAnimViewLeft = null
        if (mLastAnimViewRight != null)
            mLastAnimViewRight!!.setTag(null)
        mLastAnimViewRight = null
    }

    /**
     * 停止语音播放动画
     */
    fun stopPlay() {

        // The idle drawable is set even when the background is not an AnimationDrawable, and the
        // references are kept so resetAnimView can still clear them.
        if (mLastAnimViewLeft != null) {

            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                val mLastAnim =  mLastAnimViewLeft?.background as AnimationDrawable
                if (mLastAnim.isRunning) {
                    mLastAnim.stop()
                }
            }
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }
        if (mLastAnimViewRight != null) {
            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                val mLastAnim = mLastAnimViewRight?.background as AnimationDrawable
                if (mLastAnim.isRunning) {
                    mLastAnim.stop()
                }
            }
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }
        if (mLastAnimViewUser != null) {
            if (mLastAnimViewUser!!.background is AnimationDrawable) {
                val mLastAnim = mLastAnimViewUser?.background as AnimationDrawable
                if (mLastAnim.isRunning) {
                    mLastAnim.stop()
                }
            }
            mLastAnimViewUser?.setBackgroundResource(R.drawable.yuyin_anim_4)
        }
    }



    internal fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        serviceDatas: ArrayList<String>
    ): BaseRecyclerAdapter<String> {

        // Nested scrolling is off, and padding may be drawn into. With the 12dp right padding,
        // this lets the horizontal strip scroll its last photo clear of the edge.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, AppUtil.dp2px(12f), 0);

        val padH = AppUtil.dp2px(6f);
        val padW2 = AppUtil.dp2px(38f);
        val padH2 = AppUtil.dp2px(38f);
        val padPX = StringUtil.dp2px(6f)

        // Each photo cell receives a size of 38dp by 38dp and a 6dp spacing value.
        val mAdapterAdCommend = ChatRecyclerDataCustomInitMainPhotoRecyclerAdapter1(serviceDatas, padW2, padH2,padH,mContext,
            R.layout.chat_item_user_photo_list, serviceDatas)
        mAdapterAdCommend.setOnItemClickListener(ChatRecyclerDataCustomInitMainPhotoRecyclerAdapter2())
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapterAdCommend

        return mAdapterAdCommend
    }




    /**
     * dealMessageStatus calls clickItem with a BaseParams of type 4, carrying the message to
     * resend in valueDataList.
     */
    interface ChatDataListener {

        fun clickItem(params: BaseParams)
    }


}
