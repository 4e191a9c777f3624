package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.xiaoxi_fragment_xitong_xiaoxi_list.view.*
import kotlinx.android.synthetic.main.xiaoxi_item_new_friend_list.view.*

class NewJiazuPersonListFragment : BaseFragment() {

    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {

        /**
         * The values are kept in the arguments bundle so the fragment gets them back when it is
         * recreated.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): NewJiazuPersonListFragment {
            val fragment = NewJiazuPersonListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var isFirstResume = true
    private var entryType: Int = 0
    private var objectId: Int = 0
    private val mList = ArrayList<PersonInfoBean>()


    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both fields at 0, and so does a missing key, because getInt
        // falls back to 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Nothing happens if pull-to-refresh is disabled, so a bottom tab tap cannot start a
        // refresh the user could not start by hand.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only while the refresh is triggered from code, then
            // set back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The layout is built lazily the first time the page becomes visible. Pages created while
        // hidden wait for this call, as checked in onCreateView.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoxi_fragment_xitong_xiaoxi_list
    }

    override fun initView(mView: View) {
        mView.view_temp_xiaoxi.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("申请加入")
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)

        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    private fun deleteTipDialog() {
        val dialog = AppTipDialogFragment.newInstance("确定清空消息吗？")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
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
        // The first resume after the root layout exists clears this flag. It is never read here.
        isFirstResume = false
    }

    override fun retry() {
        // Retry reloads only when the user is logged in. Otherwise the login check handles the
        // redirect and no request is made.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private fun requestQingkongXiaoxi() {

    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        val api = BaseRequestUtil.getHttpApi().jiazuDaishenhePersonList(pageNum, 10)
        BaseRequestUtil.requestApiList(api, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@NewJiazuPersonListFragment, mView.srl)
                // A response whose data is null is not passed on, so the list, page number and
                // load-more state stay as they were.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@NewJiazuPersonListFragment, errorInfo, mView.srl)
            }
        })
    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum is incremented before the list is touched, so the next load-more requests the
        // following page. A refresh first resets it to 0 in requestData, so the first page loaded
        // is page 0.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val lastSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // On load-more, only the appended range is announced, starting at the old size.
            // Example: 10 items plus 10 new gives an insert at position 10 with count 10.
            mAdapter?.notifyItemRangeInserted(lastSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Loading more stops when the list is empty, has reached the server total, or the last
        // page came back empty. The empty-page check ends paging even if total overstates the
        // count. Example: total 23 with pages of 10 gives 10, 20, 23, so the third page ends it.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.xiaoxi_item_new_friend_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        header_icon.setCircleImageUrl(bean.headIcon)
                        name_message.text = bean.nickname ?: ""
                        time_message.visibility = View.GONE
                        // An empty or null remark falls back to a default greeting, so in practice
                        // the message row stays visible.
                        content_message.text = (
                            if (bean.remarks.isNullOrEmpty()) {
                                "Hi~一起加入家族吧"
                            } else {
                                bean.remarks
                            } ?: ""
                            ).apply {
                            content_message_layout.visibility = if (isNotEmpty()) View.VISIBLE else View.GONE
                        }
                        circle_red_message.visibility = View.GONE
                        tongyi_text.text = "同意"
                        tongyi_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                        jujue_text.text = "拒绝"
                        jujue_text.visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                        jieguo_tip_text.visibility = if (bean.status != 0) View.VISIBLE else View.GONE
                        // Any non-zero status other than 1 is shown as rejected. Status 0 is
                        // pending and shows the accept and reject buttons instead.
                        jieguo_tip_text.text = if (bean.status == 1) "已同意" else "已拒绝"
                        tongyi_text.setOnClickListener {
                            // Quick repeated taps are ignored so that a second confirmation dialog
                            // does not open for the same request.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestTongyiJujueHaoyou("确定同意加入家族吗？", bean, 1)
                        }
                        jujue_text.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestTongyiJujueHaoyou("确定拒绝加入家族吗？", bean, 2)
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The position from the click callback indexes the same list the adapter was built
                // on, which is mList.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // Change animations are disabled so that redrawing after a status update does not flash
        // the rows.
        itemAnimator?.changeDuration = 0
        layoutManager = manager
        setAdapter(adapter)
        return adapter
    }


    // status: 1 accepts the join request, 2 rejects it
    fun requestTongyiJujueHaoyou(contentStr: String, info: PersonInfoBean, status: Int) {
        val dialog = AppTipDialogFragment.newInstance(contentStr, "加入请求")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)

                val requestInfo = BaseRequestBody.JiazuInfo()
                requestInfo.applyId = info.applyId.toString()
                requestInfo.status = status.toString()
                val api = BaseRequestUtil.getHttpApi().shenheJiarujiazu(requestInfo)
                BaseRequestUtil.requestApiEntity(api, mContext, this@NewJiazuPersonListFragment, object : HttpObserver<JPushBean>(mContext) {
                    override fun next(t: BaseResponse<JPushBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@NewJiazuPersonListFragment, null, 1)
                        // Other screens are told that user info changed after a join request has
                        // been reviewed.
                        EventBusUtil.post(UpdateUserInfoEvent())
                        mContext.showToastCenterText(t.msg)
                        // The decision is stored on the shared bean and the list is redrawn, so
                        // the row changes to its result text without reloading from the server.
                        info.status = status
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@NewJiazuPersonListFragment, errorInfo, null, 1)
                    }
                })
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
