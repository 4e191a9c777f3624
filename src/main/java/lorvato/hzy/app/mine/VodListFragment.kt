package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.RefreshListEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.ViewUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  作品列表
 */
class VodListFragment : BaseFragment() {

    private var entryType = 0 // 入口类型
    private var objectId = 0 // 对象id
    private var isSearch = false  // 是否显示搜索状态
    private var isDelayLoad = true // 是否延迟加载

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    internal val mList: ArrayList<DataInfoBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType") // 0为个人中心的作品 1为个人中心的收藏 2为个人中心的点赞 3为用户信息的作品 4为用户信息的收藏 5为用户信息的点赞
            isSearch = it.getBoolean("isSearch") // 是否为搜索作品列表
            isDelayLoad = it.getBoolean("isDelayLoad") // 是否为延迟加载fragment
        }

    }

    /**
     * 是否显示禁止刷新
     */
    private fun isDisAllowRefresh(): Boolean {
        return isFromMine() || isFromUser()
    }

    /**
     * 是否为从主界面入口出来
     */
    private fun isFromMine(): Boolean {
        // Entry types 0, 1 and 2 come from the personal-centre tabs; isDisAllowRefresh() also
        // covers 3, 4 and 5, so every defined entry type disables refresh.
        return entryType == ENTRY_TYPE_VOD_LIST_MINE_ZUOPIN || entryType == ENTRY_TYPE_VOD_LIST_MINE_SHOUCANG || entryType == ENTRY_TYPE_VOD_LIST_MINE_XIHUAN
    }

    /**
     * 是否为作品
     */
    internal fun isFromZuopin(): Boolean {
        return entryType == ENTRY_TYPE_VOD_LIST_MINE_ZUOPIN || entryType == ENTRY_TYPE_USER_BOT_LIST_ZUOPIN
    }

    /**
     * 是否为从用户信息出来
     */
    private fun isFromUser(): Boolean {
        return entryType == ENTRY_TYPE_USER_BOT_LIST_ZUOPIN || entryType == ENTRY_TYPE_USER_BOT_LIST_SHOUCANG || entryType == ENTRY_TYPE_USER_BOT_LIST_XIHUAN
    }

    /**
     * 是否为收藏
     */
    private fun isFromShoucang(): Boolean {
        return entryType == ENTRY_TYPE_VOD_LIST_MINE_SHOUCANG || entryType == ENTRY_TYPE_USER_BOT_LIST_SHOUCANG
    }

    /**
     * 是否为点赞
     */
    private fun isFromDianzan(): Boolean {
        return entryType == ENTRY_TYPE_VOD_LIST_MINE_XIHUAN || entryType == ENTRY_TYPE_USER_BOT_LIST_XIHUAN
    }

    /**
     * 获取正确的pager位置
     */
    private fun getPagePosition(): Int {
        // The personal-centre and user-info entries share tab positions: works are 0, favourites 1
        // and likes 2. For example, entry type 4 maps to position 1. Any unknown type falls back
        // to 0.
        return when (entryType) {
            ENTRY_TYPE_VOD_LIST_MINE_ZUOPIN -> 0
            ENTRY_TYPE_VOD_LIST_MINE_SHOUCANG -> 1
            ENTRY_TYPE_VOD_LIST_MINE_XIHUAN -> 2
            ENTRY_TYPE_USER_BOT_LIST_ZUOPIN -> 0
            ENTRY_TYPE_USER_BOT_LIST_SHOUCANG -> 1
            ENTRY_TYPE_USER_BOT_LIST_XIHUAN -> 2
            else -> 0
        }
    }

    /**
     * 底部刷新点击刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }

        mView.recycler_view.smoothScrollToPosition(0)

        // The drag rate is lowered to 1 only for the programmatic auto refresh, then set back to
        // 2.5 so that later manual pulls behave as before.
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    /**
     * 设置是否显示
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        // With delayed loading, the root layout is only built the first time the page becomes
        // visible. Later visibility changes do nothing once isInitRoot() is true.
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }

        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Delayed fragments that are not visible yet skip initRootLayout here and wait for
        // setUserVisibleHint. Non-delayed fragments build it right away.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    private var timerUtilShow: TimerUtil? = null // 显示状态timer
    private fun initTimerShow() {
        timerUtilShow = TimerUtil(object : TimerUtil.TimerListener {
            // On the first tick the timer cancels itself, so the selection state is cleared once
            // rather than every period.
            override fun periodTime() {
                cancelTimerShow()
                // 取消选择状态
                for (bean in mList) {
                    bean.isSelectBase = false
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Both values are in milliseconds, so the timer first fires after 5000 ms.
     */
    private val requestShowDelayDuration: Long = 5000 // 延迟5秒
    private val requestShowDuration: Long = 5000 // 运行时间5秒
    private fun startTimerShow() {
        cancelTimerShow()
        timerUtilShow?.startTimer(mContext, requestShowDelayDuration, requestShowDuration)
    }

    private fun cancelTimerShow() {
        timerUtilShow?.cancelTime()
    }

    override fun initView(mView: View) {
        // Pull-to-refresh is enabled only when isDisAllowRefresh() is false.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        initTimerShow()

        // 顶部刷新
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })

        // 底部加载
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })

    }

    /**
     * 初始化主界面数据
     */
    override fun initData() {
        // Search lists do not load on init; they wait for requestSearchData, which clears
        // isSearch.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

    }

    /***
     * 网络加载失败，重加载点击事件
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     *  搜索状态进行数据搜索请求
     */
    override fun requestSearchData(isFirst: Boolean) {
        // isSearch is cleared before the init check, so a search that arrives before the view
        // exists still lets initData load normally later.
        isSearch = false

        if (!isInitRoot()) {
            return
        }

        // An empty list shows the full-page loading view. A populated list keeps its rows and
        // shows a dialog instead, but only when the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * 清空数据
     */
    fun clearData() {
        if (!isInitRoot()) {
            return
        }

        mList.clear()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 接收获取的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshListEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData(true)
    }

    /**
     * 接收获取的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData(true)
    }

    /**
     * 获取请求的类型
     */
    private fun requestGetEntryType(): Int? {
        // Order matters: favourites and likes are checked before works. Any entry type outside 0
        // to 5 sends null as the list type.
        return when {
            isFromShoucang() -> {
                1
            }
            isFromDianzan() -> {
                2
            }
            isFromZuopin() -> {
                0
            }
            else -> null
        }
    }

    /**
     * 刷新数据
     */
    override fun refreshData(objectId: Int) {
        // objectId is stored before the init check, so a later first load uses the new id even if
        // the view is not ready yet.
        this.objectId = objectId
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }

    private fun requestData(isFirst: Boolean, pageSize: Int = 15) {
        // A first load restarts at page 0. initViewData increments pageNum after every response,
        // so load-more requests the next page.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().vodList(pageNum, pageSize, requestGetEntryType(), objectId),
            mContext, this, RequestDataObserver(this, isFirst, mContext)
        )
    }

    /**
     * 初始化数据
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<DataInfoBean>) {

        val parentInfo = parentFragment
        // pager提示总数
        if (parentInfo is MineFragment) {
            parentInfo.setPageTitle(getPagePosition(), total)
        }
        if (parentInfo is UserInfoFragment) {
            parentInfo.setPageTitle(getPagePosition(), total)
        }

        // pageNum only advances on a successful response. A failed load-more retries the same
        // page.
        pageNum++

        if (isFirst) {
            mList.clear()
        }

        // The start index is captured before addAll so that the range insert points at the new
        // rows. For example, 15 existing rows plus 15 new ones gives notifyItemRangeInserted(15,
        // 15).
        val positionStart = mList.size
        mList.addAll(data.list)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.list.size)
        }

        if (mList.isEmpty()) {
            // 显示没有数据
            showEmptyNoDataView()
        }

        // Load-more stops when the server flags the last page, the list is empty, the loaded count
        // reaches total (for example 30 of 30), or a page comes back empty.
        lastPage = data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()

        mView.srl.setEnableLoadMore(!isLastPage()) // 存在最后一页，设置false不能进行加载

    }

    /**
     * 删除的提示
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {

        val dialog = AppTipDialogFragment.newInstance("删除后无法恢复!")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The captured position is only used later, after the delete request succeeds.
                requestDeleteData(info, position)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj is cleared when the fragment is destroyed, which drops any pending
        // DeleteDelayCallback.
        ExecutorObj.destroy()
        cancelTimerShow()
    }

    /**
     * 请求删除数据
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteVod(info.id.toInt()),
            mContext, this, DeleteDataObserver(this, position, mContext)
        )
    }

    @Suppress("SameParameterValue")
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        // The event type is this fragment's hash code, which separates collect events coming from
        // different list instances.
        val eventType = hashCode().toString()

        recyclerView.clipToPadding = false

        val itemAdapter = VodListAdapter(this, list, 0, eventType, R.layout.mine_item_vod_list, list)

        itemAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val vodEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                // The player receives the whole list together with the tapped index, not just the
                // single item.
                vodEvent.setListInfo(list)
                vodEvent.setPositionInfo(position)
                VideoPlayFragmentActivity.newInstance(mContext, -1, vodEvent)
            }
        })

        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        // 设置动画对象的更新时间
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager

        recyclerView.adapter = itemAdapter

        return itemAdapter
    }

    companion object {
        const val ENTRY_TYPE_VOD_LIST_MINE_ZUOPIN = 0 // 入口类型 个人中心 作品
        const val ENTRY_TYPE_VOD_LIST_MINE_SHOUCANG = 1 // 入口类型 个人中心 收藏
        const val ENTRY_TYPE_VOD_LIST_MINE_XIHUAN = 2 // 入口类型 个人中心 点赞
        const val ENTRY_TYPE_USER_BOT_LIST_ZUOPIN = 3 // 入口类型 用户信息 作品
        const val ENTRY_TYPE_USER_BOT_LIST_SHOUCANG = 4 // 入口类型 用户信息 收藏
        const val ENTRY_TYPE_USER_BOT_LIST_XIHUAN = 5 // 入口类型 用户信息 点赞

        fun newInstance(
            entryType: Int,
            objectId: Int,
            isSearch: Boolean = false,
            isDelayLoad: Boolean = true
        ): VodListFragment {
            val fragment = VodListFragment()
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putBoolean("isSearch", isSearch)
                putBoolean("isDelayLoad", isDelayLoad)
            }
            return fragment
        }
    }

}
