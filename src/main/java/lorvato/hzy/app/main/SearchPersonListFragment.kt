/*
 * Shows a paged, pull-to-refresh list of people, backed by one of two list requests chosen by
 * entryType, and can filter it by a keyword. The fragment builds its layout lazily: onCreateView
 * or setUserVisibleHint calls initRootLayout the first time it is visible. After that, the
 * refresh, load-more, search and retry paths all go through requestData. Each response goes to
 * initViewData, which advances pageNum, fills mList and updates isLastPage. The adapter binds rows
 * straight from mList. In the entry type that uses selection, tapping a row toggles its
 * isSelectBase flag and getSelectList gathers the chosen rows.
 */
package lorvato.hzy.app.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity

import kotlinx.android.synthetic.main.main_fragment_search_person_list.view.*
import kotlinx.android.synthetic.main.main_item_search_person_list.view.*

/*
*  搜索 人的列表
* */
class SearchPersonListFragment : BaseFragment() {
    // Chooses which request, search bar, row layout and click behaviour apply; read from arguments
    // in onCreate and compared with the constants below.
    private var entryType = 0

    private var objectId = 0
    private var eventType = ""
    // When true, initData skips the first load and waits for requestSearchData, which clears this
    // flag.
    private var isSearch = false
    // Backing list shared with the adapter, so every change to it must be followed by an adapter
    // notify.
    private val mList = arrayListOf<PersonInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    companion object {
        const val ENTRY_TYPE_FRIEND_LIST_MAIN = 0
        const val ENTRY_TYPE_FRIEND_LIST_MINE = 1
        const val ENTRY_TYPE_GUANZHU_LIST_MINE = 2
        const val ENTRY_TYPE_FENSI_LIST_MINE = 3
        const val ENTRY_TYPE_FRIEND_LIST_ATE = 4
        const val ENTRY_TYPE_SEARCH_PERSON = 5
        /**
         * Only the arguments bundle carries these values, so they come back in onCreate when the
         * system recreates the fragment.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean = false, eventType: String = ""): SearchPersonListFragment {
            val fragment = SearchPersonListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putString("eventType", eventType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            eventType = it.getString("eventType") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    private fun isFromSearchPerson(): Boolean {
        //搜索人列表页
        return entryType == ENTRY_TYPE_SEARCH_PERSON
    }

    private fun isFromMain(): Boolean {
        //好友列表
        return entryType == ENTRY_TYPE_FRIEND_LIST_MAIN
    }

    fun isFromFensi(): Boolean {
        //粉丝列表
        return entryType == ENTRY_TYPE_FENSI_LIST_MINE
    }

    fun isFromGuanzhu(): Boolean {
        //关注人列表页
        return entryType == ENTRY_TYPE_GUANZHU_LIST_MINE
    }

    // Covers three entry types, so requestGetType returns 3 for each of them.
    private fun isFromFriend(): Boolean {
        //好友列表页
        return entryType == ENTRY_TYPE_FRIEND_LIST_MINE || entryType == ENTRY_TYPE_FRIEND_LIST_MAIN || entryType == ENTRY_TYPE_FRIEND_LIST_ATE
    }

    fun isFromFriendAte(): Boolean {
        //@好友列表页
        return entryType == ENTRY_TYPE_FRIEND_LIST_ATE
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views below exist only after the root layout is built; before that, the call does
        // nothing.
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        // The header drag rate is set to 1 only around the autoRefresh(0) call and is restored to
        // 2.5 right after.
        mView.srl.setHeaderMaxDragRate(1F)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5F)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The first time the page turns visible after view creation, the root layout is built
        // (data request) if it is not built yet.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            //请求数据
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once only when the page is already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            //请求数据
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The search bar shows only for the MAIN and ATE entry types. The other types hide it and
        // never set its listeners.
        if (!isFromMain() && !isFromFriendAte()) {
            mView.search_parent_layout.visibility = View.GONE
        } else {
            mView.search_parent_layout.visibility = View.VISIBLE
            mView.search_edit.hint = "搜索"
            mView.search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(100))
            // The button, the text label and the keyboard search action all do the same thing:
            // they hide the keyboard and reload with the current text as the keyword.
            mView.search_imgbtn.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                AppUtil.hideInput(mContext)
                val searchTxt = mView.search_edit.text.toString()
                insertHistory(searchTxt)
            }
            mView.search_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                AppUtil.hideInput(mContext)
                val searchTxt = mView.search_edit.text.toString()
                insertHistory(searchTxt)
            }
            // Returns false so the EditText still handles the touch normally after setRect has
            // seen it.
            mView.search_edit.setOnTouchListener { _, event ->
                mContext.setRect(mView.search_edit, event)
                return@setOnTouchListener false
            }
            mView.search_edit.addTextChangedListener(object : TextWatcher {
                // Runs on every edit and sets the delete drawable again. An empty field reloads
                // the list with no keyword, so clearing the text undoes a filter.
                override fun afterTextChanged(s: Editable?) {
                    mContext.setDrawable(mContext, mView.search_edit, R.drawable.ic_delete_gray)
                    if (mView.search_edit.text.isNullOrEmpty()) {
                        //关键词清空后重新加载列表
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            mView.search_edit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    AppUtil.hideInput(mContext)
                    val searchTxt = mView.search_edit.text.toString()
                    insertHistory(searchTxt)
                }
                return@setOnEditorActionListener false
            }
        }
        // The third argument is always true here because isDisAllowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-down restarts from the first page, while load-more asks for the next page using the
        // current pageNum.
        mView.srl.setOnRefreshListener {
            //请求数据
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    //设置关键词并重新搜索
    fun insertHistory(keyword: String) {
        // Stores the keyword and reloads from the first page. An empty keyword is later sent to
        // the request as null.
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun initData() {
        // In search mode the list stays unloaded until the first keyword arrives through
        // insertHistory.
        if (!isSearch) {
            showEmptyLoading()
            //请求数据
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun retry() {
        // Restarts from the first page behind the full-page loading view.
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Cleared before the isInitRoot check, so a search issued before the layout exists still
        // lets initData load once it runs.
        isSearch = false
        if (!isInitRoot) return
        // An empty list gets the full-page loading view; otherwise a loading dialog is shown, but
        // only while the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //关注人 要获取到userId 进行查询自己关注的人
    private fun requestGetUserId(): Int? {
        // A non-positive objectId means the current user's own list, so the id is taken from
        // getUserId.
        return if (objectId <= 0) {
            mContext.getUserId()
        } else {
            objectId
        }
    }

    // Maps the entry type to the request's type value: GUANZHU gives 1, any friend type gives 3,
    // and anything else (FENSI included) gives 2. The search type never reaches this, since it
    // uses searchPersonList.
    private fun requestGetType(): Int? {
        //获取查询类型
        return if (isFromGuanzhu()) {
            //关注的人
            1
        } else if (isFromFriend()) {
            //好友
            3
        } else {
            //粉丝
            2
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // pageNum is reset only for a first load and is incremented in initViewData after each
        // successful page. For example, the first request sends 0, the response sets it to 1, and
        // the next load-more sends 1.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            if (isFromSearchPerson()) {
                //搜索 人
                BaseRequestUtil.getHttpApi().searchPersonList(pageNum, pageSize, if (getKeyWord().isEmpty()) null else getKeyWord())
            } else {
                // Both requests get the keyword as null when it is empty, so the server applies no
                // filter.
                BaseRequestUtil.getHttpApi().careList(
                        pageNum, requestGetUserId(), requestGetType(), pageSize, if (getKeyWord().isEmpty()) null else getKeyWord()
                )
            }, mContext, this, object :
                HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@SearchPersonListFragment, mView.srl)
                    // A response with null data still runs the common handling above but leaves
                    // the list untouched.
                    t.data?.let {
                        initViewData(isFirst, it.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@SearchPersonListFragment, errorInfo, mView.srl)
                }
            })
    }

    fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<PersonInfoBean>) {
        pageNum++
        if (isFirst)
            mList.clear()
        // The old size is captured before addAll, so the range insert starts at the first new row.
        // For example, with 10 rows and a page of 10, rows 10 to 19 are inserted.
        val indexOf = mList.size
        mList.addAll(data.list)
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(indexOf, data.list.size)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops on any of four signals. For example, with total 25 and pages of 10, the
        // third page brings mList to 25, and 25 >= 25 ends paging even if the server flag is
        // false.
        isLastPage = data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    fun postEvent(list: ArrayList<PersonInfoBean>) {
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    // Asks for confirmation and, only on confirm, removes the row at position through
    // requestDeleteData.
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        AppTipDialogFragment.newInstance("确定删除该数据吗?").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info, position)
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this@SearchPersonListFragment, null, 1)
        // The row is removed only locally: mList and the adapter change together, and no request
        // is made here.
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // After the removal animation, a full rebind runs 500 ms later so the rows below the
        // removed one are bound again at their shifted positions.
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    // Collects rows whose isSelectBase is set, in list order; only the ATE entry type lets the
    // user toggle that flag.
    fun getSelectList(): ArrayList<PersonInfoBean> {
        val selList = arrayListOf<PersonInfoBean>()
        mList.forEach {
            if (it.isSelectBase) {
                selList.add(it)
            }
        }
        return selList
    }

    @SuppressLint("SetTextI18n")
    //人员列表
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // rightWidthDp is computed here but not read in this method.
        val rightWidthDp = AppUtil.dp2px(12F)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_search_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("RestrictedApi")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Rows are recycled, so every visibility is reset on each bind before the
                    // entry-type branch turns the relevant ones back on.
                    holder.itemView.apply {
                        val model = list[position]
                        select_tip_img.visibility = if (isFromFriendAte()) View.VISIBLE else View.GONE
                        select_tip_img.isSelected = model.isSelectBase
                        guanzhu_tip_text.visibility = View.GONE
                        fensi_tip_text.visibility = View.GONE
                        time_text.visibility = View.GONE
                        // INVISIBLE rather than GONE keeps the indicator's space in the row, so
                        // rows line up whether or not roomId is set.
                        zhibo_tip_img_person.visibility = if (model.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                        zhibo_tip_text_person.visibility = if (model.roomId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                        header_icon_img.setCircleImageUrl(model.headIcon)

                        // The running animator is kept in the indicator's tag, so a recycled row
                        // can cancel the previous item's pulse before it binds a new one.
                        if (zhibo_tip_img_person.tag != null && zhibo_tip_img_person.tag is ViewAnimator) {
                            (zhibo_tip_img_person.tag as ViewAnimator).cancel()
                            zhibo_tip_img_person.tag = null
                        }
                        if (!model.roomId.isNullOrEmpty()) {
                            // Pulses the avatar from scale 1 down to 0.95 and back over 1000 ms,
                            // repeating endlessly (repeatCount -1) until a later bind cancels it.
                            val animator = ViewAnimator.animate(header_icon_img)
                                    .scale(1f, 0.95f, 1f)
                                    .interpolator(LinearInterpolator())
                                    .duration(1000L)
                                    .repeatCount(-1)
                                    .start()
                            zhibo_tip_img_person.tag = animator
                        }
                        name_text.text = model.nickname
                        if (isFromFensi()) {
                            guanzhu_tip_text.visibility = View.VISIBLE
                            time_text.visibility = View.VISIBLE
                            guanzhu_tip_text.text = "关注了你"
                            // createTime is turned into a long and then shown as a relative time
                            // text.
                            time_text.text = (model.createTime.timToLong()).toSumTime()
                        } else if (isFromGuanzhu()) {
                            guanzhu_tip_text.visibility = View.VISIBLE
                            time_text.visibility = View.VISIBLE
                            guanzhu_tip_text.text = "关注了TA"
                            time_text.text = (model.createTime.timToLong()).toSumTime()
                        } else {
                            guanzhu_tip_text.visibility = View.VISIBLE
                            fensi_tip_text.visibility = View.VISIBLE
                            guanzhu_tip_text.text = "ID:" + model.recodeCode
                            fensi_tip_text.text = "粉丝：" + model.fansNum
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val model = list[position]
                // In ATE mode a tap only toggles selection and rebinds; it skips the fast-click
                // guard and opens no profile.
                if (isFromFriendAte()) {
                    model.isSelectBase = !model.isSelectBase
                    mAdapter.notifyDataSetChanged()
                } else {
                    if (AppUtil.isFastClick()) return
                    //查看主页
                    if (isFromSearchPerson()) {
                        // Search results open the profile by userId, while list entries use hisId.
                        UserInfoActivity.newInstance(mContext, model.userId)
                    } else {
                        UserInfoActivity.newInstance(mContext, model.hisId)
                    }

                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Draws dividers of height dp_05 with dp_12 insets on both sides and no line after the
        // last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build())
        // A change duration of 0 makes rebinds after selection toggles redraw at once, without the
        // cross-fade change animation.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    // Always false, so pull-to-refresh stays enabled for every entry type.
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_person_list
    }
}
