/*
 * Conversation list of the messages tab. It pages conversations from chatList ten at a time into
 * mList, draws each row with avatar, name, time, last-message preview and unread badge, and opens
 * the private or family chat on tap. The first load, pull-to-refresh, every resume after the
 * first, a new-message socket push and a delete MessageEvent all call requestData(true), which
 * restarts at page 0 and replaces the list. Load-more calls requestData(false) to append. A
 * swipe-revealed delete button removes a conversation on the server first and only then from
 * mList. Four shortcut texts at the top open ViewPagerActivity pages.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 消息：会话列表 */
class ChatFragmentCustom : BaseFragment() {
    companion object {
        fun newInstance(): ChatFragmentCustom {
            return ChatFragmentCustom()
        }
    }

    /**
     * Backing list shared by the adapter, requestData and requestDeleteChat; the adapter reads it
     * by position, so every change here must be followed by notifyDataSetChanged.
     */
    val mList = arrayListOf<ChatInfoBean>()
    var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    /**
     * Set to false after the first onResume, so that resume does not repeat the request initData
     * already made.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_chat
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout right away instead of waiting for visibility, so initView and
        // initData run on creation and mView is set before it is returned.
        initRootLayout()
        return mView!!
    }

    override fun initView(mView: View) {
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).run {
            ViewUtil.initSrlRecycler(this, mView.findViewById<RecyclerView>(R.id.recycler_view), true)
            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
            // Refresh restarts from page 0 and replaces the list, while load-more keeps pageNum
            // and appends the next page.
            setOnRefreshListener { requestData(true) }
            setOnLoadMoreListener { requestData(false) }
        }
        // 系统通知、谁看过我、打招呼、新的朋友：ViewPagerActivity 1~4
        intArrayOf(R.id.xitongtongzhi_text, R.id.kanguowo_text, R.id.dazhaohu_text, R.id.xindepengyou_text).forEachIndexed { index, id ->
            mView.findViewById<TextViewApp>(id).setOnClickListener {
                // Drops rapid repeat taps so one tap opens one page.
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerActivity.newInstance(mContext, index + 1)
            }
        }
    }

    override fun initData() {
        // Shows the loading state before the first request; nextInfoCommon or errorInfoCommon in
        // the callback then handle the result.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise the retry does
        // nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing to refresh until the root layout and adapter exist.
        if (!isInitRoot()) return
        // 从聊天页返回时刷新，已读的会话不再显示未读数
        if (!isFirstResume) requestData(true)
        isFirstResume = false
    }

    /** 新消息或已读推送时刷新会话列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Returns quietly when the socket message does not parse or carries no data.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Only the new-message push type reloads the list; other push types are ignored.
        if (isInitRoot() && data.pushType == WebSocketEvent.WEB_SOCKET_TYPE_XINXIAOXI) requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // Only delete events reload; other chat events leave the list as it is.
        if (isInitRoot() && event.isDelete) requestData(true)
    }

    fun requestData(isFirst: Boolean = true) {
        // Pages count from 0. A refresh asks for page 0 and, on success, pageNum becomes 1, so the
        // next load-more asks for page 1.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chatList(pageNum, 10), mContext, this,
            object : HttpObserver<BasePageInfoBean<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatFragmentCustom,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                    t.data?.run {
                        pageNum += 1
                        // The list is cleared only after a successful refresh, so a failed refresh
                        // keeps the rows already shown.
                        if (isFirst) mList.clear()
                        mList.addAll(list)
                        mAdapter?.notifyDataSetChanged()
                        // Last page when the server says so, nothing has loaded, the returned page
                        // was empty, or the count reached total. With total 25, the third load
                        // brings mList to 25, so 25 >= 25 ends paging.
                        isLastPage = isIsLastPage || mList.isEmpty() || mList.size >= total || list.isEmpty()
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
                        // An empty result replaces the list with the no-data view.
                        if (mList.isEmpty()) showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatFragmentCustom, errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }
            })
    }

    /** 删除会话 */
    private fun requestDeleteChat(bean: ChatInfoBean) {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteChat(bean.privateLetterId), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // Removes the same bean object the row was bound to, and only after the server
                    // accepted the delete.
                    mList.remove(bean)
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>): BaseRecyclerAdapter<ChatInfoBean> {
        val adapter = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.custom_chat_item_chat_msg, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val bean = list[position]
                itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_message).setSwipeEnable(true)
                // A row counts as a family chat only when isFamily and familyId are both non-zero;
                // isFamily 1 with familyId 0 is treated as a private chat.
                val isFamily = !(bean.isFamily == 0 || bean.familyId == 0)
                itemView.findViewById<CircleImageView>(R.id.header_icon)
                    .setCircleImageUrl(if (isFamily) bean.familyHeadIcon else bean.receiveUserHeadIcon)
                itemView.findViewById<TextViewApp>(R.id.jiazu_tip_text).visibility = if (isFamily) View.VISIBLE else View.GONE
                itemView.findViewById<TextViewApp>(R.id.city_message).visibility = View.GONE
                // Family rows show familyName or an empty string. Private rows fall back to the
                // app name when the other user's nickname is null or empty.
                val nickName = if (isFamily) bean.familyName ?: "" else
                    (if (bean.receiveUserNickname.isNullOrEmpty()) itemView.resources.getString(R.string.app_name) else bean.receiveUserNickname ?: "")
                itemView.findViewById<TextViewApp>(R.id.name_message).text = nickName
                itemView.findViewById<TextViewApp>(R.id.time_message).text = toSumTime(bean.sendTimeNew.timToLong())
                // Type 5 content is parsed from contentNew once and cached on the bean, so
                // rebinding the row reuses chatInfoExtBean.
                if (bean.msgTypeNew == 5 && bean.chatInfoExtBean == null) {
                    bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.contentNew)
                }
                // Types 2, 3 and 4 get fixed labels. Any other type uses the parsed extension when
                // there is one: location, then gift, then its content, falling back to contentNew
                // when that content is empty. With no extension the preview is contentNew, or an
                // empty string.
                val showMsg = when (bean.msgTypeNew) {
                    2 -> "[图片消息]"
                    3 -> "[视频消息]"
                    4 -> "[语音消息]"
                    else -> bean.chatInfoExtBean?.run {
                        when {
                            addressInfo != null -> "[位置消息]"
                            giftInfo != null -> "[礼物消息]"
                            content.isNullOrEmpty() -> bean.contentNew ?: ""
                            else -> content ?: ""
                        }
                    } ?: bean.contentNew ?: ""
                }
                itemView.findViewById<TextViewApp>(R.id.content_message).text = showMsg
                itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility =
                    if (showMsg.isEmpty()) View.GONE else View.VISIBLE
                val redText = itemView.findViewById<TextViewApp>(R.id.circle_red_message)
                // The badge shows only for a positive count, with the raw number as its text.
                redText.visibility = if (bean.unreadCount > 0) View.VISIBLE else View.GONE
                redText.text = bean.unreadCount.toString()
                itemView.findViewById<TextViewApp>(R.id.delete_text_message).setOnClickListener {
                    requestDeleteChat(bean)
                }
                itemView.findViewById<FrameLayout>(R.id.message_root_layout).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // Clears the unread count on the bean and hides the badge at once, before the
                    // chat opens; the refresh in onResume later reloads the count from the server.
                    bean.unreadCount = 0
                    redText.visibility = View.GONE
                    if (isFamily) {
                        // Family chats are keyed by familyId and private chats by receiveUserId,
                        // both passed as strings together with the shown name.
                        ChatGroupActivityCustom.newInstance(mContext, nickName, bean.familyId.toString())
                    } else {
                        ChatActivityCustom.newInstance(mContext, nickName, bean.receiveUserId.toString())
                    }
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Change animations take zero time, so rows rebound after a list reload do not fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }
}
