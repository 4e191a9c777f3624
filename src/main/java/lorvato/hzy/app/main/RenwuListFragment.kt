/*
 * Shows a vertical list of task rows for one of two entry types, daily (0) or family (1), taken
 * from the fragment arguments. The root layout is built lazily, either in onCreateView when the
 * fragment is already visible or later in setUserVisibleHint once it becomes visible.
 * Pull-to-refresh and load-more both go through requestData, which refills the shared mList with
 * twelve blank DataInfoBean entries and notifies the adapter. The adapter binds the same fixed
 * icon, title and reward to every row, and the entry type decides whether the family-experience
 * line is shown.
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
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.main_fragment_renwu_list.view.*

class RenwuListFragment:BaseFragment() {
    override fun getEmptyLayout(): View? = mView.srl as CustomSmartRefreshLayout
    // Filled in onCreate from the "entryType" argument, where 0 is daily and 1 is family;
    // Bundle.getInt returns 0 for a missing key, so a fragment built without arguments behaves as
    // daily.
    private var entryType = 0
    private var mAdapter:BaseRecyclerAdapter<DataInfoBean>?=null
    private var isFirstResume = true
    // The adapter is built around this same list instance, so clearing or filling it and then
    // calling notifyDataSetChanged is what changes the rows on screen.
    private val mList= ArrayList<DataInfoBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType=it.getInt("entryType")
        }
    }

    /**
     * 是否来自家族任务
     */
    fun isFromJiazuRenwu():Boolean{
        return entryType== ENTRY_TYPE_JIAZURENWU
    }

    // Scrolls to the top and starts a refresh in code. The header max drag rate is set to 1 only
    // around autoRefresh(0), then set back to 2.5, which is the rate that manual pulls use
    // afterwards.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until isInitRoot reports true, so a bottom-tab tap before lazy init does
        // not touch the refresh layout.
        if(!isInitRoot())return
        if(mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }
    // In a ViewPager this hint can arrive before onCreateView, so the isInitView guard stops it
    // from building the root too early. Once the views exist, the first visible hint builds the
    // root, and the isInitRoot check keeps later hints from building it again.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView())return
        if(isVisibleToUser){
            if(!isInitRoot()){
                initRootLayout()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun getLayoutId(): Int=R.layout.main_fragment_renwu_list


    // Builds the root now only if this page is already visible; otherwise setUserVisibleHint does
    // it later, so a page kept alive off screen waits until the user opens it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl,mView.recycler_view,true)
        mAdapter=initMainRecyclerAdapter(mView.recycler_view, mList)
        // Both listeners go through requestData: a refresh passes true and resets pageNum, while
        // load-more passes false.
        mView.srl.setOnRefreshListener {  requestData(true) }
        mView.srl.setOnLoadMoreListener {  requestData(false) }
    }


    // Shows the empty-loading state first, so the screen is not blank while requestData runs.
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot())return
        isFirstResume = false
    }
    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise retry does nothing
        // here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 请求接口
     * isFirst=true 刷新数据
     */
    fun requestData(isFirst:Boolean=true){
        if(isFirst)pageNum=0
        // The list is cleared on load-more as well as on refresh, so after either call it holds
        // exactly the twelve new entries (indices 0..11), not 24.
        mList.clear()
        for (i in 0..11) {
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this,mView.srl)
    }


    // Makes the adapter over the given list and also sets the layout manager, divider and item
    // animator on the RecyclerView; the bound row never reads fields from itemInfo.
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_renwu_list, list) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder = MainViewHolder(itemView)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    val itemView=holder.itemView
                    val itemInfo=list[position]

                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(R.drawable.rcrw_lw)
                    itemView.findViewById<TextViewApp>(R.id.title_text).text="获得一次他人赠礼"
                    itemView.findViewById<TextViewApp>(R.id.content_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_little_small,0,0,0)
                    itemView.findViewById<TextViewApp>(R.id.content_text).text="50金币"
                    // Text and alpha are reset on every bind because rows are recycled: without
                    // this, a view that last showed position 0 would keep "已领取" at alpha 0.5 when
                    // it is reused at another position.
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).text="去完成"
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha=1f
                    if(position==0){
                        itemView.findViewById<TextViewApp>(R.id.wancheng_text).text="已领取"
                        itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha=0.5f
                    }

                    // Hidden first and shown again only for the family entry type, for the same
                    // recycling reason as the button state above.
                    itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).visibility= View.GONE
                    if(isFromJiazuRenwu()){
                        itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).visibility= View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jingyan,0,0,0)
                        itemView.findViewById<TextViewApp>(R.id.content_jingyan_text).text="家族经验10 活跃度+"

                    }

                }
            }
        }
        //初始化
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
        //关闭默认item变化动画
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }





    companion object {
        const val ENTRY_TYPE_RICHANGRENWU=0//日常任务
        const val ENTRY_TYPE_JIAZURENWU=1//家族任务
        /**
         * Stores entryType under "entryType", the key that onCreate reads back; arguments are kept
         * when the fragment is recreated.
         */
        fun newInstance(entryType:Int) = RenwuListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

}
