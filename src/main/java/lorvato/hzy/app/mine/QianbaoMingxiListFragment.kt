package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.toMonthDayQianbao
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 钱包明细 列表
 */
class QianbaoMingxiListFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>? = null
    private var isFirstResume = true
    private val mList = arrayListOf<QianbaoListInfoBean>()

    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // entryType defaults to 0 when the argument is missing; it is sent unchanged as the
            // type filter of the list request.
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views and the refresh layout exist only after the root layout is initialised; before
        // that there is nothing to scroll or refresh.
        if (!isInitRoot()) {
            return
        }
        // This only runs when pull-to-refresh is enabled, so an auto refresh is never forced on a
        // layout that has refresh switched off.
        if (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
            // The drag rate is set to 1 for the programmatic refresh and restored to 2.5
            // afterwards, so manual pulls keep the larger rate.
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1f)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root layout is built lazily the first time the page becomes visible, if onCreateView
        // ran while it was hidden.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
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
        // The root is initialised here only if the page is visible at creation time; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }

    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloading happens only when isNoLoginToLogin returns true; otherwise the request is not
        // retried.
        if (isNoLoginToLogin(mContext!!)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 获取数据
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(0)
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().qianbaoMingxiList(getUserId(mContext!!), pageNum, entryType),
            mContext!!,
            this,
            object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@QianbaoMingxiListFragment,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                    // When data is null, the list, page number and last-page state are left as
                    // they were; only the common refresh handling above runs.
                    t.data?.let { initViewData(isFirst, it.total, it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QianbaoMingxiListFragment,
                        errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        )
    }

    /**
     * 显示数据
     *
     */
    fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<QianbaoListInfoBean>) {
        // The page number advances only after a successful response. A refresh sends page 0 and
        // leaves pageNum at 1, so the next load-more asks for page 1. A failed request leaves
        // pageNum unchanged, so the same page is requested again.
        setPageNum(pageNum + 1)
        if (isFirst) {
            mList.clear()
        }
        // The old size is captured before the append so that the inserted range starts at the
        // right index. For example, with 20 rows and 10 new ones, the call is
        // notifyItemRangeInserted(20, 10).
        val count = mList.size

        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(count, data.list.size)
        }
        // The empty view shows only when the whole list is empty, not when a later page comes back
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //判断是不是最后一页了
        setLastPage(data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty())
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
    }


    /**
     * 初始化列表
     *
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<QianbaoListInfoBean>
    ): BaseRecyclerAdapter<QianbaoListInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.mine_item_qianbaomingxi_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // list is the same mList the fragment appends to, so positions match the
                    // adapter's data.
                    val bean = list[position]
                    itemView.findViewById<View>(R.id.view_temp_tip).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).text =
                        toCustomFormat(bean.createTime, getSimpleDateFormat("yyyy-MM-dd"))
                    // The first row has no previous row to compare dates with.
                    if (position == 0) {
                        itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility =
                            View.GONE
                    } else {
                        val bean1 = list[position - 1]
                        if (toCustomFormat(
                                bean.createTime,
                                getSimpleDateFormat("yyyy-MM-dd")
                            ) == toCustomFormat(
                                bean1.createTime,
                                getSimpleDateFormat("yyyy-MM-dd")
                            )
                        ) {
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility =
                                View.GONE
                        } else {

                            itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility =
                                View.GONE
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.description
                        ?: ""
                    itemView.findViewById<TextViewApp>(R.id.content_text).text =
                        toMonthDayQianbao(bean.createTime)
                    itemView.findViewById<TextViewApp>(R.id.price_text).text =
                        if (bean.money >= 0.0) ("+" + AppUtil.formatPrice(bean.money)) else AppUtil.formatPrice(
                            bean.money
                        )
                    itemView.findViewById<TextViewApp>(R.id.price_text).isSelected =
                        bean.money > 0.0
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext!!)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration stops rows from fading when notifyDataSetChanged rebinds them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    companion object {

        const val ENTRY_TYPE_MINGXI_AIDOU = 102//爱豆明细
        const val ENTRY_TYPE_MINGXI_LAIBI = 3//来币明细

        /**
         * The key must match the one read in onCreate; use ENTRY_TYPE_MINGXI_AIDOU or
         * ENTRY_TYPE_MINGXI_LAIBI.
         */
        fun newInstance(entryType: Int): QianbaoMingxiListFragment {
            val instance = QianbaoMingxiListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            instance.arguments = args
            return instance
        }
    }

}
