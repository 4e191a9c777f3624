/*
 * Shows a paged, pull-to-refresh list of entries from the vodList API. Each row shows an avatar, a
 * follow label, text with tappable topic and @ links, counters and at most one preview image. The
 * root layout is built once, either in onCreateView or on the first visible hint. After that,
 * requestData fetches page pageNum and initViewData writes the result into mList, the list that
 * backs the adapter. Link taps come back through EventBus tagged with this instance's hashCode.
 * Avatar pulse animators are tracked so onDestroy can cancel them. Instances created with isSearch
 * set load nothing until requestSearchData runs.
 */
package lorvato.hzy.app.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestCareUser
import lorvato.hzy.app.util.requestIsNeedPassword
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Builds its root lazily: initRootLayout from the base class runs at most once, guarded by
 * isInitRoot, and most handlers return early until it has run.
 */
class SearchAllFragment : BaseFragment() {

    /**
     * The refresh layout is the view the base class swaps for the loading, empty and no-data
     * states.
     */
    override fun getEmptyLayout(): View {
        return (mView!!.findViewById(R.id.srl) as View)
    }

    /**
     * Bound to mList in initView; later list changes are reported through this reference, so it
     * must be assigned before any data arrives.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Holds every avatar pulse still running, so onDestroy can cancel them. Rows remove their own
     * entry when a recycled view is bound again.
     */
    private val mPulseAnimators = ArrayList<ViewAnimator>()

    //入口类型(0全局模式)(1搜索全局模式)
    private var entryType: Int = 0
    /**
     * When true, initData skips the first load, and the list stays idle until requestSearchData
     * clears this flag.
     */
    private var isSearch = false
    /**
     * Reads the three arguments written by newInstance; a missing argument falls back to 0 or
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    companion object {
        const val ENTRY_TYPE_NORMAL = 0//全局类型
        const val ENTRY_TYPE_ALL_SEARCH = 1//搜索全局

        /**
         * Packs the arguments under the same keys onCreate reads, so a key renamed here must be
         * renamed there as well.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false) =
            SearchAllFragment().apply {
                arguments = Bundle().apply {
                    putInt("objectId", objectId)
                    putInt("entryType", entryType)
                    putBoolean("isSearch", isSearch)
                }
            }
    }

    /**
     * Its result is negated in initView and passed to initSrlRecycler as the refresh-enabled flag;
     * false here leaves pull-to-refresh on.
     */
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    /**
     * The four requestGet methods fill the filter slots of vodList; each returns null, so every
     * request goes out without these filters.
     */
    private fun requestGetEntryType(): Int? {
        return null;
    }

    private fun requestGetUserId(): Int? {
        return null
    }

    private fun requestGetTopicId(): Int? {
        return null;
    }

    private fun requestGetMusicId(): Int? {
        return null;
    }

