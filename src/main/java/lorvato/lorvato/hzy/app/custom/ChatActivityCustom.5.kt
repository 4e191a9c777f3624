package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.ChatCallInfoFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    //链接对话Id
    var conversationId: String = ""

    //消息列表
    val mList: ArrayList<ChatInfoBean> = ArrayList()
    //message item Adapter
    var mAdapter: ChatRecyclerAdapterCustom? =null

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * 发送红包事件处理
     */
    class SendHongbaoEvent {
        var evenType = ""
        var type: Int = 0
        var info: RedPacketInfo? = null
    }

    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean,content:String = "[礼物消息]"){
        // Gift sends skip the isAllowSendMessage check that red packets and forwarded chat infos
        // go through.
        val position = mList.size
        showEmptyContentView()
        val info = ChatInfoBean()
        info.msgType = 5
        info.sendUserId = mContext.getUserId()
        info.sendUserHeadIcon = getUrl()
        info.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.content = content
        ext.giftInfo = giftInfo
        info.content = AppUtil.toJsonCustom(ext)
        // sendTime is local device time formatted as "yyyy-MM-dd HH:mm:ss", for example 2000-01-01
        // 12:00:00.
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(info)
        notifyDataSetChanged()
        if (mAdapter != null) {
            // itemCount - 1 scrolls to the last adapter row, which holds the message just added.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        // The input box is cleared as soon as the gift is queued, not after the server replies.
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content
        // The request goes out after the message is already in mList, so a failed send leaves the
        // message on screen; error only runs the base handling.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // the message at position is already shown locally
            }

            override fun error(errorInfo: String, t: BaseResponse<String>?) {
                super.error(errorInfo, t)
            }
        })
        //消息发送成功之后的操作
        sendMsgSuccess()
    }


    /**
     * Runs on the main thread because it touches mList and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: ChatCallInfoFragment.SendChatInfoEvent) {
        val chatInfo = messageEvent.data
        if (chatInfo != null){
            requestAddChatInfo(chatInfo)
        }
    }

    private fun requestAddChatInfo(chatInfo: ChatInfoBean){
        if (!isAllowSendMessage()){
            return
        }
        showEmptyContentView()
        // The incoming chatInfo is appended as is; no copy is made and no fields are filled in.
        mList.add(chatInfo)
        notifyDataSetChanged()
        if (mAdapter !=null){
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        //消息发送成功之后的操作
        sendMsgSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(messageEvent: SendHongbaoEvent) {
        // Only events whose evenType equals this activity's context hash code are handled, so a
        // red packet event posted for another chat screen is ignored here.
        if (messageEvent.evenType == mContext.hashCode().toString()) {
            val info = messageEvent.info
            val type = messageEvent.type
            if (info != null) {
                if (type == 0) {
                    // Only type 0 sends a red packet; any other type, or a null info, is dropped
                    // without feedback.
                    requestSendHongbao(info, 80, "[红包消息]")
                }
            }
        }
    }

    private fun requestSendHongbao(redPacketInfo: RedPacketInfo, msgType: Int, content: String,chatInfo: ChatInfoBean? = null){
        if (!isAllowSendMessage()){
            return
        }
        val position = mList.size
        showEmptyContentView()
        val info = ChatInfoBean()
        // The outer message is always sent as msgType 5; the real kind (80, 90, ...) travels
        // inside the JSON content as ext.msgType.
        info.msgType = 5
        info.sendUserId = mContext.getUserId()
        info.sendUserHeadIcon = getUrl()
        info.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = redPacketInfo
        if (chatInfo != null){
            ext.chatInfo = chatInfo
        }
        ext.msgType = msgType
        ext.content = content
        info.content = AppUtil.toJsonCustom(ext)
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Only ext types 80 and 90 are appended to the local list and scrolled into view; other
        // types are sent to the server without being shown here.
        if (msgType == 80 || msgType == 90){
            mList.add(info)
            notifyDataSetChanged()
            if (mAdapter !=null){
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        }
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = conversationId
        body.msgType = info.msgType.toString()
        body.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // the message at position is already shown locally
            }

            override fun error(errorInfo: String, t: BaseResponse<String>?) {
                super.error(errorInfo, t)
            }
        })
    }

    /**
     * 领取红包
     */
    private fun requestGetHongbao(redPacketInfo: RedPacketInfo,chatInfo: ChatInfoBean){
        // The packet and chat info arguments are not used; claiming only opens the dialog.
        openHongbaoJinbiDialog()
    }

    internal fun openChongzhiJinbiDialog() {
        // A second tap while the recharge dialog is showing is ignored, so only one copy is ever
        // open.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // 17 selects the wallet page in ViewPagerListActivity.
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }

            // Clearing the reference on destroy lets the next call build a fresh dialog.
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

}
