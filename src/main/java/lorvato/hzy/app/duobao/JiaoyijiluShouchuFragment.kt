/*
 * Shows a three-column grid of item cards inside a pull-to-refresh layout, reading an optional int
 * type from its arguments. Root-layout setup waits until the fragment is visible: onCreateView and
 * setUserVisibleHint both call initRootLayout, gated by isUserVisible, isInitView and isInitRoot.
 * initView connects the refresh and load-more listeners to requestData, and initData shows the
 * empty-state loader before the first request. requestData rebuilds mList, redraws the shared
 * adapter and hands the refresh layout to BaseRequestUtil.nextInfoCommon.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

class JiaoyijiluShouchuFragment : BaseFragment() {
    companion object {
        /**
         * type defaults to 0 and is stored under the same key that onCreate reads back.
         */
        fun newInstance(type: Int = 0): JiaoyijiluShouchuFragment {
            val fragment: JiaoyijiluShouchuFragment = JiaoyijiluShouchuFragment();
            val bundle = Bundle()
            bundle.putInt("type", type);
            fragment.arguments = bundle;

            return fragment;
        }
    }

    // 获取参数
    private var type: Int = 0;

    /**
     * Set to false on the first onResume that runs after isInitRoot is set.
     */
    private var isFirstResume: Boolean = true;

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null;
    /**
     * The adapter built in initMainRecyclerAdapter gets this same list. requestData therefore
     * changes it in place and notifies the adapter rather than replacing it.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList();

    /**
     * 获得空布局父布局的View
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl);
    }

    /**
     * 获得layout资源
     */
    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_jilu_shouchu_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            type = bundle.getInt("type")
        }
    }

    /**
     * 点击底部tab刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        // Skips the refresh until isInitRoot is set, so the view lookups below run only after the
        // root layout has been set up.
        if (!isInitRoot) {
            return;
        }

        if (mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) { // 可以刷新
            // 滚动到顶部
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // 刷新
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f);
            // autoRefresh with no delay fires the OnRefreshListener set in initView, which calls
            // requestData(). The drag rate is lowered to 1 for this call and put back to 2.5 right
            // after.
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0);
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f);
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Ignores the hint until isInitView is set. After that, a visible hint builds the root
        // layout, and the isInitRoot check stops this once that flag is true.
        if (!isInitView) {
            return
        }

        // 判断是否显示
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
        // mView is dereferenced with !! below, so super.onCreateView must have set it. If the
        // fragment is not yet visible, setup waits for setUserVisibleHint.
        super.onCreateView(inflater, container, savedInstanceState)
        // 判断是否显示
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView!!
    }

    /**
     * 初始化view
     */
    override fun initView(mView: View) {
        // 加载下拉刷新和上拉加载
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            true
        )

        // 初始化adapter
        mAdapter =
            initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)


        // 刷新
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-to-refresh uses the default isFirst = true, so paging restarts at 0.
                override fun onRefresh(it: RefreshLayout) {
                    requestData()
                }

            })
        // 加载更多
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Load-more passes false, so pageNum keeps its current value instead of being
                    // reset.
                    requestData(false)
                }

            })
    }

    override fun initData() {
        // The empty-state loader is shown before the first request. retry repeats this same pair
        // once isNoLoginToLogin returns true.
        showEmptyLoading()

        requestData()
    }


    override fun onResume() {
        super.onResume()

        if (!isInitRoot) {
            return
        }

        isFirstResume = false;

    }


    /**
     * 重新加载
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) { // 登录成功
            // 已登录，加载数据
            showEmptyLoading()

            requestData()
        }
    }

    /**
     * 请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum to 0.
        if (isFirst) {
            pageNum = 0;
        }

        // On every call, both refresh and load-more, mList is emptied and refilled with twelve new
        // DataInfoBean objects (indices 0 through 11). In the three-column grid that gives four
        // full rows.
        mList.clear()
        for (index in 0..11) {
            val dataInfoBean = DataInfoBean()
            mList.add(dataInfoBean)
        }

        // The adapter holds this same mList, so this redraw shows the rebuilt items. The refresh
        // layout is then passed, with this fragment, to BaseRequestUtil.nextInfoCommon.
        mAdapter?.notifyDataSetChanged()

        // 请求网络通用类
        BaseRequestUtil.nextInfoCommon(
            mContext,
            this,
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        );
    }


    /**
     * 初始化列表adapter
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, items scroll through the 8dp left, right and bottom padding
        // instead of being cut off at its edge.
        recyclerView.clipToPadding = false
        val padding: Int = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, padding)

        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.duobao_item_jishi_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // Every cell gets the same image, price and name, and only position changes the
                // look. Position 0 shows the sale tip, with price and name at 0.4 alpha. Positions
                // 1 to 11 hide the tip and stay fully opaque.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                    if (holder is MainViewHolder) {

                        // 数据
                        val item: DataInfoBean =
                            list[position];
                        // 加载layoutview
                        val layoutView: View =
                            holder.itemView

                        // 加载图片
                        layoutView.findViewById<ImageView>(R.id.liwu_image)
                            .setImageResource(R.drawable.liwu_temp_1)
                        // 礼物价格
                        layoutView.findViewById<TextViewApp>(R.id.price_text).text = "2298"
                        // 礼物名称
                        layoutView.findViewById<TextViewApp>(R.id.name_text).text = "白银宝箱"


                        // 出售提示
                        layoutView.findViewById<LinearLayout>(R.id.shouchu_tip_layout).visibility =
                            if (position == 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        // 金额透明度
                        layoutView.findViewById<TextViewApp>(R.id.price_text).alpha =
                            if (position == 0) {
                                0.4f
                            } else {
                                1f
                            }
                        // 名称透明度
                        layoutView.findViewById<TextViewApp>(R.id.name_text).alpha =
                            if (position != 0) {
                                1f
                            } else {
                                0.4f
                            }
                    }
                }

            }


        // Vertical grid of three columns per row.
        val manager = GridLayoutManager(mContext!!, 3);
        manager.orientation = GridLayoutManager.VERTICAL
        // 取消动画
        val defaultItemAnimator = recyclerView.itemAnimator
        // A zero change duration makes item-change updates apply without the animator's change
        // animation.
        defaultItemAnimator?.changeDuration = 0;

        recyclerView.layoutManager = manager;
        recyclerView.adapter = adapter;

        return adapter
    }

}