    /**
     * Filled from the "objectId" argument in onCreate.
     */
    private var objectId = 0//用户(音乐/标签/其他id)


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * Scrolls back to the top and starts a refresh. The header drag rate is set to 1 for the
     * autoRefresh call and set back to 2.5 for later manual drags. Nothing happens before the root
     * layout exists.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }


    /**
     * Lazy loading for pager use: when the fragment becomes visible after its view was created but
     * not yet built, the root layout is built now. The isInitRoot check keeps it from being built
     * twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }

        }
    }

    /**
     * Builds the root only if the fragment is already visible; otherwise setUserVisibleHint builds
     * it later. The base call must run first so that mView exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    /**
     * Wires pull-down to reload from page 0 and pull-up to fetch the next page. Both paths go
     * through requestData, which differs only in isFirst.
     */
    override fun initView(mView: View) {
        //初始化下拉刷新
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }
    }


    /**
     * Search-mode instances skip the load here; requestSearchData triggers it later, once a
     * keyword is available.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Called from the empty or error view; it shows the loading state and reloads from the first
     * page.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Entry point for a new search. It clears isSearch first, so the flag is reset even when the
     * root is not built yet and the call returns early. With an empty list the full loading view
     * is shown; otherwise a dialog appears, but only while the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst = isFirst)
    }


    /**
     * Backing list shared by the adapter and every request. initViewData appends to it or replaces
     * it, and requestDeleteData removes from it.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Applies one page. pageNum is advanced here, after a response arrives, so a failed request
     * retries the same page. A first page replaces the list and rebinds everything; a later page
     * only reports the inserted range. Example: with total 25 and a page size of 10, pages of 10,
     * 10 and 5 give sizes 10, 20 and 25. Only the third reaches total, which sets isLastPage and
     * turns load-more off.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, info: BasePageInfoBean<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val temp = mList.size
        mList.addAll(info.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(temp, info.list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one condition ends paging: the server's flag, an empty list, reaching total, or an
        // empty page. An empty page stops load-more even when the server reports more rows.
        isLastPage =
            info.isIsLastPage || mList.isEmpty() || mList.size >= total || info.list.isEmpty()
        //设置加载更多
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    /**
     * Pages start at 0. An empty or null keyword is sent as null, so the keyword filter is left
     * out instead of matching empty text. The request carries this fragment as an argument, and
     * both callbacks hand the refresh layout to the shared helpers to end its refresh or load
     * animation.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().vodList(
                pageNum, pageSize, requestGetEntryType(), requestGetUserId(),
                requestGetMusicId(), requestGetTopicId(), if (getKeyWord().isNullOrEmpty()) null else getKeyWord()
            ), mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@SearchAllFragment,
                        mView!!.findViewById(R.id.srl)
                    )
                    // A response without data is not applied, so mList and the paging state stay
                    // as they were.
                    t.data?.let {
                        initViewData(isFirst, it.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@SearchAllFragment,
                        errorInfo, mView!!.findViewById(R.id.srl)
                    )
                }
            })
    }

    /**
     * Asks for confirmation; only the confirm button leads to requestDeleteData with the same item
     * and position.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    /**
     * Cancels pending ExecutorObj work, including the delayed rebind from requestDeleteData, and
     * stops every avatar pulse so that none keeps animating after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
        for (pulse in mPulseAnimators) {
            pulse.cancel()
        }
        mPulseAnimators.clear()
    }

    /**
     * Removes the row locally at the given position; the info argument is not read here. The
     * animated removal runs first. 500 ms later every row is rebound, so rows below the removed
     * one get bindings built with their new positions.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })

    }


    /**
     * Receives link taps from the content text. The eventType equals this instance's hashCode, the
     * same tag the adapter passes to putStrMultiAte, so taps from other fragments are ignored. The
     * plain tag opens a user page and the tag plus "topic" opens a topic page. Hidden or unbuilt
     * instances also ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (event.eventType == hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        } else if (event.eventType == hashCode().toString() + "topic") {
            TopicInfoActivity.newInstance(mContext, event.objectId)
        }
    }


    /**
     * 初始化适配器
     *
     * @param recyclerView
     * @param list
     * @return
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Tag for link events from every row; eventInfo compares against the same hashCode string.
        val eventType = hashCode().toString()
        val padding = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false

        // Each bind recomputes the whole row from the bean, because recycled views keep whatever
        // the previous item set.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_search_all_list,
            list
        ) {
            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.zhibo_tip_text).text = "直播中"
                    // Shown only for entries with a roomId whose isPassword or isCharge flag is
                    // nonzero. For example, roomId "r1" with isPassword 0 and isCharge 1 shows it,
                    // while an empty roomId always hides it.
                    itemView.findViewById<ImageView>(R.id.mima_shoufei_tip_img).visibility =
                        if (bean.roomId.isNullOrEmpty() || (bean.isPassword == 0 && bean.isCharge == 0)) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    // INVISIBLE rather than GONE keeps the space reserved, so rows with and
                    // without a roomId lay out the same.
                    itemView.findViewById<TextViewApp>(R.id.zhibo_tip_text).visibility =
                        if (bean.roomId.isNullOrEmpty()) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img).visibility =
                        if (bean.roomId.isNullOrEmpty()) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                        .setCircleImageUrl(bean.userInfo.headIcon)
                    // The pulse started for this view's previous item is stored in the tag. It is
                    // cancelled and dropped from mPulseAnimators before a new one may start.
                    // Without this, a recycled avatar would keep pulsing for an item without a
                    // roomId, and the list of animators would keep growing.
                    if (itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img).tag != null && itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img).tag is ViewAnimator) {
                        (itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img).tag as ViewAnimator).cancel()
                        mPulseAnimators.remove(itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img).tag as ViewAnimator)
                        itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img)
                            .setTag(null)
                    }
                    // Entries with a roomId get an endless pulse that scales the avatar 1 to 0.95
                    // to 1 each second. The animator is stored both in the list, for onDestroy,
                    // and in the tag, for the next bind.
                    if (!bean.roomId.isNullOrEmpty()) {
                        val animator =
                            ViewAnimator.animate(itemView.findViewById<CircleImageView>(R.id.header_icon_img))
                                .scale(1f, 0.95f, 1f)
                                .interpolator(LinearInterpolator())
                                .duration(1000)
                                .repeatCount(ValueAnimator.INFINITE)
                                .start()
                        mPulseAnimators.add(animator)
                        itemView.findViewById<android.widget.ImageView>(R.id.zhibo_tip_img)
                            .setTag(animator)
                    }
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Without a roomId the avatar opens the author's profile; with one,
                            // the roomId goes to requestIsNeedPassword.
                            if (bean.roomId.isNullOrEmpty()) {
                                UserInfoActivity.newInstance(mContext, bean.userInfo.userId, 0)
                            } else {
                                requestIsNeedPassword(bean.roomId)
                            }
                        }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                        bean.userInfo.nickname
                    // The author counts as cared when either the entry's or the user's isCare is
                    // nonzero; text, visibility and selection all use this same rule.
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text).text =
                        if (bean.isCare != 0 || bean.userInfo.isCare != 0) {
                            "已关注"
                        } else {
                            "关注"
                        }
                    // The label is always hidden on the viewer's own entries. For others it is
                    // visible only while not cared.
                    if (bean.userInfo.userId == mContext.getUserId()) {
                        itemView.findViewById<TextViewApp>(R.id.guanzhu_text)
                            .visibility = View.GONE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.guanzhu_text).visibility =
                            if (bean.isCare != 0 || bean.userInfo.isCare != 0) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    }
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected =
                        bean.isCare != 0 || bean.userInfo.isCare != 0
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // After requestCareUser returns, both flags are read again from the bean
                        // and the label is updated with the binding rule. The displayed state is
                        // therefore whatever the bean holds at that moment.
                        requestCareUser(
                            mContext,
                            this@SearchAllFragment,
                            bean,
                            0,
                            bean.userInfo.userId,
                            itemView.findViewById(R.id.guanzhu_text),
                            eventType
                        )

                        itemView.findViewById<TextViewApp>(R.id.guanzhu_text).text =
                            if (bean.isCare != 0 || bean.userInfo.isCare != 0) {
                                "已关注"
                            } else {
                                "关注"
                            }
                        itemView.findViewById<TextViewApp>(R.id.guanzhu_text)
                            .visibility = if (bean.isCare != 0 || bean.userInfo.isCare != 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        itemView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected =
                            (bean.isCare != 0 || bean.userInfo.isCare != 0)
                    }
                    //话题内容特殊处理
                    if (bean.topicList.isNotEmpty()) {
                        // Topic names are appended to the content as "#name " pieces and
                        // registered as links. Example: content "hi" with topics a and b gives "hi
                        // #a #b ", linking "#a" and "#b" to their ids. Inside the loop, bean names
                        // the topic entry and hides the row's bean.
                        var temp = ""
                        val strList = ArrayList<String>()
                        val intList = ArrayList<Int>()
                        for (bean in bean.topicList) {
                            bean?.let {
                                temp += "#" + bean.name + " "
                                strList.add("#" + bean.name)
                                intList.add(bean.id.toInt())
                            }
                        }
                        // Every topic entry was null, so the plain content is shown.
                        if (strList.isEmpty()) {
                            itemView.findViewById<TextViewApp>(R.id.content_text).text =
                                bean.content
                        } else {
                            // The "topic" suffix on the tag sends these link taps to the topic
                            // branch of eventInfo.
                            itemView.findViewById<TextViewApp>(R.id.content_text).text =
                                AppUtil.putStrMultiAte(
                                    itemView.findViewById<TextViewApp>(R.id.content_text),
                                    mContext,
                                    strList.toTypedArray(),
                                    intList.toTypedArray(),
                                    (bean.content ?: "") + " " + temp,
                                    "${eventType}topic",
                                    R.color.white,
                                    true
                                )

                        }
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.content
                    }
                    //艾特 人的 内容特殊处理
                    if (bean.atInfo.isNotEmpty()) {
                        val strList = ArrayList<String>()
                        val intList = ArrayList<Int>()
                        for (bean in bean.atInfo) {
                            bean?.let {
                                strList.add("@" + bean.nickname)
                                intList.add(bean.userId)
                            }
                        }
                        if (strList.isNotEmpty()) {
                            itemView.findViewById<TextViewApp>(R.id.content_text).text =
                                AppUtil.putStrMultiAte(
                                    itemView.findViewById<TextViewApp>(R.id.content_text),
                                    mContext,
                                    strList.toTypedArray(),
                                    intList.toTypedArray(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text).text,
                                    eventType,
                                    R.color.main_color,
                                    true
                                )
                        }
                    }

                    // Hidden when neither content nor links produced any text.
                    itemView.findViewById<TextViewApp>(R.id.content_text).visibility =
                        if (itemView.findViewById<TextViewApp>(R.id.content_text).text.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    // Opens the player with a one-entry list at index 0, the same launch used for
                    // row taps and taps on the image area.
                    itemView.findViewById<TextViewApp>(R.id.content_text)
                        .setOnClickListener { view ->
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                            val eventList = ArrayList<DataInfoBean>()
                            eventList.add(bean)
                            event.listInfo = eventList
                            event.positionInfo = 0
                            VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                        }
                    // createTime is converted to a long and then formatted for display.
                    itemView.findViewById<TextViewApp>(R.id.time_text).text =
                        bean.createTime.timToLong().toSumTime()
                    itemView.findViewById<TextViewApp>(R.id.dianzan_text).text =
                        bean.praiseNum.toString()
                    itemView.findViewById<TextViewApp>(R.id.pinglun_text).text =
                        bean.commentNum.toString()
                    itemView.findViewById<TextViewApp>(R.id.zhuanfa_text).text =
                        bean.forwardNum.toString()

                    itemView.findViewById<TextViewApp>(R.id.time_text).visibility =
                        View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.bot_layout).visibility =
                        View.VISIBLE

                    // Rebuilt on every bind, so the bean holds at most one preview: the first real
                    // photo, or else the url with the OSS video thumb suffix. An entry with
                    // neither gets an empty grid, which is hidden below.
                    bean.photoList.clear()
                    if (!bean.photo.isNullOrEmpty()) {
                        val photoList = AppUtil.getPhotoRealList(bean.photo)
                        if (photoList.isNotEmpty()) {
                            bean.photoList.add(photoList[0])
                        }
                    } else if (!bean.url.isNullOrEmpty()) {
                        bean.photoList.add(bean.url + getOssVodThumb())
                    }
                    // A new photo adapter is created on every bind of the row.
                    initMainPhotoRecyclerAdapter(
                        itemView.findViewById(R.id.recycler_view_photo),
                        bean.photoList,
                        bean,
                        position
                    )
                    // Hidden when there is no preview.
                    itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility =
                        if (bean.photoList.isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }

            // Every item view is wrapped in MainViewHolder, the only holder type the initView
            // check accepts.
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }


        // A row tap opens the player with only this entry.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                val events = ArrayList<DataInfoBean>()
                events.add(bean)
                event.listInfo = events
                event.positionInfo = 0
                VideoPlayFragmentActivity.newInstance(mContext, -1, event)

            }
        })
        val linerLayoutManager = ScrollLinearLayoutManager(mContext)
        linerLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = linerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * 初始化适配器 图片部分
     *
     * @param recyclerView
     * @param list
     * @return
     */
    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean,
        outPosition: Int,
        width: Int = AppUtil.getDisplayW(),
        padding: Int = AppUtil.dp2px(10f),
        radius: Int = AppUtil.dp2px(8f),
        span: Int = 3

    ): BaseRecyclerAdapter<String> {
        // Declared before the size callback and assigned later so the callback can refer to it; if
        // the callback comes first, the notify is skipped.
        var adapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // The side padding is applied here and subtracted again in maxWidth, so the items fit
        // inside it.
        recyclerView.setPadding(padding, 0, padding, 0)
        //可用的最大宽度
        val maxWidth: Int = width - padding * 2
        //单张图片宽高
        var photoItemWidth: Int = 0
        // Both sizes are captured by the item binder, so a change made later in the size callback
        // applies on the next rebind.
        var photoItemHeight: Int = 0
        // The layout follows the count: one image fills a single column, two or four use two
        // columns, and any other count uses three. Here the list holds zero or one entries, so
        // only the single-image and three-column cases occur.
        val spanCount = when (list.size) {//每行展示数量
            1 -> {
                //一张图片,宽度不超过最大宽度,高度按最大宽度0.8比例
                photoItemWidth = Math.min(outInfo.imgWidth, maxWidth)
                // Example: display width 1080 and padding 30 give maxWidth 1020, a height of 816,
                // and a width of min(imgWidth, 1020).
                photoItemHeight = (maxWidth * 0.8f).toInt()//默认的宽高比例
                // No stored width, so the real size is fetched. The first bind uses width 0 until
                // the callback arrives.
                if (outInfo.imgWidth == 0) {
                    getIsGifWH(mContext, list[0], object : GifCallBack {
                        override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                            LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                            val temp: Int = outInfo.imgWidth
                            // The width is scaled to keep the image's aspect ratio at the fixed
                            // height, then clamped between 0.6 and 0.8 of maxWidth. Example: a
                            // 400x800 image with height 816 scales to 408, which is raised to 612
                            // when maxWidth is 1020. A zero dimension falls back to 0.8 of
                            // maxWidth.
                            photoItemWidth = if (width == 0 || height == 0) {
                                (maxWidth * 0.8f).toInt()
                            } else {
                                Math.max(
                                    //按照比例 高度一样
                                    Math.min(
                                        ((width * photoItemHeight).toFloat() / height).toInt(),
                                        (maxWidth * 0.8f).toInt()
                                    ),
                                    (maxWidth * 0.6f).toInt()
                                )
                            }
                            // Stored on the entry, so later binds take the single-image path with
                            // a known width and skip the lookup. The rebind is requested only when
                            // the value actually changed.
                            outInfo.imgWidth = photoItemWidth
                            if (outInfo.imgWidth != temp) {
                                LogUtil.show(
                                    "outInfo.imgWidth:${outInfo.imgWidth}===temp:${temp}==itemHeight:$photoItemHeight=mAdapter:$adapter=notifyDataSetChanged",
                                    "gifCallback"
                                )
                                adapter?.notifyDataSetChanged()
                            }
                        }

                    })
                }
                1
            }
            2, 4 -> {//双图或者四图 一排两个
                // Both the two-column and the three-column cases use a third of maxWidth per cell,
                // so the two-column layout leaves spare width.
                photoItemWidth = maxWidth / 3
                photoItemHeight = maxWidth / 3
                2
            }
            else -> {
                photoItemWidth = maxWidth / 3
                photoItemHeight = maxWidth / 3
                3
            }
        }
        adapter = object : BaseRecyclerAdapter<String>(
            R.layout.common_item_photo_list,
            list
        ) {
            // Each cell takes the sizes chosen above, shows the rounded image, and always shows
            // the video tip icon.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    viewSetLayoutParamsWh(
                        itemView.findViewById<FrameLayout>(R.id.image_root_layout),
                        photoItemWidth, photoItemHeight
                    )
                    itemView.findViewById<ImageView>(R.id.image_photo)
                        .setImageURLRound(bean, radius, true)
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        //单击图片区域空白处打开视频
        val mGestureDetector =
            GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {

                // Any single tap opens the player for the owning entry, including taps on empty
                // space between cells that no item click would catch.
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    if (AppUtil.isFastClick()) {
                        return false
                    }
                    val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    val events = ArrayList<DataInfoBean>()
                    events.add(outInfo)
                    event.listInfo = events
                    event.positionInfo = 0
                    VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                    return false
                }
            })
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            // Every touch on the grid is passed to the detector and then left unconsumed, so
            // scrolling and item clicks still work.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                LogUtil.show("v：$v", "请求setOnTouchListener")
                //触发RecyclerView的事件
                if (v is RecyclerView) {
                    mGestureDetector.onTouchEvent(event)
                    return false //不拦截事件，继续分发
                }
                return false //也不拦截事件，继续分发
            }
        })
        // A tap on an image opens the same single-entry player as the row.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                val events = ArrayList<DataInfoBean>()
                events.add(outInfo)
                event.listInfo = events
                event.positionInfo = 0
                VideoPlayFragmentActivity.newInstance(mContext, -1, event)
            }
        })
        // The span count comes from the image count; the grid is rebuilt whenever the row is
        // bound.
        val linerLayoutManager = GridLayoutManager(mContext, spanCount)
        linerLayoutManager.setOrientation(RecyclerView.VERTICAL)
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = linerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
