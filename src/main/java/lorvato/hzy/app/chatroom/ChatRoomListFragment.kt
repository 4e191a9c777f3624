package lorvato.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_room_list.view.*

class ChatRoomListFragment : BaseFragment() {

    companion object {

        //主入口
        const val ENTRY_TYPE_CHAT_ROOM_LIST_MAIN = 1

        //其他地方入口
        const val ENTRY_TYPE_CHAT_ROOM_LIST = 0

        /**
         * The main entry is the default; entryType is read back in onCreate and stays 0 when no
         * arguments are set.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_CHAT_ROOM_LIST_MAIN) =
                ChatRoomListFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("entryType", entryType)
                    this.arguments = bundle
                }

    }

    private var entryType = 0

    private var mAdapter: hzy.app.networklibrary.adapter.BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true

    private val mList = arrayListOf<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Views may not be built yet when the bottom tab is tapped again, so mView is not touched
        // until the root layout exists.
        if (!isInitRoot()) return
        // Refresh is triggered only when pull-to-refresh is enabled; otherwise the tap only does
        // what the base class does.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for the programmatic refresh so the header does
            // not over-stretch, then put back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before onCreateView; the root layout is built lazily, only the first
        // time the page becomes visible.
        if (!this.isInitView()) return
        if (isVisibleToUser) {
            if (!this.isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment already visible on creation builds its layout now, since setUserVisibleHint
        // may not fire again for it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.view_temp_chatroom.viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }

        //搜索
        mView.search_edit.filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(20)
        )
        mView.search_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(mView.search_edit.text.toString())
        }
        mView.search_edit.setOnTouchListener { _, event ->
            mContext.setRect(mView.search_edit, event)
            // Returning false lets the EditText still receive the touch for focus and cursor
            // placement.
            false
        }
        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the clear icon, whose tap area is handled through the touch listener's
                // setRect call.
                mContext.setDrawable(mContext, mView.search_edit, R.drawable.ic_delete_gray)
                val inputData = mView.search_edit.text
                // Clearing the field reloads the unfiltered list at once, without waiting for the
                // search action.
                if (inputData == null || inputData.isEmpty()) {
                    insertHistory("")
                }
            }

        })
        mView.search_edit.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(mView.search_edit.text.toString())
            }
            // Returning false leaves the IME action to the default handling after the search is
            // started.
            false
        }
        //创建房间
        mView.create_fangjian_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            CreateChatRoomActivity.newInstance(mContext)
        }
    }

    fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Retry reloads only when isNoLoginToLogin returns true; otherwise the screen is left as
        // it is.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // With nothing shown, the full-page empty loader is used; otherwise the list stays visible
        // and a dialog is shown only when the page is on screen.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
    }


    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum counts pages already loaded; requestData(true) resets it to 0, so after the
        // first page it is 1 and the next request continues from there.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll so it is the index of the first appended row; taking it
        // afterwards would announce the wrong range.
        val size = mList.size
        mList.addAll(data)
        // A first page replaces the whole list, so a full rebind is needed; later pages only
        // append, so only the new range starting at the old size is announced.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging ends when the list is empty, already holds at least total items, or a page came
        // back empty; the empty-page check stops endless loading when total overstates the rows.
        // Example: total 25, 20 held, 10 arrive, 30 >= 25 so load-more turns off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    //初始化adapter
    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<DataInfoBean>
    ): hzy.app.networklibrary.adapter.BaseRecyclerAdapter<DataInfoBean> {

        // Padding goes only on the left and top; with clipToPadding off, items scroll through the
        // padded area instead of being cut at it.
        recyclerView.setClipToPadding(false)
        val defaultRight = AppUtil.dp2px(8f)
        val defaultCorner = AppUtil.dp2px(8f)
        recyclerView.setPadding(
            defaultRight,
            defaultRight,
            0,
            0
        )

        val adapter: hzy.app.networklibrary.adapter.BaseRecyclerAdapter<DataInfoBean> = object :
            hzy.app.networklibrary.adapter.BaseRecyclerAdapter<DataInfoBean>(
                R.layout.chatroom_item_room_list, list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    val bean = list[position]

                    mView.content_image.setImageURLRound(
                            bean.avatarUrl,
                            defaultCorner,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder_chatroom
                    )
                    mView.name_text.text = bean.name
                    mView.content_text.text = "ID:${bean.thirdId}"

                    /**
                     * 房间ID
                     */
                    val roomId = bean.thirdId
                    // The ID row is hidden when thirdId is null or empty, though the text above it
                    // is still set.
                    mView.content_tip_layout.visibility = if (roomId.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    /**
                     * 房间类型
                     */
                    mView.kind_type_text.text = bean.chatRoomTypeName
                    mView.kind_type_text.visibility = if (bean.chatRoomTypeName.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // Types 1 to 4 each have their own icon; any other value falls back to the
                    // type 1 icon.
                    val img = when (bean.chatRoomType) {
                        1 -> R.drawable.dating_pd_2
                        2 -> R.drawable.dating_dt_2
                        3 -> R.drawable.dating_yy_2
                        4 -> R.drawable.dating_jy_2
                        else -> {
                            R.drawable.dating_pd_2
                        }
                    }
                    mView.kind_type_text.setCompoundDrawablesWithIntrinsicBounds(
                            img,
                            0,
                            0,
                            0
                    )
                    /**
                     * 房间热度
                     */
                    mView.redu_tip_text.text = bean.onlineUserCount.toString()
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                ChatRoomActivity.newInstance(
                    mContext,
                    bean.chatRoomId
                )
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })

        // Two columns, scrolling vertically; each row is bound from the same list the fragment
        // pages into.
        val manager = GridLayoutManager(mContext, 2).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.apply {
            val itemAnimator = recyclerView.itemAnimator
            if (itemAnimator != null) {
                // A zero change duration stops rows from flashing when they are rebound after
                // notifyDataSetChanged.
                itemAnimator.changeDuration = 0
            }
            layoutManager = manager
            this.adapter = adapter
        }
        return adapter
    }
}
