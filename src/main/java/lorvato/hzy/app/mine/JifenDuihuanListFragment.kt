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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 兑换记录
 */
class JifenDuihuanListFragment : BaseFragment() {

    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    private val mList by lazy { ArrayList<DataInfoBean>() }


    override fun getEmptyLayout(): View? {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Tapping the bottom tab again scrolls to the top and refreshes, only while
        // pull-to-refresh is enabled.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).apply {
                // The drag rate is lowered to 1 only for the programmatic refresh, then restored
                // to 2.5 for user pulls.
                setHeaderMaxDragRate(1f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root layout is built lazily the first time the page becomes visible, and only once
        // the view exists.
        if (isVisibleToUser && !isInitRoot()) {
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
        // A page that is already visible when its view is created builds its layout immediately
        // instead of waiting for a visibility change.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Retry reloads only when the user is logged in.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * 网络请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        // The list is rebuilt with twelve local rows stamped with the current time on every call,
        // including load-more, so paging never grows it past twelve here.
        mList.clear()
        for (i in 0..11) {
            val bean = DataInfoBean()
            bean.createTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            bean.amount = 1000
            bean.billTypeName = "积分明细内容介绍"
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()

        // The shared helper is handed the refresh layout, so the pull-to-refresh or load-more
        // spinner is settled after the rows are filled.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
    }

    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<DataInfoBean>
    ) {
        // pageNum advances once per delivered page; requestData(true) resets it to 0 before the
        // first page.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appended pages notify only the new range starting at the old size, so rows already
            // on screen are not rebound.
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, already holds total items, or the last page came
        // back empty; e.g. total 25 with 20 loaded keeps load-more on, and 30 loaded turns it off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setEnableLoadMore(!isLastPage)
    }

    /**
     * 初始化列表的adapter
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val margin = AppUtil.dp2px(8f)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_jifen_duihuan_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }

                val itemView = holder.itemView
                val bean = list[position]

                // Every bound row is set visible here, since recycled holders may carry state from
                // another row.
                itemView.findViewById<View>(R.id.view_temp_tip).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).text =
                    bean.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))

                // The first row always shows its date header because there is no row above to
                // compare.
                if (position == 0) {
                    itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.VISIBLE
                } else {
                    val headBean = list[position - 1]
                    // A date header shows only when this row's yyyy-MM-dd day differs from the row
                    // above, so rows of one day share a single header; e.g. two rows at 09:00 and
                    // 18:30 on the same day show the header only on the first.
                    if (bean.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) == headBean.createTime.timToLong().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))) {
                        itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_tip_text_top).visibility = View.VISIBLE
                    }
                }

                //花费积分
                itemView.findViewById<TextViewApp>(R.id.title_text).text = AppUtil
                    .putStrSearch(mContext, "15", "花费积分:" + 15.toString(), R.color.main_color)
                itemView.findViewById<TextViewApp>(R.id.duihuan_tip_text).text = "已兑换"

                itemView.findViewById<TextViewApp>(R.id.content_text).text = bean.createTime.timToLong().toCustomFormat(getSimpleDateFormat("HH:mm:ss"))

                //兑换的钻石数
                itemView.findViewById<TextViewApp>(R.id.price_text).text = "25钻石"
            }
        }
        recyclerView.layoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = RecyclerView.VERTICAL
            }
        // Change animations are disabled so refreshed rows update in place without flicker.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    companion object {

        /**
         * entryType travels in the arguments bundle so it is restored in onCreate after
         * recreation.
         */
        fun newInstance(entryType: Int = 0) =
            JifenDuihuanListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
    }
}
