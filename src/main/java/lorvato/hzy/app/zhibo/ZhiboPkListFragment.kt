/*
 * Shows a paged, refreshable list of live rooms from which the user picks one as a PK opponent.
 * newInstance stores the entry type, object id and search flag in the arguments, and onCreate
 * reads them back. initView wires the refresh layout so a pull calls requestData(true) and
 * load-more calls requestData(false). requestData sends the page number and the optional filters
 * to the list API, and initViewData replaces or appends the returned page while advancing pageNum.
 * Tapping a row posts a SelectPkInfoEvent with the chosen room and finishes the host, unless the
 * room is the user's own or is already in a PK.
 */
package lorvato.hzy.app.zhibo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_zhibo_pk_list.view.*

/**
 * 直播间 PK邀请页面，选择PK对象fragment
 */
class ZhiboPkListFragment : BaseFragment() {

    // Sent to the list API only when positive; 0 or a negative value goes out as null.
    private var objectId = 0
    // Only 4, 5 and 6 change the request, by setting the query type and, for 6, the city; any
    // other value is requested like the plain PK list.
    private var entryType = 0 // 入口类型 0 PK列表 4、我的关注 5、我的好友 6、同城
    // When true, initData skips the first load, and the list stays unloaded until
    // requestSearchData runs.
    private var isSearch = false

