/*
 * Shows a swipe-refreshable, paged list of families from remenJiazuList, with a small list of tip
 * lines from getXieyi(7) in a second RecyclerView. The root layout is built lazily: either in
 * onCreateView when the fragment is already visible, or in setUserVisibleHint on its first visible
 * call. Pulling to refresh or loading more both go through requestData, which also re-fetches the
 * tips. initViewData then merges each page into mList and advances pageNum. Each family row has a
 * join button that posts jiaruJiazu through requestJiarujiazu, and tapping a row opens
 * JiazuInfoMineActivity.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.mine_fragment_user_jiazu_list.view.*
import kotlinx.android.synthetic.main.mine_item_jiazu_list.view.*
import kotlinx.android.synthetic.main.mine_item_zhuxiaozhanghao_list.view.*

class JiazuListFragment : BaseFragment() {

    companion object {

        const val ENTRY_TYPE_JIAZULIST: Int = 0

        /**
         * Puts entryType and userId into the arguments bundle; onCreate reads them back under the
         * same keys.
         */
        fun newInstance(entryType: Int, userId: Int): JiazuListFragment {
            val fragment = JiazuListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_jiazu_list
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    // Both stay 0 until onCreate copies them from arguments, and getInt also yields 0 for a
    // missing key.
    private var entryType: Int = 0
    private var userId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, the srl and recycler_view children are not ready to use,
        // so the bottom-tab tap is ignored.
        if (!isInitRoot) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is set to 1 only around the programmatic autoRefresh and then restored
            // to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy init for pager pages: nothing happens until the view exists, and then
        // initRootLayout runs on the first visible hint while isInitRoot is still false.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    // The adapters keep these same list objects, so the lists are only ever mutated in place and
    // followed by a notify call, never reassigned.
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private val mListJiazu: ArrayList<DataInfoBean> = ArrayList()
    private var mAdapterJiazu: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created, where
        // setUserVisibleHint would have returned early because the view was not yet initialised.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mAdapterJiazu = initMainJiazuRecyclerAdapter(mView.recycler_view_jiazu, mListJiazu)

        // Refresh reloads from page 0, while load-more keeps the current pageNum and appends.
        mView.srl.setOnRefreshListener { requestData() }
        mView.srl.setOnLoadMoreListener { requestData(false) }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            CreateJiazuActivity.newInstance(mContext!!)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Returns early until the root layout has been built, so mView children are not touched
        // too soon.
        if (!isInitRoot) return
        isFirstResume = false
        mView.confirm_text.visibility = if (entryType == ENTRY_TYPE_JIAZULIST) GONE else GONE
    }

    override fun retry() {
        // The reload happens only when isNoLoginToLogin() returns true; otherwise the empty view
        // stays as it is.
        if (mContext!!.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    // Fetches tip text, splits its content with AppUtil.getListString, and turns each string into
    // a DataInfoBean whose title is shown by the tip adapter. An empty result or an error falls
    // back to initJaizuTipData.
    private fun requestJiazuTipList() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXieyi(7),
            mContext!!,
            this,
            object : HttpObserver<XieyiBean>(mContext!!) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    val list = AppUtil.getListString(t.data?.content)
                    // No tips from the server: show the built-in one
                    if (list == null || list.isEmpty()) {
                        initJaizuTipData()
                        return
                    }
                    mListJiazu.clear()
                    for (i in list.indices) {
                        val dataInfoBean = DataInfoBean()
                        dataInfoBean.title = list[i]
                        mListJiazu.add(dataInfoBean)
                    }
                    mAdapterJiazu?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    initJaizuTipData()
                }
            })
    }

    // Replaces the tip list with one built-in line, so the tip area is never left empty after a
    // failed or empty fetch.
    private fun initJaizuTipData() {
        val list = arrayOf("结识更多好友，一起玩，更有趣！")
        mListJiazu.clear()
        for (i in list.indices) {
            val dataInfoBean = DataInfoBean()
            dataInfoBean.title = list[i]
            mListJiazu.add(dataInfoBean)
        }
        mAdapterJiazu?.notifyDataSetChanged()
    }

    private var isFirstResume = true

    // pageNum is reset only on a refresh and is advanced in initViewData after a successful page.
    // The tip list is re-requested on every call, including load-more.
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        requestJiazuTipList()


        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().remenJiazuList(pageNum, 10),
            mContext!!,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext!!) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // This runs before the null check, so it runs even when the response carries
                    // no data.
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@JiazuListFragment, mView.srl)
                    // A null body leaves mList, pageNum and the load-more state untouched.
                    val list = t.data ?: return
                    initViewData(isFirst, t.total, list)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@JiazuListFragment, errorInfo, mView.srl)
                }
            })
    }

    // Appends one page and decides whether more pages exist. For example, after a refresh pageNum
    // goes 0→1 with 10 of total 25 shown; the third page brings mList to 25, and 25 >= 25 marks
    // the last page and disables load-more.
    internal fun initViewData(
        isFirst: Boolean,
        total: Int,
        list: ArrayList<DataInfoBean>
    ) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is captured before addAll so the insert range starts at the old end; with
        // 10 items and 10 new ones this gives notifyItemRangeInserted(10, 10).
        val itemCount = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(itemCount, list.size)
        }

        // The empty view is shown only when the merged list is empty, and a non-empty refresh does
        // not hide it here.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one of these ends paging: nothing loaded at all, everything up to total already
        // held, or a page that came back empty.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Bottom padding with clipToPadding off lets the last row scroll up into the 8dp padding
        // instead of being cut off.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(8f))
        // 8dp in pixels, used as the second argument to setImageURLRound for every row's head
        // icon.
        val jiantou13 = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_jiazu_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]

                    view.jiazu_title_img.setImageURLRound(bean.headIcon, jiantou13)
                    view.title_tip_text_jiazu.text = bean.familyName
                    view.renshu_text_jiazu.text = "${bean.peopleNum}/${bean.maxPeopleNum}"
                    view.xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv, 0, 0, 0)
                    view.xingbie_tip_text_jiazu.text = "女生多"
                    view.content_tip_text_jiazu.text = bean.greetingText ?: ""

                    // INVISIBLE rather than GONE hides the join button on the user's own family
                    // while keeping its space in the row layout.
                    view.shenqingjiaru.visibility = if (bean.userId == mContext!!.getUserId()) INVISIBLE else VISIBLE
                    // isJoin == 0 selects the not-joined text, white text and main-colour
                    // background; any other value selects the joined styling.
                    view.shenqingjiaru.text = if (bean.isJoin == 0) "加入" else "已加入"
                    view.shenqingjiaru.setTextColor(if (bean.isJoin == 0) view.resources.getColor(R.color.white) else view.resources.getColor(
                        R.color.gray_6d
                    ))
                    view.shenqingjiaru.setBackgroundResource(if (bean.isJoin == 0) R.drawable.corner_big_bg_maincolor else R.drawable.corner_big_gray_f5)
                    view.shenqingjiaru.setOnClickListener {
                        // Only a not-joined row sends a join request, and rapid repeated taps are
                        // dropped by isFastClick.
                        if (bean.isJoin != 0) return@setOnClickListener
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestJiarujiazu(bean.familyId)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                if (bean.isJoin != 0) {
                    JiazuInfoMineActivity.newInstance(mContext!!, bean.familyId)
                } else {
                    JiazuInfoMineActivity.newInstance(mContext!!, bean.familyId)
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext!!)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A zero change duration removes the cross-fade that the default animator plays on
            // item-change notifications.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    // Sends familyId as a string in a JiazuInfo body. On success it only shows the server message,
    // and the row's isJoin stays as loaded until the next refresh.
    internal fun requestJiarujiazu(familyId: Int) {
        val jiazuInfo = BaseRequestBody.JiazuInfo()
        jiazuInfo.familyId = familyId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jiaruJiazu(jiazuInfo),
            mContext!!,
            this,
            object : HttpObserver<DataInfoBean>(mContext!!) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@JiazuListFragment, null, 1)
                    (mContext!! as Activity).showToastCenterText(t.msg)

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@JiazuListFragment, errorInfo, null, 1)
                }
            })
    }



    // Builds the tip adapter. Every bind re-applies the icon, the 8dp bottom margin, and a 12sp
    // white title, and a null title shows as an empty string.
    private fun initMainJiazuRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_zhuxiaozhanghao_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]
                    view.biaoti_tip_img.setImageResource(R.drawable.biaoti)
                    view.zhuxiao_root_layout.viewSetLayoutParamsMarginRecycler(0, 0, 0, AppUtil.dp2px(8f))
                    view.title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    view.title_text.setTextColor(view.resources.getColor(R.color.white))
                    view.title_text.text = bean.title ?: ""
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
            }
        })
        // Same vertical layout and zero change duration as the family list.
        val linearLayoutManager = LinearLayoutManager(mContext!!)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
