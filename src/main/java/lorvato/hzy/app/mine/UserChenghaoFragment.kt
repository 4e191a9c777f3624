package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_user_chenghao_list.view.*
import kotlinx.android.synthetic.main.main_item_user_chenghao_list.view.*

class UserChenghaoFragment : BaseFragment() {

    private var userId: Int = 0
    private var entryType: Int = 0

    companion object {
        fun newInstance(userId: Int, entryType: Int = 0): UserChenghaoFragment {
            var fragment = UserChenghaoFragment()
            var bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_chenghao_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    private fun isFromMine(): Boolean {
        return userId == getUserId(mContext)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing is done until the root layout exists, since the views touched below would not be
        // there yet.
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            // fling(0) stops any scroll in progress so smoothScrollTo can bring the list back to
            // the top before the refresh starts.
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            mView.srl.setHeaderMaxDragRate(1.0F)
            // The header drag rate is dropped to 1.0 only for the programmatic refresh and then
            // restored to 2.5 for later manual pulls.
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5F)
        }
    }

    private var isFirstResume: Boolean = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The layout is built lazily the first time the page becomes visible; later visibility
        // changes do nothing once it exists.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is already visible when created is built at once instead of waiting for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        // 初始化刷新布局
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true)

        // 1. 初始化列表
        this.mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // 2. 下拉刷新
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData()
            }
        })

        // 上拉加载更多
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })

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
        showEmptyLoading()
        requestData()
    }

    // isFirst true restarts paging at page 0 (refresh, retry, first load); load-more passes false
    // to keep the current page.
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(0)
        }

        mView.header_icon_img.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        mView.name_text.text = "示例用户"

        // Viewing one's own titles shows an empty list with count 0; another user's view fills
        // twelve placeholder items and shows count 12.
        if (isFromMine()) {
            mView.shuliang_text.text = "0"
            mView.zhanshiwei_tip_text.visibility = View.GONE
            mView.zhanshiwei_img.visibility = View.GONE
            mView.wujineng_tip_text.visibility = View.VISIBLE
            mList.clear()
        } else {
            mView.shuliang_text.text = "12"
            mView.zhanshiwei_img.setImageResource(R.drawable.paihang_chenhao)
            mView.zhanshiwei_tip_text.visibility = View.VISIBLE
            mView.zhanshiwei_img.visibility = View.VISIBLE
            mView.wujineng_tip_text.visibility = View.GONE
            mList.clear()
            // 0..11 is inclusive, so this adds 12 items, matching the count shown above.
            for (i in 0..11) {
                var bean = DataInfoBean()
                mList.add(bean)
            }
        }

        mAdapter?.notifyDataSetChanged()
        // The list is redrawn before the refresh layout is told the request finished.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
        if (mList.isEmpty()) {
            mView.no_data_layout.visibility = View.VISIBLE
            // The get-now button appears only on one's own empty page.
            mView.lijihuoqu_text.visibility = if (isFromMine()) View.VISIBLE else View.GONE
            mView.lijihuoqu_text.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Rapid repeat taps are dropped by isFastClick.
                    if (AppUtil.isFastClick()) return
                    mContext.showToast("立即获取")
                }
            })

        } else {
            mView.no_data_layout.visibility = View.GONE
        }
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        recyclerView.apply {
            // Nested scrolling is off because the list sits inside nest_scroll_view, which does
            // the scrolling.
            isNestedScrollingEnabled = false
            // With clipToPadding off, items draw into the 8dp side padding.
            clipToPadding = false
            setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        }

        var mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_user_chenghao_list,
            list
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        var bean = list[position]
                        liwu_image.setImageResource(R.drawable.paihang_chenhao)
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, roundRelativeLayout: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, roundRelativeLayout)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                var bean = list[position]

            }
        })

        // Three columns per row, so the 12 items fill four rows.
        var gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A change duration of 0 stops items flashing when notifyDataSetChanged redraws them.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

}
