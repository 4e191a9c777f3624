/*
 * Shows a paged list of system notices in a pull-to-refresh RecyclerView and opens a tip dialog
 * with a notice's content when a row is tapped. The root layout is built lazily: in onCreateView
 * when the fragment is already visible, otherwise in setUserVisibleHint once it becomes visible.
 * initView wires the refresh control and adapter, and initData shows the loading state and
 * requests page one. requestData fetches pages of 10, and initViewData replaces or appends to the
 * shared mList, notifies the adapter and decides whether more pages remain, using the base-class
 * pageNum and isLastPage.
 */
package lorvato.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class XitongxiaoxiListFragment : BaseFragment() {

    /**
     * Filled from the "entryType" argument written by newInstance; stays 0 when the fragment has
     * no arguments.
     */
    private var entryType: Int = 0
    private var mAdapter: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    /**
     * Cleared in onResume, but only after the root layout has been built.
     */
    private var isFirstResume = true
    /**
     * The same list object is handed to the adapter, so rows change only when this list is mutated
     * and a notify call follows.
     */
    private val mList = ArrayList<NotifyListInfoBean>()


    //这里获取当前页面需要显示数据的view或者layout
    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    //点击BottomNavigationView中当前按钮
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists there is no list to scroll or refresh layout to trigger.
        if (!isInitRoot)
            return
        // Only acts when pull-to-refresh is enabled on the layout.
        if (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)
                ?.smoothScrollToPosition(0)

            // 点击 bottomNavigationView刷新网络
            (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                ?.setHeaderMaxDragRate(1f)

            // The drag rate is lowered to 1 just around autoRefresh(0) and restored to 2.5 right
            // after. The refresh fires the listener set in initView, which reloads page one.
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                ?.setHeaderMaxDragRate(2.5f)
        }
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the base view is ready are ignored.
        if (!isInitView)
            return
        if (isVisibleToUser) {
            // Builds the root layout the first time the fragment becomes visible; later visibility
            // changes skip this because isInitRoot is set.
            if (!isInitRoot)
                initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    //这个方法获取页面布局组件，相当于activity中的setContentView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When not visible yet, building is deferred to setUserVisibleHint.
        if (isUserVisible())
            initRootLayout()

        return mView
    }

    //在这里初始化各种view的监听做操作
    override fun initView(mView: View) {
        //多加一个顶部高度
        mView.findViewById<View>(R.id.view_temp_xiaoxi)
            .viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )

        // Sets the fixed header title, independent of entryType.
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("官方公告")

        //初始化刷新控件和列表
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            true
        )
        //Adapter 就用库里面的 BaseRecyclerAdapter
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view), mList
        )
        //下拉刷新和上拉加载

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener { refreshLayout ->
            requestData(true)
        }
        // Load-more passes false so pageNum is kept and the next page is fetched.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener { refreshLayout ->
            requestData(false)
        }
    }


    override fun initData() {
        // Shows the loading state first, then requests from page one.
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
            return
        isFirstResume = false
    }


    /**
     * Retry starts over from page one, like the initial load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * pageNum is reset here but only advanced in initViewData on success, so a failed load-more
     * asks for the same page again. Example: after two successful pages pageNum is 2, and the next
     * load-more requests (2, 10).
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().xitongxiaoxiList(pageNum, 10),
            mContext, this, object : HttpObserver<ArrayList<NotifyListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<NotifyListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XitongxiaoxiListFragment,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                    // When data is null, initViewData is skipped, so the list and pageNum stay as
                    // they were.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XitongxiaoxiListFragment, errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }
            })
    }

    //原始数据 加载第一页数据 数据总数 数据
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<NotifyListInfoBean>) {
        // Advances the page counter after each successful response, whether it is the first page
        // or a later one.
        ++pageNum
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so the insert notification starts at the old end.
        // Example: 10 rows plus 10 new gives notifyItemRangeInserted(10, 10).
        val oldSize = mList.size
        mList.addAll(data.toMutableList())
        if (isFirst)
            // A first-page load replaces every row, so the whole adapter is refreshed.
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Loading stops when the list is empty, has reached the server total, or the last page
        // came back empty. Example: with total 25, the third page brings the size to 25, so
        // load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
    }

    /**
     * The dialog title falls back to "系统通知" when the notice title is null or empty, and the body
     * is the notice content.
     */
    private fun requestTongzhiInfo(msgId: Int, info: NotifyListInfoBean) {
        AppTipDialogFragment.newInstance(
            info.content,
            if (info.title == null || info.title?.isEmpty() == true) "系统通知" else info.title,
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消",
            R.color.gray_9,
            R.color.green_a8c593,
            0,
            0,
            true
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }
            }
        }.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    //通用的BaseRecyclerAdapter
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<NotifyListInfoBean>
    ): BaseRecyclerAdapter<NotifyListInfoBean> {
        // Lets rows draw into the RecyclerView padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<NotifyListInfoBean>(
                R.layout.xiaoxi_item_xitong_xiaoxi_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is mList, so positions match the
                    // adapter's data.
                    val item = list[position]
                    holder.itemView.apply {
                        //时间
                        findViewById<TextViewApp>(R.id.time_text).apply {
                            // createTime is converted to a long and then shown as "yyyy-MM-dd
                            // HH:mm:ss".
                            text = item.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                        }
                        //标题
                        findViewById<TextViewApp>(R.id.title_text).apply {
                            // The row title falls back to "官方公告", which is different from the
                            // dialog's fallback.
                            text =
                                if (item.title == null || item.title?.isEmpty() == true) "官方公告" else item.title
                        }
                        //内容
                        findViewById<TextViewApp>(R.id.content_text).apply {
                            text = item.content ?: ""
                        }
                        //内容为空时隐藏
                        findViewById<TextViewApp>(R.id.content_text).apply {
                            // The content view is collapsed (GONE) when the content is null or
                            // empty, so the row takes no space for it.
                            visibility = if (item.content == null || item.content?.isEmpty() == true) View.GONE else View.VISIBLE
                        }
                        //立即升级提示，默认隐藏
                        findViewById<View>(R.id.shengji_tiyan_tip_view).apply {
                            // The upgrade tip and its text are hidden on every row, which also
                            // resets recycled views.
                            visibility = View.GONE
                        }
                        findViewById<TextViewApp>(R.id.shengji_tiyan_tip_text).apply {
                            visibility = View.GONE
                        }
                        findViewById<TextViewApp>(R.id.shengji_tiyan_tip_text).apply {
                            text = "立即升级体验"
                        }
                        findViewById<TextViewApp>(R.id.shengji_tiyan_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Passes both the item's id and the item itself to the dialog method.
                requestTongzhiInfo(list[position].id, list[position])
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Adds 0.5dp gray dividers inset 16dp on each side, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A change duration of 0 removes the crossfade when rows are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    companion object {
        /**
         * Stores entryType in the arguments Bundle so that onCreate can read it back.
         */
        fun newInstance(entryType: Int = 0) =
            XitongxiaoxiListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
    }
}
