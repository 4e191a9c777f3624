/*
 * Shows a paged, pull-to-refresh list of people for one objectId. The list comes from the
 * fensituanList endpoint or the zhiboGuanzhongList endpoint, chosen by the entry type set in
 * newInstance and read back in onCreate. The root layout is built only once the fragment is
 * visible, either in onCreateView or later in setUserVisibleHint. requestData picks the endpoint
 * and page, and its observer passes each page to initViewData, which replaces or extends mList
 * (shared with the adapter). Actions such as requestLahei or requestAddAdmin show a confirm dialog
 * whose listener object is built with this fragment.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.KindData

/**
 * 直播-人员列表
 */
class ZhiboPersonListFragment : BaseFragment() {
    /**
     * When true, initData skips the first load and waits for requestSearchData, which clears this
     * flag.
     */
    private var isSearch = false
    /**
     * Sent with every list request and with jinyan; it falls back to an empty string when the
     * argument is missing.
     */
    internal var objectId = ""
    /**
     * Holds one of the four ENTRY_TYPE constants and defaults to 0 when the argument is absent;
     * isFromFensituan reads it to pick the endpoint.
     */
    private var entryType = 0
    internal var isAdmin = 0
    /**
     * Only used for non-fan-group entries; a non-zero value adds a trailing argument of 1 to
     * zhiboGuanzhongList.
     */
    internal var queryAdmin = 0

    /**
     * Empty and loading states are drawn over the refresh layout; mView must already exist, so
     * this only works after view creation.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getString("objectId") ?: ""
            entryType = it.getInt("entryType")
            isAdmin = it.getInt("isAdmin")
            //是否查询管理员
            queryAdmin = it.getInt("queryAdmin")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * 是否从直播进来
     */
    internal fun isFromZhubo(): Boolean {
        // True for entry types 2 and 3; type 3 also makes isFromFensituan true.
        return entryType == ENTRY_TYPE_ZHIBO_PERSON_LIST_FROM_ZHUBO ||
            entryType == ENTRY_TYPE_FENSI_TUAN_LIST_FROM_ZHUBO
    }

    /**
     * 是否从粉丝团进来
     */
    internal fun isFromFensituan(): Boolean {
        // True for types 1 and 3, so both of them load from fensituanList.
        return entryType == ENTRY_TYPE_FENSI_TUAN_LIST ||
            entryType == ENTRY_TYPE_FENSI_TUAN_LIST_FROM_ZHUBO
    }

