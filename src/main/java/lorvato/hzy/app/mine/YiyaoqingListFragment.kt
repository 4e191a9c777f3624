/*
 * Shows a paged list of invited users (PersonInfoBean), fetched ten at a time from
 * wodeyaoqingList, in a pull-to-refresh recycler layout. The root layout is built lazily, when the
 * fragment is first visible, either from onCreateView or from setUserVisibleHint. requestData
 * drives every load: a refresh, the initial load or a retry starts again at page 0, while
 * load-more asks for the next page. initViewData merges each page into mList, advances pageNum and
 * decides whether more pages exist. The adapter, item rendering and click handling all read the
 * same mList by position.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_yiyaoqing_list2.view.*

class YiyaoqingListFragment : BaseFragment() {

    // The adapter is built around this same instance, so it must be changed in place and then
    // notified, never reassigned.
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null




    // Set to false on the first onResume after the root layout exists.
    private var isFirstResume: Boolean = true

    // Filled from the arguments in onCreate; getInt yields 0 for a missing key.
    private var entryType: Int = 0
    private var userId: Int = 0
    companion object {
        /**
         * The bundle keys here must match the ones onCreate reads back.
         */
        fun newInstance(entryType: Int = 0, userId: Int = 0): YiyaoqingListFragment {
            val fragment = YiyaoqingListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()) return
        // The header's maximum drag rate is lowered to 1 only around autoRefresh(0) and then set
        // back to 2.5 for manual pulls. The refresh fires the OnRefreshListener, which reloads the
        // first page.
        if (mView.srl.isEnableRefresh){
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())  return

        // Covers a fragment that becomes visible after its view exists but before its root layout
        // was built.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible, building the root layout waits for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.recycler_view
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // A pull-to-refresh reloads from page 0, and load-more keeps the current pageNum.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }


    fun requestData(isFirst: Boolean = true) {
        // Pages are counted from 0, and each request asks for 10 items.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().wodeyaoqingList(pageNum, 10),
            mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // The common handling runs before the null check, so the refresh state is
                    // settled even when data is null. In that case mList and pageNum stay
                    // unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@YiyaoqingListFragment, mView.srl)
                    val data = t.data
                    if (data != null) {
                        initViewData(isFirst, t.total, data)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@YiyaoqingListFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })
    }


    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum advances only after a successful page. The first load sends 0 and leaves pageNum
        // at 1, so the next load-more asks for page 1.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so it gives the start of the inserted range. With 10
        // items held and 10 more arriving, items 10 through 19 are inserted.
        val lastSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastSize, data.size)
        }
        if (mList.isEmpty()) {
            //显示空布局
            showEmptyNoDataView()
        }

        // Loading more stops when the list is empty, when it has reached the server total or when
        // a page came back empty. For example, with a total of 23, the third page brings the size
        // to 23 and load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)

    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Items may draw into the recycler's padding area.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_yiyaoqing_list2, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // adapterPosition can fall outside the list, so it is range-checked before
                    // indexing.
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    if (position in 0 until list.size) {
                        val data = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The position comes from the adapter and is assumed to lie within mList.
                    val data = list[position]

                    //头像
                    val imageView = itemView.image_view

                    imageView.setCircleImageUrl(data.headIcon, R.drawable.morentouxiang)
                    //等级
                    val juewei_tip_img = itemView.juewei_tip_img
                    juewei_tip_img.setImageURL(data.currentIcoUrl)
                    juewei_tip_img.visibility = View.GONE
                    itemView.view_temp_juewei.visibility = View.GONE
                    //标题
                    itemView.title_text.setText(data.nickname)
                    // The code is shown with an "ID:" prefix.
                    itemView.phone_tip_text.text = "ID:" + data.recodeCode

                    itemView.zhuceshijian_text.text = "邀请时间"

                    val subjoinParameter = data.subjoinParameter
                    // The bind time is shown next to the fixed invite-time label set just above.
                    itemView.gongxian_tip_text.text = subjoinParameter.bindRecodeUserTime

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated fast taps are ignored. A tap opens the user page for the tapped item's
                // userId.
                if (AppUtil.isFastClick()) return
                val itemBean = list[position]
                UserInfoActivity.newInstance(mContext, itemBean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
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
        (recyclerView.itemAnimator)?.changeDuration = 0//	解决刷新的时候，闪烁的问题
        // The layout manager and adapter are attached last, after the divider decoration is added.
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        return adapter
    }

}
