/*
 * Shows a vertically scrolling list of user and room entries inside a pull-to-refresh layout,
 * building its views either at once or only when the fragment becomes visible. onCreate restores
 * the settings written by newInstance, and then onCreateView or setUserVisibleHint calls
 * initRootLayout. Pull-to-refresh, load-more, retry, requestSearchData and both refreshData
 * overloads all lead to requestData, which refills the shared mList and notifies the adapter. The
 * adapter reads that same list by position. Most entry points check isInitRoot first, so nothing
 * is requested before the root layout exists.
 */
package lorvato.hzy.app.main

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
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_search_list.view.*
import kotlinx.android.synthetic.main.main_item_search_list.view.*

/**
 * 搜索列表界面
 */
class SearchListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.main_fragment_search_list

    private var objectId: Int = 0  //当前对象id
    private var entryType: Int = 0  //当前入口筛选类型

    // Starts as true, but onCreate overwrites it from the arguments, and newInstance always writes
    // this key.
    private var isDelayLoad: Boolean = true  //是否开启懒加载
    private var isFirstResume: Boolean = true
    // When true, initData skips its own first request and leaves loading to requestSearchData,
    // which resets this flag.
    private var isSearch: Boolean = false  //是否带参数加载

    // This same instance is handed to the adapter, so it must be changed in place (clear, add,
    // addAll) and followed by a notify call, never reassigned.
    private val mList = arrayListOf<DataInfoBean>()// 搜索列表
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**获取空白界面*/
    override fun getEmptyLayout(): View {
        return mView!!.root_layout
    }

    companion object {
        /**
         * Every value goes into the arguments bundle, so onCreate can read it back even when the
         * system recreates the fragment. Note that isSearch defaults to true here but to false in
         * the field.
         */
        fun newInstance(entryType: Int = 0, objectId: Int = 0, isSearch: Boolean = true, isDelayLoad: Boolean = true): SearchListFragment {
            val fragment = SearchListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: objectId 0, entryType 0, isDelayLoad
        // true, isSearch false.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            isDelayLoad = it.getBoolean("isDelayLoad")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot)
            return
        mView!!.recycler_view.smoothScrollToPosition(0)
        // The drag rate is lowered to 1 only while autoRefresh(0) opens the header, then set back
        // to 2.5 so manual pulls can still over-drag.
        mView!!.srl.setHeaderMaxDragRate(1f)
        mView!!.srl.autoRefresh(0)
        mView!!.srl.setHeaderMaxDragRate(2.5f)
    }

    /**开启了懒加载借住该方法*/
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to initialise; onCreateView handles the visible
        // case itself once the view is made.
        if (!isInitView)
            return

        //执行初始化数据
        if (isVisibleToUser && !isInitRoot)
            initRootLayout()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Example: with delayed loading on and the page hidden, nothing is initialised here; a
        // later setUserVisibleHint(true) does it instead.
        if (isDelayLoad) {
            if (isUserVisible())
                initRootLayout()
        } else
            initRootLayout()
        return mView
    }

    /**子类初始化界面数据*/
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Refresh asks for the first page; load-more keeps the current page counter.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both paths clear isFirstResume, so it is false after the first resume whether or not the
        // root layout was built.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        isFirstResume = false
    }

    /**点击空白界面重试*/
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    // isSearch is cleared before the init check, so initData loads on its own if it runs later.
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot)
            return

        //判断是否需要加载中缓冲状态
        if (mList.isEmpty())
            showEmptyLoading()
        else {
            if (isUserVisible())//是否可见才显示缓冲框
                mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**初始化界面数据*/
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response with pageNum 1 or lower replaces the list; later pages are appended.
        val refresh = if (data.pageNum <= 1) {
            true
        } else {
            false
        }
        // pageNum is only a local counter, advanced once per handled response, whatever page the
        // server reports.
        pageNum++
        isLastPage = data.isIsLastPage
        // Turning off load-more on the last page stops the load-more listener from asking for
        // further pages.
        mView!!.srl.setEnableLoadMore(!isLastPage)
        if (refresh) {
            mList.clear()
        }
        val startPosition = mList.size
        mList.addAll(data.list)
        if (refresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Example: 20 items held and 10 new ones arrive, so notifyItemRangeInserted(20, 10)
            // animates only the appended rows.
            mAdapter?.notifyItemRangeInserted(startPosition, data.list.size)
        }

        //数据为空显示空白
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    override fun refreshData(objectId: Int) {
        // objectId is stored even before the root layout exists, so later loads use the new value.
        this.objectId = objectId
        if (!isInitRoot)
            return
        //判断是否需要加载中缓冲状态
        if (mList.isEmpty()) //如果要是数据为空则显示加载等待，否则判断是否显示缓冲框
            showEmptyLoading()
        requestData(true)
    }

    override fun refreshData() {
        if (!isInitRoot)
            return
        //判断是否需要加载中缓冲状态
        if (mList.isEmpty())//如果要是数据为空则显示加载等待，否则判断是否显示缓冲框
            showEmptyLoading()
        requestData(true)
    }

    /**是否禁止下拉刷新*/
    private fun isDisAllowRefresh(): Boolean = false

    /**请求列表数据*/
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst)
            // A first-page request resets pageNum to 0.
            pageNum = 0

        // Each call clears and refills the list with exactly ten entries, so refresh and load-more
        // both end with ten rows. Entries at i 0 to 2 get type 1 (user rows) and the other seven
        // get type 0 (room rows); the head icon alternates between two URLs by even and odd i.
        mList.clear()
        for (i in 0..9) {
            val bean = DataInfoBean()
            bean.headIcon = if (i % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
            bean.type = if (i <= 2) 1 else 0
            mList.add(bean)
        }

        mAdapter?.notifyDataSetChanged()

        // Runs after the list has changed, passing in the refresh layout together with the context
        // and this fragment.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.srl)
    }

    /**删除数据提示框*/
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val fragment = AppTipDialogFragment.newInstance("确定删除数据吗?")
        // Only confirming the dialog leads to requestDeleteData, with the same item and position
        // that were passed in.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**请求删除数据服务器*/
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**初始化列表*/
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows scroll through the RecyclerView padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        // The corner radius is converted from dp once per adapter, not on every bind.
        val roundingRadius = AppUtil.dp2px(10f)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_search_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // A section header text shows only on the first row of a run of one type.
                    // Example with types [1,1,1,0,0,...]: position 0 shows the user header,
                    // positions 1 and 2 hide it, position 3 differs from position 2 so the room
                    // header shows, and later rows hide it. Every visibility is set on both
                    // branches because holders are reused.
                    if (bean.type == 1) {
                        itemView.yonghu_tip_text.visibility = View.VISIBLE
                        itemView.yonghu_tip_layout.visibility = View.VISIBLE
                        itemView.fangjian_tip_text.visibility = View.GONE
                        itemView.fangjian_tip_layout.visibility = View.GONE
                        if (position == 0)
                            itemView.yonghu_tip_text.visibility = View.VISIBLE
                        else {
                            if (bean.type == list[position - 1].type)
                                itemView.yonghu_tip_text.visibility = View.GONE
                            else
                                itemView.yonghu_tip_text.visibility = View.VISIBLE
                        }
                        itemView.header_icon_img_person.setCircleImageUrl(bean.headIcon)
                        itemView.name_text.text = "欣颜"
                        itemView.sex_age_text.text = "24"
                        // Selected when sex is non-zero and cleared when it is 0, so a reused view
                        // never keeps the previous row's state.
                        itemView.sex_age_text.isSelected = bean.sex != 0
                        itemView.yonghu_id_text.text = "ID：2223244"
                    } else {
                        itemView.yonghu_tip_text.visibility = View.GONE
                        itemView.yonghu_tip_layout.visibility = View.GONE
                        itemView.fangjian_tip_text.visibility = View.VISIBLE
                        itemView.fangjian_tip_layout.visibility = View.VISIBLE
                        if (position == 0)
                            itemView.fangjian_tip_text.visibility = View.VISIBLE
                        else {
                            if (bean.type == list[position - 1].type)
                                itemView.fangjian_tip_text.visibility = View.GONE
                            else
                                itemView.fangjian_tip_text.visibility = View.VISIBLE
                        }
                        itemView.header_icon_img.setImageURLRound(bean.headIcon, roundingRadius)
                        itemView.title_text.text = "月亮不曾奔我走来！"
                        itemView.leixing_text.text = "闲聊"
                        itemView.renshu_text.text = "234人在聊"
                        itemView.content_text.text = "房间欢迎语/公告"
                        itemView.redu_text.text = "1256"
                    }

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps that come too quickly are dropped before the item is read.
                if (AppUtil.isFastClick())
                    return
                val bean = list[position]
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration means rows rebound through change notifications swap content
        // without a crossfade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
