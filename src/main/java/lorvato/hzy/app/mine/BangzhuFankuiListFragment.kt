package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R

class BangzhuFankuiListFragment : BaseFragment() {

    private var entryType = 0
    private var isFirstResume = true
    private var categoryId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing categoryId falls back to 0, and that value is sent as the list type.
            categoryId = requireArguments().getInt("categoryId")
            entryType = requireArguments().getInt("entryType", 0)
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built, the views and list are not ready, so the tap is
        // ignored.
        if (!isInitRoot) return
        // Nothing happens while pull-to-refresh is disabled on the layout.
        if (!mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is lowered to 1 only for this programmatic refresh, then set back to 2.5
        // for manual pulls.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    companion object {
    fun newInstance(categoryId: Int, entryType: Int = 0):BangzhuFankuiListFragment {
      val f = BangzhuFankuiListFragment()
      val b = Bundle().apply {
          putInt("entryType", entryType)
          putInt("categoryId", categoryId)
      }
      f.arguments = b
      return f
    }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // The root layout is built lazily the first time the page becomes visible after its view
        // exists.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is already visible when its view is created, it is built at once instead of
        // waiting for a visibility change.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only cleared once the root layout has been built.
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) return
        // With nothing shown yet the full-page loading view is used; otherwise a dialog appears,
        // but only while the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList = ArrayList<KindInfoBean>()
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A refresh resets paging so initViewData counts pages up from 0 again.
            setPageNum(0)
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fankuiListByType(categoryId),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiListFragment, mView.findViewById(R.id.srl))
                    t.data?.apply {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuFankuiListFragment, errorInfo, mView.findViewById(R.id.srl))
                }

            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // The page number only advances after a successful response, so a failed load-more asks
        // for the same page again.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before addAll so the inserted range starts at the previous end.
        // With 10 rows and 5 new ones, rows 10 to 14 are announced.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            // On a fresh load only the first entry starts expanded; entries added by load-more
            // stay collapsed.
            if (mList.isNotEmpty()) mList[0].apply { isSelectBase = true }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, when it already holds total or more items, or when
        // a page came back empty. For example, total 25 with 20 loaded and a non-empty page keeps
        // load-more on, while an empty page ends paging even if the list is short of total.
        setLastPage(mList.isEmpty() || !(mList.size < total) || !(data.isNotEmpty()))
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        // Nested scrolling is turned off so an enclosing scrolling parent handles the drag.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(
            0, 0, 0, 0
        )
        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_content_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // Expanded rows show the content text and the xial arrow; collapsed rows hide
                    // the text and show xiayibu.
                    itemView.findViewById<TextViewApp>(R.id.fankui_content_text).visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE
                    itemView.findViewById<ImageView>(R.id.fankui_title_img).setImageResource(if (bean.isSelectBase) R.drawable.xial else R.drawable.xiayibu)
                    itemView.findViewById<TextViewApp>(R.id.fankui_content_text).text = bean.content
                    itemView.findViewById<TextViewApp>(R.id.fankui_title_text).text = bean.title
                }

            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Each row toggles on its own, so several answers can be open at once.
                list[position].apply {
                    this.isSelectBase = !this.isSelectBase
                }
                adapter.notifyDataSetChanged()
            }

        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration stops the row cross-fade when an item is expanded or collapsed
        // through notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
