/*
 * Shows a paged list of users who viewed the current user's profile, with pull-to-refresh,
 * load-more and a header menu for clearing these records. The root layout is built lazily:
 * onCreateView and setUserVisibleHint call initRootLayout only while the fragment is visible.
 * requestData fetches pages of 10 from shuikanguowoList, and initViewData merges each page into
 * mList. mList is the same list the adapter renders, so initViewData also moves pageNum forward,
 * sets isLastPage and turns load-more on or off. Clearing takes three steps: option type 3 in
 * ChatMoreDialogFragment, then a confirmation dialog, then clearKanguowoList, after which the list
 * reloads from the first page.
 */
package lorvato.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatMoreDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity

class KanguowoListFragment : BaseFragment() {


    companion object {

        /**
         * The entry type travels in the arguments bundle under "entryType" and is read back in
         * onCreate, so it survives fragment re-creation; callers that pass nothing get 0.
         */
        fun newInstance(entryType:Int=0): KanguowoListFragment {
            val fragment = KanguowoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Created in initView and null before that, so every notify call goes through ?. and does
     * nothing while the adapter is missing.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var entryType:Int = 0
    /**
     * This exact instance is handed to the adapter, so any change to it must be followed by a
     * notify call on mAdapter.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * Becomes false on the first onResume after the root layout exists.
     */
    private var isFirstResume = true

    /**
     * Gives the base class the refresh layout as the view its empty, loading and no-data states
     * act on.
     */
    override fun getEmptyLayout(): View {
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
        // Before the root layout is built the list views are not set up, so the request to refresh
        // is ignored.
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for this programmatic refresh and restored to 2.5
            // right after, so manual pulls keep the larger drag range.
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
        // Builds the root layout the first time the fragment becomes visible after its view
        // exists, which makes pages hidden in a pager load nothing until shown.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created, where no
        // later visibility change would trigger initialisation.
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height to the spacer view, so the header sits
        // below the status bar.
        mView.findViewById<View>(R.id.view_temp_xiaoxi)
            .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("谁看过我")
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.VISIBLE
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setImageResource(R.drawable.xiaoxi_dian)

        //清空消息
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val location = IntArray(2)
                    mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
                        .getLocationOnScreen(location)
                    // The popup x is the button's screen x, minus 120dp, plus the button width,
                    // minus two margins. For example, at 3x density with the button at x=900 and
                    // width 96, this gives 900 - 360 + 96 - 48 = 588. The y value starts from the
                    // button's top, subtracts the real status bar height, then adds the button
                    // height and subtracts one margin.
                    val margin = AppUtil.dp2px(8f)
                    val fragment = ChatMoreDialogFragment.newInstance(
                        location[0] - AppUtil.dp2px(120f) +
                                mView.findViewById<LayoutHeader>(R.id.layout_header)
                                    .getMoreImg().width //右侧
                                - margin * 2
                        , location[1] - AppUtil.getStatusBarReal(mContext) +
                                mView.findViewById<LayoutHeader>(R.id.layout_header)
                                    .getMoreImg().height //顶部
                                - margin, 1).apply {
                        setMOnDismissListener(object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                // Only menu result type 3 leads on to the clear-confirmation
                                // dialog; other types are ignored.
                                if (type == 3) {
                                    setClearAlpha(false)
                                    deleteTipDialog()
                                }
                            }
                        })
                    }
                    fragment.show(mContext.supportFragmentManager, ChatMoreDialogFragment::class.java.name)
                }

            })

        ViewUtil.initSrlRecycler(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view))

        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view),mList)

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                }
            })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }
            })
    }

    /**
     * 删除提示
     */
    fun deleteTipDialog() {
        // Nothing is cleared until the user confirms; confirming is the only path to
        // requestQingkongXiaoxi.
        val fragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        fragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    /**
     * 清空看过我的记录
     * */
    private fun requestQingkongXiaoxi() {
        // The loading dialog is shown first, and the common next/error handlers receive null
        // instead of the refresh layout because this request is not a list load.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .clearKanguowoList(),
            mContext,this,object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@KanguowoListFragment, null, 1)
                    // After a successful clear, the list reloads from page 0, so the screen
                    // matches the emptied server records.
                    requestData()

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@KanguowoListFragment,errorInfo, null, 1)

                }

            })
    }

    override fun initData() {
        // The first load shows the loading state and then requests page 0; retry repeats the same
        // sequence.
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
        showEmptyLoading()
        requestData()
    }

    /**
     * 重点是第一次进来和刷新的时候，其他时候不清空列表
     * */
    fun requestData(isFirst:Boolean = true) {
        // Only a first load or a refresh resets pageNum to 0. Load-more passes false and requests
        // the pageNum that initViewData already advanced.
        if (isFirst){
            pageNum = 0 //重点是第一次进来和刷新的时候，其他时候不清空列表
        }

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi()
                .shuikanguowoList(pageNum,10),
            mContext,this,object:HttpObserver<ArrayList<PersonInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@KanguowoListFragment,
                        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                    // A null data field leaves pageNum, the list and the load-more state
                    // unchanged.
                    t.data?.let { initViewData(isFirst, total = t.total,it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@KanguowoListFragment,errorInfo,
                        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }
            })
    }

    fun initViewData(isFirst: Boolean, total: Int,
                     data: ArrayList<PersonInfoBean>) {

        // pageNum advances only after a successful page. For example, the first load requests page
        // 0 and leaves pageNum at 1, so the next load-more asks for page 1.
        pageNum++
        if (isFirst) {
            // A first load or refresh replaces the whole list instead of appending to it.
            mList.clear()
        }
        // start is taken before addAll so the insert notification covers exactly the new rows. For
        // example, with 10 rows present and 7 arriving, it reports an insert at position 10 with
        // count 7.
        val start = mList.size
        mList.addAll(data)


        //刷新全部，刷新追加
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }

        // The no-data view appears only when the merged list is empty, not when an appended page
        // happens to be empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when the list is empty, has reached the server total or got an empty page.
        // For example, with total 23 and three pages of 10, 10 and 3, the size reaches 23 and
        // load-more is switched off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    /**
     * 谁看过我列表
     * */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,list:ArrayList<PersonInfoBean>)
            :BaseRecyclerAdapter<PersonInfoBean>{
        // Turning off clipToPadding lets rows scroll through the RecyclerView's padding area.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.xiaoxi_item_kanguowo_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    val itemView = holder.itemView
                    // Reads from the captured list, which is mList itself, so positions match what
                    // initViewData inserted.
                    val bean = list[position]

                    itemView.findViewById<CircleImageView>(R.id.header_icon)
                        .setCircleImageUrl(bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_message).text=bean.nickname
                    itemView.findViewById<TextViewApp>(R.id.time_message).text= timToLong(bean.viewTime).toSumTime()
                    itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.VISIBLE
                    // The content text is a fixed, non-empty string, so the content layout below
                    // always resolves to VISIBLE.
                    val content = "查看了你的个人信息"
                    itemView.findViewById<TextViewApp>(R.id.content_message).text = content
                    itemView.findViewById<LinearLayout>(R.id.content_message_layout)
                        .visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
                    // The unread red dot is hidden on every row of this list.
                    itemView.findViewById<TextViewApp>(R.id.circle_red_message).visibility = View.GONE

                }

            }
        }

        // A tap opens the profile of the viewer in that row, and AppUtil.isFastClick drops rapid
        // repeat taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })


        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // The divider is 0.5dp high in gray_e1 with 16dp side insets, and no divider is drawn
        // after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = manager
        // The layout manager and adapter are attached after the decoration and animator settings,
        // so the first layout pass already uses them.
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Uses the system-message list layout, which supplies the srl, recycler_view, layout_header
     * and view_temp_xiaoxi views this fragment looks up.
     */
    override fun getLayoutId() = R.layout.xiaoxi_fragment_xitong_xiaoxi_list

}
