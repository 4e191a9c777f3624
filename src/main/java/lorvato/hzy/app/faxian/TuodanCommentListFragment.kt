/*
 * Shows a list of comments on one object, given by objectId, with replies nested under each
 * comment, and keeps the host's comment count in step after every change. Pull-to-refresh and
 * load-more both go through requestData, and the list it fills is shared with mAdapter. Each
 * network result arrives in a private HttpObserver subclass that holds the activity and fragment
 * only weakly, edits mList or a comment's own reply list directly, and then notifies mAdapter.
 * After an add or delete succeeds, requestDataTemp fetches the object again and posts an
 * AdapterRefreshEvent carrying the new comment count. initView must run before any request,
 * because it creates mAdapter.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
// aliased: android-all's hidden Context.getUserId() member would win over the extension
import hzy.app.networklibrary.util.getUserId as getUserIdSp
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.lang.ref.WeakReference
import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.comment.OperateDialogFragment
import lorvato.hzy.app.video.comment.PinglunDialogFragment

import rx.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

/**
 * Fragment that owns the comment list, the dialogs for commenting, replying and long-press
 * actions, and the request observers that update the list.
 */
class TuodanCommentListFragment : BaseFragment() {

    /**
     * Id of the commented object, read from the arguments in onCreate. It goes to
     * PinglunDialogFragment and to shequInfo, and is sent as operateId in the refresh event.
     */
    private var objectId = 0
    /**
     * Id of the object's owner, set from outside through setUserId. onLongClickOperate compares it
     * with the logged-in user's id, and it stays 0 until set.
     */
    private var userId = 0
    /**
     * Copied into every AdapterRefreshEvent so that receivers can tell which list the new count
     * belongs to. It is empty when the argument is missing.
     */
    private var eventType = ""
    /**
     * Backing list shared with mAdapter. Every change, here or in an observer, must be followed by
     * a notify call on mAdapter or the RecyclerView goes out of step.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Assigned in initView, so anything that notifies it (requestData, requestAddComment, the
     * observers) must run after initView.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    private var isShowGrayTip = false
    /**
     * Created in initView and destroyed in onDestroy. The null check there covers a fragment whose
     * view was never built.
     */
    private var executorObjInstance: ExecutorObjInstance? = null
    /**
     * Hands the refresh layout to BaseFragment as the view used for its empty and loading states.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 when "objectId" is missing, and eventType falls back to an empty
        // string, so a fragment built without newInstance gets objectId 0.
        arguments?.let {
            objectId = it.getInt("objectId")
            eventType = it.getString("eventType") ?: ""
        }
    }

    /**
     * Stores the owner id later read by onLongClickOperate. It has no effect on requests that are
     * already running.
     */
    fun setUserId(userId: Int) {
        this.userId = userId
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return

    }

