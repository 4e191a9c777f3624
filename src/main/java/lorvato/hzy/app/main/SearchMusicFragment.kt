/*
 * Shows a vertical list of music entries with pull-to-refresh and load-more, built lazily the
 * first time the fragment becomes visible. With entryType ENTRY_TYPE_FABU_MUSIC_LIST it also shows
 * a search bar, and tapping a row toggles its selection; in any other mode a tap opens
 * MusicInfoActivity. A search runs insertHistory, then setKeyWord and requestSearchData, then
 * requestData, which builds a page of beans and hands it to initViewData to merge into mList. The
 * adapter is built on that same mList, so every change to the list is followed by a matching
 * notify call.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R

import lorvato.hzy.app.common.AppTipDialogFragment

import kotlinx.android.synthetic.main.main_fragment_search_topic_list.view.*
import kotlinx.android.synthetic.main.main_item_search_music_list.view.*

class SearchMusicFragment : BaseFragment() {

    private var objectId = 0
    // Read once in onCreate; the value 0 (ENTRY_TYPE_FABU_MUSIC_LIST) turns on the search bar and
    // row selection, and any other value hides the bar and makes rows open the detail screen.
    private var entryType = 0
    // When true, initData skips the first load so the list waits for a search; requestSearchData
    // sets it back to false.
    private var isSearch = false
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // The same instance is handed to the adapter, so rows always reflect this list once a notify
    // call follows a change.
    private val mList = arrayListOf<DataInfoBean>()

    override fun getEmptyLayout(): View = mView.srl

    // The keys read here must match the ones newInstance writes; a missing key gives 0 or false.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    fun isFromFabuVod(): Boolean {
        return entryType == ENTRY_TYPE_FABU_MUSIC_LIST
    }

    // The header drag rate is held at 1 while autoRefresh(0) starts and is then set back to 2.5;
    // this does nothing until the root layout exists.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.500f)
    }

    /*可见*/
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The root layout is built the first time the fragment becomes visible; calls made before
        // the view exists, or once the root is built, do nothing.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }

        if (isVisibleToUser) {
            if (!isInitRoot) {
                //初始化根布局
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Covers a fragment that is already visible when its view is created, because
        // setUserVisibleHint may have run before isInitView was set.
        super.onCreateView(inflater, container, savedInstanceState)
        //可见
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The search bar is set up only in the selecting mode; in other modes it is hidden and no
        // search listeners are attached.
        if (isFromFabuVod()) {
            mView.search_parent_layout.visibility = View.VISIBLE
            mView.search_edit.hint = "搜索"
            mView.search_edit.filters =
                arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(100))
            // The search button and the search text both run the same search. The fast-click guard
            // drops repeated taps, and the keyboard is closed first.
            mView.search_imgbtn.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                insertHistory(mView.search_edit.text.toString())
            }
            mView.search_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                insertHistory(mView.search_edit.text.toString())
            }

            // Returning false lets the EditText still handle the touch after setRect has seen the
            // event.
            mView.search_edit.setOnTouchListener(View.OnTouchListener { v, event ->
                mContext.setRect(mView.search_edit, event)
                false
            })

            mView.search_edit.addTextChangedListener(object : TextWatcher {
                // Runs after every edit. When the field becomes empty it calls insertHistory with
                // an empty string, so clearing the text reloads the list without a keyword.
                override fun afterTextChanged(s: Editable?) {
                    //带小叉叉
                    mContext.setDrawable(mContext, mView.search_edit, R.drawable.ic_delete_gray)
                    if (mView.search_edit.text == null || mView.search_edit.text.isEmpty()) {
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // Only the IME search action starts a search.
            mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    when (actionId) {
                        EditorInfo.IME_ACTION_SEARCH -> {
                            AppUtil.hideInput(mContext)
                            insertHistory(mView.search_edit.text.toString())
                        }
                    }
                    // Returning false leaves the default handling of the editor action in place.
                    return false
                }
            })
        } else {
            mView.search_parent_layout.visibility = View.GONE
        }

        //初始化刷新 加载更多 布局 可禁止刷新
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        //初始化Adapter
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //刷新 加载监听
        mView.srl.setOnRefreshListener {
            // A pull-to-refresh starts again from the first page.
            requestData(true)
        }
        //加载更多
        mView.srl.setOnLoadMoreListener {
            // A load-more keeps the current pageNum and appends the new rows.
            requestData(false)
        }
    }

    // Stores the keyword, then always reloads from the first page, even when the keyword is empty.
    fun insertHistory(keyWord: String) {
        setKeyWord(keyWord)
        requestSearchData(true)
    }

    // In search mode the first load is left to requestSearchData.
    override fun initData() {
        if (!isSearch) {
            //显示开始加载框 空布局
            showEmptyLoading()
            //request
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun retry() {
        //显示开始加载框 空布局
        showEmptyLoading()
        //request
        requestData(true)
    }

    // Clearing isSearch first means a later initData call will load the list, even if this call
    // returns early because the root layout does not exist yet. With an empty list the full-page
    // loader is shown; otherwise a loading dialog appears only while the fragment is visible.
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            //显示开始加载框 空布局
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun requestGetEntryType() = if (isFromFabuVod()) ENTRY_TYPE_SEARCH_MUSIC else null

    // Builds one page of eleven DataInfoBean items from the parallel cover and video arrays, then
    // passes it to initViewData with the page size as the total.
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            // A first-page request resets paging; initViewData then raises pageNum to 1.
            pageNum = 0
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
        val list = arrayListOf<DataInfoBean>()
        val cover = arrayOf(
            "http://vod.sample-media.example/video01/cover.jpg",
            "http://vod.sample-media.example/video02/cover.jpg",
            "http://vod.sample-media.example/video03/cover.jpg",
            "http://vod.sample-media.example/video04/cover.jpg",
            "http://vod.sample-media.example/video05/cover.jpg",
            "http://vod.sample-media.example/video06/cover.jpg",
            "http://vod.sample-media.example/video07/cover.jpg",
            "http://vod.sample-media.example/video08/cover.jpg",
            "http://vod.sample-media.example/video09/cover.jpg",
            "http://vod.sample-media.example/video10/cover.jpg",
            "https://oss.sample-storage.example/android/lorvato.hzy.app/video/android_16347064949058248.mp4${getOssVodThumb()}"
        )
        val video = arrayOf(
            "http://vod.sample-media.example/video01/video.mp4",
            "http://vod.sample-media.example/video02/video.mp4",
            "http://vod.sample-media.example/video03/video.mp4",
            "http://vod.sample-media.example/video04/video.mp4",
            "http://vod.sample-media.example/video05/video.mp4",
            "http://vod.sample-media.example/video06/video.mp4",
            "http://vod.sample-media.example/video07/video.mp4",
            "http://vod.sample-media.example/video08/video.mp4",
            "http://vod.sample-media.example/video09/video.mp4",
            "http://vod.sample-media.example/video10/video.mp4",
            "https://oss.sample-storage.example/android/lorvato.hzy.app/video/android_16347064949058248.mp4"
        )
        // The range 0..10 is inclusive, so it runs eleven times, once for each entry in cover and
        // video.
        for (i in 0..10) {
            val bean = DataInfoBean()
            bean.photo = cover[i]
            bean.url = video[i]
            // Even indexes get the first avatar and odd ones the second, so rows 0, 2, 4 and so on
            // share one image.
            bean.headIcon = if (i % 2 == 0) {
                "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            } else {
                "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
            }
            bean.nickname = "用户名"
            bean.content =
                "Everyone in secret love is implying crazily, and everyone in secret love is afraid of being amorous."
            bean.musicName = "安河桥"
            // Gives user ids 1 to 11 for i from 0 to 10.
            bean.userInfo.userId = i + 1
            list.add(bean)
        }
        // totalPage is list.size, which is 11 here, so initViewData sees the whole result as one
        // page.
        this.initViewData(isFirst, list.size, list)
    }

    // Merges one page into mList and sets the load-more state. pageNum goes up on every call.
    // isLastPage is true when the list or the page is empty, or when mList.size is at least
    // totalPage. For example, a first page of 11 with totalPage 11 gives 11 >= 11, so isLastPage
    // is true and load-more is turned off.
    private fun initViewData(
        isFirst: Boolean,
        totalPage: Int,
        posts: ArrayList<DataInfoBean>
    ) {
        // Counted after the reset in requestData, so after the first page pageNum is 1.
        pageNum++
        //清除
        if (isFirst) {
            mList.clear()
        }
        //原有
        val positionInsert = mList.size
        //增加
        mList.addAll(posts)
        //刷新
        if (isFirst) {
            // A first page replaces all rows, so the whole adapter is redrawn.
            mAdapter?.notifyDataSetChanged()
        } else {
            // positionInsert is the size before addAll. With 11 rows and 11 new ones, the inserted
            // range starts at 11 and covers positions 11 to 21.
            mAdapter?.notifyItemRangeInserted(positionInsert, posts.size)
        }
        //没有数据 空布局
        if (mList.isEmpty()) {
            // Only an empty list shows the no-data view; a page that is empty while mList still
            // has rows keeps the rows.
            showEmptyNoDataView()
        }
        //是否是最后一页
        this.isLastPage = mList.isEmpty() || mList.size >= totalPage || posts.isEmpty()
        //更新状态
        mView.srl.setEnableLoadMore(isLastPage.not())
    }

    private fun deleteTipDialog(rList: DataInfoBean, position: Int) {
        AppTipDialogFragment.newInstance("确定删除该数据吗?").run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(rList, position)
                }
            }
            show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(rList: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        //没有数据显示
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    class SelectTopicListEvent {
        val listTopic = arrayListOf<DataInfoBean>()
    }

    // addAll copies the references into the event's own list, so later changes to the passed list
    // do not change what was posted.
    fun postEvent(list: ArrayList<DataInfoBean>) {
        val event = SelectTopicListEvent()
        event.listTopic.addAll(list)
        EventBusUtil.post(event)
    }

    // Returns, in list order, the rows whose isSelectBase is set; with nothing selected the result
    // is empty.
    fun getSelectList(): ArrayList<DataInfoBean> {
        val list = arrayListOf<DataInfoBean>()
        mList.forEach {
            if (it.isSelectBase) {
                list.add(it)
            }
        }
        return list
    }

    // Binds each row from mList, sets the click behaviour for the current mode, and attaches a
    // vertical LinearLayoutManager with divider lines, leaving out the one after the last row.
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val tag = hashCode().toString()
        lateinit var adapter: BaseRecyclerAdapter<DataInfoBean>
        // Corner radius for the avatar, converted once from 6dp to pixels and shared by every row.
        val round = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false
        adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_search_music_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val rView = holder.itemView
                    val rList = list[position]
                    // The selection marker is shown only in the selecting mode, and its selected
                    // state mirrors isSelectBase.
                    rView.select_tip_img.visibility = if (isFromFabuVod()) View.VISIBLE else View.GONE
                    rView.select_tip_img.isSelected = rList.isSelectBase
                    //头像
                    rView.tip_img.setImageURLRound(rList.headIcon, round)
                    //标题
                    rView.title_text.text = rList.name
                    //作者
                    rView.author_text.text = rList.author
                    //人数
                    rView.canyu_num_text.text = "${rList.videoNum}人参与"
                }
            }
        }
        // The position given here indexes the same list the adapter binds from.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val rList = list[position]
                if (isFromFabuVod()) {
                    // The selection toggles on the bean itself, so getSelectList sees it. The full
                    // redraw updates the marker, and a change duration of 0 keeps it from
                    // flashing.
                    rList.isSelectBase = !rList.isSelectBase
                    adapter.notifyDataSetChanged()
                } else {
                    // The fast-click guard applies only to opening the detail screen, so selection
                    // toggles are never dropped.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The id is converted with toInt before it is passed, so it must fit in an
                    // Int.
                    MusicInfoActivity.newInstance(mContext, rList.id.toInt())
                }
            }
        })
        val layoutManger = LinearLayoutManager(mContext)
        layoutManger.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        //避免刷新条目时闪烁
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManger
        recyclerView.adapter = adapter
        return adapter
    }

    // Always evaluates to false, so initSrlRecycler is called with true.
    private fun isDisAllowRefresh() = true == false
    override fun getLayoutId() = R.layout.main_fragment_search_topic_list

    companion object {
        /**
         * Stores the three arguments under the keys onCreate reads back; objectId and isSearch
         * default to 0 and false.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): SearchMusicFragment {
            val fragment = SearchMusicFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The entry type that turns on the search bar and multi-select rows.
         */
        const val ENTRY_TYPE_FABU_MUSIC_LIST = 0
        const val ENTRY_TYPE_SEARCH_MUSIC = 1
    }
}
