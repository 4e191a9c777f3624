/*
 * Shows a vertical pull-to-refresh list in a fragment that builds its root layout lazily, only
 * once it is visible to the user. The build starts either from onCreateView, when the fragment is
 * already visible, or from setUserVisibleHint. Every request fills the list with 12 placeholder
 * items whose rows are bound to fixed sample text and a fixed image. It then passes the refresh
 * layout to BaseRequestUtil.nextInfoCommon.
 */
package lorvato.hzy.app.main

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
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_haoyouzaiwan_list.view.*
import kotlinx.android.synthetic.main.main_item_haoyouzaiwan_list.view.*

class HaoyouZaiwanListFragment : BaseFragment() {

    // Set from the "entryType" argument in onCreate, and stays 0 when there are no arguments.
    private var entryType = 0

    companion object {
        /**
         * Storing entryType in the arguments Bundle keeps it across fragment recreation, and
         * onCreate reads it back.
         */
        fun newInstance(entryType: Int =0): HaoyouZaiwanListFragment {
            val fragment = HaoyouZaiwanListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The refresh layout is returned as the view used for empty states.
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            entryType= getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout has been built.
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for this programmatic refresh and restored to 2.5
            // right after, so manual pulls keep the larger stretch.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored; onCreateView handles the first
        // build in that case.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            // Builds the root layout once, the first time the fragment becomes visible.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // Cleared by onResume once the root layout exists.
    private var isFirstResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout here only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun initView(mView: View) {
        mView.run {
            // Uses the status bar height as the top margin of the spacer view, so the header sits
            // below the status bar.
            viewSetLayoutParamsMarginLinear(view_temp_haoyouzaiwan, 0, AppUtil.getStatusHeight(mContext), 0, 0)

            layout_header.setTitle("好友在玩")
            ViewUtil.initSrlRecycler(srl, recycler_view, true)


            // The adapter and list are shared: requestData mutates mList and then notifies this
            // adapter.
            mAdapter = recycler_view.initMainRecyclerAdapter(mList)

            //下拉刷新监听
            srl.setOnRefreshListener {
                requestData(true)
            }

            //上拉加载更多监听
            srl.setOnLoadMoreListener {
                // Load-more keeps pageNum while pull-to-refresh resets it, but both replace the
                // list contents.
                requestData(false)
            }
        }
    }

    override fun initData() {
        // Shows the loading state before the first request.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }


    // Same sequence as initData, run again on retry.
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    fun requestData(isFirst: Boolean=true) {
        if (isFirst) {
            // pageNum is only reset here, on a first-page load.
            pageNum = 0
        }

        // The list is cleared on every call, so afterwards it holds exactly 12 placeholder beans
        // (indices 0 to 11), whether refreshing or loading more.
        mList.clear()
        for (i in 0..11) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        // Passes this fragment and the refresh layout to BaseRequestUtil.nextInfoCommon; no
        // network call is made here.
        BaseRequestUtil.nextInfoCommon(mContext,this,mView.srl)
    }


    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 8dp top padding scrolls away with the content instead of
        // clipping the rows.
        clipToPadding = false
        setPadding(0, AppUtil.dp2px(8f), 0, 0)

        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_haoyouzaiwan_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {


                    if (holder is MainViewHolder) {

                        holder.itemView.run {
                            val bean = list[position]
                            image_view.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")

                            name_text.text="欣颜"
                            sex_age_text.text="24"
                            // Alternates the selected state by position parity: rows 0, 2 and 4
                            // are selected, rows 1, 3 and 5 are not.
                            sex_age_text.isSelected=position%2==0
                            content_tip_text.text="我正在 【诗和远方】玩"
                            renshu_text.text="234人在聊"
                        }

                    }
                }
            }

        layoutManager = LinearLayoutManager(mContext)
            .apply { orientation = LinearLayoutManager.VERTICAL }
            .also {
                // A zero change duration removes the cross-fade when changed rows are rebound.
                itemAnimator?.changeDuration = 0L

            }
        this.adapter = adapter
        return adapter
    }



    override fun getLayoutId(): Int {
        return R.layout.main_fragment_haoyouzaiwan_list
    }

}