    /**
     * Values for DataInfoBean.commentLoadingType, moved between states by MyHttpObserverReply:
     * MOREN goes to GENGDUO or SHOUQI, GENGDUO stays GENGDUO or goes to SHOUQI, and SHOUQI goes
     * back to MOREN.
     */
    companion object {
        /**
         * 默认外面样式加载更多
         */
        const val COMMENT_LOADING_TYPE_MOREN = 0

        /**
         * 点击了加载更多 加载更多
         */
        const val COMMENT_LOADING_TYPE_GENGDUO = 1

        /**
         * 点击了加载更多 收起
         */
        const val COMMENT_LOADING_TYPE_SHOUQI = 2
        /**
         * Puts both values in the arguments Bundle, so onCreate can read them back after the
         * system recreates the fragment.
         */
        fun newInstance(eventType: String, objectId: Int): TuodanCommentListFragment {
            val fragment = TuodanCommentListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_tuodan_comment_list
    }

    /**
     * Wires the refresh layout so that pull-down calls requestData(true) and load-more calls
     * requestData(false), then builds the main adapter over mList.
     */
    override fun initView(mView: View) {
        executorObjInstance = ExecutorObjInstance()
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            false
        )
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    requestData(true)
                }
            })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    requestData(false)
                }
            })
        // mAdapter exists only from this point, which is why initData and retry, not initView,
        // start the first load.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
    }

    /**
     * Puts the empty area into its loading state, then loads the first page.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Same path as initData: the loading state, then a first-page load from page 0.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    /**
     * Opens the comment dialog for a new comment (replyId 0) or a reply. For example, reply()
     * passes the comment's id and the hint "回复:nickname". If isNoLoginToLogin returns false,
     * nothing is shown.
     */
    fun initPinglunDialog(
        replyId: Int = 0,
        contentHint: String = getString(R.string.canyu_pinglun_str),
        dataInfo: DataInfoBean? = null,
    ) {
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        val mPinglunDialogFragment =
            PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, true)
        // The dialog reports back in two ways: a full confirm goes on to requestAddComment with
        // the reply target, and a content-only callback stores the draft in content for the next
        // opening.
        mPinglunDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {
                requestAddComment(objectId, replyId, content, ateId, objectType, dataInfo)
            }

            override fun onConfirmClick(content: String) {
                this@TuodanCommentListFragment.content = content
            }
        }
        mPinglunDialogFragment.show(
            mContext.supportFragmentManager,
            PinglunDialogFragment::class.java.name
        )
    }

    /**
     * Draft text kept between dialog openings. MyHttpObserverAdd resets it to an empty string
     * after a successful post.
     */
    private var content: String = ""

    /**
     * Adds the comment locally: it hides the keyboard, shows the "评论成功" toast, builds a
     * DataInfoBean stamped with the current time, puts it at index 0, refreshes the list and
     * scrolls to the top.
     */
    fun requestAddComment(
        objectId: Int, replyId: Int, content: String,
        ateId: String, objectType: Int, dataInfo: DataInfoBean? = null,
    ) {
        AppUtil.hideInput(mContext)
        mContext.showToastCenterText("评论成功")
        val dataInfoBean = DataInfoBean()
        dataInfoBean.createTimeLong = System.currentTimeMillis()
        dataInfoBean.content = content
        dataInfoBean.headIcon =
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
        dataInfoBean.nickname = "测试用户"
        // Inserting at index 0 shifts every existing position, so the whole set is notified rather
        // than one item.
        mList.add(0, dataInfoBean)
        mAdapter.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // No refresh layout is passed here, because this path is not a refresh or a load-more.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        showDialogLoading(false)
        // The list was just given an item, so this call always passes false.
        setAppbarHeight(mList.isEmpty())
    }

    /**
     * Only a TuodangushiInfoActivity host gets the call, and for any other host this does nothing.
     * The flag is true when the list is empty.
     */
    private fun setAppbarHeight(isCalcMaxScrollH: Boolean) {
        if (mContext is TuodangushiInfoActivity) {
            (mContext as TuodangushiInfoActivity).setAppbarHeight(isCalcMaxScrollH)
        }
    }

    /**
     * Result handler for posting a comment or reply. Weak references keep a pending request from
     * holding a closed screen, and if either one is gone the result is dropped.
     */
    private class MyHttpObserverAdd(val replyId: Int, mContext: BaseActivity, mFragment: TuodanCommentListFragment) :
        HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
                mFragment.showDialogLoading(false)
                // Clears the draft only on success, so after a failure the text is kept for the
                // next dialog.
                mFragment.content = ""
                mActivity.showToastCenterText(
                    if (replyId != 0) {
                        "回复成功"
                    } else "评论成功"
                )
                val dataInfo = t.data
                if (dataInfo != null) {
                    // A reply is matched to its parent by the returned fatherObjectId and put at
                    // the front of that parent's nested list. If no top-level comment matches, the
                    // list is left as it is.
                    if (replyId != 0) {
                        // 回复中了
                        val mListSize = mFragment.mList.size
                        for (i in 0 until mListSize) {
                            val dataInfoBean = mFragment.mList[i]
                            if (dataInfoBean.commentId == dataInfo.fatherObjectId) {
                                dataInfoBean.commentList.add(0, dataInfo)
                                mFragment.mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    } else {
                        // A new top-level comment goes to index 0. The whole set is notified and
                        // the list scrolls up so the user can see it.
                        mFragment.mList.add(0, dataInfo)
                        mFragment.mAdapter.notifyDataSetChanged()
                        mFragment.mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(
                            0
                        )
                    }
                }
                // Runs for both branches: it resizes the host app bar and then fetches the object
                // again so that listeners get the new comment count.
                mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                mFragment.requestDataTemp()
            }
        }

        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(
                    mActivity,
                    mFragment,
                    errorInfo,
                    null,
                    1,
                    true,
                    true
                )
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * Sends a delete request for commentId, showing the loading dialog until the observer hides
     * it. isReply only tells the observer where to look for the removed item.
     */
    fun requestDeleteData(
        commentId: Int, isReply: Boolean,
    ) {
        showDialogLoading(true)
        val params = BaseRequestBody.FabuShequInfo()
        params.commentId = commentId.toString()
        BaseRequestUtil.getHttpApi().deleteComment(
            params
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MyHttpObserverDelete(
                    isReply,
                    commentId,
                    mContext,
                    this
                )
            )
    }

    /**
     * Result handler for deletion. It removes the matching entry from mList, or from one comment's
     * nested reply list when isReply is true.
     */
    private class MyHttpObserverDelete(
        val isReply: Boolean,
        val commentId: Int,
        mContext: BaseActivity,
        mFragment: TuodanCommentListFragment,
    ) : HttpObserver<String>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
                mFragment.showDialogLoading(false)
                val mListSize =
                    mFragment.mList.size
                // Walks backwards so that removeAt(i) does not shift the indexes that are still to
                // be visited.
                for (i in mListSize - 1 downTo 0) {
                    val dataInfoBean =
                        mFragment.mList[i]
                    if (isReply) {
                        val mListSize =
                            dataInfoBean.commentList.size
                        // This inner loop shadows i and mListSize, and its break leaves only the
                        // inner loop, so the outer loop goes on checking the other parents' reply
                        // lists.
                        for (i in mListSize - 1 downTo 0) {
                            val dataInfoBeanChild =
                                dataInfoBean.commentList[i]

                            if (dataInfoBeanChild.commentId ==
                                commentId
                            ) {
                                dataInfoBean.commentList.removeAt(
                                    i
                                )
                                // Keeps the parent's reply count in step with the removal. For
                                // example, childCount 3 becomes 2.
                                dataInfoBean.childCount =
                                    dataInfoBean.childCount - 1
                                dataInfoBean.isHasMore =
                                    - 1
                                mFragment.mAdapter.notifyDataSetChanged()
                                mFragment.requestDataTemp()
                                break
                            }
                        }
                    } else {
                        if (dataInfoBean.commentId ==
                            commentId
                        ) {

                            // Top-level removal. If it empties the list, the "暂无评论" empty view is
                            // shown before the count refresh is requested.
                            mFragment.mList.removeAt(i)

                            mFragment.mAdapter.notifyDataSetChanged()

                            if (mFragment.mList.isEmpty()) {
                                mFragment.showEmptyNoDataView("暂无评论")
                            }
                            mFragment.requestDataTemp()
                            break
                        }
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * Resets pageNum only for a first load. On every call, refresh or load-more, mList is cleared
     * and refilled with ten locally built beans.
     */
    private fun requestData(isFirst: Boolean) {
      if (isFirst) pageNum = 0
        mList.clear()
        // For i = 3, content ends in 3, userInfo.userId is 4, and because 3 is odd the second
        // headIcon string is used.
        for (i in 0..9) {
            val bean = DataInfoBean()
            bean.content = "评论内容评论内容$i"
            bean.createTimeLong = System.currentTimeMillis()
            bean.userInfo.userId = i + 1
            bean.headIcon =
                if (i % 2 == 0) {
                    "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
                }else {
                    "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
                }
            bean.nickname = "测试用户"
            mList.add(bean)
        }
        mAdapter.notifyDataSetChanged()
        // Passes the refresh layout so the shared helper can end the refresh or load-more state
        // that started this call.
        BaseRequestUtil.nextInfoCommon(mContext, this,mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
        if (mList.isEmpty()) {
            showEmptyNoDataView("暂无祝福")
        }
        // mList holds ten entries at this point, so false is passed.
        setAppbarHeight(mList.isEmpty())
    }

    /**
     * Paged handler for the top-level list. isFirst decides whether the list is replaced or
     * appended to.
     */
    private class MyHttpObserver(
        val isFirst: Boolean,
        mContext: BaseActivity,
        mFragment: TuodanCommentListFragment,
    ) : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
               BaseRequestUtil.nextInfoCommon(mActivity, mFragment,mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                mFragment.showDialogLoading(false)
                val dataList = t.data
                if (dataList != null) {
                    // pageNum goes up only when the response has data, so a null body repeats the
                    // same page on the next load.
                    mFragment.pageNum++
                    if (isFirst) {
                        mFragment.mList.clear()
                    }
                    val size = mFragment.mList.size
                    mFragment.mList.addAll(dataList)
                    if (isFirst) {
                        mFragment.mAdapter.notifyDataSetChanged()
                    } else {
                        // Appends only notify the new range. For example, with 20 rows and 10 new
                        // rows this is notifyItemRangeInserted(20, 10).
                        mFragment.mAdapter.notifyItemRangeInserted(
                            size,
                            dataList.size
                        )
                    }
                    if (mFragment.mList.isEmpty()) {
                        mFragment.showEmptyNoDataView("暂无评论")
                    }
                    mFragment.setAppbarHeight(mFragment.mList.isEmpty())
                    mFragment.requestDataTemp()
                    // Paging ends when the list is empty, when it has reached the server total, or
                    // when a page comes back empty. For example, with total 25, the third page of
                    // 10 brings the size to 30, which is at least 25, so load-more is turned off.
                    mFragment.isLastPage = (mFragment.mList.isEmpty() ||
                            (mFragment.mList.size >= t.total) || dataList.isEmpty())
                    mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                        .setEnableLoadMore(!mFragment.isLastPage)
                }
            }
        }

        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, mFragment.mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * Fetches one page of replies for a comment. The page number and loading state are kept on
     * that comment's DataInfoBean, not on the fragment.
     */
    fun requestReplyList(
        commentId: Int,
        dataInfoBean: DataInfoBean
    ) {
        // The request asks for whatever page dataInfoBean.pageNum holds now. MyHttpObserverReply
        // increments it after each successful response.
        BaseRequestUtil.getHttpApi().vodReplyList(commentId, dataInfoBean.pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverReply(commentId, dataInfoBean, mContext, this))
    }

    /**
     * Result handler for a comment's nested replies. It updates the shared DataInfoBean in place
     * and then re-binds only that comment's row.
     */
    private class MyHttpObserverReply(
        val commentId: Int,
        val dataInfoBean: DataInfoBean,
        mContext: BaseActivity,
        mFragment: TuodanCommentListFragment,
    ) : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                val dataInfo = t.data
                if (dataInfo != null) {
                    // An empty page after page 1 starts the reply list again from page 0. For
                    // example, pageNum 3 with no items resets to 0 and asks again, and that
                    // response replaces the replies.
                    if (dataInfoBean.pageNum > 1 && dataInfo.list.isEmpty()) {
                        dataInfoBean.pageNum = 0
                        mFragment.requestReplyList(commentId, dataInfoBean)
                        return
                    }
                    dataInfoBean.isLoading = false
                    // Only page 0 counts as the first page, so the old replies are cleared
                    // before the new ones are appended. Later pages append only.
                    val isFirst =
                        dataInfoBean.pageNum == 0
                    // Incremented after isFirst is read, so a page-0 response leaves pageNum at 1
                    // for the next request.
                    dataInfoBean.pageNum++
                    dataInfoBean.isHasMore = 1
                    if (isFirst) {
                        dataInfoBean.commentList.clear()

                    }
                    dataInfoBean.commentList.addAll(dataInfo.list)
                    // For example, total 5 with 5 replies now held makes isEnd true. An empty
                    // page, or a server lastPage flag, also ends the list.
                    val isEnd =
                        ((dataInfoBean.commentList.isEmpty()
                                || dataInfoBean.commentList.size >= dataInfo.total
                                || dataInfo.isIsLastPage) || dataInfo.list.isEmpty())
                    when (dataInfoBean.commentLoadingType) {
                        COMMENT_LOADING_TYPE_MOREN -> {
                            dataInfoBean.commentLoadingType =
                                if (isEnd) {
                                    COMMENT_LOADING_TYPE_SHOUQI
                                } else {
                                    COMMENT_LOADING_TYPE_GENGDUO
                                }
                        }
                        COMMENT_LOADING_TYPE_GENGDUO -> dataInfoBean.commentLoadingType =
                            if (isEnd) {
                                COMMENT_LOADING_TYPE_SHOUQI
                            } else {
                                COMMENT_LOADING_TYPE_GENGDUO
                            }
                        // From the collapse state the next result always returns to the default
                        // state, whatever isEnd says.
                        COMMENT_LOADING_TYPE_SHOUQI -> dataInfoBean.commentLoadingType =
                            COMMENT_LOADING_TYPE_MOREN
                    }
                    // Finds the row by commentId. The adapter holds the same bean, so
                    // notifyItemChanged alone shows the new replies.
                    val mListSize = mFragment.mList.size
                    for (i in 0 until mListSize) {
                        val dataInfoBeanChild =
                            mFragment.mList[i]

                        if (dataInfoBeanChild.commentId == dataInfoBean.commentId) {
                            mFragment.mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }
        }

        /**
         * Clears isLoading and re-binds the row, so the row's loading state ends even when the
         * request fails.
         */
        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                dataInfoBean.isLoading = false
                val mListSize =
                    mFragment.mList.size
                for (i in 0 until mListSize) {
                    val dataInfoBeanChild =
                        mFragment.mList[i]
                    if (dataInfoBeanChild.commentId == dataInfoBean.commentId) {
                        mFragment.mAdapter.notifyItemChanged(i)
                        break
                    }
                }
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }

    }

    /**
     * Fetches the commented object again. Only its commentNum is used, and that goes out through
     * MyHttpObserverDataInfo.
     */
    private fun requestDataTemp() {
         BaseRequestUtil.getHttpApi().shequInfo(
            objectId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverDataInfo(mContext, this))
    }

    /**
     * Turns the new object info into an AdapterRefreshEvent posted on the event bus, so other
     * screens can update their count for this eventType and objectId.
     */
    private class MyHttpObserverDataInfo(mContext: BaseActivity, mFragment: TuodanCommentListFragment) :
        HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                val dataInfo = t.data
                if (dataInfo != null) {
                    val adapterRefreshEvent =
                        AdapterRefreshEvent()
                    adapterRefreshEvent.eventType = mFragment.eventType
                    adapterRefreshEvent.operateId = mFragment.objectId
                    adapterRefreshEvent.operateType =
                        3
                    // The comment count is carried in the resultBean.collectNum field of the
                    // event.
                    adapterRefreshEvent.resultBean.collectNum =
                        dataInfo.commentNum
                    EventBusUtil.post(adapterRefreshEvent)
                }
            }
        }

        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
        }


    }

    /**
     * Opens the dialog in reply mode, using the comment's id as replyId and its nickname in the
     * hint. The fast-click check keeps two dialogs from opening.
     */
    fun reply(data: DataInfoBean) {
        //为了无站位 两次提交
        if (AppUtil.isFastClick()) {
            return
        }
        initPinglunDialog(
            data.commentId,
            "回复:${data.nickname}",
            data
        )
    }

    /**
     * Opens the long-press menu. The flags say whether the viewer wrote this comment, whether the
     * viewer is the object owner (userId), whether the comment is pinned, and whether it is a
     * reply.
     */
    fun onLongClickOperate(
        data: DataInfoBean,
        isReply: Boolean,
    ) {
        val mOperateDialogFragment = OperateDialogFragment.newInstance(
            (data.userId == mContext.getUserIdSp()),
            mContext.getUserIdSp() == userId, data.isTop,
            isReply
        )
        // Every confirm, whatever mode it reports, leads to requestDeleteData for this comment.
        mOperateDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(mode: Int) {
                    requestDeleteData(data.commentId, isReply)
                }
            }
        mOperateDialogFragment.show(
            mContext.supportFragmentManager,
            OperateDialogFragment::class.java.name
        )
    }

    /**
     * Builds the top-level adapter. For example, on a 3x screen 54dp is 162px and 12dp is 36px, so
     * CommentAdapter gets 81, 36 and 162 + 72 = 234.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
    ): BaseRecyclerAdapter<DataInfoBean> {
        val mHeadIconSize = AppUtil.dp2px(54f)
        val mHeadIconToTopMargin = AppUtil.dp2px(6f)
        val mLeftSideMargin = AppUtil.dp2px(12f)
        // 评论行的绑定在CommentAdapter里（回复列表由它调用initMainItemRecyclerAdapter）
        val mAdapterRef = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = CommentAdapter(this, list, mAdapterRef, mHeadIconSize / 2,
            mLeftSideMargin, mHeadIconSize + mLeftSideMargin * 2, R.layout.comment_item_comment, list)
        mAdapterRef.element = mAdapter
        val mLayoutManager =
            LinearLayoutManager(mContext)
        mLayoutManager.orientation =
            LinearLayoutManager.VERTICAL
        // Thin gray dividers inset 12dp on each side, with no divider after the last row.
        recyclerView
            .addItemDecoration(
                LinearItemDecoration.Builder(
                    mContext
                )
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12)
                    .setRightPadding(R.dimen.dp_12)
                    .setShowLastLine(false)
                    .setColorResource(
                        R.color.gray_e1
                    ).build()
            )
        // With the change animation at zero, notifyItemChanged from reply loading re-binds without
        // a cross-fade flicker.
        recyclerView.itemAnimator?.apply { changeDuration = 0 }
        recyclerView.layoutManager =
            mLayoutManager
        recyclerView.adapter =
            mAdapter
        return mAdapter
    }

    /**
     * Builds the adapter for one comment's nested reply list. Turning off nested scrolling lets
     * the reply rows scroll with the outer list.
     */
    fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        outInfo: DataInfoBean,
        eventType: String,
    ): BaseRecyclerAdapter<DataInfoBean> {
        val mHeadIconSize = AppUtil.dp2px(54f)
        val mHeadIconToTopMargin = AppUtil.dp2px(36f)
        val mChildHeadIconToTopMargin = AppUtil.dp2px(4f)
        recyclerView.isNestedScrollingEnabled = false
        // 回复行的绑定在MainItemRecyclerAdapter里
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = MainItemRecyclerAdapter(this, list, mHeadIconSize / 2,
            mHeadIconToTopMargin + mHeadIconSize, mHeadIconSize, eventType, R.layout.comment_item_huifu, list)
        val mLayoutManager =
            LinearLayoutManager(mContext)
        mLayoutManager.orientation =
            LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.apply { changeDuration = 0 }
        recyclerView.layoutManager =
            mLayoutManager
        recyclerView.adapter =
            mAdapter
        return mAdapter
    }

    fun requestZhidingeData(commentId: Int, isTop: Int) {}

    /**
     * Result handler for pinning. It shows the server's message, then either moves the comment to
     * the top or clears its pin flag in place.
     */
    private class MyHttpObserverZhiding(
        val isTop: Int,
        val commentId: Int,
        mContext: BaseActivity,
        mFragment: TuodanCommentListFragment,
    ) : HttpObserver<String>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<TuodanCommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null)
                mFragment.showDialogLoading(false)
                mActivity.showToastCenterText(t.msg)
                for (i in mFragment.mList.size - 1 downTo 0) {
                    val dataInfoBean =
                        mFragment.mList[i]
                    if (dataInfoBean.commentId == commentId) {
                        // A nonzero isTop moves the comment to index 0. For example, the item at
                        // index 4 is removed and put at the front, and items 0 to 3 each move down
                        // one place.
                        if (isTop != 0) {
                            // 置顶的评论移到列表最前面
                            val topInfo = mFragment.mList.removeAt(i)
                            topInfo.isTop = isTop
                            mFragment.mList.add(0, topInfo)
                        } else {
                            dataInfoBean.isTop = isTop
                        }
                        mFragment.mAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }

    }


    /**
     * Delivered on the main thread, and it returns at once until the root layout is set up.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) return
        event.let {
            when (it.eventType) {
                mAdapter.hashCode().toString() -> {// 子回复中的回复在用 主回复已无操作
                }
            }
        }
    }

    /**
     * Lazy setup: the first time the fragment becomes visible after its view exists, the root
     * layout is built. The isInitRoot check keeps it from being built again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // 其次setUserVisibleHint谁先执行，我们不清楚，所以我们对mView做一个判断
        // 对fragment第一次可见时进行初始化工作，以后不再进行加载
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Also builds the root layout as soon as the view is created, so isInitRoot is usually already
     * set when setUserVisibleHint runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }


    /**
     * Releases the executor created in initView. The safe call covers a fragment destroyed before
     * initView ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        executorObjInstance?.destroy()
    }
}
