package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.mine_fragment_shouhu_list.view.*
import kotlinx.android.synthetic.main.mine_item_shouhu_list.view.*

class ShouhuListFragment : BaseFragment() {

    companion object {

        const val ENTRY_TYPE_WOSHOUHUA = 0
        const val ENTRY_TYPE_SHOUHUWO = 1
        const val ENTRY_TYPE_FROM_USER_INFO = 2
        /**
         * Builds the fragment with its settings in the arguments bundle, so they survive the
         * fragment being recreated by the system; onCreate reads them back. userId defaults to 0
         * and isDelayLoad to true.
         */
        fun newInstance(entryType: Int, userId: Int = 0, isDelayLoad: Boolean = true)
                = ShouhuListFragment().apply {
            arguments = Bundle().also {
                it.putInt("entryType", entryType)
                it.putInt("userId", userId)
                it.putBoolean("isDelayLoad", isDelayLoad)
            }
        }
    }
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var userId = 0
    private var isDelayLoad = true
    private var isFirstResume = true
    private val mList = ArrayList<DataInfoBean>()
    override fun getLayoutId() = R.layout.mine_fragment_shouhu_list

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    private fun isFromUserInfo() = entryType == ENTRY_TYPE_FROM_USER_INFO
    private fun isFromShouhuwoList() = entryType == ENTRY_TYPE_SHOUHUWO
    private fun isFromWoshouhuList() = entryType == ENTRY_TYPE_WOSHOUHUA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, the root layout is only built when the page is visible; a hidden
        // page keeps its view uninitialised until setUserVisibleHint brings it forward. Without
        // delay it is built at once.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before onCreateView, when there is no view yet;
        // returning here avoids touching views that do not exist.
        if(!isInitView()){
            return
        }
        // The isInitRoot check keeps the root layout from being built twice when visibility
        // toggles back and forth.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        // Set only after the root is built, so resumes of a page that was never shown still count
        // as the first resume.
        isFirstResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if(!isInitRoot()){
            return
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    // isFirst means a refresh: the page number goes back to 0 and the list is cleared before new
    // rows are added. A load-more call keeps both and appends.
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            setPageNum(0)
        }

        mView.also {view->

            when {
                isFromWoshouhuList() -> {
                    view.shouhu_tip_layout.visibility = View.VISIBLE
                    view.header_icon_img_shouhu.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                    view.shouhu_xindong_tip_text.text = "1℃"
                    view.yishouhu_tip_text.visibility = View.VISIBLE
                    view.yishouhu_tip_text.text = "已守护：3天"
                    view.shouhu_tip_text.visibility = View.GONE
                }

                else -> {
                    view.shouhu_tip_layout.visibility = View.GONE
                    view.yishouhu_tip_text.visibility = View.GONE
                    view.shouhu_tip_text.visibility = View.VISIBLE
                    view.shouhu_tip_text.text = "暂时没有人守护"
                }
            }

        }

        // Called before the list changes, with the refresh layout, so the pull-to-refresh and
        // load-more state of srl is handled in one place.
        BaseRequestUtil.nextInfoCommon(mContext,this,mView.srl)
        if (isFirst) {
            mList.clear()
        }


        // Each call appends two blank beans, so a refresh leaves 2 rows and each load-more adds 2
        // more, for example 2, then 4, then 6.
        repeat(2) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()


    }


    private fun initViewData( isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>,) {
        // The page number is advanced on every successful result, refresh included; a refresh sets
        // it to 0 first, so the next request asks for page 1.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll, so notifyItemRangeInserted gets the index of the first appended
        // row. For example, 10 existing rows plus 10 new ones give a start of 10 and a count of
        // 10.
        val startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // This is the last page when nothing is listed, the total has been reached, or the page
        // came back empty. The empty-page case stops endless load-more if the total is larger than
        // what the server returns.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.setEnableLoadMore(!isLastPage())
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        val TAG = hashCode().toString()

        val intEMPTYPADDING = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shouhu_list, list) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
                when {
                    // An empty payload list means a full bind; a non-empty one is a partial
                    // update, and here that only logs each payload.
                    payloads.isEmpty() -> {
                        onBindViewHolder(holder, position)
                    }
                    else -> {
                        // Rows with an index outside the list are ignored, so a stale payload
                        // after the list shrinks cannot cause an out-of-bounds read.
                        val realPosition = getRealPosition(holder)

                        if (realPosition < 0 || realPosition > list.size - 1) return
                        val bean = list[position]
                        val view = holder.itemView

                        repeat(payloads.size) {
                            val payloadsItem = payloads[it]
                            LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")

                        }
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val bean = list[position]
                val view = holder.itemView

                // The row at position 0 shows the "about to guard" texts and the heart badge.
                // Every later row shows the "once guarded" texts, and its badge is INVISIBLE
                // rather than GONE, so the layout keeps its space.
                view.shouhu_tip_text_item_top.text =  when(position){0->"即将守护"else -> "曾经守护"}
                view.shouhu_tip_text_item_top.visibility  = View.VISIBLE
                view.header_icon_layout.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                view.name_text.text = "欣颜"
                view.renzheng_tip_text.visibility = if (bean.isRealPersonAuth != 0) View.VISIBLE else View.GONE
                view.age_text.text = "26岁"
                view.age_text.visibility = View.VISIBLE
                view.city_text.text = "合肥"
                view.city_text.visibility = View.VISIBLE
                view.xueli_text.text = "大专"
                view.xueli_text.visibility = View.VISIBLE
                view.gongzuo_text.text = "销售"
                view.gongzuo_text.visibility = View.VISIBLE
                view.shouhu_tip_text_item.text = when(position){0->"还差14℃亲密度即可守护"
                else -> "曾守护：15天"}
                view.xindong_tip_layout.visibility  = when(position){0->View.VISIBLE else -> View.INVISIBLE}
                view.xindong_tip_text.text = "1℃"

            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                when {
                    // Quick repeated taps are dropped, so the user page is not opened twice.
                    AppUtil.isFastClick() -> return
                    else -> Unit
                }
                val bean = list[position]

                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // A change duration of zero stops item change animations from flickering when rows are
        // rebound through payloads or notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
