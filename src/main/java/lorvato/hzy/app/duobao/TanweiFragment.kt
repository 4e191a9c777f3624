/*
 * Shows a vertically scrolling three-column grid of item cards inside a refresh layout (srl), plus
 * a button that opens TanweiShangjiaDialogFragment. Setup of the root layout waits until the
 * fragment is visible: onCreateView does it when the fragment is already visible, and
 * setUserVisibleHint does it later once the view exists. Pull-to-refresh, load-more, initData and
 * retry all go through requestData. requestData rebuilds the shared mList, notifies the adapter,
 * then calls BaseRequestUtil.nextInfoCommon with the srl.
 */
package lorvato.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.duobao_fragment_tanwei_list.view.*
import kotlinx.android.synthetic.main.duobao_item_jishi_list.view.*

class TanweiFragment : BaseFragment() {

    companion object {

        /**
         * The type is stored under the key "type", and onCreate reads it back; it is 0 when no
         * argument was put.
         */
        fun newInstance(type: Int = 0): TanweiFragment {
            val fragment = TanweiFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var type = 0
    // Becomes false at the first onResume that happens after the root layout has been initialized.
    private var isFirstResume = true
    // The adapter holds this same list instance, so requestData clears and refills it in place
    // rather than replacing it.
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    override fun getEmptyLayout(): View? = mView.srl

    override fun getLayoutId(): Int = R.layout.duobao_fragment_tanwei_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    // Does nothing before the root layout exists or while refresh is disabled. Otherwise it
    // scrolls to the top and calls autoRefresh with the max drag rate set to 1, then restores it
    // to 2.5.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, setUserVisibleHint initializes the root layout
        // once it becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    //视图已创建后，变为可见时才初始化根布局
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view is created; in that case onCreateView handles
        // initialization instead.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            // The isInitRoot check keeps initRootLayout from running twice.
            if (!isInitRoot) {
                initRootLayout()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(mView: View) {
        with(mView) {
            ViewUtil.initSrlRecycler(srl, recycler_view, true)
            mAdapter = initMainRecyclerAdapter(recycler_view, mList)

            // A pull-to-refresh resets pageNum to 0, while load-more keeps the current pageNum.
            srl.setOnRefreshListener {
                requestData(true)
            }
            srl.setOnLoadMoreListener {
                requestData(false)
            }

            shangjia_image.setOnClickListener {
                // isFastClick drops rapid repeat taps, so several dialogs are not shown at once.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                TanweiShangjiaDialogFragment.newInstance().apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(info: BaseDataBean) {
                            val tag = (info is GiftListInfoBean.GiftListBean)
                        }

                    }
                }.show(mContext.supportFragmentManager, TanweiShangjiaDialogFragment::class.java.name)
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Retry goes ahead only when isNoLoginToLogin returns true; otherwise nothing happens.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        showEmptyLoading()
        // The default isFirst is true, so a retry starts again from page 0.
        requestData()
    }

    // Refresh and load-more both end with exactly six entries in mList, because the list is
    // cleared before it is refilled.
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        mList.clear()
        // The range 0..5 is inclusive, so this adds six beans, which fill two rows of the
        // three-column grid.
        for (i in 0..5) {
            val info = DataInfoBean()
            mList.add(info)
        }
        mAdapter?.notifyDataSetChanged()

        // Runs only after the adapter has been notified of the rebuilt list.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The 8dp padding on the left, right and bottom, with clipToPadding off, lets items scroll
        // through the padded area.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, padding)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jishi_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Every card gets the same drawable, price and name, and holders that are not
                // MainViewHolder are left untouched.
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]

                    //商品大图
                    view.liwu_image.setImageResource(R.drawable.liwu_temp_1)
                    //商品价格
                    view.price_text.text = "2298"
                    //商品名称
                    view.name_text.text = "白银宝箱"
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }

        val mGridLayoutManager = GridLayoutManager(mContext, 3)
        mGridLayoutManager.orientation = OrientationHelper.VERTICAL
        // A change duration of 0 means notifyDataSetChanged redraws the cards without a change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mGridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
