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

        const val FROM_TIP_ID = "-999"//提示消息 conversationId
        const val FROM_TIP_ID_USER_INFO = "-888"//提示消息 顶部引导用户信息 conversationId

        var FROM_KEFU_ID = "24"// 客服 用户id

    }



    /**
     * 当前播放语音的View
     */
    var mLastAnimViewLeft: View? = null
    var mLastAnimViewRight: View? = null
    var mLastAnimViewUser: View? = null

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

        // The activity's hash code keys this list's ids in android8ID, so two chat screens never
        // share the same id space.
        val recyclVId = mContext.hashCode().toString() + ""

        val rightW = StringUtil.dp2px(120f)// 右边距
        // parW is the screen width minus a 120dp margin; every media cell is sized from it, and
        // parW2 (70% of it) caps heights.
        val parW = AppUtil.displayW - StringUtil.dp2px(120f)// 屏幕宽减去右边距
        val parW2 = (parW * 0.70f).toInt()// 70%宽度
        val pad = StringUtil.dp2px(12f / 2)// 尖头宽 以及左间距
        val viewPad = StringUtil.dp2px(16f / 2)// 尖头内边距
        val padTb = StringUtil.dp2px(16f / 2)

        val adapter = object : ChatRecyclerAdapterCustom(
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
        ) {

            // The space a voice bubble loses to its arrow and inner padding, subtracted before
            // scaling the bubble to the clip length.
            private val padWidth = pad + viewPad * 2//左右间距加一起

            override fun getUserWidth(): Int {
                //当前用户的每个cell的宽
                return parW2
            }

            override fun getPath(item: ChatInfoBean): String {
                //视频 连接
                return AppUtil.getChatInfoPath(item)
            }

            override fun getPathImg(item: ChatInfoBean): String {
                //视频 图片
                return AppUtil.getChatInfoPathImg(item)
            }

            // Only one voice animation per side runs at a time: starting one resets the previously
            // remembered view on that side to its idle frame.
            override fun setPlaying(viewR: ImageView?, isLeft: Boolean, isPlaying: Boolean) {
                var oldAnim: View?
                if (isLeft) {
                    oldAnim = viewR!!
                    // The background is reset before the cast, so the AnimationDrawable always
                    // comes from the drawable just set, never a stale one from a recycled view.
                    viewR.setBackgroundResource(R.drawable.v_anim3_left)
                    val anim = oldAnim.background as AnimationDrawable
                    if (isPlaying) {

                        /***   重置上一个语音播放UI   */
                        if (mLastAnimViewLeft != null) {
                            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                                val mLastAnim = mLastAnimViewLeft!!.background as AnimationDrawable
                                if (mLastAnim.isRunning) {
                                    mLastAnim.stop()
                                }
                            }
                            mLastAnimViewLeft!!.setBackgroundResource(R.drawable.v_anim3_left)
                        }

                        // Remembered so the next play, stopPlay or resetAnimView can stop this
                        // view's animation.
                        mLastAnimViewLeft = viewR
                        anim.start()
                    } else
                        anim.stop()

                } else {

                    oldAnim = viewR!!
                    oldAnim.setBackgroundResource(R.drawable.v_anim3)
                    var anim = oldAnim.background as AnimationDrawable
                    if (isPlaying) {

                        /***   重置上一个语音播放UI   */
                        if (mLastAnimViewRight != null) {
                            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                                val mLastAnim = mLastAnimViewRight!!.background as AnimationDrawable
                                if (mLastAnim.isRunning) {
                                    mLastAnim.stop()
                                }
                            }
                            mLastAnimViewRight!!.setBackgroundResource(R.drawable.v_anim3)
                        }

                        mLastAnimViewRight = viewR
                        anim.start()
                    } else
                        anim.stop()

                }
            }

            override fun setUserPlaying(viewR: View?, isPlaying: Boolean) {
                var oldAnim: View = viewR!!
                oldAnim.setBackgroundResource(R.drawable.yuyin_anim_4)
                var anim = oldAnim.background as AnimationDrawable
                if (isPlaying) {
                    /***   重置上一个语音播放UI   */
                    if (mLastAnimViewUser != null) {
                        if (mLastAnimViewUser!!.background is AnimationDrawable) {
                            val mLastAnim = mLastAnimViewUser!!.background as AnimationDrawable
                            if (mLastAnim.isRunning) {
                                mLastAnim.stop()
                            }
                        }
                        mLastAnimViewUser!!.setBackgroundResource(R.drawable.yuyin_anim_4)
                    }

                    mLastAnimViewUser = viewR
                    anim.start()
                } else
                    anim.stop()

            }

            // Left side reports playing when no player exists or it is idle; right side compares
            // the current play id with KOL_RIGHT.
            override fun isPlaying(isLeft: Boolean, isPlaying: Boolean): Boolean {
                return if (isLeft) {
                    (mediaManager == null || !mediaManager.isPlaying)
                } else {
                    KOL_RIGHT.equals(mediaManager?.currentPlayId)
                }
            }

            override fun setFail(viewR: ImageView, position: Int, item: ChatInfoBean) {
                dealMessageStatus(mContext, viewR, item, position, listener)
            }

            override fun setLongClick(viewR: View?, holder: RecyclerView.ViewHolder, item: ChatInfoBean, isLeft: Boolean) {
                dealLongClickListener(mContext, conversationId, viewR, item, list, holder, isLeft)
            }

            override fun setUserPhoto(holder: RecyclerView.ViewHolder, item: ChatInfoBean) {
                val imagAvatar = holder.getView<ImageView>(R.id.image_avatar)
                LogUtil.show("==RECYCLERVIEW==setUserPhoto----", TAGM)
                // A zero imgResources means no avatar resource, and the default avatar is shown
                // instead of the profile block.
                if (item.imgResources != 0) {
                    ImageLoader.loadCirImg(mContext, item.imgResources, imagAvatar)


                    /********************************* */
                    val recycler = holder.getView<RecyclerView>(R.id.recycler)
                    val header_layout = holder.getView<LinearLayout>(R.id.header_layout)
                    val header_text = holder.getView<TextView>(R.id.header_text)

                    // Every branch sets both visibility and text, because recycled holders would
                    // otherwise keep the previous item's photo row.
                    if (item.userInfoBean != null) {
                        if (!item!!.userInfoBean!!.morePhotoPath.isNullOrEmpty()) {
                            if (header_layout != null) {
                                header_layout!!.visibility = View.VISIBLE
                                header_text?.text = "更多资料(" + item!!.userInfoBean?.morePhotoPath?.size + ")"
                            }
                            initMainPhotoRecyclerAdapter(mContext, recycler, item!!.userInfoBean!!.morePhotoPath)
                            recycler?.visibility = View.VISIBLE
                        } else {

                            if (header_layout != null) {
                                header_layout!!.visibility = View.GONE
                                header_text?.text = "更多资料"
                            }
                            recycler?.visibility = View.GONE
                        }
                    } else {
                        if (header_layout != null) {
                            header_layout!!.visibility = View.GONE
                            header_text?.text = "更多资料"
                        }
                        recycler?.visibility = View.GONE
                    }

                    /********************************* */

                } else {
                    imagAvatar.setImageResource(R.drawable.def_avatar)
                }
            }

            override fun getLastChat(list: ArrayList<ChatInfoBean?>, position: Int): Boolean {
                // Position 0 has no earlier message to compare with, so it always returns false.
                return if (position > 0) {//显示在后台 如果最新的消息失败 即被推送过
                    // 需 群主判断处理
                    !AppUtil.isTip(list[position - 1]!!.conversationId)
                } else {
                    false
                }
            }

            override fun setProgress(viewR: ProgressBar?, status: Int, item: ChatInfoBean) {
                LogUtil.show("=======setProgress==mImgMax:" + item.mImgMax + "=mImgProgress:" + item.mImgProgress + "==" + status, item.conversationId + " 上传是啊" + status)
                if (status == STATUS_NORMAL) {
                    //等待状态
                    viewR!!.visibility = View.VISIBLE
                    viewR.progress = 0
                } else if (status == STATUS_UPLOAD) {
                    //0 进入上传
                    if (item.mImgMax > 0 && item.mImgProgress > 0) {// 显示控件进度条
                        viewR!!.max = item.mImgMax.toInt()
                        viewR!!.visibility = View.GONE
                        viewR.progress = item.mImgProgress.toInt()
                    } else//默认初始显示
                        viewR!!.visibility = View.VISIBLE
                } else if (status == STATUS_ENDING) {
                    viewR!!.visibility = View.GONE
                    // Only the web chat screen is told to refresh when an upload finishes.
                    if (mContext is ChatActivityWeb) {
                        (mContext as ChatActivityWeb).notifyAdapter()
                    }
                }
            }

            override fun setImage(viewR: ImageView, item: ChatInfoBean) {
                viewR.setOnClickListener {
                    val params = BaseParams(TYPE_IMG_SHOW)
                    params.valueStringList.add(item.content)
                    listener.clickItem(params)
                }

                // A failed message whose content is a remote URL keeps that URL in the view tag.
                if (item.messageStatus == MSG_STATE_FAIL && !TextUtils.isEmpty(item.content) && (item.content.contains("http://") || item.content.contains("https://")))
                    viewR.tag = item.content

                ImageLoader.loadImgCorner(mContext, item.content, viewR, 10.px)
            }

            override fun getBubbleImage(parW: Int, viewR: ImageView?, isRight: Boolean) {
                if (isRight) {
                    viewR!!.setImageResource(R.drawable.bubble_green2)
                } else {
                    viewR!!.setImageResource(R.drawable.bubble_white2)
                }
            }

            // Scales the image to width parW and caps its height at parW2. With parW=600, 800x1200
            // gives height 900 > 420 (parW2), so 420x280.
            override fun getViewWidth(w: Int, item: ChatInfoBean): Int {
                //当前用户的每个cell的宽
                if (item != null && item.bitWidth > 0 && item.bitHeight > 0) {//项目内部发送即获取过宽高
                    // 网络获取 非cecache
                    var w2 = parW
                    // Integer math: multiply before dividing to keep precision; bitWidth > 0 is
                    // checked above, so no division by zero.
                    var h2: Int = parW * item.bitHeight / item.bitWidth
                    if (h2 > parW2) {//限制高度
                        h2 = parW2
                        w2 = parW2 * item.bitWidth / item.bitHeight
                    }
                    item.bitHeight2 = h2
                    item.bitWidth2 = w2
                    return w2
                }

                return w
            }

            // Same sizing as getViewWidth, returning the height; both store bitWidth2/bitHeight2
            // so either call leaves the item consistent.
            override fun getViewHeight(h: Int, item: ChatInfoBean): Int {
                //当前用户的每个cell的高
                if (item != null && item.bitWidth > 0 && item.bitHeight > 0) {
                    var w2 = parW
                    var h2: Int = parW * item.bitHeight / item.bitWidth
                    if (h2 > parW2) {//限制高度
                        h2 = parW2
                        w2 = parW2 * item.bitWidth / item.bitHeight
                    }
                    item.bitHeight2 = h2
                    item.bitWidth2 = w2
                    return h2
                }

                return h
            }


            override fun getBubbleRes(item: ChatInfoBean?): Int {
                //当前用户的每个cell的气泡背景
                if (item != null) {
                    // A missing duration counts as 5 seconds. Bubble width steps by duration: up
                    // to 6s is 6% of the usable width, over 60s is 60%.
                    val durL: Int = item.voiceDuration ?: 5
                    val w = parW2 - padWidth
                    //百分之6
                    if (durL <= 6)
                        return w * 6 / 100
                    if (durL <= 11)
                        return w * 12 / 100
                    else if (durL <= 20)
                        return w * 18 / 100
                    else if (durL <= 40)
                        return w * 24 / 100
                    else if (durL <= 60)
                        return w * 30 / 100
                    //百分之60
                    return w * 60 / 100
                } else
                    return parW2 - padWidth
            }

            override fun getBubblePadding(isRight: Boolean): IntArray {
                //是否右边 显示时间 则需要加左边距
                var w1 = pad
                var w2 = pad
                // The side that shows the time gets 80% of changePadding added, so time text and
                // arrow don't overlap.
                val w34 = (ChatRecyclerAdapter.changePadding * 0.8f).toInt()
                if (isRight)
                    w2 += w34
                else
                    w1 += w34

                return intArrayOf(w1, viewPad + StringUtil.dp2px(2f), w2, viewPad + StringUtil.dp2px(2f))
            }

            override fun hyAskVipYuyin(viewR: TextView) {
                viewR.setOnClickListener {
                    if (KOL_ID.equals(KOL_RIGHT))
                        AppUtil.goShowVIPCenter(mContext)
                    else {
                        val params = BaseParams(TYPE_ASK_VIP_YUYIN)
                        // Sends position + 1 to the listener, one more than the adapter's
                        // position.
                        params.position = position + 1
                        listener.clickItem(params)
                    }
                }
            }

            override fun hyViewDownload(viewR: ImageView) {//隐藏 下载按钮
                viewR.visibility = View.GONE
            }

            override fun android8ID(callId: String): String {
                return AppUtil.android8ID(RecyclerViewPosition.RECYCLERVIEW_CHAT, recyclVId, callId)
            }

            override fun getHongbaoText(type: Int): String {
                if (type == CHAT_BODY_TYPE_ZHUANZHANG) return "转账详情"
                if (type == CHAT_BODY_TYPE_HONGBAO_GROUP) return "群红包详情"
                return if (type == CHAT_BODY_TYPE_HONGBAO_KOUL) "查看礼物"
                else "领取红包"
            }

            override fun getHongbaoTextBg(type: Int): Int {
                //背景图的id
                if (type == CHAT_BODY_TYPE_ZHUANZHANG) return R.drawable.vbg_zhuanzhang_foot_bg
                if (type == CHAT_BODY_TYPE_HONGBAO_GROUP) return R.drawable.vbg_hongbao_foot_group_bg
                return if (type == CHAT_BODY_TYPE_HONGBAO_KOUL) R.drawable.vbg_hongbao_foot_koul_bg
                else R.drawable.vbg_hongbao_foot_bg

            }

            override fun getHongbaoBg(type: Int): Int {
                //背景图的id
                if (type == CHAT_BODY_TYPE_ZHUANZHANG) return R.drawable.vbg_zhuanzhang_bg
                if (type == CHAT_BODY_TYPE_HONGBAO_GROUP) return R.drawable.vbg_hongbao_group_bg
                return if (type == CHAT_BODY_TYPE_HONGBAO_KOUL) R.drawable.vbg_hongbao_koul_bg
                else R.drawable.vbg_hongbao_bg
            }

            override fun getGiftBg(content: String): Int {
                if (content.contains("开心就点个赞"))
                    return R.drawable.vbg_lala
                else if (content.contains("开启宝箱"))
                    return R.drawable.vbg_xiangzi
                return 0
            }


            override fun getViewRes(
                viewRes: Int,
                imgBg: ImageView?,
                isLeft: Boolean,
                item: ChatInfoBean?
            ) {
                //视频气泡效果 左右 //规定随机8套效果
                //共8套需要8种气泡效果 每种一套旧图 一套新图
                //注意需要带上选中效果
                //获取 规定8套的气泡效果
                var resId = ResourceUtil.getMipmapId(mContext, "v_yinbg" + viewRes)
                // ResourceUtil returns 999 when no theme resource matches, so a fixed bubble per
                // side is used.
                if (resId == 999) {//默认方案 找不到
                    if (isLeft)
                        resId = R.drawable.v_yin_7
                    else
                        resId = R.drawable.v_yin_6
                }

                // Saves the chosen theme on the item; getViewImgV treats -1 as never assigned.
                item!!.viewRes = viewRes//设置气泡方案
                imgBg?.setImageResource(resId)
            }


            override fun getIdentityRes(isLeft: Boolean, item: ChatInfoBean) {
                //视频角标显示 左右 //规定随机8套效果
                //共8套需要8子图片太麻烦 只有粉 和蓝两个 不做绿色的
                //注意需要带上选中效果
            }

            override fun getViewImgV(
                imageV: ImageView?,
                pos: Int,
                item: ChatInfoBean?
            ): Boolean {
                //视频 封面 //规定随机8套效果
                //获取 规定8套的气泡效果
                //注意 全屏播放效果 以及播放进度显示
                if (item!!.viewRes == -1) {//项目发送 没有刷新过
                    imageV?.setImageResource(R.drawable.hy_star)//使用大图遮挡
                    return true
                }

                val resId = ResourceUtil.getMipmapId(mContext, "v_yinpi" + item!!.viewRes)
                if (resId == 999) {//默认方案 找不到主题 是星星主题 使用大图遮挡
                    imageV?.setImageResource(R.drawable.hy_star)
                    return true//封面主题 是否纯灰色大图 不管主题 所有图片都显示灰色大图
                }
                imageV!!.setImageResource(resId)

                return false
            }

            override fun getPadding(padding: Int): Int {
                //是否左右 都一样间距 //规定随机8套效果
                //共4套需要4种
                return padding
            }

            override fun getViewWH(
                parW: Int,
                viewW: Int,
                isLeft: Boolean,
                item: ChatInfoBean?
            ): Int {
                val wh = parW

                // localPlay is reset every call and set only when a remote video path exists but
                // nothing was downloaded.
                item!!.localPlay = false
                if (item!!.loacalSdPath.isNullOrEmpty()) {//没下载
                    if (!item!!.vodFilePath.isNullOrEmpty())
                        item!!.localPlay = true//避免再次识别下载ID
                    // With no upload progress and no processing running, the cell is a square of
                    // parW capped at parW2.
                    if (item!!.mImgMax < 0 && !item!!.vodStatus) {//上传没进度显示 或非处理中
                        //文件检测处理中 则显示为默认宽高
                        var w2 = wh
                        var h2 =  wh
                        if (h2 > parW2) {//限制高度算法
                            h2 = parW2
                            // h2 has just been set to parW2, so this gives w2 = wh, and the width
                            // stays at the uncapped size.
                            w2 = parW2 * w2 / h2
                        }
                        item!!.bitHeight2 = h2
                        item!!.bitWidth2 = w2
                        return w2
                    }
                }

                if (item!!.bitWidth > 0 && item!!.bitHeight > 0) {//项目内部发送(上传 接收获取到过宽带) 即 获取过宽高
                    // 网络获取 非cecache
                    var w2 = wh
                    var h2: Int = wh * item.bitHeight / item.bitWidth
                    // Width is clamped to the holder's view width first, then height to parW2; the
                    // second clamp can recompute the width again.
                    if (w2 > viewW) {//限制宽度算法 未定义
                        Log.e("RECYCLE 宽 超出  w2:" + w2, "===== 父：" + h2)
                        w2 = viewW
                        h2 = viewW * item.bitHeight / item.bitWidth
                        Log.e("RECYCLE 宽 高 w2:" + w2, "===== 父：" + h2)
                    }
                    if (h2 > parW2) {//限制高度算法
                        h2 = parW2
                        w2 = parW2 * item.bitWidth / item.bitHeight


                    }
                    item.bitHeight2 = h2
                    item.bitWidth2 = w2
                    return w2
                }

                return wh
            }

            override fun getDurationW(duration: String?): Int {
                // Colons are removed before parsing, so "0:15" becomes "015" and is read as 15.
                var s = (if (duration?.contains(":")!!) duration.replace(":", "") else duration)!!

                // Returns 100 per unit, clamped to 1000..5000; an empty string counts as 5, giving
                // 1000.
                var l = (if (TextUtils.isEmpty(s)) 5 else s.toInt()) * 100

                if (l < 1000)
                    l = 1000
                else if (l > 5000)
                    l = 5000

                return l
            }

            override fun getHongbaoHeadRes(item: ChatInfoBean?): Int {
                var hR = R.drawable.vhead_hongbao
                if (item != null) {
                    hR = when (item.type) {
                        ChatRecyclerAdapter.CHAT_BODY_TYPE_HONGBAO, ChatRecyclerAdapter.CHAT_BODY_TYPE_HONGBAO_GROUP, ChatRecyclerAdapter.CHAT_BODY_TYPE_HONGBAO_KOUL -> {
                            R.drawable.vhead_hongbao
                        }
                        ChatRecyclerAdapter.CHAT_BODY_TYPE_ZHUANZHANG -> {
                            R.drawable.vhead_zhuanzhang
                        }
                        else -> {
                            R.drawable.vhead_hongbao
                        }
                    }

                }
                return hR

            }

        }

        // The layout listener is attached before the adapter, so resizes are seen from the first
        // layout.
        recyclerView.addOnLayoutChangeListener(InitDataLayoutListener(this,recyclerView))

        val llm = LinearLayoutManager(mContext)
        // Stacks from the bottom so the newest messages sit above the input like a chat.
        llm.stackFromEnd = true
        llm.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = llm
        // A zero change duration stops rows from flashing on frequent notifyItemChanged calls,
        // such as progress updates.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter
        this.mAdapter = adapter
        return this.mAdapter
    }


    /**
     *   聊天内容点击事件:
     *      消息重发
     */
    private fun dealMessageStatus(
        mContext: BaseActivity,
        view: ImageView?,
        info: ChatInfoBean,
        position: Int,
        listener: ChatDataListener
    ) {
        val status = info.messageStatus
        LogUtil.show("==dealMessageStatus====info.messageStatus:" + info.messageStatus + "===position:" + position + "===view:" + view + "=", "status")

        if (view != null) {
            // Status 1 is failed: the icon is shown stopped and unselected so a tap can resend.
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
                view.setImageResource(info.imgResources)
                view.isSelected = true
                view.visibility = View.VISIBLE
                var drawable = view.drawable

                if (drawable != null && drawable is AnimationDrawable) {
                    drawable = drawable as AnimationDrawable
                    drawable.start()
                }
            } else {//消息发送成功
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
            view.setOnClickListener {
                // A selected view is already sending, so repeated taps can't queue duplicate
                // resends.
                if (!view.isSelected) {//加载中 直接退出
                    // The item is marked as sending before it is redrawn, so the row shows the
                    // spinner before the listener runs.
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
    private fun dealLongClickListener(
        mContext: BaseActivity,
        conversationId: String,
        view: View?,
        info: ChatInfoBean,
        list: ArrayList<ChatInfoBean>,
        holder: RecyclerView.ViewHolder, isLeft: Boolean
    ) {

        if (view == null) return
        // Long press is offered only for text, http image URLs, or videos whose extra content is
        // an http URL.
        val havePath = if (!info.content.isNullOrEmpty()) {
            when (info.msgType) {
                1 -> true //文本消息
                2 -> info.content.startsWith("http", true) //图片
                3 -> { //视频
                    // Video content is parsed into chatInfoExtBean; if parsing yields null, the
                    // raw content is used as the URL.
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

        if (!havePath){
            // The listener is cleared so a recycled view doesn't keep a long press from an earlier
            // item.
            view.setOnLongClickListener(null)
            view.isLongClickable = false
            return
        }


        val popH = StringUtil.dp2px(100f)
        val popY = (StringUtil.dp2px(8f))
        view.setOnLongClickListener(
            ChatItemLongClickListener(
                view,  isLeft, popY, popH,mContext, info))

    }

    /**
     * 重置动画
     */
    fun resetAnimView() {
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



    private fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        serviceDatas: ArrayList<String>
    ): BaseRecyclerAdapter<String> {

        // Nested scrolling is turned off so this horizontal photo strip doesn't fight the vertical
        // chat list.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, AppUtil.dp2px(12f), 0);

        val padH = AppUtil.dp2px(6f);
        val padW2 = AppUtil.dp2px(38f);
        val padH2 = AppUtil.dp2px(38f);
        val padPX = StringUtil.dp2px(6f)

        val mAdapterAdCommend = MainPhotoAdapter(serviceDatas, padW2, padH2,padH,mContext,
            R.layout.chat_item_user_photo_list, serviceDatas)
        mAdapterAdCommend.onItemClickListener = MainPhotoItemClickListener()
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapterAdCommend

        return mAdapterAdCommend
    }




    interface ChatDataListener {

        fun clickItem(params: BaseParams)
    }


}
