/*
 * Shows a paged, pull-to-refresh list of DataInfoBean entries fetched with heimingdanList, ten per
 * page, and lets the user open a profile or remove an entry. The root layout is built lazily:
 * onCreateView or setUserVisibleHint calls initRootLayout once the fragment is visible, which
 * leads to initView and initData. requestData feeds initViewData, which updates pageNum, mList,
 * the adapter and the load-more switch. Removal goes from deleteTipDialog to requestDeleteData,
 * which edits mList in place and schedules a full rebind through ExecutorObj.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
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
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin

class HeimingdanListFragment() : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * The refresh layout is returned as the view that the base class swaps for its loading, empty
     * and error states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


    companion object {

        /**
         * entryType is stored in the arguments bundle so it survives fragment recreation; onCreate
         * reads it back, and it is 0 when no value was put.
         */
        fun newInstance(entryType: Int = 0): HeimingdanListFragment {
            val fragment = HeimingdanListFragment()
            val arguments = Bundle()
            arguments.putInt("entryType", entryType)
            fragment.arguments = arguments
            return fragment
        }

    }

    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built the views below are not set up, so a tap on the bottom
        // tab does nothing.
        if (!isInitRoot()) {
            return
        }
        // Only when refresh is enabled, it scrolls to the top and starts a refresh at once; the
        // drag rate is set to 1 for this automatic pull and set back to 2.5 afterwards.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // A fragment created while hidden builds its layout the first time it becomes visible, and
        // the isInitRoot check keeps it from being built twice.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is visible at creation the layout is built now; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        //初始化刷新控件布局
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).apply {
            // Pull-down restarts from the first page, while pull-up appends the next one.
            ViewUtil.initSrlRecycler(this, mView.findViewById<RecyclerView>(R.id.recycler_view), true)
            setOnRefreshListener { requestData(true) }
            setOnLoadMoreListener { requestData(false) }
        }

        //初始化适配器
        mView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            mAdapter = initMainRecyclerAdapter(this, mList)
        }
    }

    override fun initData() {
        // The first load shows the loading state before the request, and retry does the same.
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
        // Retry reloads only when isNoLoginToLogin returns true for the current context.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * 请求列表数据信息
     * 下拉刷新和上拉加载复用的一个接口
     */
    fun requestData(isFirst: Boolean = true) {
        // A refresh resets pageNum to 0; a load-more keeps the value left by the last successful
        // initViewData.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.getHttpApi().heimingdanList(pageNum, 10),
                mContext,
                this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {

                        //设置刷新控件状态
                        BaseRequestUtil.nextInfoCommon(mContext, this@HeimingdanListFragment, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))

                        t.data?.apply {
                            // A response without data leaves the list and pageNum unchanged.
                            initViewData(isFirst, total, this)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@HeimingdanListFragment, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                    }

                })

    }

    /**
     * 设置数据显示，刷新控件状态
     * 将列表更新展示等操作抽离到这里 统一处理
     */
    fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<DataInfoBean>) {
        // pageNum advances only after a successful response, so a failed load-more asks for the
        // same page again. For example, after two successful loads pageNum is 2 and the next
        // pull-up asks for page 2.
        pageNum++
        if (isFirst) {
            //清空数据准备重新添加
            mList.clear()
        }
        // Taken before adding so notifyItemRangeInserted covers only the new rows; with 10 rows
        // present and 10 received, positions 10 to 19 are inserted.
        val positionStart = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.list.size)
        }
        //列表是否已空
        if (mList.isEmpty()) {
            //页面UI显示为无数据
            showEmptyNoDataView()
        }

        // Load-more is turned off when the server reports the last page, when this page was empty,
        // when the list is empty, or when the count reaches total; with total 23 and pages of 10,
        // 10 and 3, the size 23 reaches 23.
        isLastPage = data.isLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()
        //设置上拉加载更多是否可用
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    /**
     * 初始化RecyclerView
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        //允许内容绘制到内边距区域
        recyclerView.clipToPadding = false

        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_heimingdan_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder.itemView

                // list is mList, so a removal is seen on the next bind.
                val bean = list[position]

                itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.userInfo.headIcon)

                itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.userInfo.nickname

                itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.userInfo.age.toString()

                // The selected state alternates by row, with even positions selected.
                itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = position % 2 == 0

                itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).text = "移除"

                itemView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).setOnClickListener {
                    // isFastClick drops repeated taps so the dialog is not opened twice.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }

                    // position is the one captured when this row was bound, and it stays correct
                    // only until rows above it change.
                    deleteTipDialog(bean, position)
                }

            }
        }

        //设置列表每一项点击监听
        mAdapter.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // isFastClick drops repeated taps here too, so the profile screen is not
                    // opened twice.
                    val bean = list[position]

                    // The profile screen gets the userId from userInfo, not from the entry itself.
                    UserInfoActivity.newInstance(mContext, bean.userInfo.userId)

                }
            })
        }

        //设置分割线
        val util = LinearLayoutManager(mContext)
        util.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_05)
                        .setLeftPadding(R.dimen.dp_16)
                        .setRightPadding(R.dimen.dp_16)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_e1)
                        .build()
        )

        //解决item刷新闪烁
        recyclerView.itemAnimator?.apply {
            // A zero change duration stops the cross-fade when rows are rebound, which the full
            // rebind after a removal would otherwise show.
            changeDuration = 0
        }

        //设置布局管理器
        recyclerView.layoutManager = util

        //设置适配器
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val tipDialog = AppTipDialogFragment.newInstance("确定移除黑名单吗?", "移除黑名单")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Only the confirm callback starts the request; dismissing the dialog does
                // nothing.
                requestDeleteData(info, position)
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private var isFirstResume = true

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj.destroy is called when the fragment goes away; the same helper schedules the
        // delayed rebind after a removal.
        ExecutorObj.destroy()
    }

    /**
     * 请求删除数据
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // The loading dialog is shown before the request, and both callbacks pass null instead of
        // the refresh layout, along with 1.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().laheiPerson(info.userId, info.unfriendedId),
                mContext,
                this,
                object : HttpObserver<ResultBean>(mContext) {
                    override fun next(t: BaseResponse<ResultBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@HeimingdanListFragment, null, 1)
                        // The row is removed locally instead of reloading the page, so pageNum
                        // stays as it is.
                        mList.removeAt(position)
                        mAdapter?.notifyItemRemoved(position)
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                        //延迟刷新整个列表，更新各项绑定的位置
                        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                mAdapter?.notifyDataSetChanged()
                            }
                        })
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@HeimingdanListFragment, errorInfo, null, 1)
                    }

                })
    }
}
