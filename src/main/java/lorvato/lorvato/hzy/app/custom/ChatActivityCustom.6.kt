package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class ChatActivityCustom  : AppBaseActivity(),KeyboardHeightProvider.KeyboardHeightObserver {

    internal var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    internal var conversationId = ""
    internal val mList = ArrayList<ChatInfoBean>()


    private fun openHongbaoJinbiDialog() {
        // Only one tip dialog may be on screen: if either the first or the second one is showing,
        // nothing new is opened.
        if (mFragmentHongbaoTip?.dialog?.isShowing == true) {
            return
        }
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) {
            return
        }
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The second dialog is opened from the first one's confirm, with a fixed
                    // amount of 10.0 and entry type 0.
                    mFragmentHongbaoTip?.clearAlpha = false
                    openHongbaoJinbiDialog2(10.0, 0)
                }

                override fun onDestroy() {
                    // Clearing the field on destroy lets the next call build a fresh fragment
                    // instead of reusing a dismissed one.
                    mFragmentHongbaoTip = null
                }
            }
            show(this@ChatActivityCustom.mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
        }
    }

    internal fun openHongbaoJinbiDialog2(jifenNum: Double, entryType:Int) {
        // Only the second dialog is checked here, so this can be called while the first dialog is
        // still showing, as its confirm handler does.
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) {
            return
        }
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        mFragmentHongbaoTip2?.run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }

                override fun onDestroy() {
                    mFragmentHongbaoTip2 = null
                }
            }
            show(this@ChatActivityCustom.mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
        }
    }
    /**
     * 构建文本消息
     */
    private fun requestSendText(content: String) {
        if (!isAllowSendMessage()) {
            return
        }
        // A message that contains a blocked word is never added to the list or sent; a toast is
        // shown and the input is kept.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }

        // Taken before the new message is appended, so it is the index the new message will
        // occupy; SendTextObserver gets this position to match the server reply to that row.
        val lastPosition = mList.size
        showEmptyContentView()
        val chatInfoBean = ChatInfoBean()
        chatInfoBean.msgType = 1
        chatInfoBean.sendUserId = mContext.getUserId()
        chatInfoBean.sendUserHeadIcon = getUrl()
        chatInfoBean.sendUserNickname = getName()
        chatInfoBean.content = content
        chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        // The message is shown locally at once, before the send request returns, so the sender
        // sees it without waiting for the network.
        mList.add(chatInfoBean)
        notifyDataSetChanged()

        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        // 请求接口发送消息
        BaseRequestBody.DeleteChatInfo().run {
            receiveUserId = conversationId
            // msgType is kept as a string on the request body and turned back into an Int for the
            // call, so it has to hold a numeric value.
            msgType = chatInfoBean.msgType.toString()
            this.content = chatInfoBean.content
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().sendChatContent(
                            receiveUserId,
                            msgType.toInt(),
                            this.content
                    ),
                    mContext,
                    this@ChatActivityCustom,
                    SendTextObserver(this@ChatActivityCustom, lastPosition, mContext)
            )
        }

        sendMsgSuccess()
    }

}