    /**
     * Always false, so initSrlRecycler is always told to enable refresh.
     */
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    /**
     * 滚动顶部刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views are not yet inflated before the root layout is built, so the scroll and
        // refresh are skipped.
        if (!isInitRoot) {
            return
        }
        mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate drops to 1 for the auto refresh and is set back to 2.5 straight after the
        // call returns, not when the refresh ends.
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .autoRefresh(0)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If the view is not created yet, onCreateView runs the visible check instead.
        if (!isInitView) {
            return
        }
        // This is a lazy first build: a tab that is hidden at creation only builds and loads when
        // it is first shown.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a fragment that is visible at creation builds its root here; the others wait for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * This is the same list instance the adapter reads, so every change to it must be followed by
     * an adapter notify call.
     */
    internal val mList = ArrayList<PersonInfoBean>()
    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    override fun initView(mView: View) {
        // requestData reads kindData.mListJinyan, so it must be assigned before any request runs.
        kindData = KindData()
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )
        //列表recycler
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            mList
        )
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    requestData(true)
                }
            }
        )
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // In search mode, nothing loads until requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * 重新获取数据
     */
    override fun retry() {
        // A retry always restarts from the first page, behind a full-page loading view.
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        // An empty list gets the full-page loading view; a list that already has rows gets a
        // dialog, shown only while the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // A page number of 0 counts as a first page, so the list is replaced rather than
        // appended; requestData sends pageNum 0 when it restarts from the top.
        val isFirst = data.pageNum == 0
        // The page counter advances after every response. For example, the first load sends 0, the
        // reply's pageNum 0 clears the list, and pageNum becomes 1, so the next load-more asks for
        // page 1.
        pageNum++
        isLastPage = data.isLastPage
        // Load-more is turned off once the server reports the last page.
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        val pos = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the new rows are announced: with 10 rows already shown and 10 received, the
            // range inserted is (10, 10).
            mAdapter?.notifyItemRangeInserted(pos, data.list.size)
        }
        // An empty result leaves the no-data view in place of the list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // On load-more, pageNum keeps the value initViewData advanced it to.
        if (isFirst) {
            pageNum = 0
        }
        // The category list is fetched with no dialog and isClick false, and this happens again on
        // every request until the list is no longer empty.
        if (kindData.mListJinyan.isEmpty()) {
            requestJinyanFenlei(false, false)
        }
        BaseRequestUtil.requestApiPageList(
            if (isFromFensituan()) {
                BaseRequestUtil.getHttpApi().fensituanList(
                    objectId,
                    pageNum,
                    getKeyWord(),
                    pageSize
                )
            } else {
                if (queryAdmin != 0) {
                    BaseRequestUtil.getHttpApi().zhiboGuanzhongList(
                        pageNum, objectId, 0, if (getKeyWord().isEmpty()) null else getKeyWord(), pageSize, 1
                    )
                } else {
                    BaseRequestUtil.getHttpApi().zhiboGuanzhongList(
                        pageNum, objectId, 0, if (getKeyWord().isEmpty()) null else getKeyWord(), pageSize
                    )
                }
            },
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    // The shared success handling runs first; a response with null data leaves the
                    // list unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonListFragment, mView!!.findViewById(R.id.srl))
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    // Errors go to the shared handler with the same refresh layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonListFragment, errorInfo, mView!!.findViewById(R.id.srl))
                }
            }
        )
    }

    companion object {
        const val ENTRY_TYPE_ZHIBO_PERSON_LIST = 0 //-直播-人员列表
        const val ENTRY_TYPE_FENSI_TUAN_LIST = 1 //粉丝团列表
        const val ENTRY_TYPE_ZHIBO_PERSON_LIST_FROM_ZHUBO = 2 //-直播-人员列表-直播进入
        const val ENTRY_TYPE_FENSI_TUAN_LIST_FROM_ZHUBO = 3 //粉丝团列表-直播进入
        /**
         * @param entryType 入口类型
         */
        fun newInstance(entryType: Int, objectId: String, isSearch: Boolean = false, isAdmin: Int = 0, queryAdmin: Int = 0) =
            ZhiboPersonListFragment().apply {
                // These keys must match the ones onCreate reads; any key that is left out falls
                // back to its default there.
                arguments = Bundle().apply {
                    putString("objectId", objectId)
                    putInt("entryType", entryType)
                    putInt("isAdmin", isAdmin)
                    putInt("queryAdmin", queryAdmin)
                    putBoolean("isSearch", isSearch)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    private fun deleteTipDialog(info: DataInfoBean?, position: Int) {
        // This dialog is shown through the activity's fragment manager, unlike the other confirm
        // dialogs here, which use childFragmentManager.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position) //删除数据
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean?, position: Int) {
        // The row is removed locally at position, which must be in range or removeAt throws; the
        // no-data view follows if this removes the last row.
        BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonListFragment, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // All rows are rebound 500 ms after the removal notification, so the rows that shifted are
        // redrawn at their new positions.
        ExecutorObj.delayInvoke(
            mContext as Activity,
            500,
            object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    mAdapter?.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * 人员列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        AppUtil.dp2px(12f)
        // The adapter gets this fragment, so its rows can call the fragment's internal request
        // methods.
        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            ZhiboPersonListAdapter(
                this,
                list,
                R.layout.main_item_zhibo_person_info_list,
                list
            )
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        val defaultItemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // A change duration of zero stops row updates from cross-fading when an item is rebound.
        defaultItemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * This is assigned in initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var kindData: KindData
    //禁言分类
    internal fun requestJinyanFenlei(isShowDialog: Boolean, isClick: Boolean, info: PersonInfoBean? = null) {
        // The listener is built with this fragment, isClick and info, so the category result can
        // be tied to the person that was clicked.
        kindData.requestKindList(
            mContext, isShowDialog, isClick, 11,
            ZhiboPersonListFragmentKindListener(this, isClick, info), 1, 0, 1
        )
    }

    internal fun requestLahei(info: PersonInfoBean?) {
        val dialog = AppTipDialogFragment.newInstance("确定把用户拉黑吗？")
        dialog.mOnDismissListener = LaheiDismissListener(this, info)
        // Child dialogs are bound to this fragment's lifecycle rather than the activity's.
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    internal fun requestJiechuLahei(info: PersonInfoBean?) {
        val dialog = AppTipDialogFragment.newInstance("确定解除拉黑吗？")
        dialog.mOnDismissListener = ZhiboPersonListFragmentJiechuLaheiListener(this, info)
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 禁言
     */
    internal fun requestJinyan(info: PersonInfoBean?, userId: Int?, categoryId: Int?) {
        // The loading dialog is shown before the request; the observer is given info and the
        // context.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jinyan(objectId, userId, categoryId, 0),
            mContext,
            this,
            ZhiboPersonListFragmentJinyanObserver(this, info, mContext)
        )
    }

    internal fun requestJiechuJinyan(info: PersonInfoBean?) {
        val dialog = AppTipDialogFragment.newInstance("确定解除禁言吗？")
        dialog.mOnDismissListener = JiechuJinyanDialogListener(this, info)
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    internal fun requestAddAdmin(info: PersonInfoBean?, type: Int, position: Int) {
        // A type of 0 picks the first message, and any other value picks the second; type and
        // position are both passed on to the listener.
        val content = if (type == 0) "确定设为管理员吗？" else "确定移除管理员吗？"
        val dialog = AppTipDialogFragment.newInstance(content)
        dialog.mOnDismissListener = AddAdminDialogListener(this, info, type, position)
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
