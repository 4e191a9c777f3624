/*
 * Shows a vertical, paged list of live rooms loaded from the zhiboList API, with the keyword from
 * getKeyWord() as an optional filter. Pull-to-refresh and load-more both call requestData.
 * requestData hands each successful page to initViewData, which appends to mList, advances pageNum
 * and decides isLastPage. Each row binds the host, a follow button, a live badge with a pulsing
 * avatar, and a nested photo grid built by initMainPhotoRecyclerAdapter. Tapping a row or its
 * photos passes the room id to requestIsNeedPassword. When created with isSearch true, the first
 * load is held back until requestSearchData is called.
 */
package lorvato.hzy.app.main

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.util.requestCareUser
import lorvato.hzy.app.util.requestIsNeedPassword

import kotlin.math.max
import kotlin.math.min

//关注-搜索
class SearchZhiboFragment : BaseFragment() {
    /**
     * Holds the entry-type constants and the factory. The factory's argument keys must match the
     * ones onCreate reads back.
     */
    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        //搜索直播列表
        const val ENTRY_TYPE_SEARCH_ZHIBO = 1

        /**
         * With the defaults, objectId is 0 and isSearch is false, so initData starts loading as
         * soon as the fragment initialises.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): SearchZhiboFragment {
            val fragment = SearchZhiboFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    private var objectId = 0
    private var entryType = ENTRY_TYPE_NORMAL//类型
    /**
     * Holds the row adapter, which is set in initView and wraps mList.
     */
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>? = null
    /**
     * This same list instance backs the row adapter, so every change to it must be followed by a
     * matching notify call or the RecyclerView goes out of sync.
     */
    private val mList: ArrayList<ZhiboRoomInfo> = ArrayList()
    /**
     * While true, initData skips the automatic first request. requestSearchData sets it back to
     * false.
     */
    private var isSearch = false

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If no arguments were supplied, the field defaults stay in place: normal entry type,
        // objectId 0, no search mode.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    /**
     * Returns early until the root layout is built, so no view lookups happen too soon. The
     * header's max drag rate is set to 1 just for the autoRefresh(0) call and put back to 2.5
     * immediately afterwards.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout lazily the first time the page becomes visible. This only happens
     * after the view exists (isInitView) and if it was not already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) initRootLayout()
        }
    }

    /**
     * The root is built here only when the page is already visible. Otherwise setUserVisibleHint
     * builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // isDisAllowRefresh returns false, so pull-to-refresh stays enabled.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), !isDisAllowRefresh())

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // A pull-down restarts from the first page, while load-more continues from the current
        // pageNum.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // In search mode the list stays empty here, and the first request comes from
        // requestSearchData.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return

    }

    /**
     * Shows the full-page loading state again and reloads from the first page.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * If the list is empty, the empty-layout loader is used. If rows are already showing, they
     * stay on screen and a loading dialog appears, but only when the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    /**
     * When isFirst is true, pageNum is reset to 0 before the call. An empty keyword is sent as
     * null, and the category and status filters are always null in this class. Page size defaults
     * to 10.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        val api = BaseRequestUtil.getHttpApi().zhiboList(pageNum, requestGetCategoryType(), if (getKeyWord().length == 0) null else getKeyWord(), requestGetStatus(), pageSize)

        BaseRequestUtil.requestApiPageList(api, mContext, this, object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext) {
            // The shared success handler runs first with the refresh layout. The page is only
            // applied when the response carries data.
            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SearchZhiboFragment, mView.findViewById(R.id.srl))
                t.data?.apply {
                    initViewData(isFirst, total, this)
                }
            }

            // The shared error handler receives the refresh layout, so the pull or load-more state
            // it shows can be finished.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SearchZhiboFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * pageNum is incremented once per successful page, so the next load-more asks for the
     * following page. For example, with total 25 and 10 per page: the first page leaves pageNum at
     * 1 with 10 rows, the second leaves 20 rows, and the third brings 5 rows, making 25 >= 25 and
     * ending paging.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<ZhiboRoomInfo>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is captured before addAll so that the inserted range starts at the old end of
        // the list.
        val tempCount = mList.size
        mList.addAll(data.list)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(tempCount, data.list.size)

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops on any of these: the server flag, an empty list, reaching total, or an
        // empty page. When it stops, load-more is turned off on the refresh layout.
        isLastPage = data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }


    /**
     * Returning null leaves the category filter out of the zhiboList request.
     */
    private fun requestGetCategoryType(): Int? {
        return null
    }

    private fun requestGetStatus(): Int? = null

    //删除提示dialog
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Calls the shared success handler with no refresh layout and 1, then removes the row at
     * position and animates its removal. It switches to the no-data view if that was the last row.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //延迟刷新数据
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ZhiboRoomInfo>): BaseRecyclerAdapter<ZhiboRoomInfo> {
        //关注点击事件type
        val eventType = hashCode().toString()
        AppUtil.dp2px(6F)
        recyclerView.clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_search_zhibo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // Everything shown is read fresh from list[position] on each bind, so
                        // recycled views carry no stale text.
                        val info = list[position]
                        val userInfo = info.userInfo
                        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(userInfo.headIcon)
                        findViewById<TextViewApp>(R.id.name_text).text = userInfo.nickname

                        findViewById<TextViewApp>(R.id.guanzhu_text).text = if (info.isCare == 0) "关注" else "已关注"
                        // The follow button is hidden on the current user's own rooms. For other
                        // users, it is shown only while isCare is 0, and its selected state
                        // mirrors isCare.
                        if (userInfo.userId == mContext.getUserId()) findViewById<TextViewApp>(R.id.guanzhu_text).visibility = View.GONE
                        else findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (info.isCare == 0) View.VISIBLE else View.GONE
                        findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = info.isCare != 0
                        // A fast-click guard drops repeated taps. After requestCareUser returns,
                        // the label, visibility and selection are reapplied from whatever
                        // info.isCare holds at that moment.
                        findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestCareUser(mContext, this@SearchZhiboFragment, info, 0, info.userInfo.userId, findViewById<TextViewApp>(R.id.guanzhu_text), eventType)
                            findViewById<TextViewApp>(R.id.guanzhu_text).text = if (info.isCare == 0) "关注" else "已关注"
                            findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (info.isCare == 0) View.VISIBLE else View.GONE
                            findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = info.isCare != 0
                        }

                        findViewById<TextViewApp>(R.id.content_text).text = info.roomTitle ?: ""
                        findViewById<TextViewApp>(R.id.content_text).visibility = if (info.roomTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                        findViewById<TextViewApp>(R.id.zhibo_tip_text).text = "直播中"
                        // The "live" label and icon use INVISIBLE rather than GONE, so the row
                        // keeps its layout whether or not the room is live.
                        findViewById<TextViewApp>(R.id.zhibo_tip_text).visibility = if (info.status == 1) View.VISIBLE else View.INVISIBLE
                        findViewById<ImageView>(R.id.mima_shoufei_tip_img).visibility = if (info.isPassword == 0 && info.isCharge == 0) View.INVISIBLE else View.VISIBLE
                        findViewById<ImageView>(R.id.zhibo_tip_img).visibility = if (info.status == 1) View.VISIBLE else View.INVISIBLE
                        // A recycled row may still hold the animator from its previous binding in
                        // the tip icon's tag. It is cancelled and cleared first so animations do
                        // not pile up, and rows that are not live stop pulsing.
                        if (findViewById<ImageView>(R.id.zhibo_tip_img).tag != null && findViewById<ImageView>(R.id.zhibo_tip_img).tag is ViewAnimator) {
                            (findViewById<ImageView>(R.id.zhibo_tip_img).tag as ViewAnimator).cancel()
                            findViewById<ImageView>(R.id.zhibo_tip_img).tag = null
                        }
                        // For live rooms, the avatar scales 1 → 0.95 → 1 every 1000 ms without
                        // end. The animator is stored in the tip icon's tag so the next bind can
                        // cancel it.
                        if (info.status == 1) {
                            //放大缩小动画
                            val va2 = ViewAnimator.animate(findViewById<CircleImageView>(R.id.header_icon_img))
                                    .scale(1f, 0.95f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(1000)
                                    .repeatCount(ViewAnimator.INFINITE)
                                    .start()
                            findViewById<ImageView>(R.id.zhibo_tip_img).tag = va2
                        }
                        // photoList is rebuilt on every bind and keeps only the first image parsed
                        // from frontImg. The nested grid therefore shows at most one photo and is
                        // hidden when there is none.
                        info.photoList.clear()
                        val photoList = AppUtil.getPhotoRealList(info.frontImg)
                        if (photoList.isNotEmpty()) info.photoList.add(photoList[0])
                        initMainPhotoRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_photo), info.photoList, info)
                        findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = if (info.photoList.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
        }

        // Skips fast repeated taps, then passes the tapped room's id to requestIsNeedPassword.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info: ZhiboRoomInfo = list[position]
                requestIsNeedPassword(info.id)
            }
        })
        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        //间隔
        val decoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        recyclerView.addItemDecoration(decoration)
        //不加动画
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) defaultItemAnimator.changeDuration = 0

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Sizes the nested photo grid for one room and is called again on every row bind, replacing
     * the adapter, touch listener and layout manager each time. maxWidth is the width minus the
     * left and right padding. For example, 1080 − 2 × 30 gives 1020.
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: ZhiboRoomInfo, width: Int = AppUtil.getDisplayW(), padding: Int = AppUtil.dp2px(10F), radius: Int = AppUtil.dp2px(8F), span: Int = 3): BaseRecyclerAdapter<String> {
        var mAdapter: BaseRecyclerAdapter<String>? = null
        var maxWidth = width
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)
        maxWidth -= padding * 2
        var minSpanCount = span
        val itemHeight: Int
        var itemWidth: Int
        // One photo: a single column, with height 0.8 × maxWidth (816 for 1020) and width limited
        // to outInfo.imgWidth. Two or four photos: two columns of squares one third of maxWidth
        // wide. Any other count: three columns of the same squares.
        when (list.size) {
            1 -> {
                minSpanCount = 1
                itemWidth = min(outInfo.imgWidth, maxWidth)
                itemHeight = (maxWidth * 0.8F).toInt() //按width比例高度
                // While the width is unknown (imgWidth 0), the item starts 0 wide, and the
                // callback works out the width from the image's size.
                if (outInfo.imgWidth == 0) {
                    getIsGifWH(mContext, list[0], object : GifCallBack {
                        override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                            LogUtil.show("isGif:$isGif===width:$width====height:$height", "gifCallback")
                            val temp = outInfo.imgWidth
                            // If the size is unknown, the width becomes 0.8 × maxWidth. Otherwise
                            // the image's aspect ratio is kept at itemHeight and clamped to
                            // between 60% and 80% of maxWidth. For example, a 600×400 image at
                            // height 816 gives 1224, which is clamped to 816.
                            if (width == 0 || height == 0) {
                                itemWidth = (maxWidth * 0.8F).toInt()
                            } else {
                                //itemHeight / height : x / width
                                itemWidth = (itemHeight * width / height.toFloat()).toInt()
                                //宽度限制在maxWidth的60%到80%之间
                                itemWidth = max(min(itemWidth, (maxWidth * 0.8F).toInt()), (maxWidth * 0.6F).toInt())
                            }
                            // Storing the width on the room means later binds take the known-width
                            // path and skip this callback. The adapter reads the captured
                            // itemWidth, so notifyDataSetChanged resizes the item.
                            outInfo.imgWidth = itemWidth
                            if (outInfo.imgWidth != temp) {
                                LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:$temp==itemHeight:${itemHeight}=mAdapter:$mAdapter=notifyDataSetChanged", "gifCallback")
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
            2, 4 -> {
                minSpanCount = 2
                itemWidth = maxWidth / 3
                itemHeight = itemWidth
            }
            else -> {
                minSpanCount = 3
                itemWidth = maxWidth / 3
                itemHeight = itemWidth
            }
        }

        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val url = list[position]
                        viewSetLayoutParamsWh(findViewById<FrameLayout>(R.id.image_root_layout), itemWidth, itemHeight)
                        findViewById<ImageView>(R.id.image_photo).setImageURLRound(url, radius, true)
                        findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    }
                }
            }
        }
        mAdapter = adapter
        // A tap on the nested grid passes the room id to requestIsNeedPassword, after the
        // fast-click guard.
        val mDetector: GestureDetector = GestureDetector(this@SearchZhiboFragment.mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                if (AppUtil.isFastClick()) {
                    return false
                }
                requestIsNeedPassword(outInfo.id)
                return false
            }

        })
        // Events go to the detector and the listener returns false, so the RecyclerView still
        // handles its own touches.
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                LogUtil.show("v：$v", "请求setOnTouchListener")
                if (v is RecyclerView) {
                    mDetector.onTouchEvent(event)
                }
                return false
            }

        })
        // Tapping a photo item passes the same room id to requestIsNeedPassword, after the
        // fast-click guard.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestIsNeedPassword(outInfo.id)
            }

        })
        // The column count is the one chosen from the photo count above.
        val linearLayoutManager = GridLayoutManager(mContext, minSpanCount)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        //不加动画
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
