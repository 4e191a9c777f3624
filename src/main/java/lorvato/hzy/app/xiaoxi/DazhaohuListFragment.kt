package lorvato.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.util.isNoLoginToLogin

class DazhaohuListFragment : BaseFragment() {
    companion object {
        fun newInstance(entryType: Int = 0): DazhaohuListFragment {
            val fragment = DazhaohuListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // entryType defaults to 0 when the fragment is created without arguments.
        entryType = arguments?.getInt("entryType") ?: 0
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Scrolling to the top and auto-refreshing only happen while refresh is enabled, so a
        // bottom-tab tap does nothing while refresh is turned off.
        if (mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered only for the programmatic autoRefresh and then restored to
            // 2.5, so manual pulls keep their usual feel.
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, so it returns until the view exists; isInitRoot
        // keeps the root layout from being initialised twice.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built eagerly only for a fragment that is already visible; otherwise
        // setUserVisibleHint builds it on first visibility, which defers the first request.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun initView(mView: View) {
        val viewTempXiaoxi: View = mView.findViewById<View>(R.id.view_temp_xiaoxi)
        viewSetLayoutParamsMarginLinear(
            viewTempXiaoxi, 0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("搭讪消息")
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.xx_qinchu)
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A fast-click guard keeps a double tap from opening two confirmation dialogs.
                if (AppUtil.isFastClick()) return
                deleteTipDialog()
            }
        })

