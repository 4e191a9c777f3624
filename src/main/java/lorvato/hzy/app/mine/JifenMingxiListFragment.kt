/*
 * Shows one page-by-page list of records fetched from jifenzhangdanList, 10 per request, inside a
 * pull-to-refresh layout. Refresh and load-more gestures call requestData, whose success callback
 * passes each page to initViewData; that method appends to mList, notifies the adapter and decides
 * whether more pages remain. mList, pageNum, isLastPage and mAdapter are shared by these steps.
 * The data root is built lazily through initRootLayout, either in onCreateView when the fragment
 * is already visible or later in setUserVisibleHint once it becomes visible.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

class JifenMingxiListFragment : BaseFragment() {

    // Filled in onCreate from the "entryType" argument; it stays 0 when no arguments are set.
    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView!!.srl
    }

    companion object {
        /**
         * The value goes into the arguments Bundle rather than a field, so onCreate can read it
         * back after the system recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): JifenMingxiListFragment {
            val fragment = JifenMingxiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Assigned in initView; the nullable calls in initViewData do nothing while it is still null.
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    // Runs only after the root is initialized and while refresh is enabled. The header drag rate
    // is 1 only around the autoRefresh(0) call and is set back to 2.5 afterwards.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView!!.srl.isEnableRefresh) {
            mView!!.recycler_view.smoothScrollToPosition(0)
            mView!!.srl.setHeaderMaxDragRate(1f)
            mView!!.srl.autoRefresh(0)
            mView!!.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    // Before the view exists this does nothing; afterwards, the first visible hint builds the root
    // once, guarded by isInitRoot.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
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
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // 初始化数据根布局
        if (isUserVisible()) {
            initRootLayout()
        }
        // mView is expected to be set by the super call; the !! throws if it is not.
        return mView!!
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh restarts from page 0, while load-more continues from the current
        // pageNum.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    // 是否是第一次执行
    private var isFirstResume = true

    /**
     * 初始化数据
     */
    override fun initData() {
        //请求列表数据
        showEmptyLoading()
        // The empty-state loading view shows until the first page or an error arrives.
        requestData(true)
    }

    override fun retry() {
        // 未登录自动跳转到登录界面
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // Pages are zero-based: the first request sends 0, and pageNum advances only after a
        // successful response.
        if (isFirst) {
            pageNum = 0
        }
        //处理网络请求
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().jifenzhangdanList(
                pageNum,
                10
            ),
            mContext,
            this@JifenMingxiListFragment,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JifenMingxiListFragment,
                        mView!!.srl
                    )
                    // When the response has no data, the list, pageNum and the load-more state are
                    // all left unchanged.
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenMingxiListFragment,
                        errorInfo,
                        mView!!.srl
                    )
                }
            }
        )
    }

    // With a total of 25, pages of 10, 10 and 5 grow mList to 10, 20 and 25; the list is a last
    // page only at 25 >= 25. An empty page also ends paging, even below the total.
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // The old size is the start index for notifyItemRangeInserted. A first page is notified as
        // a full data change because clear() removed the old rows.
        val listSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(listSize, data.size)
        }
        // The empty view is shown only when the list is empty after the merge, so an empty
        // load-more page keeps the existing rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView!!.srl.setEnableLoadMore(!isLastPage)
    }

    // The adapter holds this same list instance, so each change here must be followed by an
    // adapter notify call.
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    // 初始化列表适配器
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows draw into the RecyclerView's padding area.
        recyclerView.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_qianbaomingxi_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val item = holder.itemView
                        val data = list[position]
                        item.findViewById<View>(R.id.view_temp_tip).visibility = View.GONE
                        item.findViewById<TextViewApp>(R.id.time_tip_text_top).text = data.createTime.timToLong()
                            .toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                        // Row 0 has no predecessor, so list[position - 1] is read only for later
                        // rows.
                        if (position == 0) {
                            item.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.GONE
                        } else {
                            val dataLast = list[position - 1]
                            val timeNow = data.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                            val timeLast = dataLast.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                            if (timeNow == timeLast) {
                                item.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.GONE
                            } else {
                                item.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.GONE
                            }
                        }
                        item.findViewById<TextViewApp>(R.id.title_text).text = data.billTypeName
                        // The secondary text shows only the time of day; the date goes to the
                        // separate top label.
                        item.findViewById<TextViewApp>(R.id.content_text).text = data.createTime.timToLong()
                            .toCustomFormat(getSimpleDateFormat("HH:mm:ss"))
                        // A positive amount gets a leading "+"; for example, 5 becomes "+"
                        // followed by formatPrice(5). Zero and negative amounts are formatted with
                        // no added prefix.
                        item.findViewById<TextViewApp>(R.id.price_text).text =
                            if (data.amount > 0) {
                                "+${AppUtil.formatPrice(data.amount)}"
                            } else {
                                AppUtil.formatPrice(data.amount)
                            }
                        // The selected state is true only for positive amounts, so a state-based
                        // style in the layout can tell them apart.
                        item.findViewById<TextViewApp>(R.id.price_text).isSelected =
                            data.amount > 0
                    }
                }
            }
        // 创建recyclerView后设置
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item change updates show without a cross-fade.
        recyclerView.itemAnimator?.apply {
            changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

}
