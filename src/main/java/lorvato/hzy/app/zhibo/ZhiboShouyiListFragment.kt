/*
 * Shows a paged list of ZhiboRoomInfo records for one objectId, fetched through zhiboShouyi and
 * rendered in a RecyclerView inside a pull-to-refresh layout. Arguments are read in onCreate, and
 * the views are built lazily once the fragment is visible. Pull-to-refresh calls
 * requestData(true), which resets pageNum to 0, and load-more calls requestData(false). Each
 * response goes through nextInfoCommon and then initViewData, which either replaces or extends
 * mList and advances pageNum. mList is shared by reference with the adapter, so every change to it
 * is made in place and followed by an adapter notify.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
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
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 直播收益列表
 */
class ZhiboShouyiListFragment : BaseFragment() {
    /**
     * 进入类型
     */
    private var entryType = 0
    /**
     * Sent as the first argument of zhiboShouyi; it stays empty when the argument is missing.
     */
    private var objectId = ""
    private var eventType = ""
    /**
     * When true, initData skips the automatic first load, and the list waits for
     * requestSearchData.
     */
    private var isSearch = false

    companion object {
        const val ENTRY_TYPE_ZHIBO_SHOUYI_LIST = 0

        /**
         * 获取fragment实例
         * @param eventType String
         * @param entryType Int
         * @return ZhiboShouyiListFragment
         */
        fun newInstance(
            entryType: Int, objectId: String,
            isSearch: Boolean = false,
            eventType: String = ""
        ): ZhiboShouyiListFragment {
            // The values travel in the arguments Bundle so they are restored with the fragment;
            // the keys must match the ones read in onCreate.
            val fragment = ZhiboShouyiListFragment()
            val bundle = Bundle()
            bundle.putString("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putString("eventType", eventType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until initView runs, which is why every notify call on it uses a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>? = null
    private val mList = ArrayList<ZhiboRoomInfo>()
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View? {
        // The refresh layout is handed to the base class as the view used for the loading and
        // empty states.
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            objectId = arguments.getString("objectId") ?: ""
            entryType = arguments.getInt("entryType")
            eventType = arguments.getString("eventType") ?: ""
            isSearch = arguments.getBoolean("isSearch")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before initRootLayout has run, the views and listeners below are not set up, so the call
        // is ignored.
        if (!isInitRoot) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is lowered to 1 for the programmatic refresh and restored to 2.5 for
        // manual pulls; autoRefresh triggers onRefresh, which reloads from page 0.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visibility hint can arrive before the view exists, so initialisation waits for
        // isInitView and runs only while isInitRoot is still false.
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the content only if the fragment is already visible; otherwise setUserVisibleHint
        // builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The third argument is true because isDisAllowRefresh returns false, so pull-to-refresh
        // stays enabled.
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            !isDisAllowRefresh()
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        // A refresh restarts from page 0, while load-more continues from the current pageNum.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }


    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        // Stores the keyword, then runs the search path from the first page.
        requestSearchData(true)
    }

    override fun initData() {
        // In search mode nothing loads until requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    /**
     * Restarts from page 0 behind the full-page loading state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 查询数据
     * @param isFirst Boolean
     */
    override fun requestSearchData(isFirst: Boolean) {
        // The flag is cleared before the isInitRoot guard, so it is cleared even when the view is
        // not ready yet.
        isSearch = false
        if (!isInitRoot) return
        // An empty list gets the full-page loader, while a populated list gets a dialog, and only
        // when the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * 加载view数据
     * @param data BasePageInfoBean<ZhiboRoomInfo>
     */
    private fun initViewData(data: BasePageInfoBean<ZhiboRoomInfo>) {
        // A page counts as the first when it answers a request made with the local counter at 0;
        // only then is the list cleared and fully redrawn, later pages are appended with a range insert.
        val isFirst = pageNum == 0
        // Example: a request sent with pageNum 0 returns 10 items, leaving 10 in the list and
        // pageNum at 1. Load-more then sends 1 and gets 4 items, so oldSize is 10, the range (10,
        // 4) is inserted and pageNum becomes 2.
        pageNum += 1
        this.isLastPage = data.isLastPage
        // On the last page load-more is switched off until a refresh arrives with isLastPage
        // false.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }
        // The check runs after merging, so the no-data view appears only when the whole list is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            // The page index starts at 0, and only a first-page request resets it; load-more sends
            // the current value.
            pageNum = 0
        }
        val pageSizeInt = pageSize
        val api = BaseRequestUtil.getHttpApi().zhiboShouyi(objectId, pageNum, pageSizeInt)
        BaseRequestUtil.requestApiPageList(api, mContext, this, object :
            HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(
                mContext
            ) {
            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                // The shared refresh-layout handling runs before the page is merged.
                BaseRequestUtil.nextInfoCommon(
                    mContext,
                    this@ZhiboShouyiListFragment,
                    mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                )
                // When data is null, pageNum does not advance, so the next load-more asks for the
                // same page again.
                t.getData()?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                // On error, pageNum and mList are left unchanged, so retry or load-more repeats
                // the same request.
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@ZhiboShouyiListFragment,
                    errorInfo,
                    mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                )
            }
        })
    }

    /**
     * 删除提示弹框
     * @param info DataInfoBean
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // On confirm, requestDeleteData receives the position captured when the dialog opened, so
        // it must still index the same row.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the shared executor used by the delayed callback scheduled in
        // requestDeleteData.
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // The row is removed locally by position, which must be a valid index into mList.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // After 500 ms a full rebind runs, so rows below the removed one rebind against their
        // shifted positions, because initView reads list[position].
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 初始化adapter
     * @return BaseRecyclerAdapter<ZhiboRoomInfo>
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ZhiboRoomInfo>
    ): BaseRecyclerAdapter<ZhiboRoomInfo> {
        val margin = AppUtil.dp2px(12f)
        val mAdapter = object :
            BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_zhibo_shouyi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Rows read straight from the shared list, so the list and the adapter counts
                    // must stay in step.
                    val info = list[position]
                    holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = info.nickName
                    holder.itemView.findViewById<TextViewApp>(R.id.time_text).text = info.sendTime.toSumTime()
                    holder.itemView.findViewById<TextViewApp>(R.id.num_text).text = AppUtil.formatPrice(info.mmb)
                    // For example, giftName Rose with giftNum 3 displays as "Rose x3".
                    holder.itemView.findViewById<TextViewApp>(R.id.gift_name_text).text = "${info.giftName} x${info.giftNum}"
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                // Rapid repeat taps are dropped; otherwise the user page opens for the tapped
                // row's userId.
                if (AppUtil.isFastClick()) return
                UserInfoActivity.newInstance(mContext, info.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration lets notifyDataSetChanged redraw rows without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 是否禁止刷新
     * @return Boolean
     */
    private fun isDisAllowRefresh(): Boolean {
        // Always returns false, so initView always enables pull-to-refresh.
        return false
    }

}
