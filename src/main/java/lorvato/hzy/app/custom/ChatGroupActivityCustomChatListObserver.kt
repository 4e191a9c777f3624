/*
 * Handles the reply to a chat history page request for ChatGroupActivityCustom, writing into its
 * mList, adapter, pageNum and isLastPage. Each page is reversed, stripped of hidden message types
 * and placed at the front of the list. The first load replaces the list and scrolls to the newest
 * entry, while later loads prepend and keep the reading position. If a first load leaves nothing
 * to show, a local notice entry is added. Afterwards the observer decides whether refresh may
 * fetch more and posts a MessageEvent.
 */
package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.Collections
import lorvato.hzy.app.R
import org.greenrobot.eventbus.EventBus

/**
 * Loads one page of chat history; isFirst marks the initial load, which replaces the list instead
 * of prepending older messages.
 */
class ChatGroupActivityCustomChatListObserver(
        private val custom: ChatGroupActivityCustom,
        private val isFirst: Boolean,
        mContext: BaseActivity
) : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {

    public override fun next(data: BaseResponse<ArrayList<ChatInfoBean>>) {
        // The shared success handling runs with the srl layout even when the page itself is null.
        BaseRequestUtil.nextInfoCommon(mContext, custom, custom.findViewById(R.id.srl))
        val mBaseData = data.data
        // A null page leaves pageNum, the list and isLastPage unchanged.
        if (mBaseData != null) {
            // pageNum advances even when the page comes back empty or is filtered down to nothing.
            custom.pageNum++
            val pageSize = mBaseData.size
            // The list is cleared only after a non-null reply, so a null first-load reply keeps
            // the old items.
            if (isFirst) {
                custom.mList.clear()
            }

            // The page is reversed before filtering so older messages end up at the top of the
            // list.
            Collections.reverse(mBaseData)

            // Messages of type 20, 30 and 60 are not shown in the list
            for (i in mBaseData.indices.reversed()) {
                // Walking the indices from last to first lets removeAt run inside the loop without
                // skipping the element that shifts into a removed slot. Every message gets its
                // parsed ext bean; entries whose content parses to null are kept.
                mBaseData[i].chatInfoExtBean = AppUtil.getChatExtBean(mBaseData[i].content)
                if (mBaseData[i].chatInfoExtBean != null && (mBaseData[i].chatInfoExtBean!!.msgType == 20 || mBaseData[i].chatInfoExtBean!!.msgType == 30 || mBaseData[i].chatInfoExtBean!!.msgType == 60)) {
                    mBaseData.removeAt(i)
                }
            }
            // Older pages go in front of what is already loaded, which is why the non-first branch
            // notifies a range starting at 0.
            custom.mList.addAll(0, mBaseData)

            if (isFirst) {
                // The list was replaced, so the whole adapter is refreshed. The scroll goes to the
                // last item, which is the newest message after the reverse.
                custom.mAdapter?.notifyDataSetChanged()
                if (custom.mAdapter != null)
                    custom.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(custom.mAdapter!!.itemCount - 1)
            } else {
                custom.mAdapter?.notifyItemRangeInserted(0, mBaseData.size)
                // After prepending, scrolling to the last inserted item keeps the view near where
                // the user was reading; an empty page gives -1.
                custom.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(mBaseData.size - 1)
            }

            // Empty chat on first load: show a local notice message
            if (isFirst && custom.mList.isEmpty()) {
                // The notice is added after the adapter refresh above, so a second refresh is
                // requested through custom.
                val chatInfoBean = ChatInfoBean()
                chatInfoBean.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                chatInfoBean.content = "请文明聊天，共建绿色生态聊天环境"
                // sendUserId -999 marks this as a local entry rather than a message from any user.
                chatInfoBean.sendUserId = -999
                custom.mList.add(chatInfoBean)
                custom.notifyDataSetChanged()
            }
            // Paging stops when the list is empty, holds at least data.total items, or the server
            // returned an empty page; a page made only of hidden types does not end paging.
            custom.isLastPage = custom.mList.isEmpty() || custom.mList.size >= data.total || pageSize == 0
            // Refresh stays enabled only while more pages remain. With data.total 45, a list of 40
            // keeps it on, and the next page of 5 reaches 45 and turns it off.
            custom.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableRefresh(!custom.isLastPage)

            // The event is posted only when a page was applied; a null page or an error posts
            // nothing.
            EventBus.getDefault().post(MessageEvent())
        }

    }

    override fun error(errorInfo: String) {
        // A failed request leaves mList, pageNum and isLastPage unchanged.
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, custom.findViewById(R.id.srl))
    }

}
