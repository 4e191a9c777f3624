package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.mine.UserInfoActivity

import org.greenrobot.eventbus.EventBus

/**
 * 首页首界面
 */
class MainListFragment : BaseFragment() {

    //进入类型   1-推荐 2-新人 3-附近的人
    private var entryType: Int = 0

    private var isSearch = false

    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var mSearchInfo: SearchInfoBean? = null

    private var isFirstResume = true

    private val mList = arrayListOf<PersonInfoBean>()

    companion object {
        const val ENTRY_TYPE_TUIJIAN = 1//推荐
        const val ENTRY_TYPE_XINREN = 2//新人
        const val ENTRY_TYPE_FUJIN = 3//附近的人
        const val ENTRY_TYPE_SEARCH = 4//搜索进入
        const val ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN = 5//托单进入页面，点击选择人
        const val ENTRY_TYPE_SEARCH_FROM_RENWU = 6//任务进入页面

        fun newInstance(entryType: Int): MainListFragment {
            val fragment = MainListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            // Search entry types wait for requestSearchData before loading anything.
            // ENTRY_TYPE_SEARCH_FROM_RENWU is not counted here, so it loads in initData like the
            // normal tabs.
            isSearch =
                entryType == ENTRY_TYPE_SEARCH || entryType == ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN
        }
    }

    //是否是推荐过来的
    private fun isFromtuijian(): Boolean {
        return entryType == ENTRY_TYPE_TUIJIAN
    }

    //是否是新人过来的
    private fun isFromXinren(): Boolean {
        return entryType == ENTRY_TYPE_XINREN
    }

    //是否是附近的人过来的
    private fun isFromFujin(): Boolean {
        return entryType == ENTRY_TYPE_FUJIN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // A tab whose root is not yet initialized has no list to refresh, so a bottom-tab click is
        // ignored.
        if (!isInitRoot) {
            return
        }
        //刷新数据
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            //返回顶部并刷新
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered only while autoRefresh runs, so the programmatic refresh
            // pulls the header just to its trigger height. It is then set back to 2.5 for manual
            // pulls.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                .setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                .setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // This lazy-initializes the root layout when a pager tab first becomes visible. Without
        // isInitView the view does not exist yet, and onCreateView handles that case instead.
        if (isVisibleToUser && !isInitRoot) {//如果显示且没有初始化，则开始初始化
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible when its view is created initializes here, because
        // setUserVisibleHint may have fired before the view existed.
        if (isUserVisible()) {//如果当前可见进行视图加载
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            true
        )

        //初始化列表适配器
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            //请求数据
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            //请求数据
            requestData(false)
        }
    }

    /**
     * Non-search entries load their first page immediately. Search entries stay empty until
     * requestSearchData is called with the filters.
     */
    override fun initData() {
        //搜索进入时由requestSearchData加载内容
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // The search flag is cleared on the first search request. After that, initData and retry
        // load directly instead of waiting for a search.
        isSearch = false
        if (!isInitRoot) {
            return
        }
        // An empty list shows the full-page loading view. A list that already has rows shows a
        // loading dialog instead, and only when the page is visible, so a hidden tab does not pop
        // up a dialog.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun requestGetKeyword(): String? {
        // An empty keyword is sent as null, so the parameter is left out of the query instead of
        // being sent as an empty filter.
        if (getKeyWord().isEmpty()) {
            return null
        }
        return getKeyWord()
    }

    /**
     * Only the newcomer and nearby tabs send a query type, "1" and "2". Recommended and the search
     * entries send null.
     */
    private fun requestGetQueryType(): String? {
        if (isFromXinren()) {
            return "1"
        }
        if (isFromFujin()) {
            return "2"
        }
        return null
    }

    private fun requestGetLatitude(): String? {
        // Coordinates are sent only for the nearby tab and are formatted with API.formatLatLon.
        // All other entry types send null for both values.
        if (isFromFujin()) {
            return API.formatLatLon.format(mContext.getLatitude())
        }
        return null
    }

    private fun requestGetLongitude(): String? {
        if (isFromFujin()) {
            return API.formatLatLon.format(mContext.getLongitude())
        }
        return null
    }

