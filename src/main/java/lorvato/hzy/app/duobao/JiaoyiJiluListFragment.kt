/*
 * Lists transaction records in a RecyclerView inside a pull-to-refresh layout. Like the tab
 * fragment, it builds its root layout in onCreateView when already visible, or later from
 * setUserVisibleHint. initView sets up the refresh and load-more listeners, and both of them call
 * requestData. initData and retry show the loading state and load from the first page. requestData
 * refills the list the adapter was built on and then hands the refresh layout to
 * BaseRequestUtil.nextInfoCommon.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

//交易记录——列表
class JiaoyiJiluListFragment : BaseFragment() {

    companion object {
        fun newInstance(
            entryType: Int = 0,
        ) = JiaoyiJiluListFragment().apply {
            // The key must match the one read in onCreate.
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

    override fun getEmptyLayout(): View? {
        // Supplies the refresh layout, not the root, as the view used for this fragment's empty
        // state.
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int = R.layout.duobao_fragment_jiaoyijilu_list

    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryType = arguments?.getInt("entryType") ?: 0
    }

    //添加 底部联动顶部
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built, the list and its listeners do not exist yet, so the
        // request is ignored.
        if (!isInitRoot) return
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is 1 only around the autoRefresh(0) call and is set back to 2.5
            // straight after, so manual pulls keep the larger rate.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Unlike onCreateView, this check uses the passed flag rather than isUserVisible().
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        //初始化 下拉刷新 上拉加载
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        //初始化 RecyclerAdapter
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //下拉刷新监听
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    requestData(true)
                }
            })
        //上拉加载监听
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    requestData(false)
                }
            })
    }

    override fun initData() {
        //开始加载
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloading happens only when isNoLoginToLogin returns true for the context; otherwise
        // nothing is shown or requested.
        if (mContext.isNoLoginToLogin()) {
            //开始加载
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * This same list instance is handed to the adapter, so in-place changes made in requestData
     * show up after notifyDataSetChanged.
     */
    private val mList = ArrayList<DataInfoBean>()  //全局的列表数据

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null  //列表适配器

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // pageNum is reset only for a first-page load; a load-more call keeps its current
            // value.
            pageNum = 0
        }
        // The list is cleared on both paths, so it holds twelve beans (0..11 inclusive) after this
        // loop.
        mList.clear()
        for (i in 0..11) {
            mList.add(DataInfoBean().apply {
            })
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(
            mContext,
            this,
            mView.findViewById(R.id.srl)
        )
    }


    //交易记录——列表适配器
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 8dp top padding scrolls away with the items instead of
        // staying as a fixed gap.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, 0)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.duobao_item_jiaoyijilu_list,
            list
        ) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            // Each row gets the same fixed texts, drawable and circle image, whatever its
            // position.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val bean = list[position]
                        findViewById<TextViewApp>(R.id.time_text).text = "2023-04-28"
                        findViewById<ImageView>(R.id.liwu_image)
                            .setImageResource(R.drawable.liwu_temp_1)
                        findViewById<TextViewApp>(R.id.price_text).text = "2298"
                        findViewById<TextViewApp>(R.id.name_text).text = "白银宝箱"
                        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        findViewById<TextViewApp>(R.id.name_text_person).text = "用户昵称"
                    }
                }
            }

        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes item change animations finish instantly.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // initView stores this return value in the mAdapter field, which requestData then
        // notifies.
        return mAdapter
    }
}