    companion object {

        const val ENTRY_TYPE_PK_LIST = 0 //PK列表

        const val ENTRY_TYPE_PK_GUANZHU = 4 //我的关注
        const val ENTRY_TYPE_PK_HAOYOU = 5 //我的好友
        const val ENTRY_TYPE_PK_TONGCHENG = 6 //同城


        /**
         * The bundle keys here must match the ones read in onCreate. Because isSearch defaults to
         * false, the list loads as soon as the data is initialised.
         */
        fun newInstance(entryType: Int,
                        objectId: Int,
                        isSearch: Boolean = false): ZhiboPkListFragment {
            val fragment = ZhiboPkListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults: the PK list entry, objectId 0, and not
        // searching.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /*是否从关注列表过来*/
    private fun isFromguanzhu(): Boolean {
        return entryType == ENTRY_TYPE_PK_GUANZHU
    }

    /*是否从我的好友过来*/
    private fun isFromHaoyou(): Boolean {
        return entryType == ENTRY_TYPE_PK_HAOYOU
    }

    /*是否从同城列表过来*/
    private fun isFromTongcheng(): Boolean {
        return entryType == ENTRY_TYPE_PK_TONGCHENG
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The children of mView are used only after initRootLayout has run, so a tap before then
        // is ignored.
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        // The drag rate is set to 1 for the programmatic refresh and then set back to 2.5 for
        // manual pulls.
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // This can be called before the view exists. The root layout is built lazily the first
        // time the fragment becomes visible.
        if (!isInitView) return

        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A fragment that is already visible when it is created builds its layout now; otherwise
        // the build waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {
        mView?.let {
            // Pull-to-refresh stays enabled here because isDisAllowRefresh returns false.
            ViewUtil.initSrlRecycler(it.srl, it.recycler_view, !isDisAllowRefresh())

            mAdapter = initMainRecyclerAdapter(it.recycler_view, mList)


            it.srl.setOnRefreshListener {
                requestData(true)
            }

            it.srl.setOnLoadMoreListener {
                requestData(false)
            }
        }

    }

    override fun initData() {
        // In search mode nothing loads until requestSearchData supplies a keyword-driven request.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot) return
    }

    private val mList = ArrayList<ZhiboRoomInfo>()
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>? = null

    /**
     * 重试
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /*开始搜索，刷新数据*/
    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag here means that a later initData call loads normally.
        isSearch = false
        if (!isInitRoot) return

        // An empty list shows the full-page loading state. A non-empty visible list shows a dialog
        // instead, so the current rows stay on screen.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<ZhiboRoomInfo>) {

        // The requested page number decides whether to replace or append. A pageNum of 0 means
        // the first page was requested, so a first-page answer clears the list instead of
        // duplicating it.
        val isFirst = pageNum == 0

        // pageNum counts the pages received. For example, the first request sends 0, the answer
        // sets it to 1, and the next load-more asks for page 1.
        pageNum++
        isLastPage = data.isLastPage
        // Load-more is switched off once the server marks the page as the last one.
        mView.srl.setEnableLoadMore(!isLastPage)


            if (isFirst) {
                mList.clear()
            }

            val oldSize = mList.size
            mList.addAll(data.list)

            if (isFirst) {
                mAdapter?.notifyDataSetChanged()
            } else {
                // Example: with 10 rows held and a new page of 10, this notifies an insertion of
                // 10 items starting at 10.
                mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
            }


        // This also covers a first page that came back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * 同城的话为传递定位的数据
     */
    private fun requestGetCity(): String? {
        // The city is returned only for the same-city entry and only when a location is stored; in
        // every other case the result is null.
        if (isFromTongcheng() && mContext.getCityLocation().isNotEmpty()) {
            return mContext.getCityLocation()
        }

        return null
    }

    /**
     * 关注、好友、同城时以入口类型作为查询类型
     */
    private fun requestGetQueryType(): Int? {
        // For the follow, friend and same-city entries, the entry type itself (4, 5 or 6) is sent
        // as the query type; the plain list sends null.
        if (isFromguanzhu() || isFromHaoyou() || isFromTongcheng()) {
            return entryType
        }

        return null
    }

    /**
     * 请求直播列表
     * @param isFirst 是否初次请求
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // A fresh request resets paging, so initViewData sees pageNum 0 and replaces the list.
        if (isFirst) {
            pageNum = 0
        }

        // The arguments go in order: page, objectId or null, keyword or null, null, page size,
        // query type, city. A blank keyword becomes null. Example: the same-city entry with a
        // stored location sends query type 6 together with that city.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboList(pageNum, if (objectId > 0) objectId else null,
                if (getKeyWord().isNotEmpty()) getKeyWord() else null,
                null,
                pageSize,
                requestGetQueryType(),
                requestGetCity()

        ), mContext, this, object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                // The shared success handling runs first. If data is null, the list is left
                // unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPkListFragment, mView.srl)

                t.data?.let {
                    initViewData(it)
                }

            }

            override fun error(errorInfo: String) {
                // The shared error handling also receives the refresh layout, which it passes on
                // to the library.
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPkListFragment, errorInfo, mView.srl)
            }
        })

    }

    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the delayInvoke used after a row is deleted.
        ExecutorObj.destroy()
    }

    /*删除数据*/
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // The row is removed locally at once. position must still be valid in mList, or removeAt
        // throws.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // After 500 ms every row is rebound, so the indexes captured during binding match the
        // shortened list.
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack{
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * 初始化adapter
     */
    @SuppressLint("CheckResult")
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ZhiboRoomInfo>): BaseRecyclerAdapter<ZhiboRoomInfo> {

        // roundSize sets the corner radius of the cover image on each row.
        val roundSize = AppUtil.dp2px(10f)
        val roundSize2 = AppUtil.dp2px(6f)

        // With clipToPadding off, rows scroll through the 6 dp padding, and the padding shows only
        // at the ends.
        recyclerView.clipToPadding = false
        val margin = AppUtil.dp2px(6f)
        recyclerView.setPadding(margin, margin, margin, margin)
        val adapter = object : BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_zhibo_pk_list,
                list) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView  = holder.itemView

                    // The row is read from the same list that was handed to the adapter, so it
                    // reflects mList as it is changed in place.
                    val info = list[position]

                    itemView.content_image.setImageURLRound(info.frontImg, roundSize, true, 0, 0,
                            R.drawable.default_placeholder, RoundedCornersTransformation2.CornerType.ALL)


                    itemView.title_text.text = info.roomTitle
                    itemView.num_text.text = "${info.audienceNum}"
                    itemView.header_icon_img.setCircleImageUrl(info.userInfo.headIcon)
                    itemView.name_text.text = info.userInfo.nickname
                    itemView.type_text_zhibo.text = info.categoryName

                    itemView.pk_num_text.text = "PK次数：${info.pkNum}"


                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {

                // Taps that arrive too quickly one after another are dropped, so the event is not
                // posted twice.
                if ( AppUtil.isFastClick() ) {
                    return
                }

                val data = list[position]
                // The checks run in order: the user's own room first, then a room already in a PK
                // (a nonzero pkId or a non-empty PK info id), and only then is the room selected.
                if (data.userInfo.userId == mContext.getUserId()) {
                    mContext.showToast("这是自己的直播间")
                } else if (data.pkId != 0 || !data.liveRoomPkInfo.id.isNullOrEmpty()) {
                    mContext.showToast("对方正在PK中")
                } else {
                    val event = SelectPkInfoEvent()
                    event.pkInfo = data
                    EventBusUtil.post(event)

                    // The host is finished right after posting, so the subscriber receives the
                    // chosen room as the picker closes.
                    mContext.finish()
                }

            }

        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        //防止item发送闪动
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    // This is posted through EventBusUtil when a room is chosen. pkInfo is nullable but is always
    // set before the post.
    class SelectPkInfoEvent {
        var pkInfo: ZhiboRoomInfo? = null
    }

    /**
     * 是否不同时滑动刷新与加载更多
     */
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

}
