/*
 * Shows one object's comments as a paged list and keeps that list, its adapter and the header
 * count in step with server responses. onCreate reads the arguments that newInstance packed.
 * initView wires pull-to-refresh and load-more to requestData and builds mAdapter over mList, and
 * initData loads the first page. requestData, requestAddComment, requestDataTemp, requestReplyList
 * and requestDeleteData each subscribe a private nested HttpObserver on the main thread. That
 * observer holds the activity and fragment weakly and does nothing once either is gone. mList is
 * owned by the fragment, changed in place by those observers and drawn by mAdapter, so each change
 * is followed by an adapter notify.
 */
package lorvato.hzy.app.video.comment

import kotlin.jvm.internal.Ref
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import lorvato.hzy.app.faxian.DongtaiInfoActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

class CommentListFragment : BaseFragment() {

    /**
     * The three values are the states of one comment's reply-loading cycle, as MyHttpObserverReply
     * steps them. MOREN moves to GENGDUO or SHOUQI, GENGDUO stays put until loading stops and then
     * becomes SHOUQI, and SHOUQI goes back to MOREN on the next reply response.
     */
    companion object {
        const val COMMENT_LOADING_TYPE_MOREN = 0
        const val COMMENT_LOADING_TYPE_GENGDUO = 1
        const val COMMENT_LOADING_TYPE_SHOUQI = 2

        /**
         * Every value goes into the arguments Bundle under a string key, and onCreate reads it
         * back under the same key, so a renamed key on one side silently yields 0, false or "".
         */
        fun newInstance(
            eventType: String,
            objectId: Int,
            userId: Int,
            commentNum: Int,
            commentId: Int,
            objectType: Int = 0,
            isShowComment: Boolean = false,
            isClearAlpha: Boolean = true,
            isOpenCommentDialog: Boolean = false,
        ): CommentListFragment {
            return CommentListFragment().apply {
                this.arguments = Bundle().apply {
                    putString("eventType", eventType)
                    putInt("objectType", objectType)
                    putInt("objectId", objectId)
                    putInt("commentNum", commentNum)
                    putInt("commentId", commentId)
                    putInt("userId", userId)
                    putBoolean("isShowComment", isShowComment)
                    putBoolean("isClearAlpha", isClearAlpha)
                    putBoolean("isOpenCommentDialog", isOpenCommentDialog)
                }
            }
        }
    }

    /**
     * isShowComment sets whether the bottom input bar and the title bar are visible.
     * isOpenCommentDialog makes initView open the input dialog once its bar is laid out.
     * isClearAlpha is only passed on to PinglunDialogFragment.
     */
    private var isShowComment = false
    private var isOpenCommentDialog = false
    private var isShowGrayTip = false
    private var isClearAlpha = true

    /**
     * Created in initView and destroyed in onDestroy; the null-safe call covers a fragment
     * destroyed before initView ran.
     */
    private var executorObjInstance: ExecutorObjInstance? = null

    /**
     * A nonzero commentId changes the reply, delete and top observers: they keep scanning after
     * the first matching row instead of stopping there. userId is compared with the current user
     * to build the second flag for OperateDialogFragment.
     */
    private var objectId = 0
    private var objectType = 0
    private var userId = 0
    private var commentId = 0
    private var commentNum = 0
    private var eventType = ""
    /**
     * Draft text kept between openings of the input dialog. The dialog's one-argument callback
     * stores it, the next initPinglunDialog passes it back in, and a successful add clears it to
     * "".
     */
    private var content = ""