        (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))?.run {
            ViewUtil.initSrlRecycler(this, mView.findViewById<RecyclerView>(R.id.recycler_view), true)
            mAdapter =
                initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
            setOnRefreshListener { requestData(true) }
            setOnLoadMoreListener { requestData(false) }
        }
    }

    private fun deleteTipDialog() {
        val fragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private fun requestQingkongXiaoxi() {

    }

    override fun initData() {
        // The empty/loading view is shown before the first request, and a successful load that
        // leaves the list empty switches it to the no-data view.
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // The first-resume flag is cleared only after the root layout exists, so resumes before
        // initialisation do not count.
        isFirstResume = false
    }

    private var isFirstResume: Boolean = true

    override fun retry() {
        // A retry only reloads when the login check passes; otherwise isNoLoginToLogin handles the
        // missing login.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    fun requestData(isFirst: Boolean = true) {
        // A fresh load restarts at page 0; together with the increment on success, the first
        // response moves pageNum to 1 and the next load-more requests page 1 with a page size of
        // 10.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().chatListLinshi(
                pageNum,
                10
            ), mContext, this, object :
                HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@DazhaohuListFragment,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.run {
                        // The page counter only advances when data is present, so a response with
                        // null data leaves pageNum unchanged and the next load-more asks for the
                        // same page again.
                        pageNum += 1
                        // A first-page load replaces the list instead of appending, so
                        // pull-to-refresh never duplicates rows.
                        if (isFirst) mList.clear()
                        // The old size has to be captured before addAll so that
                        // notifyItemRangeInserted gets the right start index; for example, 10
                        // items plus a page of 10 inserts at 10 with a count of 10.
                        val lastSize = mList.size
                        this@DazhaohuListFragment.mList.addAll(this)
                        if (isFirst) mAdapter?.notifyDataSetChanged()
                        else mAdapter?.notifyItemRangeInserted(lastSize, this.size)
                        // Paging stops when nothing is listed, the list has reached the server's
                        // total, or the page just fetched came back empty; the empty-page check
                        // covers a total that stays above the real count, so paging cannot loop
                        // forever.
                        isLastPage = mList.isEmpty() || mList.size >= t.total || this.isEmpty()
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
                        if (mList.isEmpty())
                            showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@DazhaohuListFragment,
                        errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    val mList = arrayListOf<ChatInfoBean>()
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ChatInfoBean>
    ): BaseRecyclerAdapter<ChatInfoBean> {
        // Clip-to-padding is turned off so that rows can scroll under the list's padding.
        recyclerView.setClipToPadding(false)
        val bottomPadding = AppUtil.dp2px(8f)
        val startPadding = AppUtil.dp2px(6f)
        val adapter: BaseRecyclerAdapter<ChatInfoBean> = object :
            BaseRecyclerAdapter<ChatInfoBean>(
                R.layout.custom_chat_item_chat_msg,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.getAdapterPosition()
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    // The adapter position can be -1 or stale while a holder is being attached, so
                    // the index is range-checked before the list is read.
                    if (position >= 0 && position < list.size) {
                        val bean: ChatInfoBean = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val holderItemView = holder.itemView
                    val bean = list[position]
                    val itemSwipe = holderItemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_message)
                    itemSwipe.setSwipeEnable(false)

                    // A row counts as a family chat only when isFamily and familyId are both
                    // nonzero; the avatar, the tag, and the name below all use this same test, so
                    // change them together.
                    if (bean.isFamily == 0 || bean.familyId == 0) {
                        holderItemView.findViewById<CircleImageView>(R.id.header_icon)
                            .setCircleImageUrl(bean.receiveUserHeadIcon)
                    } else {
                        holderItemView.findViewById<CircleImageView>(R.id.header_icon)
                            .setCircleImageUrl(bean.familyHeadIcon)
                    }
                    val itemView = holderItemView.findViewById<TextViewApp>(R.id.jiazu_tip_text)
                    itemView.text = "家族"
                    itemView.visibility =  if (bean.isFamily == 0 || bean.familyId == 0) View.GONE else View.VISIBLE
                    holderItemView.findViewById<TextViewApp>(R.id.city_message).text =
                        if (bean.receiveUserLocation.isNullOrEmpty()) bean.receiveUserCity ?: ""
                        else bean.receiveUserLocation
                    holderItemView.findViewById<TextViewApp>(R.id.city_message).visibility = View.GONE
                    // Family name for family chats, otherwise the nickname (app name when empty)
                    val nickName =
                        if (bean.isFamily == 0 || bean.familyId == 0)
                            (if (bean.receiveUserNickname.isNullOrEmpty()) {
                                holderItemView.resources.getString(R.string.app_name)
                            } else {
                                bean.receiveUserNickname ?: ""
                            }) else (bean.familyName ?: "")
                    holderItemView.findViewById<TextViewApp>(R.id.name_message).text = nickName

                    holderItemView.findViewById<TextViewApp>(R.id.time_message).text =
                        toSumTime(bean.sendTimeNew.timToLong())
                    // A send time that converts to 0 hides the time label instead of showing a
                    // formatted zero timestamp.
                    holderItemView.findViewById<TextViewApp>(R.id.time_message).visibility =
                        if (bean.sendTimeNew.timToLong() == 0L) View.GONE else View.VISIBLE
                    // Extension data for type 5 is parsed once and cached on the bean, so
                    // rebinding during scrolling does not parse contentNew again.
                    if (bean.msgTypeNew == 5 && bean.chatInfoExtBean == null) {
                        bean.chatInfoExtBean =
                            AppUtil.getChatExtBean(bean.contentNew)
                    }

                    // Types 2, 3 and 4 show a fixed label. Every other type falls back to the
                    // extension data: location comes first, then a recalled message, then its
                    // content, and contentNew is used when there is no extension data or its
                    // content is empty.
                    val showMsg =
                        if (bean.msgTypeNew == 2) {
                            "[图片消息]"
                        } else if (bean.msgTypeNew == 3) {
                            "[视频消息]"
                        } else if (bean.msgTypeNew == 4) {
                            "[语音消息]"
                        } else {
                            bean.chatInfoExtBean?.run {
                                when {
                                    this.addressInfo != null -> "[位置消息]"
                                    this.msgType == 2 -> "[撤回消息]"
                                    this.content.isNullOrEmpty() -> bean.contentNew ?: ""
                                    else -> this.content ?: ""
                                }
                            } ?: bean.contentNew ?: ""
                        }
                    holderItemView.findViewById<TextViewApp>(R.id.content_message).text = showMsg
                    // The content row is hidden whenever the preview text is empty, including when
                    // every fallback produced an empty string.
                    holderItemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility =
                        if (showMsg.isEmpty())
                            View.GONE
                        else
                            View.VISIBLE

                    if (bean.unreadCount > 0) {
                        holderItemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility =
                            View.VISIBLE
                        holderItemView.findViewById<TextViewApp>(R.id.circle_red_message).text =
                            bean.unreadCount.toString()
                    } else {
                        holderItemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility =
                            View.GONE
                    }
                    holderItemView.findViewById<FrameLayout>(R.id.message_root_layout).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) return
                            // The unread count is cleared on the bean and the badge is hidden
                            // right away, so the row stays correct if it is rebound before any
                            // refresh.
                            bean.unreadCount = 0
                            holderItemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility =
                                View.GONE
                            ChatActivityCustom.newInstance(mContext, nickName, bean.receiveUserId.toString(), )

                        }
                    })
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 turns off the cross-fade on item changes, so rebinding a row
            // does not flicker.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
