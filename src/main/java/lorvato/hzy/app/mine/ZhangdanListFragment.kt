/*
 * Shows one paged bill list in a pull-to-refresh RecyclerView, with diamond or gold entries chosen
 * by the entryType argument. Loading waits until the page is visible: onCreateView and
 * setUserVisibleHint call initRootLayout only when the fragment is visible and its root is not yet
 * initialized. requestData fetches pages of 10 from the matching API. On success, initViewData
 * appends them to mList, which the adapter from initMainRecyclerAdapter reads directly, then
 * advances pageNum and switches load-more on or off. Refresh, bottom-tab taps and retry all lead
 * into requestData, and isFirst decides whether the list is replaced or extended.
 */
package lorvato.hzy.app.mine

import android.content.Context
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
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 账单列表
 */
class ZhangdanListFragment : BaseFragment() {
    companion object {

        const val ENTRY_TYPE_ZUANSHI = 0
        const val ENTRY_TYPE_JINBI = 1
        /**
         * Builds the fragment with entryType stored in its arguments; onCreate reads it back, so
         * pass ENTRY_TYPE_ZUANSHI or ENTRY_TYPE_JINBI.
         */
        fun newInstance(entryType: Int): ZhangdanListFragment {
            val fragment = ZhangdanListFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 是否第一次显示
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhangdan_list
    }

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.srl)
    }

    /** 入口类型：钻石、金币 **/
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments entryType stays 0, which selects the diamond list.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Any entryType other than ENTRY_TYPE_JINBI is treated as the diamond list by requestData and
     * by the item icon, not just ENTRY_TYPE_ZUANSHI.
     */
    internal fun isFromJinbi() = entryType == ENTRY_TYPE_JINBI

    /**
     * 点击底部刷新触发按钮
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Acts only when pull-to-refresh is enabled. It scrolls to the top and triggers an
        // immediate refresh with the header drag rate lowered to 1, then sets the rate back to 2.5
        // for manual pulls.
        if (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)!!.isEnableRefresh) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)!!.smoothScrollToPosition(0)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)!!.setHeaderMaxDragRate(1f)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)!!.autoRefresh(0)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)!!.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * 监听是否对用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to initialize; onCreateView covers that case
        // once the view is created.
        if (!isInitView()) return
        //用户可见并且第一次触发
        if (isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    /**
     * 回收
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Handles the fragment already being visible when its view is created, since
        // setUserVisibleHint may have fired before the view existed.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            true
        )
        // The adapter is given mList itself, so changes made to mList in initViewData appear once
        // the adapter is notified.
        mAdapter =
            initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        // Pull-down reloads from page 0, while pull-up fetches the next page without clearing the
        // list.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener { requestData(false) }
    }

    /**
     * 首次进入初始化数据 只触发一次
     */
    override fun initData() {
        // Shows the loading state in the empty layout (the srl view) before the first page
        // arrives.
        showEmptyLoading()
        requestData()
    }

    /**
     * 切换到该Fragment时触发
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    /**
     * 错误无数据重新加载
     */
    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested.
        isNoLoginToLogin(mContext as Context).let {
            if (!it) return
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        // A fresh load restarts at page 0, and load-more keeps the pageNum left by the last
        // successful initViewData.
        if (isFirst) {
            pageNum = 0
        }
        // Both endpoints take the page index and a page size of 10.
        BaseRequestUtil.requestApiList(
            if (isFromJinbi())
                BaseRequestUtil.getHttpApi().jinbizhangdanList(pageNum, 10)
            else
                BaseRequestUtil.getHttpApi().zuanshizhangdanList(pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // Runs the shared success handling with the refresh layout before the data is
                    // applied. If t.data is null, initViewData is skipped and pageNum does not
                    // advance.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ZhangdanListFragment,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.let {
                        initViewData(isFirst, t.total!!, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ZhangdanListFragment, errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    /** 初始化Adapter的List **/
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * 初始化Adapter数据
     */
    internal fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: java.util.ArrayList<DataInfoBean>
    ) {
        // pageNum counts the pages received, so the next request asks for the following page:
        // after the first page it is 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size before appending is the insert position; for example, 10 existing rows plus 10
        // new ones give notifyItemRangeInserted(10, 10).
        val size = mList.size
        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when nothing is loaded, when the total is reached, or when a page comes
        // back empty. With total 25, pages of 10, 10 and 5 give sizes 10, 20 and 25, and only the
        // third sets isLastPage and disables load-more.
        isLastPage =
            mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            ?.setEnableLoadMore(!isLastPage)
    }

    /**
     * 初始化列表Adapter
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets rows draw into the RecyclerView's padding while
        // scrolling.
        recyclerView.clipToPadding = false
        // 生成Adapter
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_zhangdan_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                // Reads from the list passed in, which is mList, so positions match what
                // initViewData notified.
                val bean = list[position]

                itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.billTypeName
                itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.createTime
                // Only positive amounts get an explicit plus sign; zero and negative amounts are
                // shown exactly as formatPrice returns them.
                itemView.findViewById<TextViewApp>(R.id.price_text).text =
                    if (bean.amount > 0) "+" + AppUtil.formatPrice(bean.amount)
                    else AppUtil.formatPrice(bean.amount)

                // The icon goes in the right-hand drawable slot and follows the entry type, gold
                // or diamond.
                itemView.findViewById<TextViewApp>(R.id.price_text).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, if (isFromJinbi())
                        R.drawable.zhangdan_jinbi
                    else
                        R.drawable.chongzhi_zhuanshi, 0
                )
            }
        }

        // 生成RecyclerView
        val manager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration removes the change animation when items are updated.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
