/*
 * Shows a paged list of people whose behaviour is chosen by an entry-type argument read in
 * onCreate. The same layout serves the following, fans and friends lists, an @-mention picker with
 * a search bar, a person search and a share target. requestData picks searchPersonList or careList
 * using the current pageNum and keyWord, and a successful response reaches initViewData, which
 * fills mList, notifies the adapter and sets the load-more state. Each row built in
 * initMainRecyclerAdapter checks entryType to decide which buttons show and what taps do. The root
 * layout is built lazily, either in onCreateView or when the fragment first becomes visible.
 */
package lorvato.hzy.app.main

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.util.MainViewHolder

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.mine.UserInfoActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 朋友列表 包含  关注、粉丝、好友 列表
 * */
class FriendListFragment : BaseFragment() {

    /**
     * Built in initView over mList; it stays null until then, so the ?. calls before that are
     * no-ops.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * User whose list is loaded; 0 or less makes requestGetUserId fall back to the signed-in user.
     */
    private var objectId = 0
    /**
     * One of the ENTRY_TYPE constants; it drives the request chosen, the row buttons and the click
     * actions. A missing argument reads as 0, which is ENTRY_TYPE_FRIEND_LIST_MAIN.
     */
    private var entryType = 0
    /**
     * When true, initData skips the first load, so the list stays empty until a keyword arrives
     * through insertHistory and requestSearchData, which clears the flag.
     */
    private var isSearch = false
    /**
     * Share payloads set by eventInfo; the share button sends vodInfo when it is non-null and
     * zhiboInfo otherwise.
     */
    private var vodInfo: DataInfoBean? = null
    private var zhiboInfo: ZhiboRoomInfo? = null
    /**
     * Hands the base class the refresh layout as the view its empty and loading states work on; it
     * needs mView to be inflated already.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match those written by newInstance; absent keys give 0 or false, and a null
        // eventType becomes an empty string.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            eventType = it.getString("eventType") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * Sticky subscriber on the main thread that keeps both fields from the event, either of which
     * may be null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShareVodInfoEvent) {
        vodInfo = event.vodInfo
        zhiboInfo = event.zhiboInfo
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only ShareVodInfoEvent, so a share payload is
        // delivered at most once.
        EventBusUtil.removeAllSticky()
    }

    fun isFromSearchPerson(): Boolean { //是否从 搜索人 进入
        return entryType == ENTRY_TYPE_SEARCH_PERSON
    }

    private fun isFromMain(): Boolean { //是否从 main 进入
        return entryType == ENTRY_TYPE_FRIEND_LIST_MAIN
    }

    fun isFromShare(): Boolean { //是否从分享
        return entryType == ENTRY_TYPE_FRIEND_LIST_SHARE
    }

    private fun isFromFensi(): Boolean { //是否从 粉丝 进入
        return entryType == ENTRY_TYPE_FENSI_LIST_MINE
    }

    private fun isFromGuanzhu(): Boolean {
        return entryType == ENTRY_TYPE_GUANZHU_LIST_MINE
    }

    private fun isFromFriend(): Boolean {
        // Four entry types count as friend lists: mine, main, the @ picker and share. All of them
        // request type 3 from careList.
        return entryType == ENTRY_TYPE_FRIEND_LIST_MINE || entryType == ENTRY_TYPE_FRIEND_LIST_MAIN || isFromFriendAte() || isFromShare()
    }

    fun isFromFriendAte(): Boolean {
        return entryType == ENTRY_TYPE_FRIEND_LIST_ATE
    }

    /**
     * Runs only once the root layout exists. It scrolls to the top, then auto-refreshes with the
     * header drag rate set to 1 and restores 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Lazy start: the first time the fragment becomes visible after its view exists, the root
     * layout is built. The isInitView guard keeps this off views that are not created yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root right away only when already visible; otherwise setUserVisibleHint
        // builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Only the @-friend picker shows the search bar. The button, the search text and the
        // keyboard search action all hide the keyboard, read the box and call insertHistory.
        if (isFromFriendAte()) {//是否是 @朋友 进入
            mView.findViewById<LinearLayout>(R.id.search_parent_layout).visibility = View.VISIBLE
            mView.findViewById<EditTextApp>(R.id.search_edit).hint = "搜索"
            // Input is limited by the app's emoji filter and a 100-character cap.
            mView.findViewById<EditTextApp>(R.id.search_edit).filters =
                arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(100))
            mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext as Activity)
                val str: String = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(str)
            }
            mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext as Activity)
                val str: String = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(str)
            }
            // Returns false so the EditText still handles the touch itself after setRect runs.
            mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
                setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
                false
            }

            mView.findViewById<EditTextApp>(R.id.search_edit)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    // Runs after every edit. When the box becomes empty it reloads with an empty
                    // keyword, which requestData sends as null, so clearing the box brings back
                    // the unfiltered list.
                    override fun afterTextChanged(s: Editable?) {
                        setDrawable(mContext, mContext, mView.findViewById(R.id.search_edit) as EditText, R.drawable.ic_delete_gray)
                        if (mView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
                            insertHistory("")
                        }
                    }
                })

            mView.findViewById<EditTextApp>(R.id.search_edit)
                .setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtil.hideInput(mContext as Activity)
                        val str: String =
                            mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                        insertHistory(str)
                    }
                    false
                }
        } else {
            mView.findViewById<LinearLayout>(R.id.search_parent_layout).visibility = View.GONE
        }
        // The messages-tab friend list adds an entry that opens ViewPagerListActivity in
        // add-friend person-search mode.
        if (isFromMain()) {//消息tab 好友页：添加好友
            mView.findViewById<FrameLayout>(R.id.tianjiahaoyou_layout).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.tianjiahaoyou_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST, "添加好友", 0, 0, 0, "输入用户昵称/ID进行搜索")
            }
        }

        // Pull-to-refresh is enabled because isDisAllowRefresh always returns false.
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )
        // The adapter shares mList as its backing list, so every change to mList must be followed
        // by a notify call.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        // Pull to refresh restarts at page 0. Load more keeps the current pageNum, which already
        // points at the next page.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener {
                requestData(true)
            }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener {
                requestData(false)
            }
    }

    /**
     * Stores the keyword used by every later request and reloads from the first page.
     */
    fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * In search mode nothing loads until a keyword is submitted.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 编辑时 进行请求
     * */
    override fun requestSearchData(isFirst: Boolean) {
        // Clears isSearch first. If the root is not built yet it returns early, but the keyword
        // set by insertHistory is kept for the next load.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        // An empty list gets the full-screen loader. A visible non-empty list gets a dialog
        // instead. A hidden non-empty list shows neither.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Example: objectId 0 loads the signed-in user's own list, and objectId 42 loads user 42's
     * list.
     */
    private fun requestGetUserId(): Int? {
        return if (objectId > 0) objectId else getUserId(mContext)
    }

    /**
     * careList type code: 1 for following, 3 for every friend-like entry, and 2 for fans or any
     * other entry type. Search-person never reaches here because it uses searchPersonList.
     */
    private fun requestGetType(): Int {
        return if (isFromGuanzhu()) {//是否是 关注 列表
            1
        } else
            if (isFromFriend()) {//是否是 朋友 列表
                3
            } else {
                2
            }
    }

    /**
     * Only a first load resets pageNum; it advances only on success in initViewData, so a failed
     * load-more asks for the same page again. Example: a first load asks page 0, and after success
     * load-more asks page 1.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        val requestApi = if (isFromSearchPerson()) {
            BaseRequestUtil.getHttpApi().searchPersonList(
                pageNum,
                pageSize,
                if (keyWord.isEmpty()) null else keyWord
            )
        } else {
            BaseRequestUtil.getHttpApi().careList(
                pageNum,
                requestGetUserId(),
                requestGetType(),
                pageSize,
                if (keyWord.isEmpty()) null else keyWord
            )
        }
        BaseRequestUtil.requestApiPageList(
            requestApi,
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                // Runs the shared success handling on the refresh layout, then passes the page on;
                // a response with null data leaves mList and pageNum unchanged.
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@FriendListFragment,
                        (mView as View).findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.let {
                        initViewData(isFirst, it.total, it)
                    }
                }

                // Shared failure handling on the refresh layout; the list and pageNum are left as
                // they were.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@FriendListFragment,
                        errorInfo,
                        (mView as View).findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: BasePageInfoBean<PersonInfoBean>,
    ) {
        // Incremented before the list changes, so pageNum always equals the number of pages
        // received since the last reset.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Insert position for load-more. Example: with 10 rows and 7 new ones, rows 10 to 16 are
        // inserted.
        val positionStart: Int = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(
                positionStart,
                data.list.size
            )
        }
        // The no-data view appears only when the whole list is empty, not when just one later page
        // is empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one condition ends paging. Example: total 17 with 17 rows loaded after two pages
        // marks the last page, and load-more is switched off.
        isLastPage =
            data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        dialog.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(
        info: DataInfoBean,
        position: Int,
    ) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(
            mContext as Activity,
            500,
            object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Wraps the list with this fragment's eventType so subscribers can tell which screen sent the
     * selection; selectType stays 0.
     */
    fun postEvent(list: ArrayList<PersonInfoBean>) {
        val event = SelectListEvent()
        event.list = list
        event.eventType = eventType
        EventBusUtil.post(event)
    }


    /**
     * Collects rows whose isSelectBase flag is set, in list order; the @ picker toggles the flag
     * on item click. Returns an empty list when nothing is selected.
     */
    fun getSelectList(): ArrayList<PersonInfoBean> {
        val selectList = ArrayList<PersonInfoBean>()
        for (personInfoBean in mList) {
            if (personInfoBean.isSelectBase) {
                selectList.add(personInfoBean)
            }
        }
        return selectList
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        personList: ArrayList<PersonInfoBean>,
    ): BaseRecyclerAdapter<PersonInfoBean> {
        AppUtil.dp2px(12f)
        // Declared lateinit so the item-click listener below can refer to the adapter it is
        // attached to.
        lateinit var adapter: BaseRecyclerAdapter<PersonInfoBean>
        adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.main_item_friend_list,
                personList
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // Rebinds every control on each bind, because recycled row views keep the
                // visibility and listeners of earlier rows.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView

                        val bean = personList[position]
                        // The select mark shows only in the @ picker. The private-message button
                        // is hidden in the @ picker and in share mode. The share button shows only
                        // in share mode.
                        view.findViewById<ImageView>(R.id.select_tip_img).visibility =
                            if (isFromFriendAte()) View.VISIBLE else View.GONE
                        view.findViewById<TextViewApp>(R.id.sixin_tip_text).visibility =
                            if (isFromFriendAte() || isFromShare()) View.GONE else View.VISIBLE
                        view.findViewById<ImageView>(R.id.select_tip_img).isSelected =
                            bean.isSelectBase

                        view.findViewById<TextViewApp>(R.id.fenxiang_tip_text).visibility =
                            if (isFromShare()) View.VISIBLE else View.GONE
                        view.findViewById<TextViewApp>(R.id.fenxiang_tip_text)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                // Video takes precedence. If both payloads are null,
                                // requestSendZhiboInfo returns without sending.
                                if (vodInfo!=null){
                                    requestSendVodInfo(vodInfo, bean.hisId)
                                }else{
                                    requestSendZhiboInfo(zhiboInfo, bean.hisId)
                                }
                            }

                        // The follow, fans and time views are hidden in every mode.
                        view.findViewById<TextViewApp>(R.id.guanzhu_tip_text).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.fensi_tip_text).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.time_text).visibility = View.GONE

                        view.findViewById<CircleImageView>(R.id.header_icon_img)
                            .setCircleImageUrl(bean.headIcon)
                        view.findViewById<TextViewApp>(R.id.name_text).text =
                            bean.nickname

                        view.findViewById<TextViewApp>(R.id.sixin_tip_text)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                // Search results identify people by userId and every other list by
                                // hisId; the item click below makes the same split.
                                if (isFromSearchPerson()) {
                                    ChatActivityCustom.newInstance(
                                        mContext as Activity,
                                        bean.nickname,
                                        bean.userId.toString()
                                    )
                                } else
                                    ChatActivityCustom.newInstance(
                                        mContext as Activity,
                                        bean.nickname,
                                        bean.hisId.toString()
                                    )
                            }


                    }
                }
            }
        // In the @ picker a tap flips the row's selection and redraws all rows, with no fast-click
        // guard. Other modes debounce the tap and open the person's profile.
        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = personList[position]
                if (isFromFriendAte()) {
                    bean.isSelectBase = !bean.isSelectBase
                    adapter.notifyDataSetChanged()
                } else {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (isFromSearchPerson()) {
                        UserInfoActivity.newInstance(mContext as Context, bean.userId)
                    } else
                        UserInfoActivity.newInstance(mContext as Context, bean.hisId)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Thin dividers inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // Disables RecyclerView's change animation so redraws after a selection toggle do not
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Sends a video share as a chat message. The outer message type is 5, and the content is JSON
     * of a ChatInfoExtBean whose inner msgType 4 marks a video share. DeleteChatInfo only carries
     * the receiver, type and content into sendChatContent.
     */
    private fun requestSendVodInfo(
        vodInfo: DataInfoBean?,
        hisId: Int,
        str: String = "[分享视频]"
    ) {
        if (vodInfo==null){
            return
        }
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = hisId.toString()
        // Kept as a string on the body object and turned back into an Int for the API call.
        info.msgType = 5.toString()
        val dataInfo = ChatInfoExtBean()
        dataInfo.msgType = 4 // 4:视频分享
        dataInfo.content = str
        dataInfo.vodInfo = vodInfo
        info.content = AppUtil.toJsonCustom(dataInfo)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(
                info.receiveUserId,
                info.msgType.toInt(), info.content
            ),
            mContext, this@FriendListFragment,
            object : HttpObserver<ChatInfoBean>(mContext, true, this@FriendListFragment) {
                // On success it shows a toast, posts a MessageEvent with the returned chat record,
                // then finishes the host activity.
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FriendListFragment, null, 1)
                    (mContext as Activity).showToastCenterText("分享成功")
                    t.data?.let {
                        val event = MessageEvent()
                        event.chatInfo = it
                        EventBusUtil.post(event)
                    }
                    mContext.finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@FriendListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }

            }
        )
    }

    /**
     * Same flow as requestSendVodInfo, except the inner msgType 5 marks a live-room share and the
     * payload goes into zhiboInfo.
     */
    private fun requestSendZhiboInfo(
        zhiboRoomInfo: ZhiboRoomInfo?,
        hisId: Int,
        str: String = "[分享直播]"
    ) {
        if (zhiboRoomInfo==null){
            return
        }

        mContext.showDialogLoading(true)
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = hisId.toString()
        info.msgType = 5.toString()
        val dataInfo = ChatInfoExtBean()
        dataInfo.msgType = 5 // 5:直播间分享
        dataInfo.content = str
        dataInfo.zhiboInfo = zhiboRoomInfo
        info.content = AppUtil.toJsonCustom(dataInfo)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(
                info.receiveUserId,
                info.msgType.toInt(), info.content
            ),
            mContext, this@FriendListFragment,
            object : HttpObserver<ChatInfoBean>(mContext, true, this@FriendListFragment) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FriendListFragment, null, 1)
                    (mContext as Activity).showToastCenterText("分享成功")
                    t.data?.let {
                        val event = MessageEvent()
                        event.chatInfo = it
                        EventBusUtil.post(event)
                    }
                    mContext.finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@FriendListFragment,
                        errorInfo,
                        null,
                        1
                    )
                }

            }
        )
    }

    /**
     * Backing list shared with the adapter. Although declared here, it is initialized at
     * construction, before any lifecycle method uses it.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_person_list
    }

    /**
     * Set from arguments in onCreate and copied into each SelectListEvent by postEvent.
     */
    private var eventType=""
    /**
     * Bus event that carries the rows chosen in this list, tagged with eventType.
     */
    class SelectListEvent {
        var list: ArrayList<PersonInfoBean>? = null
        var selectType = 0
        var eventType = ""
    }

    companion object {
        /**
         * Entry types read by the isFrom checks; each maps to one mode of this list.
         */
        const val ENTRY_TYPE_FRIEND_LIST_MAIN = 0
        const val ENTRY_TYPE_FRIEND_LIST_MINE = 1
        const val ENTRY_TYPE_GUANZHU_LIST_MINE = 2
        const val ENTRY_TYPE_FENSI_LIST_MINE = 3
        const val ENTRY_TYPE_FRIEND_LIST_ATE = 4
        const val ENTRY_TYPE_SEARCH_PERSON = 5
        const val ENTRY_TYPE_FRIEND_LIST_SHARE = 6
        /**
         * Only entryType is required. The other arguments default to 0, false and an empty string,
         * which onCreate reads back.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isSearch:Boolean=false,
            eventType:String=""
        ): FriendListFragment =
            FriendListFragment().apply {
                arguments = Bundle().apply {
                    putInt("objectId", objectId)
                    putInt("entryType", entryType)
                    putBoolean("isSearch", isSearch)
                    putString("eventType", eventType)
                }
            }
    }

    /**
     * Received as a sticky event by eventInfo; whichever payload is non-null decides what the
     * share button sends.
     */
    class ShareVodInfoEvent(){
        var vodInfo: DataInfoBean?=null
        var zhiboInfo: ZhiboRoomInfo?=null
    }
}
