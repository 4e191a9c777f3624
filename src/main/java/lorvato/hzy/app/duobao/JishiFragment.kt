/*
 * Shows a vertical three-column grid inside a pull-to-refresh layout, in a fragment that takes an
 * int type argument. The root layout is built lazily: onCreateView builds it when the fragment is
 * already visible, and otherwise setUserVisibleHint builds it once the fragment becomes visible.
 * Pull-to-refresh, load-more, first load and retry all call requestData. requestData refills the
 * list the adapter shares, notifies it, then passes the refresh layout to
 * BaseRequestUtil.nextInfoCommon.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import android.widget.ImageView

class JishiFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Read from arguments in onCreate; Bundle.getInt gives 0 when the key is missing.
     */
    private var type = 0//类型
    private var isFirstResume = true

    private val mList = ArrayList<DataInfoBean>()//内容数据集合

    companion object {
        // Stores type under the "type" key that onCreate reads back, so the value lives in the
        // fragment arguments rather than a constructor parameter.
        fun newInstance(type: Int = 0): JishiFragment {
            val fragment = JishiFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The refresh layout is handed to the base class as the empty view, so its loading and empty
     * states cover the whole list area.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            type = getInt("type")
        }
    }

    /**
     * 点击首页刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built, the refresh layout has no listeners or adapter, so
        // nothing is done.
        if (!isInitRoot)
            return
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // autoRefresh(0) runs while the header drag rate is 1, and the rate is then set back
            // to 2.5 for manual pulls.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)//设置最大的拖动高度
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can arrive before the view exists; in that case onCreateView handles the
        // visible case instead.
        if (!isInitView)
            return
        if (isVisibleToUser) {
            if (!isInitRoot)
                initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int = R.layout.duobao_fragment_jishi_list

    override fun initView(mView: View) {
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).run {
            ViewUtil.initSrlRecycler(this, mView.findViewById(R.id.recycler_view), true)
        }
        // The adapter keeps a reference to mList, so requestData's changes show after
        // notifyDataSetChanged.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        //下拉刷新
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Pull-to-refresh passes true, which resets pageNum to 0.
            requestData(true)
        }
        //上拉加载
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // Load-more passes false, which keeps pageNum.
            requestData(false)
        }
        //点击规则
        mView.findViewById<TextViewApp>(R.id.jishiguize_text).setOnClickListener {
            if (AppUtil.isFastClick()) {

            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
            return
        if (isFirstResume)
            isFirstResume = false
    }

    override fun retry() {
        // Loading is shown and data requested only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    //请求数据
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        // The list is cleared on every call, including load-more, so it always ends up with
        // exactly twelve new DataInfoBean items (0..11).
        mList.clear()
        for (i in 0..11) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        //请求
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
    }

    //设置首页适配器
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        //设置边距
        recyclerView.clipToPadding = false
        val margin = AppUtil.dp2px(8f)
        // 8dp padding on the left, right and bottom; with clipToPadding off, items can scroll
        // through the padded area.
        recyclerView.setPadding(margin, 0, margin, margin)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jishi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView
                    // data is read but never used; every cell binds the same image, price and
                    // name.
                    val data = list[position]
                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageResource(R.drawable.liwu_temp_1)
                    itemView.findViewById<TextViewApp>(R.id.price_text).text = "2298"
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = "白银宝箱"
                }
            }
        }
        //设置布局显示方式,上下显示
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        //解决RecyclerView ViewHolder闪烁：
        recyclerView.itemAnimator?.run {
            //更改默认RecyclerView中item刷新时默认的闪烁动画
            changeDuration = 0
        }
        recyclerView.run {
            layoutManager = manager
            this.adapter = adapter
        }
        return adapter
    }
}
