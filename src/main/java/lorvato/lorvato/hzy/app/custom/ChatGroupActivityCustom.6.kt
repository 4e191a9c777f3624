package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    val mList = ArrayList<ChatInfoBean>()
    var mAdapter: ChatRecyclerAdapterCustom? = null
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var conversationId = ""

    private fun openHongbaoJinbiDialog() {
        // Only one red-packet dialog shows at a time: if either the first or second dialog is
        // already visible, this returns without creating another.
        if (mFragmentHongbaoTip != null && mFragmentHongbaoTip!!.dialog != null && mFragmentHongbaoTip!!.dialog!!.isShowing) return
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Cleared before the second dialog opens from the confirm callback, so the first
                // dialog's dismissal does not act on the background alpha the second dialog now
                // shows over.
                mFragmentHongbaoTip?.clearAlpha = false
                openHongbaoJinbiDialog2(10.0, 0)
            }

            override fun onDestroy() {
                // Dropping the reference on destroy lets the visibility guards above treat the
                // dialog as gone and allow a new one.
                mFragmentHongbaoTip = null
            }
        }
        mFragmentHongbaoTip?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
    }

    private fun openHongbaoJinbiDialog2(jifenNum: Double, entryType: Int) {
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum, entryType)
        mFragmentHongbaoTip2?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {}

            override fun onDestroy() {
                mFragmentHongbaoTip2 = null
            }
        }
        mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }

    private fun requestSendText(text: String) {
        if (!isAllowSendMessage()) {
            return
        }
        // A flagged message is rejected before anything is appended or sent, and the input is kept
        // so it can be edited.
        if (MinganciUtil.isContainMinganci(mContext, text)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }
        // dropSize is the list size before the new message is appended, so it equals the index the
        // optimistic bubble will occupy; the observer gets it to locate that entry later.
        val dropSize = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        bean.msgType = 1
        bean.sendUserId = mContext.getUserId()
        bean.sendUserHeadIcon = getUrl()
        bean.sendUserNickname = getName()
        bean.content = text
        bean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        mList.add(bean)
        notifyDataSetChanged()

        if (mAdapter != null) {
            // The last adapter position is targeted, which may differ from the mList index when
            // the adapter adds header rows.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        findViewById<MsgEditText>(R.id.chat_edit).setText("")

        val deleteChatInfo = BaseRequestBody.DeleteChatInfo()
        // The request reuses the DeleteChatInfo body; isFamily "1" with familyId sends the text to
        // this group conversation.
        deleteChatInfo.isFamily = "1"
        deleteChatInfo.familyId = conversationId
        deleteChatInfo.msgType = bean.msgType.toString()
        deleteChatInfo.content = bean.content
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(deleteChatInfo), mContext, this,
            SendTextHttpObserver(this, dropSize, mContext)
        )

        // Runs right after the request is queued, not when it completes, so it cannot depend on
        // the server accepting the message.
        sendMsgSuccess()
    }

}