    /**
     * This sets the filters used by later requests. A null value clears every filter field,
     * because each getter below then returns null.
     */
    fun setSearchInfo(searchInfo: SearchInfoBean?) {
        mSearchInfo = searchInfo
    }

    private fun requestGetSex(): String? {
        return mSearchInfo?.sex
    }

    private fun requestGetAuthStatus(): String? {
        return mSearchInfo?.renzhengZhuangtai
    }

    private fun requestGetLocation(): String? {
        return mSearchInfo?.address
    }

    private fun requestGetAgeMin(): String? {
        return mSearchInfo?.minAge
    }

    private fun requestGetAgeMax(): String? {
        return mSearchInfo?.maxAge
    }

    private fun requestGetEducationBackground(): String? {
        return mSearchInfo?.education
    }

    private fun requestGetHeightMin(): String? {
        return mSearchInfo?.minHeight
    }

    private fun requestGetHeightMax(): String? {
        return mSearchInfo?.maxHeight
    }

    private fun requestGetWeightMin(): String? {
        return mSearchInfo?.minWeight
    }

    private fun requestGetWeightMax(): String? {
        return mSearchInfo?.maxWeight
    }

    private fun requestGetAnnualIncomeMin(): String? {
        return mSearchInfo?.minIncome
    }

    private fun requestGetAnnualIncomeMax(): String? {
        return mSearchInfo?.maxIncome
    }

    private fun requestGetHomeTown(): String? {
        return mSearchInfo?.family
    }

    private fun requestGetCarPurchaseSituation(): String? {
        return mSearchInfo?.car
    }

    private fun requestGetPurchaseSituation(): String? {
        return mSearchInfo?.house
    }

