package lorvato.hzy.app.custom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.google.gson.Gson
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * event.isDelete 为 true 时关闭页面，否则刷新会话信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // A delete event closes the page. Any other MessageEvent reloads the group information.
        if (event.isDelete) {
            finish()
        } else {
            requestConversationInfo()
        }
    }

    private var chatRecyclerData: ChatRecyclerDataCustom? = null

    private var toUserName: String? = ""
    private var conversationId: String = ""

    private var manager: MediaManager? = null

    /**
     * 重新发送聊天信息
     */
    private fun requestRetrySendChat(chatInfo: ChatInfoBean) {
        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        // A retry is sent as a group message, with isFamily "1" and the current conversationId as
        // familyId. It reuses the request body type from the delete call. The original
        // ChatInfoBean is handed to the observer so it can update that entry.
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = chatInfo.msgType.toString()
        deleteChatInfo.content = chatInfo.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(deleteChatInfo),
                mContext, this, RequestRetrySendChatObserver(this, chatInfo, mContext))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        if (event.type == 6) {
            findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            // The layout listener is added after the @ span is inserted, so it reacts to the
            // layout pass the new span causes.
            findViewById<MsgEditText>(R.id.chat_edit).getViewTreeObserver().addOnGlobalLayoutListener(UpdateInfoLayoutListener(this))
        }
    }


    private fun stopPlay() {
        if (chatRecyclerData != null) {
            chatRecyclerData!!.stopPlay()
        }
    }

    override fun onBackPressed() {
        // While the emoji or extra-action panel (flAction) is shown, back only closes the panel
        // and restores the input bar. The activity is not closed.
        if (findViewById<FrameLayout>(R.id.flAction).getVisibility() != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).setVisibility(View.GONE)
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false

            val editable = findViewById<MsgEditText>(R.id.chat_edit).getText()
            // With empty input, the bar offers canned phrases ("常用语"). With text, it offers "发送"
            // and shows the send button.
            findViewById<TextViewApp>(R.id.changyuyu_text).setText(if (TextUtils.isEmpty(editable)) "常用语" else "发送")
            findViewById<TextViewApp>(R.id.changyuyu_text).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.changyongyu_tip_img).setVisibility(View.GONE)

            findViewById<TextViewApp>(R.id.fasong_text).setVisibility(if (TextUtils.isEmpty(editable)) View.GONE else View.VISIBLE)
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Intent extras are read before super.onCreate, because the base class may build the page
        // during super.onCreate and call initData, which reads conversationId. A missing
        // conversationId falls back to "0", not to an empty string.
        conversationId = getIntent().getStringExtra("conversationId") ?: "0"
        toUserName = getIntent().getStringExtra("nameTitle") ?: ""
        // If "entryType" is absent, the current field value is kept as the default, so it stays 0
        // unless it was set earlier.
        entryType = getIntent().getIntExtra("entryType", entryType)

        super.onCreate(savedInstanceState)
    }

    internal fun notifyDataSetChanged() {
        // This can be called from network callbacks, so the refresh is posted to the UI thread. If
        // mAdapter has not been created yet, nothing happens.
        mContext!!.runOnUiThread(object : Runnable {
            override fun run() {
                if (mAdapter != null) {
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }


    private fun initData() {
        showEmptyLoading()

        requestConversationInfo()
        requestChatList(true)
    }

    override fun retry() {
        super.retry()

        requestConversationInfo()
        requestChatList(true)
    }

    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            // A first load resets paging to page 0 with a page size of 10. Later calls reuse the
            // current pageNum, which the list observer is expected to advance.
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatJiluListByFamilyId(conversationId, pageNum, 10),
                mContext, this, RequestChatListObserver(this, isFirst, mContext))
    }


    private var entryType: Int = 0

    internal var mAdapter: ChatRecyclerAdapterCustom? = null
    internal val mList: ArrayList<ChatInfoBean> = ArrayList()

    /**
     * 获取扩展信息
     */
    private fun getMessageExt(info: String?): MessageExtBean? {
        val messageExt: MessageExtBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, MessageExtBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取扩展信息
     */
    private fun getMessagePersonExt(info: String?): PersonInfoBean? {
        val messageExt: PersonInfoBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, PersonInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取扩展信息
     */
    private fun getMessageDataInfoExt(info: String?): DataInfoBean? {
        val messageExt: DataInfoBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, DataInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }

    /**
     * 获取礼物扩展信息
     */
    private fun getMessageGiftInfoExt(info: String?): GiftListInfoBean.GiftListBean? {
        val messageExt: GiftListInfoBean.GiftListBean?
        if (TextUtils.isEmpty(info) || !info!!.contains("{")) {
            messageExt = null
        } else {
            try {
                val gson = Gson()
                messageExt = gson.fromJson(info, GiftListInfoBean.GiftListBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        return messageExt
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show("===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=", "chat")
        // Only the path and duration are forwarded. The thumbnail from the event is passed as
        // null.
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    /*
     * 接受websocket信息推送
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val jPushBean = AppUtil.getWebSocketBean(event.message)
        val data = jPushBean?.getData()
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil")

            if (data.pushType == 3) {  //用户聊天通知
                // Only pushes for the group open in this page are handled. familyId is compared as
                // a string, so it must match the conversationId extra exactly, with no padding or
                // number formatting.
                if ((data.details.familyId.toString() == conversationId)) {  //用户在当前界面
                    val chatInfoBean = ChatInfoBean()
                    chatInfoBean.id = data.details.id
                    chatInfoBean.msgType = data.details.msgType
                    chatInfoBean.sendUserId = data.details.sendUserId
                    chatInfoBean.sendUserHeadIcon = data.details.sendUserHeadIcon
                    chatInfoBean.sendUserNickname = data.details.sendUserNickname
                    chatInfoBean.content = data.details.content
                    chatInfoBean.sendTime = data.details.sendTime
                    chatInfoBean.isFamily = data.details.isFamily
                    chatInfoBean.familyId = data.details.familyId
                    chatInfoBean.familyName = data.details.familyName
                    chatInfoBean.familyHeadIcon = data.details.familyHeadIcon
                    chatInfoBean.familySendMsgUserNicknameNew = data.details.familySendMsgUserNicknameNew
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                    // Extension messages of type 20, 30 and 60 still go on to the red packet, gift
                    // and read-receipt steps below. They are only left out of the visible list.
                    if (chatInfoBean.chatInfoExtBean != null && (chatInfoBean.chatInfoExtBean.msgType == 20
                                    || chatInfoBean.chatInfoExtBean.msgType == 30
                                    || chatInfoBean.chatInfoExtBean.msgType == 60)) {  //这几类扩展消息不加入列表

                    } else {
                        mList.add(chatInfoBean)
                        notifyDataSetChanged()
                        if (mAdapter != null)
                            // This runs right after notifyDataSetChanged has been posted with
                            // runOnUiThread. Because this handler is already on the main thread,
                            // that Runnable runs at once, so the item count already includes the
                            // new message.
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                    }

                    //收到的消息是红包先请求更改发送信息
                    if (chatInfoBean.msgType == 5) {
                        val ext = AppUtil.getChatExtBean(chatInfoBean.content)
                        // Extension type 80 is left out of the red packet status update. When the
                        // extension carries its own chatInfo, that chatInfo is sent in place of
                        // the message built from the push.
                        if (ext != null && ext.redPacketInfo != null && ext.msgType != 80) {
                            requestUpdateHongbaoStatus(ext.redPacketInfo, if (ext.chatInfo == null) chatInfoBean else ext.chatInfo)
                        }

                    }

                    // The gift animation plays only when this activity is in the foreground. The
                    // message has already been added to the list whether or not the animation
                    // plays.
                    if (AppManager.isForeground(this, javaClass.getName())) {  //前台播放礼物动画
                        if (!TextUtils.isEmpty(data.details.content) && data.details.msgType == 5) {
                            // The extension is parsed again here because the check above only read
                            // it to decide list membership. This branch requires a non-empty
                            // content and msgType 5.
                            chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                            if (chatInfoBean.chatInfoExtBean != null
                                    && chatInfoBean.chatInfoExtBean.giftInfo != null) {
                                // When openGift is present, it is animated instead of the outer
                                // giftInfo.
                                if (chatInfoBean.chatInfoExtBean.giftInfo.openGift != null) {
                                    loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo.openGift)
                                } else {
                                    loadGiftAnim(chatInfoBean.chatInfoExtBean.giftInfo)
                                }
                            }
                        }

                    }
                    //设置聊天已读
                    requestSetChatYidu(data.details.id)

                }

            }
        }
    }
}
