/*
 * Shows a paged two-column grid of ZhiboRoomInfo rooms with pull-to-refresh and load-more,
 * optionally filtered by objectId and a search keyword. Arguments from newInstance are read in
 * onCreate, and the root layout is built once the page is visible, either in onCreateView or in
 * setUserVisibleHint. The refresh and load-more listeners both call requestData, whose replies
 * pass through initViewData. initViewData advances pageNum and updates mList. mList is shared with
 * the adapter, so every change to it is followed by an adapter notify call.
 */
package lorvato.hzy.app.zhibo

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
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.util.requestIsNeedPassword
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

class ZhiboListMoreFragment : BaseFragment() {

    // The adapter is given this same instance, so the list is only changed in place and never
    // replaced.
    private val mList = ArrayList<ZhiboRoomInfo>()
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>? = null

    // When this is 0 or less, requestData sends null instead of an id filter.
    private var objectId = 0
    private var entryType: Int = 0
    // While true, initData skips the first load, and requestSearchData resets it to false.
    private var isSearch = false

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    // The keys must match those written in newInstance; missing keys read as 0 or false.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    // Before refreshing, the list scrolls to the top. The header drag rate is set to 1 only around
    // autoRefresh(0) and is restored to 2.5 afterwards.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1F)
        mView.srl.autoRefresh(0)     //主动下拉刷新
        mView.srl.setHeaderMaxDragRate(2.5F)
    }

    // This builds the root layout the first time the page becomes visible after the view exists.
    // It never builds it twice.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is not visible yet, setup waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // isDisAllowRefresh is always false, so pull-to-refresh is always enabled here.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        //刷新或者加载
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }

        })
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }

    // In search mode, the first request is made by requestSearchData instead.
    override fun initData() {
        if (!this.isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**搜索时请求数据*/
    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag lets later lifecycle-driven loads run normally.
        this.isSearch = false
        if (!isInitRoot) return
        // An empty list gets the full-page loading view. A filled list keeps its rows and shows a
        // dialog, but only when the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<ZhiboRoomInfo>) {
        // The local page counter is still 0 only for the reply to a first-page request, so a
        // load-more reply for page 1 is appended.
        val isFirst = pageNum == 0
        pageNum++
        isLastPage = data.isLastPage
        // Load-more stays off once the server reports the last page, until a later reply
        // re-enables it.
        mView.srl.setEnableLoadMore(!isLastPage)
        if (isFirst) mList.clear()
        // For example, with 10 rows present and 10 received, this calls
        // notifyItemRangeInserted(10, 10).
        val startPosition = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.list.size)
        }
        // This can only be reached when a first-page reply is empty, because appends never shrink
        // the list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    // The page number starts at 0 and is sent as it is. A refresh sends 0 and its reply sets
    // pageNum to 1, so the next load-more sends 1 and its reply sets pageNum to 2. A blank keyword
    // is sent as null.
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().zhiboList(
                pageNum,
                if (objectId > 0) objectId else null,
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                null,
                pageSize
            ),
            mContext, this,
            object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext) {
                // The shared finish handling runs with the refresh layout first. If data is null,
                // the list is left unchanged.
                override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListMoreFragment, mView.srl)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                // On failure, the list and pageNum stay as they were, so the next load-more asks
                // for the same page again.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboListMoreFragment, errorInfo, mView.srl)
                }
            })
    }

    /*
    删除提示
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // requestDeleteData runs only when the user confirms in the dialog.
        val tipDialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListMoreFragment, null, 1)
        // The position must be a current index in mList.
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // notifyItemRemoved does not rebind the rows that follow it. The full refresh 500 ms later
        // rebinds them with their shifted positions.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /*
    主界面list
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ZhiboRoomInfo>
    ): BaseRecyclerAdapter<ZhiboRoomInfo> {
        // These paddings in px (12 dp and 6 dp) are handed to the adapter for laying out its
        // items.
        val pad = AppUtil.dp2px(12F)
        val padSmall = AppUtil.dp2px(6F)
        val mAdapter = ZhiboMoreAdapter(
            list, pad, padSmall,
            R.layout.main_item_zhibo_more_list, list
        )
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated fast taps are ignored. The position indexes list directly, which works
                // because the adapter shares the same list.
                if (AppUtil.isFastClick()) return
                val info = list[position]
                this@ZhiboListMoreFragment.requestIsNeedPassword(info.id)
            }
        })
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        // The check prevents a repeated call from stacking a second spacing decoration.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(ZhiboMoreItemDecoration())
        }

        //解决重新设置数据后界面闪动的问题
        val animator = recyclerView.itemAnimator
        animator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun isDisAllowRefresh() = false

    companion object {
        const val ENTRY_TYPE_ZHIBO_LIST_MORE = 0

        /**
         * The argument keys written here are the ones onCreate reads back.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean = false): ZhiboListMoreFragment {
            val fragment = ZhiboListMoreFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }
}
