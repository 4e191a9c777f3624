package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R
import org.greenrobot.eventbus.EventBus

class ChatListObserver internal constructor(
    private val chatActivity: ChatActivityCustom,
    private val isFirst: Boolean,
    baseActivity: BaseActivity
) : HttpObserver<BasePageInfoBean<ChatInfoBean>>(baseActivity) {
    /**
     * Handles one page of history. The server order is reversed and the page is inserted at the
     * top, below the other user's card (-888) when it is shown, so older pages stack above the
     * messages already shown.
     */
    override fun next(t: BaseResponse<BasePageInfoBean<ChatInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            chatActivity,
            chatActivity.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        )
        if (t.getData() != null) {
            chatActivity.pageNum += 1
            if (isFirst) chatActivity.mList.clear()
            // After reversing, the loop below walks from the end, so removeAt(i) never shifts an
            // index still to be visited.
            val pageWasEmpty = t.data!!.list.isEmpty()
            t.data!!.list.reverse()
            for (i in t.data!!.list.size - 1 downTo 0) {
                val bean: ChatInfoBean = t.data!!.list.get(i)
                bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                val extBean: ChatInfoExtBean? = bean.chatInfoExtBean
                // Messages of types 20, 30 and 60 are dropped from the list, which is why the
                // inserted count is read after filtering.
                if (extBean != null && (extBean.msgType == 20 || extBean.msgType == 30 || extBean.msgType == 60)) {
                    t.data!!.list.removeAt(i)
                }
            }
            val kaishi = if (chatActivity.mList.firstOrNull()?.sendUserId == ChatRecyclerDataCustom.FROM_TIP_ID_USER_INFO.toInt()) 1 else 0
            chatActivity.mList.addAll(kaishi, t.data!!.list)
            if (isFirst) {
                if (chatActivity.mAdapter != null) chatActivity.mAdapter!!.notifyDataSetChanged()
                if (chatActivity.mAdapter != null) chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                    .scrollToPosition(chatActivity.mAdapter!!.itemCount - 1)
            } else {
                // The count is the filtered page size, matching what addAll inserted at position
                // kaishi. Scrolling to kaishi + size - 1 keeps the last new item at the old top; an
                // empty page with no card gives -1.
                if (chatActivity.mAdapter != null) chatActivity.mAdapter!!.notifyItemRangeInserted(kaishi, t.getData()!!.list.size)
                chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(kaishi + t.getData()!!.list.size - 1)
            }

            //请求会话 仅第一次获取记录后请求
            if (isFirst && chatActivity.isKefu()) {
                chatActivity.requestConversationInfo(true)
            } else if (isFirst) {
                chatActivity.requestConversationInfo(false, true)
            }
            // An empty first load gets one local placeholder bean with the current time and sender
            // id -999.
            if (isFirst && chatActivity.mList.isEmpty()) {
                val bean = ChatInfoBean()
                bean.sendTime =
                    toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                bean.content = "快和TA认识下吧！"
                bean.sendUserId = "-999".toInt()
                chatActivity.mList.add(bean)
                chatActivity.notifyDataSetChanged()
            }
            // Any one condition ends paging. An empty server page counts, and so does the placeholder
            // once the lines below the card reach total. Refresh, used here to pull older pages,
            // is disabled on the last page.
            chatActivity.isLastPage =
                t.data!!.isIsLastPage || chatActivity.mList.isEmpty() || chatActivity.mList.size - kaishi >= t.data!!.total || pageWasEmpty
            chatActivity.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableRefresh(chatActivity.isLastPage.not())
            // The event is posted only when data is non-null; a null payload skips it and leaves
            // the page counter unchanged.
            EventBus.getDefault().post(MessageEvent()) //刷新完毕
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            chatActivity,
            errorInfo,
            chatActivity.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        )
    }
}
