package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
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
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BasePageResponse
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var chatRecyclerData: ChatRecyclerDataCustom? = null

    private var manager: MediaManager? = null

    private var entryType: Int = 0

    var toUserName: String = ""
    var conversationId = ""
    var mAdapter: ChatRecyclerAdapterCustom? = null
    val mList = ArrayList<ChatInfoBean>()

    class SendGiftInfoEvent {
        var conversationId: String? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var chatInfo: ChatInfoBean? = null
    }

    /**
     * Sends a failed message again with the same type and content, to the current conversationId.
     */
    fun requestRetrySendChat(info: ChatInfoBean) {
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content

        val observable =
            BaseRequestUtil.getHttpApi()
                .sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content)
        BaseRequestUtil.requestApiEntity(
            observable, getMContext(), this
            , object : HttpObserver<ChatInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    sendMsgSuccess()
                    // Replace the failed entry with the one returned by the server
                    mList.remove(info)
                    t.data?.let { mList.add(it) }
                    notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {

                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 carries a mention that is inserted into the input box.
        if (event.getType() == 6) {
            findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(
                    event.ateValue,
                    event.ateName,
                event.ateId.toString()
            )
            // The one-shot layout listener moves the cursor to the end only after the inserted
            // mention has been laid out, and then removes itself so it runs once.
            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val editText = findViewById<MsgEditText>(R.id.chat_edit)
                        editText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        editText.setSelection(editText.length())
                    }
                }
            )
        }

    }
    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    override fun onBackPressed() {
        // Back first closes an open emoji or action panel and clears both toggle buttons; only
        // when the panel is already gone does it leave the screen.
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The extras are read before super.onCreate; conversationId falls back to "0" and toUserName
     * to an empty string when they are missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""

        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }


    /**
     * Callable from any thread: the adapter refresh is always posted to the UI thread.
     */
    fun notifyDataSetChanged() {
        getMContext().runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }



    private fun initData() {

        showEmptyLoading()

        MinganciUtil.refreshMinganci(getMContext())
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

            // A fresh load restarts paging at page 0 and, further down, clears the list instead of
            // prepending to it.
            setPageNum(0)
        }
        val observable =
            BaseRequestUtil.getHttpApi()
                .chatJiluList(conversationId
                    , getPageNum()
                    , 10)

        BaseRequestUtil.requestApiPageList(
            observable, getMContext(), this
            , object : HttpObserver<BasePageResponse<ChatInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageResponse<ChatInfoBean>>) {
                    // A response with no records leaves the list and the scroll position
                    // untouched.
                    val records = t.data?.records ?: return
                    // Server returns newest first; the list shows oldest first
                    val data = ArrayList<ChatInfoBean>()
                    // Records arrive newest first, so walking the page backwards gives oldest
                    // first; e.g. server order [30, 29, 28] becomes [28, 29, 30] before it is
                    // placed in the list.
                    for (i in records.indices.reversed()) {
                        data.add(records.get(i))
                    }
                    if (isFirst) {
                        mList.clear()
                    }
                    // Each older page is inserted at index 0, ahead of what is already shown, so
                    // the list stays oldest-first from top to bottom.
                    mList.addAll(0, data)

                    mAdapter?.notifyDataSetChanged()

                    // After a later page, scrolling to records.size puts the first message that
                    // was visible before the load back at the top; e.g. 10 new records put the
                    // previous first message at index 10.
                    if (getPageNum() > 0) {
                        findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .scrollToPosition(records.size)
                    } else if (isFirst) {
                        findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .scrollToPosition(mList.size)
                    }
                }

                override fun error(errorInfo: String?) {

                }
            }
        )
    }

    /**
     * Returns null for null, empty or malformed text, and for text with no "{", so plain message
     * content is never handed to Gson.
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same rules as getMessageExt: null unless the text contains "{" and parses.
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, PersonInfoBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Same rules as getMessageExt: null unless the text contains "{" and parses.
     */
    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, DataInfoBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Same rules as getMessageExt: null unless the text contains "{" and parses.
     */
    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        try {
            if (json != null && json.isNotEmpty()) {
                if (json.contains("{")) {
                    return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration===="
                    + event.path + "====="
                    + event.thumbPath + "========="
                    + event.duration + "=", "chat"
        )
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // The refresh goes through a background task; notifyDataSetChanged still ends up on the UI
        // thread.
        ExecutorObj.newExecutorService().execute {
            notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // A delete event closes the conversation screen instead of adding a message.
        if (event.isDelete) {
            finish()
            return
        }
        if (event.chatInfo != null) {
            requestAddChatInfo(event.chatInfo!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        var pushBeanBaseResponse = AppUtil.getWebSocketBean(event.message)
        val data = pushBeanBaseResponse?.data


        if (data != null) {
            LogUtil.show(
                "WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType
                        + "   data.content:" + data.content + "   data.title:" + data.title, "WebSocketUtil"
            )
            // Push type 2 marks our sent messages as read: every entry whose id appears in
            // data.list gets isRead = 1.
            if(data.pushType == 2){
                // This runs off the main thread after a 500 ms pause, and notifyDataSetChanged
                // posts the adapter refresh back to the UI thread.
                ExecutorObj.newExecutorService().execute {
                    Thread.sleep(500)
                    for (i in mList.indices) {
                        for (j in data.list) {
                            if (j != null) {

                                if (mList.get(i).id == j) {
                                    mList.get(i).isRead = 1
                                }

                            }
                        }
                    }

                    notifyDataSetChanged()
                }
            }else if(data.pushType == 1){
                // Push type 1 is a new message; it is dropped unless it comes from the user this
                // screen is chatting with.
                if(data.details.sendUserId.toString() != conversationId)return

                var bean = ChatInfoBean()
                bean.id = data.details.id
                bean.msgType = data.details.msgType
                bean.sendUserId = data.details.sendUserId
                bean.sendUserHeadIcon = data.details.sendUserHeadIcon
                bean.sendUserNickname = data.details.sendUserNickname
                bean.content = data.details.content
                bean.sendTime = data.details.sendTime

                bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                if(bean.chatInfoExtBean != null) {
                    // Messages whose extension msgType is 20, 30 or 60 are not added to the list,
                    // but the red-packet, gift and read-receipt steps below still run for them.
                    if (bean.chatInfoExtBean?.msgType != 20 &&
                        bean.chatInfoExtBean?.msgType != 30 &&
                        bean.chatInfoExtBean?.msgType != 60
                    ) {
                        mList.add(bean)
                        notifyDataSetChanged()
                        if (mAdapter != null) {
                          
                                findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                    .smoothScrollToPosition(mAdapter!!.itemCount - 1)

                        }
                    }
                }else{
                    mList.add(bean)
                    notifyDataSetChanged()
                    if (mAdapter != null) {
                        
                            findViewById<HeaderRecyclerView>(R.id.recycler_view)
                                .smoothScrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }



                // For msgType 5, a red-packet payload updates its status, except when the
                // extension msgType is 80; the nested chatInfo is used when present, otherwise the
                // new bean.
                if (bean.msgType == 5) {
                    AppUtil.getChatExtBean(bean.content)?.run {
                        redPacketInfo?.let { hongbaoInfo ->
                            if (msgType != 80) {
                                requestUpdateHongbaoStatus(hongbaoInfo, chatInfo ?: bean)
                            }
                        }
                    }
                }

                // The gift animation plays only while this activity is in the foreground; openGift
                // is preferred and the gift itself is the fallback.
                if (AppManager.isForeground(this,javaClass.name )) {
                    if (bean.content?.isNotEmpty()==true) {
                        //礼物展示一次
                        if (bean.msgType == 5) {
                            bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                            if (bean.chatInfoExtBean != null && bean.chatInfoExtBean?.giftInfo != null) {
                                bean.chatInfoExtBean?.giftInfo!!.openGift?.run {
                                    loadGiftAnim(bean.chatInfoExtBean?.giftInfo!!.openGift)
                                } ?: loadGiftAnim(bean.chatInfoExtBean?.giftInfo!!)
                            }
                        }

                    }
                }

                // Each incoming message is reported as read at once; requestSetChatYidu ignores
                // ids of zero or below.
                requestSetChatYidu(data.details.id)
            }
        }
    }

    private fun requestSetChatYidu(id: Int) {
        if (id <= 0) return
        val body = BaseRequestBody.DeleteChatInfo()
        body.id = id.toString()
        val observable =
            BaseRequestUtil.getHttpApi()
                .setChatYidu(id)
        BaseRequestUtil.requestApiString(
            observable, getMContext(), this
            , object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {

                }

                override fun error(errorInfo: String?) {

                }

            }
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        if (event.chatInfo != null)
            requestSendGiftInfo(event.chatInfo!!)
    }

    /**
     * A gift is added to the list locally only when isAllowSendMessage passes; no request is made
     * here.
     */
    private fun requestSendGiftInfo(data: ChatInfoBean) {
        if (!isAllowSendMessage()) return

        // The empty-content view is shown before the gift is appended, and the list then scrolls
        // to the last item.
        showEmptyContentView()

        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null) {
            
                findViewById<HeaderRecyclerView>(R.id.recycler_view)
                    .smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        sendMsgSuccess()
    }

}
