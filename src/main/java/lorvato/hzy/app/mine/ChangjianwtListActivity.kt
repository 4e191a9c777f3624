package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.html.HtmlUtil

/**
 * 常见问题
 */
class ChangjianwtListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ChangjianwtListActivity::class.java))
        }
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList: ArrayList<DataInfoBean> = arrayListOf()//当前页面的数据list


    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_changjian_wenti_list
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("常见问题")
        val view = findViewById<RecyclerView>(R.id.recycler_view)!!
        mAdapter = initMainRecyclerAdapter(view, mList)
        findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener { requestData(false) }
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //加载数据  isFirst:是否是刷新
    private fun requestData(isFirst: Boolean) {
        // A refresh starts counting from page 0 again; a load-more keeps the current page count.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }


    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response whose pageNum is 0 or 1 counts as a fresh first page, so the list is replaced
        // rather than appended.
        val isFirst = data.pageNum <= 1
        // Counts pages already received; requestData(true) resets it to 0 before a refresh.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more stays enabled only while the server reports more pages after this one.
        findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)//是否展示加载更多按钮
        if (isFirst) {
            mList.clear()
        }
        // Recorded before the append so the insert notification covers exactly the new rows.
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            // On a first page the top item starts expanded; appended pages keep every new item
            // collapsed unless the bean already says otherwise.
            if (mList.isNotEmpty()) {//首次展开第一个
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the appended range is announced, so rows already shown keep their expanded or
            // collapsed state on screen.
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }
        //显示空布局
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    //初始化listview
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
    ): BaseRecyclerAdapter<DataInfoBean>? {
        var adapter: BaseRecyclerAdapter<DataInfoBean>? = null
        adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_changjwt_list,
            list
        ) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    val root1 = itemView.findViewById<LinearLayout>(R.id.content_layout)
                    // The selected state of the item layout follows the same flag that decides
                    // whether the answer text shows.
                    root1.isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = HtmlUtil.setTextLinkOpenByWebView(
                        mContext,
                        bean.title ?: "",
                        itemView.findViewById(R.id.title_text),
                        false
                    )
                    itemView.findViewById<TextViewApp>(R.id.content_text).text = HtmlUtil.setTextLinkOpenByWebView(
                        mContext,
                        bean.content ?: "",
                        itemView.findViewById(R.id.content_text),
                        false
                    )
                    // Set on every bind because holders are recycled; a collapsed item reusing an
                    // expanded holder would otherwise keep its answer visible.
                    itemView.findViewById<TextViewApp>(R.id.content_text).visibility =  if (bean.isSelectBase) View.VISIBLE else View.GONE
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        // With padding, clipToPadding false lets items scroll through the 12dp top and bottom gaps
        // instead of being cut off at them.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(12f), 0, AppUtil.dp2px(12f))
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Toggles only the tapped item, so several items can be open at once.
                bean.isSelectBase = !bean.isSelectBase
                // The whole list is rebound; with the change animation length set to 0 below, the
                // toggle shows without a visible delay.
                adapter!!.notifyDataSetChanged()
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        //更新数据有停顿时间的解决方案
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // Change animations run with no duration, so rebinding after a tap does not pause
            // before the new state appears.
            animator.changeDuration = 0
        }
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.adapter = adapter
        return adapter
    }


}