    /**
     * The page size is fixed at 10. The last-page check in initViewData compares the list size
     * with the server's total, not with this value.
     */
    private fun requestGetPageSize(): Int {
        return 10
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A first load or refresh restarts at page 0, and initViewData then clears the list
            // before adding results. A load-more keeps the current page number and appends to the
            // list.
            pageNum = 0
        }
        BaseRequestUtil
            .requestApiList(
                BaseRequestUtil.getHttpApi().searchPersonList(
                    pageNum,
                    requestGetPageSize(),
                    requestGetKeyword(),
                    requestGetQueryType(),
                    requestGetLatitude(),
                    requestGetLongitude(),
                    requestGetSex(),
                    requestGetAuthStatus(),
                    requestGetLocation(),
                    requestGetAgeMin(),
                    requestGetAgeMax(),
                    requestGetEducationBackground(),
                    requestGetHeightMin(),
                    requestGetHeightMax(),
                    requestGetWeightMin(),
                    requestGetWeightMax(),
                    requestGetAnnualIncomeMin(),
                    requestGetAnnualIncomeMax(),
                    requestGetHomeTown(),
                    requestGetCarPurchaseSituation(),
                    requestGetPurchaseSituation()
                ),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        //全局通用错误码处理
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@MainListFragment,
                            mView.findViewById(R.id.srl)
                        )
                        // A response with null data leaves the list and the page number unchanged.
                        // The common handler above has already finished the refresh state.
                        val personList = t.data
                        if (personList != null) {
                            initViewData(
                                isFirst,
                                t.total,
                                personList
                            )
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@MainListFragment,
                            errorInfo,
                            mView.findViewById(R.id.srl)
                        )
                    }
                })
    }

    fun initViewData(
        isFirst: Boolean,
        total: Int,
        personList: ArrayList<PersonInfoBean>
    ) {
        // pageNum counts pages already received, so it moves forward only after a successful
        // response. A failed request leaves it unchanged, so the same page is asked for again on
        // retry.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // The insert position must be read before addAll, because notifyItemRangeInserted needs
        // the index of the first new row. For example, 10 existing rows plus 10 new ones gives the
        // range 10 to 19.
        val oldPosition = mList.size
        mList.addAll(personList)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(
                oldPosition,
                personList.size
            )
        }
        //显示空数据缺省页面
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging ends when nothing is loaded, the server total is reached, or a page comes back
        // empty; the empty-page check stops an endless load-more loop when total exceeds what the
        // server returns. With a page size of 10 and a total of 25, the third page brings the list
        // to 25 items and load-more is switched off.
        isLastPage = mList.isEmpty() || mList.size >= total || personList.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setEnableLoadMore(!isLastPage)
    }

    //首页推荐布局
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val imageWH = AppUtil.dp2px(8f)
        val imageTopBottomPadding = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, 0, 0, imageTopBottomPadding)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.main_item_main_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The item adapter reads from the same list instance as mList, so changes made
                    // in initViewData are what the notify calls report.
                    itemView.findViewById<CircleImageView>(R.id.image_view).setImageURLRound(
                        bean.headIcon,
                        imageWH,
                        true,
                        0,
                        0,
                        R.drawable.morentouxiang
                    )
                    //是否在线
                    if (bean.isOnline == 1) {//在线
                        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout)
                            .setBackgroundResource(R.drawable.corner_big_green_alpha_bg)
                        itemView.findViewById<ImageView>(R.id.zaixian_tip_img)
                            .setImageResource(R.drawable.circle_green_zaixian_tip)
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).setTextColor(
                            itemView.resources.getColor(
                                R.color.green_2c
                            )
                        )
                    } else {//离线
                        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout)
                            .setBackgroundResource(R.drawable.corner_big_gray_alpha_bg)
                        itemView.findViewById<ImageView>(R.id.zaixian_tip_img)
                            .setImageResource(R.drawable.circle_graye1_offline)
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "离线"
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).setTextColor(
                            itemView.resources.getColor(
                                R.color.gray_7757
                            )
                        )
                    }

                    //暂时隐藏掉
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img_main).visibility =
                        View.GONE
                    //是否可撩
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img_main)
                        .setImageURL(bean.currentIcoUrl)
                    itemView.findViewById<View>(R.id.view_temp_juewei_main).visibility =
                        View.VISIBLE

                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    //是否是真人认证
                    if (bean.isRealPersonAuth == 0) {
                        itemView.findViewById<ImageView>(R.id.renzheng_tip_text).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<ImageView>(R.id.renzheng_tip_text).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<TextViewApp>(R.id.age_text).text = "${bean.age}岁"
                    itemView.findViewById<TextViewApp>(R.id.age_text).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.city_text).text =
                        if (bean.location.isNullOrEmpty()) bean.city else bean.location
                    itemView.findViewById<TextViewApp>(R.id.city_text).visibility =
                        if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.xueli_text).text =
                        bean.educationBackground ?: ""
                    itemView.findViewById<TextViewApp>(R.id.xueli_text).visibility =
                        if (bean.educationBackground.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The text is set with toString, so a null annualIncome would show "null". The
                    // visibility check on the next line hides the view in that case.
                    itemView.findViewById<TextViewApp>(R.id.gongzuo_text).text =
                        bean.annualIncome.toString()
                    itemView.findViewById<TextViewApp>(R.id.gongzuo_text).visibility =
                        if (bean.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE

                    val photoList = bean.photoAlbum
                    // Each row shows either the photo strip or the signature, never both. When
                    // there are photos, the signature is hidden.
                    if (photoList.isEmpty()) {
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.sign_text).text =
                            bean.personalSignature ?: ""
                        itemView.findViewById<TextViewApp>(R.id.sign_text).visibility =
                            if (bean.personalSignature.isNullOrEmpty()) View.GONE else View.VISIBLE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.GONE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility =
                            View.VISIBLE
                        // A new photo adapter is built on every bind. This is needed because
                        // recycled rows must switch to the current person's album.
                        initMainPhotoRecyclerAdapter(
                            itemView.findViewById(R.id.recycler_view_photo),
                            photoList,
                            bean
                        )
                    }

                    //是否可以打招呼
                    itemView.findViewById<LinearLayout>(R.id.dazhaohu_tip_img_layout).visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img)
                        .setImageResource(if (bean.chatBtnType == 0) R.drawable.dashan_1 else R.drawable.sixin)
                    itemView.findViewById<TextViewApp>(R.id.dazhaohu_tip_text).text =
                        if (bean.chatBtnType == 0) "搭讪" else "私信"

                    // The click listener is set again on every bind, so a recycled row never
                    // captures an earlier row's bean or position.
                    itemView.findViewById<LinearLayout>(R.id.dazhaohu_tip_img_layout)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                //如果连续快速点击进行拦截
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // Type 0 sends a greeting first. Any other type opens the chat
                                // screen directly.
                                if (bean.chatBtnType == 0) {
                                    requestSendChatContent(bean.userId, bean, position)
                                } else {
                                    ChatActivityCustom.newInstance(
                                        mContext,
                                        bean.nickname,
                                        bean.userId.toString()
                                    )
                                }
                            }
                        })

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //如果连续快速点击进行拦截
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // In the task-select flow, the chosen person is posted on the event bus and the
                // host screen closes. Every other entry type opens the profile instead.
                if (entryType == ENTRY_TYPE_SEARCH_FROM_FABU_TUODAN) {
                    val selectPersonInfoEvent = SelectPersonInfoEvent()
                    selectPersonInfoEvent.info = bean
                    EventBusUtil.post(selectPersonInfoEvent)
                    mContext.finish()
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })


        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 stops the change-animation flicker when notifyItemChanged rebinds
        // a row after a greeting.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    fun requestSendChatContent(userId: Int, info: PersonInfoBean, pos: Int) {
        val params = BaseRequestBody.DeleteChatInfo().apply {
            receiveUserId = userId.toString()
            msgType = 1.toString()
            content = ChatConstant.dazhaohuMsg
        }
        BaseRequestUtil
            .requestApiEntity(
                BaseRequestUtil.getHttpApi().sendChatContent(params),
                mContext, this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        // The posted MessageEvent lets chat listeners refresh after the greeting
                        // is sent.
                        EventBus.getDefault().post(MessageEvent())
                        mContext.showToastCenterText("已向对方打招呼")
                        // The button switches to the private-message type only after the server
                        // accepts the greeting. Only that row is then rebound.
                        info.chatBtnType = 1
                        // pos is the position captured at bind time. If rows are inserted before
                        // it, a different row may be refreshed, although info itself was already
                        // changed.
                        mAdapter?.notifyItemChanged(pos)
                    }

                    override fun error(errorInfo: String) {
                        mContext.showToast(errorInfo)
                    }
                })
    }


    //首页推荐照片布局
    fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: PersonInfoBean
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is turned off so a horizontal swipe on the photo strip does not
        // interfere with the outer vertical list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)
        val imageMargin = AppUtil.dp2px(6f)
        val wh = AppUtil.dp2px(28f)
        val adapter = object : BaseRecyclerAdapter<String>(
            R.layout.common_item_photo_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val addressBean = list[position]
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout)
                        .setPadding(0, 0, 0, 0)
                    viewSetLayoutParamsWh(itemView.findViewById<FrameLayout>(R.id.image_root_layout), wh, wh)
                    viewSetLayoutParamsMarginRecycler(itemView.findViewById<FrameLayout>(R.id.image_root_layout), 0, 0, imageMargin, 0)
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.image_photo)
                        .setCircleImageUrl(addressBean)
                    itemView.findViewById<ImageView>(R.id.image_photo)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                //如果连续快速点击进行拦截
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                val imageView = itemView.findViewById<ImageView>(R.id.image_photo)
                                // The preview receives the whole album built against the tapped
                                // view, and opens at the tapped index.
                                val infoList = list.mapTo(ArrayList()) { photo ->
                                    getImageInfo(
                                        mContext,
                                        photo,
                                        imageView
                                    )
                                }
                                startPreviewImageActivity(mContext, infoList, position)
                            }

                        })
                }
            }
        }
        // This is a no-op listener. Taps are handled by each image's own listener.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //点击由图片自身的监听处理
            }
        })


        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * This event carries the person selected in the task-select flow. info stays null until it is
     * set just before posting.
     */
    class SelectPersonInfoEvent {
        var info: PersonInfoBean? = null
    }
}