    /**
     * The refresh layout serves as the area where the base class shows its empty and loading
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    /**
     * Bundle.getBoolean defaults to false, so a fragment built without newInstance gets
     * isClearAlpha false, unlike newInstance's default of true. A missing eventType becomes "".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            objectId = it.getInt("objectId")
            userId = it.getInt("userId")
            objectType = it.getInt("objectType")
            commentNum = it.getInt("commentNum")
            commentId = it.getInt("commentId")
            isShowComment = it.getBoolean("isShowComment")
            isOpenCommentDialog = it.getBoolean("isOpenCommentDialog")
            isClearAlpha = it.getBoolean("isClearAlpha")
            eventType = it.getString("eventType") ?: ""
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    private val mList = ArrayList<DataInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.eventType == mAdapter.hashCode().toString()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        executorObjInstance?.destroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is returned only after initRootLayout has run, so the same mView is what
        // initView and the observers look up children in.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * mAdapter is assigned here, before any request is made, because every observer reads it
     * through the fragment.
     */
    override fun initView(mView: View) {
        executorObjInstance = ExecutorObjInstance()
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            false
        )

        // Refresh passes true, which resets pageNum to 0 and makes the response replace the list.
        // Load-more passes false, which appends the next page.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }

        // The header starts with the count from the arguments, and MyHttpObserverDataInfo
        // overwrites it with the server count after later requests.
        mView.findViewById<TextViewApp>(R.id.pinglun_num_text_title_comment).text = "评论 $commentNum"

        mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).isVisible = isShowComment
        mView.findViewById<FrameLayout>(R.id.title_info_layout).isVisible = isShowComment

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPinglunDialog()
        }
        mView.findViewById<ImageButton>(R.id.close_img_comment).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Closing only works when this fragment is a child of CommentListDialogFragment; in
            // any other host the button does nothing.
            if (parentFragment is CommentListDialogFragment) {
                (parentFragment as CommentListDialogFragment).dismiss()
            }
        }

        // The dialog is not opened right away but from a global layout listener, so that it shows
        // only once the input bar has a position and size on screen.
        if (isOpenCommentDialog) {
            //需要打开评论输入框
            mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).viewTreeObserver.addOnGlobalLayoutListener(
                InitViewGlobalLayoutListener(mView, this)
            )
        }
    }

    /**
     * The listener runs on every layout pass of the input bar's tree until regions() is true. At
     * that point it opens the dialog once and removes itself. If the fragment has already been
     * collected, it removes itself without opening anything.
     */
    private class InitViewGlobalLayoutListener(
        val mView: View,
        mFragment: CommentListFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        val weakReferenceFragment by lazy {
            WeakReference(mFragment)
        }

        override fun onGlobalLayout() {
            val mFragment = weakReferenceFragment.get()
            if (mFragment == null) {
                mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog)
                    .viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                if (regions()) {
                    mFragment.initPinglunDialog()
                    mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }

        // 输入框已完成布局并处于窗口内
        fun regions(): Boolean {
            val location = IntArray(2)
            mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).getLocationInWindow(location)

            val x = location[0]
            val y = location[1]
            val width = mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).measuredWidth
            val height = mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).measuredHeight

            return !(y < 0 || x < 0 || width <= 0 || height <= 0)
        }
    }

    /**
     * Builds the root lazily when the fragment becomes visible, but only after the view exists and
     * only if the root was not built before.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The first load and retry take the same path: show the loading state, then request page 0 so
     * the response replaces mList.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * replyId 0 sends a top-level comment, and a nonzero value replies to that comment id. When
     * isNoLoginToLogin returns false, no dialog is shown.
     */
    fun initPinglunDialog(
        replyId: Int = 0,
        contentHint: String = getString(R.string.canyu_pinglun_str),
        dataInfo: DataInfoBean? = null,
    ) {

        if (!mContext.isNoLoginToLogin()) {
            return
        }

        PinglunDialogFragment.newInstance(
            objectType, objectId, replyId, content, contentHint, isClearAlpha
        ).apply {
            // The one-argument callback only saves the typed text into content, so reopening the
            // dialog starts from the draft.
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    this@CommentListFragment.content = content
                }

                // The full callback sends the comment with the ids and mention data the dialog
                // returns, not the fragment's own objectId.
                override fun onConfirmClick(
                    objectId: Int,
                    replyId: Int,
                    content: String,
                    ateId: String,
                    objectType: Int,
                    ateUserInfo: PersonInfoBean?
                ) {
                    requestAddComment(objectId, replyId, content, ateId, objectType, dataInfo)
                }
            }
        }.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)

    }

    /**
     * The response goes to MyHttpObserverAdd with replyId, which decides between inserting a reply
     * and inserting a top-level comment.
     */
    fun requestAddComment(
        objectId: Int,
        replyId: Int,
        content: String,
        ateId: String,
        objectType: Int,
        dataInfo: DataInfoBean? = null,
    ) {
        showDialogLoading(true)
        AppUtil.hideInput(mContext)
        showDialogLoading(true)
        AppUtil.hideInput(mContext)
        BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, objectType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverAdd(replyId, mContext, this))
    }

    /**
     * On success it clears the loading dialog and the draft and shows a toast chosen by replyId.
     * It then places the returned item, and finally updates the app bar and refetches the count.
     * When data is null, the toast and the count refresh still happen.
     */
    private class MyHttpObserverAdd(
        val replyId: Int,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) :
        HttpObserver<DataInfoBean>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mContext, mFragment, null)
                mFragment.showDialogLoading(false)
                mFragment.content = ""
                mContext.showToastCenterText(
                    if (replyId != 0) {
                        "回复成功"
                    } else {
                        "评论成功"
                    }
                )
                if (t.data != null) {
                    if (replyId != 0) {
                        for (i in 0 until mFragment.mList.size) {
                            val bean = mFragment.mList[i]
                            // The parent row is found by matching its id with the returned item's
                            // commentId. For example, a reply to comment 57 that sits at index 3
                            // is put at the head of that row's commentList, and only row 3 is
                            // redrawn. Only the first match is updated.
                            if (bean.id.toInt() == t.data!!.commentId) {
                                val reply = t.data!!
                                bean.commentList.add(0, reply)
                                mFragment.mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    } else {
                        // A new top-level comment goes to index 0. The whole list is redrawn and
                        // scrolled to the top so the new comment is visible.
                        mFragment.mList.add(0, t.data!!)
                        mFragment.mAdapter.notifyDataSetChanged()
                        mFragment.mView.findViewById<RecyclerView>(R.id.recycler_view)
                            .smoothScrollToPosition(0)
                    }
                }

                mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                mFragment.requestDataTemp()
            }
        }

        /**
         * Failure leaves mList and content unchanged, so the draft survives for another try.
         */
        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mContext, mFragment, errorInfo, null, 1, true, true)
                mFragment.showDialogLoading(false)
            }
        }

    }


    /**
     * Returns the same ArrayList that mAdapter draws, so any change a caller makes needs an
     * adapter notify to appear on screen.
     */
    fun getList(): ArrayList<DataInfoBean> {
        return mList
    }

    /**
     * Pages hold 10 items. pageNum only advances when a response with data arrives, so two
     * load-more calls made before the first answer both ask for the same page.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.getHttpApi().vodCommentList(objectId, pageNum, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserver(isFirst, mContext, this))
    }

    /**
     * Handles one page: it advances pageNum, replaces or appends rows, shows the empty view when
     * nothing is left, and then decides whether load-more stays enabled. If data is null, pageNum
     * and mList are left as they were.
     */
    private class MyHttpObserver(
        val isFirst: Boolean,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) :
        HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(
                    mContext,
                    mFragment,
                    mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                )
                mFragment.showDialogLoading(false)
                if (t.data != null) {
                    mFragment.pageNum++
                    if (isFirst) {
                        mFragment.mList.clear()
                    }
                    // start is taken before addAll so the insert range covers only the new rows.
                    // For example, 10 rows plus a page of 10 gives notifyItemRangeInserted(10,
                    // 10).
                    val start = mFragment.mList.size
                    mFragment.mList.addAll(t.data!!.list)
                    if (isFirst) {
                        mFragment.mAdapter.notifyDataSetChanged()
                    } else {
                        mFragment.mAdapter.notifyItemRangeInserted(start, t.data!!.list.size)
                    }

                    if (mFragment.mList.isEmpty()) {
                        mFragment.showEmptyNoDataView("暂无评论")
                    }
                    mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                    mFragment.requestDataTemp()
                    // Loading stops on any one of four conditions: the server's last-page flag, an
                    // empty list, loaded rows reaching the total, or an empty page. For example,
                    // with a total of 23, after the third page mList.size is 23, which is at least
                    // 23, so load-more is turned off.
                    mFragment.isLastPage = t.data!!.isLastPage
                            || mFragment.mList.isEmpty()
                            || mFragment.mList.size >= t.data!!.total
                            || t.data!!.list.isEmpty()

                    mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                        .setEnableLoadMore(!mFragment.isLastPage)
                }
            }
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    mFragment,
                    errorInfo,
                    mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                )
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * Refetches the object to refresh the comment count. It runs after each page load, a top-level
     * add and each matched delete.
     */
    private fun requestDataTemp() {
        BaseRequestUtil.getHttpApi().vodInfo(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverDataInfo(mContext, this))
    }

    /**
     * On success it posts an AdapterRefreshEvent with this fragment's eventType and objectId and
     * operateType 3. The server commentNum is carried in resultBean.collectNum. It then rewrites
     * the header. Errors change nothing.
     */
    private class MyHttpObserverDataInfo(mContext: BaseActivity, mFragment: CommentListFragment) :
        HttpObserver<DataInfoBean>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                if (t.data != null) {
                    val event = AdapterRefreshEvent()
                    event.eventType = mFragment.eventType
                    event.operateId = mFragment.objectId
                    event.operateType = 3
                    event.resultBean.collectNum = t.data!!.commentNum
                    EventBusUtil.post(event)

                    mFragment.mView.findViewById<TextViewApp>(R.id.pinglun_num_text_title_comment).text =
                        "评论 ${t.data!!.commentNum}"
                }
            }
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
            }
        }

    }

    /**
     * The page number comes from the bean's own pageNum, which is separate from the fragment's
     * pageNum, so each comment pages its replies on its own.
     */
    fun requestReplyList(commentId: Int, dataInfoBean: DataInfoBean) {
        BaseRequestUtil.getHttpApi().vodReplyList(commentId, dataInfoBean.pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverReply(commentId, dataInfoBean, mContext, this))
    }

    private class MyHttpObserverReply(
        val commentId: Int,
        val dataInfoBean: DataInfoBean,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) :
        HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                if (t.data != null) {
                    // An empty page past page 1 restarts paging. For example, pageNum 3 that comes
                    // back empty is reset to 0 and requested again, and that page-0 reply then
                    // replaces the replies. An empty page 1 does not restart.
                    if (dataInfoBean.pageNum > 1 && t.data!!.list.isEmpty()) {
                        dataInfoBean.pageNum = 0
                        mFragment.requestReplyList(commentId, dataInfoBean)
                        return
                    }
                    dataInfoBean.isLoading = false
                    // The local page counter is read before it advances, so only the reply to a
                    // page 0 request replaces the replies; later pages are appended.
                    val isRefresh = dataInfoBean.pageNum == 0
                    dataInfoBean.pageNum++
                    dataInfoBean.isHasMore = if (t.data!!.isLastPage) {
                        0
                    } else {
                        1
                    }
                    if (isRefresh) {
                        dataInfoBean.commentList.clear()
                    }
                    dataInfoBean.commentList.addAll(t.data!!.list)

                    // For example, if total is 5 and the parent now holds 5 replies, isStopping is
                    // true even without the last-page flag.
                    val isStopping = (t.data!!.isLastPage //是否是最后一页
                            || !dataInfoBean.commentList.isNotEmpty() //评论为空
                            || dataInfoBean.commentList.size >= t.data!!.total //已加载的回复数不少于总数
                            || t.data!!.list.isEmpty()) //没有更多数据
                    // SHOUQI always returns to MOREN, whatever isStopping is. The other two states
                    // both end in SHOUQI once isStopping is true.
                    when (dataInfoBean.commentLoadingType) {
                        COMMENT_LOADING_TYPE_MOREN -> {
                            dataInfoBean.commentLoadingType =
                                if (isStopping) {
                                    COMMENT_LOADING_TYPE_SHOUQI
                                } else {
                                    COMMENT_LOADING_TYPE_GENGDUO
                                }
                        }
                        COMMENT_LOADING_TYPE_GENGDUO -> {
                            dataInfoBean.commentLoadingType = if (isStopping) {
                                COMMENT_LOADING_TYPE_SHOUQI
                            } else {
                                COMMENT_LOADING_TYPE_GENGDUO
                            }
                        }
                        COMMENT_LOADING_TYPE_SHOUQI -> {
                            dataInfoBean.commentLoadingType = COMMENT_LOADING_TYPE_MOREN
                        }
                    }

                    // Every row whose id equals the bean's id is redrawn. When the fragment's
                    // commentId is 0, only the first match is redrawn.
                    for (i in 0 until mFragment.mList.size) {
                        if (mFragment.mList[i].id == dataInfoBean.id) {
                            mFragment.mAdapter.notifyItemChanged(i)
                            if (mFragment.commentId == 0) {
                                break
                            }
                        }
                    }
                }
            }

        }

        /**
         * Only isLoading is cleared. pageNum and commentLoadingType stay as they were, so a retry
         * asks for the same page.
         */
        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                dataInfoBean.isLoading = false
                for (i in 0 until mFragment.mList.size) {
                    if (mFragment.mList[i].id == dataInfoBean.id) {
                        mFragment.mAdapter.notifyItemChanged(i)
                        if (mFragment.commentId == 0) {
                            break
                        }
                    }
                }
                BaseRequestUtil.errorInfoCommon(mContext, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /**
     * The comment's id becomes replyId, and the bean is handed along as dataInfo.
     */
    fun reply(data: DataInfoBean) {
        if (AppUtil.isFastClick()) {
            return
        }
        initPinglunDialog(
            data.id.toInt(),
            "回复:${data.userInfo.nickname}",
            data
        )
    }

    /**
     * The flags are, in order: whether the comment's author is the current user, whether the
     * current user equals this fragment's userId, the comment's isTop value, and whether it is a
     * reply.
     */
    fun onLongClickOperate(
        data: DataInfoBean,
        isReply: Boolean
    ) {
        OperateDialogFragment.newInstance(
            data.userId == mContext.getUserId(),
            mContext.getUserId() == userId,
            data.isTop,
            isReply,
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    when (type) {
                        OperateDialogFragment.FUZHI -> {
                            val cmb =
                                this@CommentListFragment.mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText("评论内容", data.content))
                            this@CommentListFragment.mContext.showToastCenterText("复制成功")
                        }
                        OperateDialogFragment.DELETE -> {
                            requestDeleteData(data.id.toInt(), isReply)
                        }
                        OperateDialogFragment.ZHIDING -> {
                            // The flag is toggled: isTop 0 requests 1, and any other value
                            // requests 0.
                            requestZhidingeData(data.id.toInt(), if (data.isTop == 0) 1 else 0)
                        }
                    }
                }
            }
        }.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)
    }

    /**
     * isReply selects which structure the delete observer searches: the rows themselves or each
     * row's commentList.
     */
    fun requestDeleteData(
        commentId: Int,
        isReply: Boolean
    ) {
        showDialogLoading(true)
        BaseRequestUtil.getHttpApi().deleteComment(commentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this))
    }

    private class MyHttpObserverDelete(
        val isReply: Boolean,
        val commentId: Int,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) :
        HttpObserver<String>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mContext, mFragment, null)
                mFragment.showDialogLoading(false)
                // Both loops run backwards so that removeAt does not shift indices still to be
                // visited.
                for (i in mFragment.mList.size - 1 downTo 0) {
                    val bean = mFragment.mList[i]
                    if (isReply) {
                        for (j in bean.commentList.size - 1 downTo 0) {
                            val reply = bean.commentList[j]
                            if (reply.id.toInt() == commentId) {
                                bean.commentList.removeAt(j)
                                // A removed reply lowers the parent's childCount and sets
                                // isHasMore to -1. The break leaves only the inner loop, so the
                                // remaining parent rows are still scanned.
                                bean.childCount--
                                bean.isHasMore = -1
                                mFragment.mAdapter.notifyDataSetChanged()
                                mFragment.requestDataTemp()
                                if (mFragment.commentId == 0) {
                                    break
                                }
                            }
                        }
                    } else {
                        // A removed top-level row can empty the list, which brings back the empty
                        // view and resizes the app bar before the count is refetched.
                        if (bean.id.toInt() == commentId) {
                            mFragment.mList.removeAt(i)
                            mFragment.mAdapter.notifyDataSetChanged()
                            if (mFragment.mList.isEmpty()) {
                                mFragment.showEmptyNoDataView("暂无评论")
                            }
                            mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                            mFragment.requestDataTemp()
                            if (mFragment.commentId == 0) {
                                return
                            }
                        }
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mContext, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }

    }

    fun requestZhidingeData(
        commentId: Int,
        isTop: Int
    ) {
    }

    /**
     * Shows the server's message as a toast. A nonzero isTop moves the row to index 0 with the
     * flag set; for example, a row at index 4 is removed and reinserted first, and rows 0–3 shift
     * down. Zero only clears the flag in place.
     */
    private class MyHttpObserverZhiding(
        val isTop: Int,
        val commentId: Int,
        mContext: BaseActivity,
        mFragment: CommentListFragment
    ) :
        HttpObserver<String>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mContext, mFragment, null)
                mFragment.showDialogLoading(false)
                mContext.showToastCenterText(t.msg)
                for (i in mFragment.mList.size - 1 downTo 0) {
                    val bean = mFragment.mList[i]
                    if (bean.id.toInt() == commentId) {
                        if (isTop != 0) {
                            val mDataInfoBean = mFragment.mList.removeAt(i)
                            mDataInfoBean.isTop = isTop
                            mFragment.mList.add(0, mDataInfoBean)
                        } else {
                            bean.isTop = isTop
                        }
                        mFragment.mAdapter.notifyDataSetChanged()
                        if (mFragment.commentId == 0) {
                            return
                        }
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mContext, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * adapterRef receives the adapter only after MainCommentAdapter's constructor returns, so its
     * element is empty while the adapter is being built. The width passed in is 54dp plus 6dp.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
    ): BaseRecyclerAdapter<DataInfoBean> {
        val actionlableWidthFen1 = AppUtil.dp2px(54f)
        val actionlableWidthFen2 = AppUtil.dp2px(6f)
        lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        mAdapter = MainCommentAdapter(this, list, adapterRef, actionlableWidthFen1 + actionlableWidthFen2, R.layout.comment_item_comment, list)
        adapterRef.element = mAdapter
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(
                mContext
            )
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration makes notifyItemChanged redraw a row without the default
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Only has an effect when the host is DongtaiInfoActivity; the argument tells it whether the
     * list is empty.
     */
    private fun setAppbarHeight(isSetToolBarHeight: Boolean) {
        if (mContext is DongtaiInfoActivity) {
            (mContext as DongtaiInfoActivity).setAppbarHeight(isSetToolBarHeight)
        }
    }

    /**
     * Builds the nested reply list inside a comment row. Nested scrolling is disabled so the inner
     * list does not take scroll gestures from the outer one. It passes 54dp plus 16dp and 4dp as
     * widths, and the row's eventType.
     */
    fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        outInfo: DataInfoBean,
        eventType: String,
    ): BaseRecyclerAdapter<DataInfoBean> {
        val actionlableWidthFen1 = AppUtil.dp2px(54f)
        val actionlableWidthFen2 = AppUtil.dp2px(16f)
        val actionlableWidthFen3 = AppUtil.dp2px(4f)
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> =
            MainItemRecyclerAdapter(this, list, actionlableWidthFen1 + actionlableWidthFen2, actionlableWidthFen3, eventType, R.layout.comment_item_huifu, list)
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(
                mContext
            )
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_comment_list
    }

}
