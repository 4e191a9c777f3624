/*
 * Shows a paged list of topics, either as a pickable list with its own search box or as a
 * browsable list whose rows open a topic page, chosen by the entryType argument. Data flows from
 * the search box or refresh gestures through insertHistory and requestSearchData into requestData,
 * whose response goes to initViewData. initViewData appends to the shared mList and updates the
 * adapter and the load-more state. pageNum is shared between these two methods: requestData resets
 * it on a first load and initViewData advances it after each page. In the pickable mode, row
 * clicks toggle isSelectBase, and getSelectList and postEvent read those flags back.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.common.AppTipDialogFragment

import lorvato.hzy.app.R

/**
 * Root layout setup is deferred until the fragment is visible. Everything that touches mView must
 * wait until isInitRoot is set.
 */
class SearchTopicFragment : BaseFragment() {

    companion object {

        const val ENTRY_TYPE_FABU_TOPIC_LIST = 0//发布话题列表页入口
        const val ENTRY_TYPE_SEARCH_TOPIC = 1//搜索话题列表页入口

        /**
         * The keys written here must match the ones onCreate reads back. With no arguments at all,
         * onCreate leaves the field defaults in place (picker entry, id 0, no search).
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): SearchTopicFragment {
            val fragment = SearchTopicFragment()
            fragment.arguments = Bundle().also {
                it.putInt("objectId", objectId)
                it.putInt("entryType", entryType)
                it.putBoolean("isSearch", isSearch)
            }
            return fragment
        }
    }

    /**
     * These are filled from the arguments bundle in onCreate. When isSearch is true, the initial
     * load in initData is skipped until the first search request clears it.
     */
    private var objectId: Int = 0
    private var entryType: Int = ENTRY_TYPE_FABU_TOPIC_LIST
    private var isSearch: Boolean = false

    /**
     * This single test decides the mode. It shows or hides the search bar, shows or hides the
     * selection marker in rows, and sends an entry parameter of 1 or nothing with the request. It
     * also decides whether a row click toggles selection or opens TopicInfoActivity.
     */
    private fun isFromFabuVod(): Boolean {
        return entryType == ENTRY_TYPE_FABU_TOPIC_LIST
    }

    /**
     * This is the adapter's backing list, filled only by initViewData. Positions in it are the
     * positions the adapter binds and the click listener reads.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * This does nothing until the root layout exists, because the refresh layout and recycler are
     * looked up in mView.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        var smart = mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The header drag rate is capped at 1 only while the programmatic refresh starts with no
        // delay. It is then restored to 2.5 so manual pulls behave as before.
        smart.setHeaderMaxDragRate(1f)
        smart.autoRefresh(0)
        smart.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Visibility can change before or after the view is built. The isInitView guard skips the
     * early calls, and isInitRoot keeps initRootLayout from running twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a fragment that is already visible builds its root here. Otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * In the picker mode, all three triggers run the same path, insertHistory(text): the search
     * button, the search text and the keyboard search action.
     */
    override fun initView(mView: View) {
        if (isFromFabuVod()) {
            mView.findViewById<LinearLayout>(R.id.search_parent_layout).visibility = View.VISIBLE
            mView.findViewById<EditTextApp>(R.id.search_edit).hint = "搜索"

            // Input is limited to 100 characters. The filter from AppUtil.getInputFilterEmoji runs
            // first.
            var inputFilter = InputFilter.LengthFilter(100)
            mView.findViewById<EditTextApp>(R.id.search_edit).filters =
                arrayOf(AppUtil.getInputFilterEmoji(), inputFilter)

            mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // The fast-click guard drops repeated taps, so one search request is sent per
                    // burst.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    AppUtil.hideInput(mContext)
                    var keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(keyword)
                }
            })

            mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    AppUtil.hideInput(mContext)
                    var keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(keyword)
                }
            })

            mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
                    // Returning false leaves the touch unconsumed, so the edit text still handles
                    // focus and cursor placement after setRect sees the event.
                    return false
                }
            })

            mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    mContext.setDrawable(
                        mContext,
                        mView.findViewById<EditTextApp>(R.id.search_edit),
                        R.drawable.ic_delete_gray
                    )
                    var text = mView.findViewById<EditTextApp>(R.id.search_edit).text
                    // When the text is cleared, the keyword is reset to empty and the list
                    // reloads. requestData then sends null instead of a keyword, which restores
                    // the unfiltered list.
                    if (text.isNullOrEmpty()) {
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })

            mView.findViewById<EditTextApp>(R.id.search_edit)
                .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v1: TextView?, actionId: Int, event: KeyEvent?)
                            : Boolean {
                        // Only the search action triggers a query. Returning false lets the
                        // default editor handling continue.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            AppUtil.hideInput(mContext)
                            var keyword =
                                mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                            insertHistory(keyword)
                        }
                        return false
                    }
                })
        } else {
            mView.findViewById<LinearLayout>(R.id.search_parent_layout).visibility = View.GONE
        }

        var smart = mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        var recycler_view = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        // Pull-to-refresh is enabled unless isDisAllowRefresh returns true. With that function
        // returning false, it is always on.
        ViewUtil.initSrlRecycler(smart, recycler_view, !isDisAllowRefresh())

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A pull restarts from the first page, and a load-more asks for the page after the
                // last one received.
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

    /**
     * The keyword is stored before the request so that requestData picks it up through getKeyWord.
     */
    fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    /**
     * A fragment created with isSearch true shows nothing here. It waits for requestSearchData.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isSearch is cleared before the isInitRoot check, so even an early call cancels the
     * deferred-search state.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        // With an empty list, the full-page loading view is shown. With rows already present, a
        // dialog is shown instead, and only when the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * This returns 1 for the picker entry and null for the browse entry. The value is passed
     * straight into topicList.
     */
    private fun requestGetEntryType(): Int? {
        return when {
            isFromFabuVod() -> {
                1
            }
            else -> {
                null
            }
        }
    }

    /**
     * pageNum is read here but advanced only in initViewData, after a successful response. A
     * failed load-more therefore retries the same page.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.apply {
            // An empty keyword is sent as null, so the request is not filtered by an empty string.
            requestApiPageList(httpApi.topicList(pageNum, pageSize, requestGetEntryType(), if (getKeyWord().isEmpty()) null else getKeyWord()),
                mContext, this@SearchTopicFragment,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        nextInfoCommon(
                            mContext,
                            this@SearchTopicFragment,
                            mView.findViewById(R.id.srl)
                        )
                        // A response whose data is null leaves the list and the paging state
                        // unchanged.
                        t.data?.let {
                            initViewData(
                                isFirst,
                                it.total,
                                it
                            )
                        }
                    }

                    override fun error(errorInfo: String) {
                        errorInfoCommon(
                            mContext, this@SearchTopicFragment, errorInfo, mView.findViewById(
                                R.id.srl
                            )
                        )
                    }
                })
        }
    }

    /**
     * Example: total 25 with a page size of 10. The first call clears the list, holds 10 rows and
     * sets pageNum to 1. The second call inserts rows 10 to 19 and sets pageNum to 2. The third
     * call brings the list to 25, which is at least total, so it is the last page.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<DataInfoBean>) {
        pageNum = pageNum + 1

        if (isFirst) {
            mList.clear()
        }
        // startPos is taken before the append, so a load-more only animates the new rows. For
        // example, 10 existing rows plus 10 new ones gives an insertion at 10 with a count of 10.
        var startPos = mList.size
        mList.addAll(ArrayList(data.list))
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPos, data.list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any of these marks the end: the server's flag, an empty list, reaching total, or an
        // empty page. An empty page stops further load-more even if total is larger.
        val lastPage = when {
            data.isLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty() ->
                true
            else -> data.isLastPage
        }
        isLastPage = lastPage

        // Load-more is turned off on the last page, so onLoadMore is not called again until a
        // refresh resets it.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    /**
     * requestDeleteData runs only when the confirm button of the tip dialog is pressed.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        var dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * The row is removed locally by position. The position must still match mList when the dialog
     * is confirmed.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // After 500 ms every row is rebound. This happens once the removal animation has had time
        // to run, so rows bound with old positions are refreshed.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The event carries its own list holding the given items. Changes to the argument afterwards
     * do not change the posted list.
     */
    fun postEvent(list: ArrayList<DataInfoBean>) {
        var event = SelectTopicListEvent()
        event.listTopic.addAll(list)
        EventBusUtil.post(event)
    }

    /**
     * Rows are collected in display order. Only rows toggled in the picker mode have isSelectBase
     * set, and an empty result means nothing is picked.
     */
    fun getSelectList(): ArrayList<DataInfoBean> {
        var listSelect = ArrayList<DataInfoBean>()
        mList.forEach {
            if (it.isSelectBase) {
                listSelect.add(it)
            }
        }
        return listSelect
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Rows use a 6 dp corner radius, converted to pixels once for every bind.
        val itemRoundCorners = AppUtil.dp2px(6f)

        val TAG = hashCode().toString()

        var adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_search_topic_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.apply {
                        val itemData = list[position]
                        val itemView = holder.itemView
                        // The selection marker appears only in the picker mode. Its selected state
                        // mirrors isSelectBase, so each rebind shows the current toggle.
                        itemView.findViewById<ImageView>(R.id.select_tip_img).visibility =
                            if (isFromFabuVod()) View.VISIBLE else View.GONE
                        itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected =
                            itemData.isSelectBase
                        itemView.findViewById<CircleImageView>(R.id.tip_img)
                            .setImageURLRound(R.drawable.ss_ht, itemRoundCorners)
                        itemView.findViewById<TextViewApp>(R.id.title_text).text = "#${itemData.name}"
                        itemView.findViewById<TextViewApp>(R.id.canyu_num_text).text =
                            "${itemData.videoNum}人参与"
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val itemData = list[position]
                when {
                    isFromFabuVod() -> {
                        // The flag is toggled on the shared list item itself. A full rebind then
                        // redraws the marker, and getSelectList later reads the same flag.
                        itemData.isSelectBase = !itemData.isSelectBase
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        // In the browse mode, the fast-click guard stops a double tap from opening
                        // the topic page twice.
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        TopicInfoActivity.newInstance(
                            mContext,
                            itemData.id.toInt()
                        )
                    }
                }
            }
        })

        val layoutManager1 = LinearLayoutManager(mContext)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL

        recyclerView.apply {
            // Dividers are 0.5 dp high with 12 dp side insets, and none is drawn after the last
            // row.
            this.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12)
                    .setRightPadding(R.dimen.dp_12)
                    .setShowLastLine(false)
                    .setColorResource(R.color.gray_e1)
                    .build()
            )

            setClipToPadding(false)
            // Change animations run with zero duration, so a row redraws at once when it is
            // rebound.
            itemAnimator?.changeDuration = 0
            layoutManager = layoutManager1
            this.adapter = adapter
        }

        return adapter
    }

    /**
     * The event is posted through EventBusUtil with the picked topics in listTopic.
     */
    class SelectTopicListEvent {
        val listTopic: ArrayList<DataInfoBean> = ArrayList()
    }

    private fun isDisAllowRefresh() = false//禁止下拉

    /**
     * Loading, empty and error states are shown in place of the refresh layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_topic_list
    }
}
