package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.ChatCallInfoFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatGroupActivityCustom : AppBaseActivity(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    var mAdapter: ChatRecyclerAdapterCustom? = null

    private var conversationId = ""

    val mList: ArrayList<ChatInfoBean> = ArrayList()

    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0
        var evenType = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatCallInfoFragment.SendChatInfoEvent) {
        event.data?.let {
            requestAddChatInfo(it)
        }
    }

    private fun requestSendGiftInfo(giftInfo: GiftListInfoBean.GiftListBean, content: String) {
        // The size before the optimistic add is passed to the observer so it can find the gift
        // message added below.
        val currentSize = mList.size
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
        // The send time is the local clock at send, formatted like "2024-01-05 09:30:00", not a
        // server time.
        info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(info)
        // The message is shown before the request returns, and the input box is cleared at once.
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount-1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = info.msgType.toString()
        requestBody.content = info.content
        // Gift messages go to the family chat endpoint with isFamily "1", using conversationId as
        // the family id.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestBody),
            mContext,
            this,
            RequestSendGiftInfoObserver(this, currentSize,mContext))

        // Called right after the request is queued, so it runs before the server responds.
        sendMsgSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        // Only handle events posted for this screen
        if (event.evenType==mContext.hashCode().toString()) {
            event.info?.let {
                if (event.type==0) {
                    requestSendHongbao(it,80,"[红包消息]")
                }
            }
        }
    }

    private fun requestAddChatInfo(data: ChatInfoBean) {
        // Nothing is added when sending is not allowed, so a rejected call leaves the list
        // unchanged.
        if (!isAllowSendMessage()) return

        showEmptyContentView()
        mList.add(data)
        notifyDataSetChanged()
        mAdapter?.let {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount-1)
        }
        sendMsgSuccess()
    }

    private fun requestSendHongbao(info: RedPacketInfo,msgType:Int, text:String, chatInfo: ChatInfoBean?=null) {
        if (!isAllowSendMessage()) return

        // The list size is taken before the optimistic add so the observer can locate or roll back
        // the entry added below.
        val currentSize = mList.size
        showEmptyContentView()
        val sendChat = ChatInfoBean()
        // The outer type is always 5; the red packet kind is carried by ext.msgType, for example
        // 80.
        sendChat.msgType = 5
        sendChat.sendUserId = mContext.getUserId()
        sendChat.sendUserHeadIcon = getUrl()
        sendChat.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = info
        chatInfo?.let {
            ext.chatInfo = it
        }
        ext.msgType = msgType
        ext.content = text
        sendChat.content = AppUtil.toJsonCustom(ext)
        sendChat.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Only these message types are shown in the list right away
        if (msgType==80||msgType==90) {
            mList.add(sendChat)
            notifyDataSetChanged()
            mAdapter?.let {
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(it.itemCount - 1)
            }
        }

        val requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = sendChat.msgType.toString()
        requestBody.content = sendChat.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(requestBody),
            mContext,
            this,
            RequestSendHongbaoObserver(this, currentSize,mContext))
    }

    private fun requestGetHongbao(info: RedPacketInfo, chatInfo: ChatInfoBean) {
        openHongbaoJinbiDialog()
    }

    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment?=null

    private fun openChongzhiJinbiDialog() {
        // Returns without creating a new dialog while one is already showing, so repeated calls
        // open only one tip.
        if (mFragmentChongzhiTip!=null&&mFragmentChongzhiTip!!.dialog!=null&&mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.let {
            it.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onDestroy() {
                    // The reference is cleared on destroy so the next call builds a fresh dialog.
                    mFragmentChongzhiTip=null
                }

                override fun onConfirmClick() {
                    // Confirming opens the wallet page, list type 17.
                    ViewPagerListActivity.newInstance(mContext, 17, "钱包")
                }
            })
        }
        mFragmentChongzhiTip?.let {
            val fm = mContext.supportFragmentManager
            it.show(fm, ChongzhiTipDialogFragment::class.java.name)
        }
    }

}
