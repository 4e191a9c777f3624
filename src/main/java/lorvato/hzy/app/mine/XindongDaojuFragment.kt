package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.Star
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * Shows the item list and the two player panels inside the tab dialog. The list is filled locally
 * with two fixed entries, not fetched.
 */
class XindongDaojuFragment : BaseFragment() {

    private var entryType = 0

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    private val mList: ArrayList<DataInfoBean> = arrayListOf()

    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    companion object {
        fun newInstance(entryType: Int = 0): XindongDaojuFragment {
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
            }
            return XindongDaojuFragment().apply {
                arguments = bundle;
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0, the same as the default entryType.
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return

        // Refresh only runs when pull-to-refresh is enabled. Scrolling to the top first lets the
        // header show.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The drag rate is dropped to 1 for the automatic refresh and then put back to 2.5 for
            // manual pulls.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Lazy setup: the root layout is built the first time the page becomes visible after its
        // view exists. It is not built again.
        if (isVisibleToUser && !isInitRoot()) {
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
        // An invisible page defers setup to setUserVisibleHint, so hidden tabs do no work.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.nest_scroll_view),
            true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Both pull-to-refresh and load-more rebuild the same two items. Load-more passes false
        // only so the page number is not reset.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener {
                requestData()
            }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener {
                requestData(false)
            }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only once the root layout exists, so a resume before lazy setup
        // still counts as first.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // A retry only reloads when the login check passes.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst)setPageNum(0)
        // The list is cleared every time, so repeated refreshes never duplicate entries. Load-more
        // also replaces the list instead of appending to it.
        mList.clear()
        val images = arrayOf(
            R.drawable.qdjt,
            R.drawable.kwsh
        )
        val texts = arrayOf(
            "拳打脚踢",
            "口吻生花"
        )
        val leftTexts = arrayOf(
            "50钻石","50钻石"
        )
        // The count of 2 must match the length of images, texts and leftTexts. Going past the
        // shortest array throws ArrayIndexOutOfBoundsException.
        for (i in 0 until 2) {
            val dataListBean = DataInfoBean()
            dataListBean.imgResources = images[i]
            dataListBean.title = texts[i]
            dataListBean.content = leftTexts[i]
            mList.add(dataListBean)
        }
        mAdapter?.notifyDataSetChanged()

        mView.findViewById<CircleImageView>(R.id.header_icon_img_wofang).setCircleImageUrl(
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
        )
        // The stars are display only. Touch is disabled before the mark is set so the user cannot
        // change the rating.
        mView.findViewById<Star>(R.id.wofang_star).setAllowTouch(false)

        mView.findViewById<Star>(R.id.wofang_star).setMark(4F)
        mView.findViewById<TextViewApp>(R.id.jichumingzhong_wofang).text = "基础命中：100%"
        mView.findViewById<TextViewApp>(R.id.jinengmingzhong_wofang).text = "技能等级命中：0%"

        mView.findViewById<CircleImageView>(R.id.header_icon_img_duifang).setCircleImageUrl(
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
        )
        mView.findViewById<Star>(R.id.duifang_star).setAllowTouch(false)

        mView.findViewById<Star>(R.id.duifang_star).setMark(4F)
        mView.findViewById<TextViewApp>(R.id.jichushanbi_duifang).text = "基础闪避：45%"
        mView.findViewById<TextViewApp>(R.id.jinengshanbi_duifang).text = "技能等级闪避：3%"

        mView.findViewById<LinearLayout>(R.id.xindong_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The dialog sits two levels up: this page is a child of the tab fragment, which is a
            // child of the dialog. Any other nesting makes the click do nothing.
            val parentFragment = parentFragment?.parentFragment
            if(parentFragment is XindongTabDialogFragment){
                parentFragment.dismiss()
            }
        }

        // Ends the refresh or load-more state on the srl layout once the local data is in place.
        BaseRequestUtil.nextInfoCommon(
            mContext,
            this,
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        )
    }

    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView, mList: ArrayList<DataInfoBean>,
    ): BaseRecyclerAdapter<DataInfoBean> = mRecyclerView.run {
        // Nested scrolling is turned off so the NestedScrollView owns vertical scrolling. The
        // horizontal list keeps only its own axis.
        isNestedScrollingEnabled = false
        // With clipToPadding off, items scroll into the 8dp padding instead of being cut at its
        // edge.
        clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        setPadding(padding, padding, padding, padding)

        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_xindong_daoju_list, mList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        with(mList[position]) {
                            itemView.findViewById<ImageView>(R.id.liwu_image)
                                .setImageResource(imgResources)
                            itemView.findViewById<TextViewApp>(R.id.name_text).text = title
                            itemView.findViewById<TextViewApp>(R.id.price_text).text = content
                        }
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = mList[position]
            }
        })
        val linearLayoutManager = LinearLayoutManager(this@XindongDaojuFragment.mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of 0 stops the item flicker when notifyDataSetChanged redraws every
        // row.
        itemAnimator?.changeDuration = 0
        layoutManager = linearLayoutManager
        adapter = mAdapter
        mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xindong_daoju
    }

}
