/*
 * Shows a scrolling list of like or comment notifications, with the mode read from the "entryType"
 * argument in onCreate. onCreateView builds the root through initRootLayout, and initView then
 * binds srl and recycler_view. Pull-to-refresh and load-more both call requestData, which refills
 * mList, notifies the adapter and updates an unread count on a PinglunDianzanTabFragment parent.
 * Each row shows fixed text and images, varying only by position parity and mode; tapping a row
 * opens DongtaiInfoActivity for that item's postId.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.faxian_item_pinglun_dianzan_list.view.*

/**
 * Description : 点赞/评论列表
 */

class PinglunDianzanListFragment : BaseFragment() {

    // These are the values stored under "entryType"; isFromDianzan only tests for 0, so any other
    // int shows comment rows.
    companion object {
        const val ENTRY_TYPE_DIANZAN = 0 //点赞
        const val ENTRY_TYPE_COMMENT = 1 //评论

        /**
         * The mode goes through arguments, so a fragment recreated by the system keeps it.
         */
        fun newInstance(entryType: Int): PinglunDianzanListFragment {
            val fragment = PinglunDianzanListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // region 变量数据
    private var entryType: Int = ENTRY_TYPE_DIANZAN //进入点赞还是评论

    // The adapter is built in initView over this same mList, so every change to mList needs a
    // matching notify call.
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    private var isFirstResume = true //第一次resume
    // endregion

    // region 父类方法
    override fun getEmptyLayout(): View {
        // Returns srl as the empty-state view; mView must already be inflated or the !! throws.
        return mView!!.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType keeps its ENTRY_TYPE_DIANZAN default.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    private fun isFromDianzan(): Boolean = (entryType == ENTRY_TYPE_DIANZAN)

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * 滚动到顶部并自动刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before initRootLayout has run, srl and recycler_view are not bound, so there is nothing
        // to scroll or refresh.
        if (!isInitRoot) {
            return
        }
        if (mView!!.srl.isEnableRefresh) {
            mView!!.recycler_view.smoothScrollToPosition(0)
            // The drag rate is set to 1.0 just for the autoRefresh(0) call and set back to 2.5 for
            // manual pulls.
            mView!!.srl.setHeaderMaxDragRate(1.0f)
            mView!!.srl.autoRefresh(0)
            mView!!.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     *  可见且根布局未初始化时，初始化根布局
     */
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
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here every time, and the isInitRoot checks in other methods depend on
        // this call.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(
            list = mList
        )

        // Refresh asks for the first page and load-more for the next one, both through
        // requestData.
        mView.srl.setOnRefreshListener {
            requestData(isFirst = true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(isFirst = false)
        }
    }

    override fun initData() {
        // A full-screen loading state is shown before the first request so the empty list does not
        // flash.
        showEmptyLoading()
        requestData(isFirst = true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(isFirst = true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        // An empty list gets the full-screen loader; otherwise a dialog appears only while the
        // fragment is visible, so a hidden tab reloads quietly.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }
    // endregion

    // region 请求服务器
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum to 0.
        if (isFirst) {
            pageNum = 0
        }
        // The list is cleared and filled with 12 empty beans (0..11 inclusive) on every call,
        // including load-more, so the row count stays at 12.
        mList.clear()
        for (i: Int in 0..11) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        // mContext, this fragment and srl are passed on only after the adapter has been told about
        // the new rows.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.srl)

        val pFragment: Fragment? = parentFragment

        // The badge is updated only when the parent is a PinglunDianzanTabFragment: like mode
        // sends 1 and comment mode sends 2.
        if (pFragment is PinglunDianzanTabFragment) {
            if (isFromDianzan()) { //点赞
                pFragment.setUnreadNumDianzan(1)
            } else {
                pFragment.setUnreadNumComment(2)
            }
        }
    }

    private fun initViewData(isFirst: Boolean, pageTotal: Int, dataInfoList: ArrayList<DataInfoBean>) {
        pageNum = pageNum + 1

        if (isFirst) {
            mList.clear()
        }
        val positionStart = mList.size
        mList.addAll(dataInfoList)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, dataInfoList.size)
        }

        //加载的是否为空数据
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= pageTotal || dataInfoList.isEmpty()
        mView!!.srl.setEnableLoadMore(!isLastPage)
    }
    // endregion

    // region 内部方法
    private fun RecyclerView.initMainRecyclerAdapter(
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Padding is cleared and clipToPadding turned off before the adapter is attached.
        clipToPadding = false
        setPadding(0, 0, 0, 0)
        // The 8dp corner radius is converted to pixels once and shared by every row.
        val imageRadius: Int = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            layoutId = R.layout.faxian_item_pinglun_dianzan_list,
            list = list
        ){
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder = MainViewHolder(itemView)
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                } else {
                    val itemView = holder.itemView
                    val itemData = list[position]
                    // Even positions get one avatar and odd positions another. isSelected follows
                    // the same parity, so position 3 gives false and position 4 gives true.
                    itemView.header_icon_person.setCircleImageUrl(if (position % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
                    itemView.name_person.text = "欣颜"
                    itemView.sex_age_text_comment.text = "20"
                    itemView.sex_age_text_comment.isSelected = position % 2 == 0
                    // The time shown is the current time at bind, so a row that is bound again
                    // shows a newer time.
                    itemView.time_text_comment_top.text = System.currentTimeMillis().toSumTime2()

                    // Only this text depends on the mode; the other row fields are the same in
                    // both modes.
                    itemView.content_text_comment.text = if (isFromDianzan()) "点赞了你的动态" else "评论内容评论内容评论内容"
                    itemView.content_image.setImageURLRound(
                        url = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
                        radius = imageRadius
                    )
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // isFastClick drops rapid repeat taps so the detail screen is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val itemData = list[position]
                // The tapped bean's postId is passed, along with two zero ints.
                DongtaiInfoActivity.newInstance(mContext,
                    itemData.postId, 0, 0)
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Rows are separated by a gray_e1 divider inset by dp_16 on each side, with no line after
        // the last row.
        addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration lets a changed row redraw without the default cross-fade.
        itemAnimator?.changeDuration = 0
        layoutManager = linearLayoutManager
        setAdapter(adapter)

        return adapter
    }
    // endregion
}
