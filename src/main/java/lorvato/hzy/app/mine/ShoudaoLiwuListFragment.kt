package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收到的礼物
 */
class ShoudaoLiwuListFragment : BaseFragment() {

    private var isFirstResume = true

    private var userId = 0  //用户ID
    private var entryType = 0

    private var info:PersonInfoBean? = null

    companion object {
        fun newInstance(userId: Int, entryType: Int = 0) = ShoudaoLiwuListFragment()
            .apply {
                val args = Bundle()
                args.putInt("userId", userId)
                args.putInt("entryType", entryType)
                arguments = args
            }
    }

    override fun getEmptyLayout(): View = mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event:UserInfoEvent){
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared on every start, so a UserInfoEvent posted earlier is not
        // delivered again to later subscribers.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built the views and adapter do not exist, so nothing is done.
        if(!isInitRoot)
            return
        // Scroll-to-top and auto refresh only run while pull-to-refresh is enabled. The drag rate
        // is lowered to 1 for the automatic refresh and then set back to 2.5 for manual pulls.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    .setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    .autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists. The root layout is built once, the first
        // time the page becomes visible after the view is ready.
        if(!isInitView)
            return
        if(isVisibleToUser && !isInitRoot)
            initRootLayout()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here only if the page is already visible. Otherwise it waits for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)

        //--------------------------------------------------------------业务主体
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // info is only set by the sticky UserInfoEvent. If no event arrived before initView runs,
        // the header image and name stay unset.
        info?.let {user->
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(user.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).setText(user.nickname)

        }

        //刷新加载
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        requestData(false)
                    }
                })

    }

    override fun initData() {
        showEmptyLoading() //加载web数据 初始化请求
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot)
            return
        isFirstResume = false
    }

    /**
     * 点击重试按钮 可自需求重试具体请求
     */
    override fun retry() {
        // A retry only requests again when isNoLoginToLogin is true for the context. Otherwise the
        // retry does nothing.
        if(mContext.isNoLoginToLogin()){
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * 根据服务接口具体请求URL请求web数据
     * @isFirst Q:是否为下拉刷新 A:是则先清楚数据
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A refresh starts again from page 0. Load-more keeps the current pageNum.
            pageNum = 0 //重置初始页
        }
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().shoudaoGiftList(
                        userId,
                        pageNum,
                        pageSize),mContext, this,object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                //正常完成后
                BaseRequestUtil.nextInfoCommon<ArrayList<GiftListInfoBean.GiftListBean>>(mContext, this@ShoudaoLiwuListFragment, mView.findViewById(R.id.srl))
                // A response with null data leaves the list, page number and load-more state
                // unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it, t)
                }
            }
            override fun error(errorInfo: String) {
                //不正常完成后
                BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })

    }

    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>, t:BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
        // appendData is forced non-null, so a response without it throws here before the list is
        // touched.
        mView.findViewById<TextViewApp>(R.id.shoudao_liwu_num_text).setText("礼物："+t.appendData!!.receiveGiftSumCount)
        // pageNum is advanced after each successful page, so the next load-more asks for the
        // following page. A refresh resets it to 0 first, so after the first page it is 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // This is the start index of the new rows, read before the append, so
        // notifyItemRangeInserted covers only them. With 15 rows already listed and 15 added, rows
        // 15 to 29 are inserted.
        val beginIndex = mList.size
        mList.addAll(data)
        // A refresh replaced the whole list, so only a full notify is correct here. Appended pages
        // use the narrower range insert.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(beginIndex, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging ends when nothing is listed, the list has reached the server total, or a page
        // came back empty. The empty-page check stops endless load-more if total overstates the
        // rows, e.g. total 40 but the server stops returning rows after 30.
        isLastPage = mList.isEmpty() || (mList.size >= total || data.isEmpty())
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    private val pageSize = 15
    private val mList = arrayListOf<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,list:ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding=false
        recyclerView.setPadding(AppUtil.dp2px(8f),0,AppUtil.dp2px(8f),0)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.main_item_user_liwuqiang_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder  = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // The row is read from the same list that holds the fragment's rows, so
                        // positions follow mList.
                        val mInfoListBean = list[position]

                        findViewById<ImageView>(R.id.liwu_image).setImageURL(mInfoListBean.url)
                        findViewById<TextViewApp>(R.id.name_text_liwu).text = "${mInfoListBean.name}"+"(${mInfoListBean.sumCount})"

                        findViewById<TextViewApp>(R.id.shuliang_text_liwu).text = "x${mInfoListBean.sumCount}"
                        // The count is already shown in the name text as "name(count)", so this
                        // separate "xN" label is hidden.
                        findViewById<TextViewApp>(R.id.shuliang_text_liwu).visibility = View.GONE
                    }

                }
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        }
        // The grid has three columns and scrolls vertically. The side padding plus clipToPadding
        // false lets rows scroll under the padding.
        val mLayoutManager = GridLayoutManager(mContext, 3)
        mLayoutManager.orientation = OrientationHelper.VERTICAL
        // A change duration of 0 stops the item change animation from flashing when items update.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_user_liwuqiang_list

    class UserInfoEvent{
        var info: PersonInfoBean? = null
    }
}
