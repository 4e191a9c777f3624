package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

class JifenListFragment : BaseFragment() {

    companion object {
        /**
         * The entry type is passed through arguments so it survives fragment recreation; it is
         * read back in onCreate and defaults to 0 when missing.
         */
        fun newInstance(entryType: Int): JifenListFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = JifenListFragment()
            fragment.arguments = args
            return fragment
        }

        const val ENTRY_TYPE_JIFEN_TIXIAN = 1
        const val ENTRY_TYPE_JIFEN_SHIWU = 2
        const val ENTRY_TYPE_JIFEN_JINBI = 3
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    private var entryType: Int = 0
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    private fun isFromTixian() = (entryType == ENTRY_TYPE_JIFEN_TIXIAN)
    private fun isFromShiwu() = (entryType == ENTRY_TYPE_JIFEN_SHIWU)
    private fun isFromJinbi() = (entryType == ENTRY_TYPE_JIFEN_JINBI)

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered only for the programmatic refresh and then set back to 2.5,
            // so the header opens to its normal height while manual pulls keep their usual range.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    // The root layout is built lazily: on becoming visible only if the view already exists and the
    // root was not built yet, so hidden pages in a pager do not request data early.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the fragment is already visible when its view is created, since
        // setUserVisibleHint returns early before the view exists.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5_real))
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only after the root is built, so a resume while still hidden keeps
        // it as the first resume.
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return

        // An empty list shows the full-page loading state; otherwise the existing rows stay and a
        // dialog spinner appears only if the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        requestData(isFirst)
    }

    private var mList: ArrayList<DataInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    fun requestData(isFirst: Boolean = true) {
        // A refresh restarts at page 0; load-more keeps the current page number, which
        // initViewData has already moved past the last loaded page.
        if (isFirst) setPageNum(0)

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().jifenDuihuanJinbiList(getPageNum()), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenListFragment, mView.srl)

                val list = t.data
                // A response with no data list leaves the current rows and paging state unchanged.
                if (list != null) {
                    initViewData(isFirst, t.total, list)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // The page counter advances only after a successful response, so a failed load-more
        // retries the same page instead of skipping it.
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            mList.clear()
        }
        // The insert start is taken after any clear, so for a first page it is 0 and for later
        // pages it is the old list size, e.g. 20 rows plus 10 new gives
        // notifyItemRangeInserted(20, 10).
        val positionStart: Int = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when nothing is loaded, when the loaded count reaches the server total, or
        // when a page comes back empty; the last check prevents endless load-more if total is
        // larger than what the server ever returns.
        isLastPage = mList.isEmpty()
                || (mList.size >= total)
                || list.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Only the left and top edges get padding with clipping off; the item layout is expected
        // to supply the right and bottom spacing in the two-column grid.
        recyclerView.setClipToPadding(false)
        val padding1 = AppUtil.dp2px(8f)
        val padding2 = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding1, padding1, 0, 0)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jifen_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val bean = list[position]
                val tvTime = itemView.findViewById<TextViewApp>(R.id.content_tip_text)
                tvTime.visibility = View.INVISIBLE

                val tvName = itemView.findViewById<TextViewApp>(R.id.name_text)
                tvName.text = "${AppUtil.formatPrice(bean.goldNum)}钻石"

                val tvPrice = itemView.findViewById<TextViewApp>(R.id.price_text)
                tvPrice.text = "${AppUtil.formatPrice(bean.pointsPrice)}积分"
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Ignores rapid repeat taps so one tap opens only a single exchange dialog.
                if (AppUtil.isFastClick()) return

                val bean = list[position]
                val dialog = JifenDuihuanDialogFragment.newInstance(bean)
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(info: BaseDataBean) {
                        // Only a DataInfoBean returned by the dialog triggers the exchange
                        // request; other confirm results are ignored.
                        if (info is DataInfoBean) {
                            requestDuihuan(info)
                        }
                    }
                })
                dialog.show(mContext.supportFragmentManager, JifenDuihuanDialogFragment::class.java.name)
            }
        })
        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration stops the item change animation from flashing when rows are
        // rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestDuihuan(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.TixianInfo()
        body.id = info.id
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jifenDuihuanJinbi(body), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenListFragment, null, 1)
                mContext.showToastCenterText(t.msg)

                // After a successful exchange the user info is refreshed through the event bus,
                // since point and diamond balances are shown elsewhere.
                EventBusUtil.post(UpdateUserInfoEvent())
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenListFragment, errorInfo, null, 1)
            }
        })
    }
}
