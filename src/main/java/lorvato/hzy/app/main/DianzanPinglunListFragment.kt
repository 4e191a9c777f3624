/*
 * Shows one paged list of message entries. The entryType value picks both the server list passed
 * to messageInfoList and how each row is drawn. Arguments from newInstance are read in onCreate,
 * and the root layout is built either in onCreateView, when the fragment is already visible, or
 * later in setUserVisibleHint. initView wires pull-to-refresh to requestData(true) and load-more
 * to requestData(false), and each reply flows through initViewData, which advances pageNum,
 * replaces or appends to mList and notifies mAdapter. mList is shared by the adapter, the reply
 * handler and the row-removal path, so each change to it is followed by an adapter notification.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.video.VideoPlayFragmentActivity

class DianzanPinglunListFragment : BaseFragment() {

    companion object {

        //0 系统消息 2关注列表 3点赞列表 4@列表 5评论列表
        const val ENTRY_TYPE_XTXX_LIST = 0
        const val ENTRY_TYPE_GUANZHU_LIST = 2
        const val ENTRY_TYPE_DIANZAN_LIST = 3
        const val ENTRY_TYPE_ATE_LIST = 4
        const val ENTRY_TYPE_PINGLUN_LIST = 5

        /**
         * Stores the three values in the arguments Bundle under the same keys that onCreate reads
         * back, so they survive the system recreating the fragment; objectId defaults to 0 and
         * isSearch to false.
         */
        fun newInstance(entryType: Int,
                        objectId: Int = 0,
                        isSearch: Boolean = false): DianzanPinglunListFragment {
            val newsFragment = DianzanPinglunListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            newsFragment.arguments = bundle
            return newsFragment
        }
    }

    private var objectId = 0

    /**
     * Sent unchanged to messageInfoList as the list type, and also checked by the isFrom helpers
     * to choose row binding and click handling; it stays ENTRY_TYPE_XTXX_LIST when no arguments
     * are set.
     */
    private var entryType = ENTRY_TYPE_XTXX_LIST
    /**
     * While true, initData skips the first load; requestSearchData clears it and loads instead.
     */
    private var isSearch = false

    /**
     * Owned by this fragment and handed to the adapter by reference, so the adapter always reads
     * this same list and must be notified after every change.
     */
    private val mList = arrayListOf<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Returns the refresh layout as the view the base class uses for its empty, loading and
     * no-data states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance; the field defaults
        // then stay in place.
        arguments?.let {
            //此页面的 objectId
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * 是否来自 点赞
     */
    private fun isFromDianzan(): Boolean {
        return entryType == ENTRY_TYPE_DIANZAN_LIST
    }

    /**
     * 是否来自 ate 列表
     */
    private fun isFromAte(): Boolean {
        return entryType == ENTRY_TYPE_ATE_LIST
    }

    /**
     * 是否来自 关注 列表
     */
    private fun isFromGuanzhu(): Boolean {
        return entryType == ENTRY_TYPE_GUANZHU_LIST
    }

    /**
     * 是否来自 评论 列表
     */
    private fun isFromPinglun(): Boolean {
        return entryType == ENTRY_TYPE_PINGLUN_LIST
    }

    /**
     * 是否来自 系统消息 列表
     */
    private fun isFromXtxx(): Boolean {
        return entryType == ENTRY_TYPE_XTXX_LIST
    }


    /**
     * Scrolls to the top and starts an immediate refresh. The header's maximum drag rate is set to
     * 1 only around the autoRefresh(0) call and put back to 2.5 afterwards, so manual pulls keep
     * the larger rate. The method returns early before the root layout exists, because the views
     * it looks up are not built yet.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
    }

    /**
     * Lazy building: once the view exists, the root layout is built the first time the fragment
     * becomes visible, and isInitRoot keeps later visibility changes from building it again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Builds the root layout at once only if the fragment is already visible; otherwise
     * setUserVisibleHint does it on first visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        //初始化 SmartRefreshLayout 和 RecyclerView
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view), !isDisAllowRefresh())

        //配置适配器
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // A pull-down always restarts from page 0, while load-more keeps the current pageNum and
        // appends the rows it gets back.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * A fragment created with isSearch true stays blank until requestSearchData is called;
     * otherwise it shows the loading state and fetches page 0.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    /**
     * Starts over from page 0 with the full loading state shown.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /** 重新搜索 */
    override fun requestSearchData(isFirst: Boolean) {
        // isSearch is cleared before the root check, so a later initData loads normally even when
        // the view is not built yet. While the list is empty the full loading view is used; with
        // rows on screen a loading dialog appears instead, and only if the fragment is visible.
        this.isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * 设置列表 基础数据
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The first page is judged by the local page counter, which a refresh resets to 0, so
        // only the reply to a refresh replaces the list.
        val isFirst = pageNum == 0
        // Counts the pages received. For example, a refresh requests page 0 and this moves pageNum
        // to 1, so the next load-more requests page 1 and moves it to 2.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server flags the last page, so onLoadMore cannot ask
        // for pages past it.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)

        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so that notifyItemRangeInserted gets the first new position; with 10
        // rows and a page of 10 more, positions 10 to 19 are reported.
        val index = mList.size
        mList.addAll(data.list)

        if (isFirst) {
            // The first page replaced the whole list, so a full rebind is needed rather than a
            // range insert.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(index, data.list.size)
        }
        // Shows the no-data view when no rows remain after this reply, for example when the first
        // page comes back with no items.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * 请求接口
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // A refresh restarts the counter. Load-more sends pageNum as it is, which initViewData has
        // already moved past the last page received.
        if (isFirst) {
            pageNum = 0
        }

        // Each reply first goes through nextInfoCommon with the refresh layout. A response whose
        // data is null gets only that common handling and leaves the list untouched.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().messageInfoList(pageNum, entryType, pageSize),
            mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DianzanPinglunListFragment, mView.findViewById(R.id.srl))
                    t.data?.let { data ->
                        initViewData(data)
                    }
                }

                // Failures go to the shared error handler with the refresh layout. pageNum and
                // mList are not changed, so a repeated load-more asks for the same page again.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DianzanPinglunListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * 提示 删除
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // Confirming the dialog removes the row at the position captured when the dialog was
        // opened.
        AppTipDialogFragment.newInstance("确定删除该数据吗?").let { dialog ->
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info, position)
                }
            }
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, the helper that requestDeleteData uses for its delayed rebind.
        ExecutorObj.destroy()
    }

    /** 删除某条信息 */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        // Removal is by position, so position must still index the same item in mList;
        // notifyItemRemoved then updates only that row.
        mList.removeAt(position)

        mAdapter?.notifyItemRemoved(position)

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // After 500 ms the whole list is rebound, so the rows below the removed one are bound
        // again with their current positions.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 配置适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The pixel sizes are computed once per adapter, not on every bind. Text width is the
        // display width minus 64dp, or minus 140dp when the row has a photo; on a 1080px screen at
        // density 3 that gives 888px or 660px.
        val radius6 = AppUtil.dp2px(6F)
        val itemMargin12 = AppUtil.dp2px(12F)
        val maxTextWidth = AppUtil.getDisplayW() - AppUtil.dp2px(64F)
        val maxTextWidthHasImg = AppUtil.getDisplayW() - AppUtil.dp2px(140F)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_dianzan_pinglun_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            // Rows are recycled, so every bind sets max lines, width, visibility, text and
            // selected state again; this stops a row from keeping values left over from its
            // previous item.
            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    viewHolder.itemView.let { itemView ->
                        val info = list[position]
                        // Lines are unlimited by default; only the fallback branch below limits
                        // them to 2 and adds expand and collapse.
                        itemView.findViewById<ExpandTextView>(R.id.content_text).setMaxLines(Integer.MAX_VALUE)
                        itemView.findViewById<ExpandTextView>(R.id.content_text).initWidth(if (!info.photo.isNullOrEmpty()) maxTextWidthHasImg else maxTextWidth)
                        itemView.findViewById<ExpandTextView>(R.id.content_text).setMovementMethod(null)
                        // Rows of type 0 use the built-in notification icon and a fixed title
                        // instead of userInfo, and leave the relation label untouched apart from
                        // hiding it.
                        if (info.type == 0) {
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img).visibility = View.VISIBLE
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(R.drawable.xiaoxi_tongzhi)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setText("系统通知")
                            itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).visibility = View.GONE
                        } else {
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img).visibility = View.VISIBLE
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
                            itemView.findViewById<TextViewApp>(R.id.name_text).setText(info.userInfo.nickname)
                            itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).visibility = View.GONE
                            // A row from the current user gets the self label before relation is
                            // checked. For other users, relation 0, 1 and 2 each set a selected
                            // label, and any other value sets an unselected one.
                            if (info.userInfo.userId == getUserId(mContext)) {
                                itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).isSelected = true
                                itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "自己"
                            } else when (info.relation) {
                                0 -> {
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).isSelected = true
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "好友"
                                }
                                1 -> {
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).isSelected = true
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "已关注"
                                }
                                2 -> {
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).isSelected = true
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "粉丝"
                                }
                                else -> {
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).setSelected(false)
                                    itemView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "陌生人"
                                }
                            }
                        }

                        //设置图片
                        itemView.findViewById<FrameLayout>(R.id.content_image_layout).apply {
                            // The image block is shown by default. It is hidden below only in the
                            // ENTRY_TYPE_GUANZHU_LIST case, or in the fallback case when photo is
                            // null or empty.
                            visibility = View.VISIBLE
                        }
                        itemView.findViewById<ImageView>(R.id.content_image).setImageURLRound(info.photo, radius6)
                        if (isFromDianzan()) {
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setText(info.content)
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime(timToLong(info.createTime))
                        } else if (isFromAte()) {
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setText(info.content)
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime(timToLong(info.createTime))
                        } else if (isFromGuanzhu()) {
                            itemView.findViewById<FrameLayout>(R.id.content_image_layout).visibility = View.GONE
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setText(info.content)
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime(timToLong(info.createTime))
                        } else if (isFromPinglun()) {
                            // ENTRY_TYPE_PINGLUN_LIST rows take their text from info.comment
                            // instead of info.content. A comment.type of 0 puts the first prefix
                            // before the relative time, and any other type puts the second.
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setText(info.comment.content)
                            if (info.comment.type == 0) {
                                itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = "评论了你的作品   " + toSumTime(timToLong(info.createTime))
                            } else {
                                itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = "回复了你的评论   " + toSumTime(timToLong(info.createTime))
                            }
                        } else {
                            // Reached for ENTRY_TYPE_XTXX_LIST and for any entryType not checked
                            // above.
                            itemView.findViewById<FrameLayout>(R.id.content_image_layout).visibility = if (!info.photo.isNullOrEmpty()) View.VISIBLE else View.GONE
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setMaxLines(2)
                            //文本内容
                            if (info.isExpand) {
                                itemView.findViewById<ExpandTextView>(R.id.content_text).setExpandText(info.content)
                            } else {
                                itemView.findViewById<ExpandTextView>(R.id.content_text).setCloseText(info.content)
                            }
                            itemView.findViewById<ExpandTextView>(R.id.content_text).setmButtonClickListener(object : ExpandTextView.OnButtonClickListener {
                                override fun onButtonClick(isShowUp: Boolean) {
                                    // The expanded state is stored on the item itself, so a
                                    // recycled row shows it correctly again on the next bind.
                                    info.isExpand = isShowUp
                                }

                                override fun onClickTag(position: Int, tag: String?) {
                                }
                            })
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime(timToLong(info.createTime))
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps in quick succession are ignored.
                if (AppUtil.isFastClick()) return
                val info = list[position]
                // ENTRY_TYPE_GUANZHU_LIST rows open the sender's profile, and every other type
                // except ENTRY_TYPE_XTXX_LIST opens the video player; ENTRY_TYPE_XTXX_LIST rows
                // have no tap action.
                if (isFromGuanzhu()) {
                    UserInfoActivity.newInstance(mContext, info.userInfo.userId)
                } else if (!isFromXtxx()) {
                    val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    // Uses informationId when it is set, and falls back to entityId when
                    // informationId is 0.
                    event.vodId = if (info.informationId == 0) info.entityId else info.informationId
                    VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds dividers of R.dimen.dp_05 height with R.dimen.dp_12 insets on both sides, and no
        // divider after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // Turns off the cross-fade that item change animations would otherwise run.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 是否禁止下拉刷新
     */
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        // This layout must contain the srl and recycler_view ids that this fragment looks up
        // throughout.
        return R.layout.common_fragment_recycler_srl
    }
}
