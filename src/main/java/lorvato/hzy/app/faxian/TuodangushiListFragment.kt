/*
 * Shows one tab of a two-column grid of story cards inside a pager, with entryType fixed at
 * creation through the argument bundle. The root layout is built lazily: onCreateView builds it
 * only if the fragment is already visible, and setUserVisibleHint builds it on the first visible
 * hint after that. Handlers guarded by isInitRoot do nothing until that has happened. initView
 * connects the SmartRefreshLayout refresh and load-more callbacks to requestData, which refills
 * mList and notifies mAdapter. The adapter binds each card from fixed values and opens the detail
 * screen on tap, and the refresh, retry, search, bottom-button and publish-event paths all end in
 * requestData.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//脱单故事
class TuodangushiListFragment : BaseFragment() {

    /**
     * Copied from the arguments in onCreate and read only by isDisAllowRefresh, so it decides
     * whether pull-to-refresh is enabled for this tab.
     */
    private var entryType = 0//入口类型

    companion object {
        const val ENTRY_TYPE_REMEN = 0//热门
        const val ENTRY_TYPE_ZUIXIN = 1//最新

        //tabs，入口只能是0或1
        fun newInstance(
            entryType: Int
        ): TuodangushiListFragment {
            var mFragment = TuodangushiListFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreate, or entryType silently stays 0.
            bundle.putInt("entryType", entryType)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    //防止第一次tab会显示，然后走resume
    private var isFirstResume: Boolean = true

    //获取到传过来的值
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 for a missing key, so a fragment created without newInstance
            // behaves as ENTRY_TYPE_REMEN.
            entryType = it.getInt("entryType")
        }
    }

    //点击底部按钮时滚动到顶部并刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        // Both entry types used here disable refresh in initView, so for them this branch is
        // skipped and only the base-class handling runs.
        if (mView!!.srl.isEnableRefresh) {
            mView!!.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is set to 1 only for the immediate automatic refresh, then
            // restored to 2.5 so that manual pulls keep the larger rate.
            mView!!.srl.setHeaderMaxDragRate(1f)
            mView!!.srl.autoRefresh(0)
            mView!!.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored here; onCreateView checks
        // visibility itself and builds the layout in that case.
        if (!isInitView) return
        //加载资源
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getEmptyLayout(): View {
        // Uses mView!!, so calling this before onCreateView has set mView throws.
        return mView!!.srl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化rootView（懒加载） 第一次可能已经加载
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    //热门和最新都不允许下拉刷新
    private fun isDisAllowRefresh(): Boolean {
        // True for 0 and for 1, so refresh is enabled only for some other entryType value.
        return entryType == ENTRY_TYPE_REMEN || entryType == ENTRY_TYPE_ZUIXIN
    }

    //初始化布局
    override fun initView(mView: View) {
        // The third argument is false for both tabs, so pull-to-refresh starts out disabled.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        //初始化recyclerview和集合
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //初始化刷新监听
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh reloads from the first page.
                requestData(true)
            }
        })
        //上拉加载
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more passes isFirst = false, so pageNum is not reset.
                requestData(false)
            }
        })
    }

    override fun initData() {
        // Shows the full-area loading state first, then asks for the first page.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) return
        // An empty list shows the full-area loading state. A filled list shows a dialog only while
        // the tab is visible, so a hidden tab reloads without a visible indicator.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext?.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //发布成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, and reloads from page 0 once the
        // root layout exists.
        if (!isInitRoot) return
        requestData(true)
    }

    /*=====================================加载布局数据格式处理========================================*/

    //填充测试数据并结束刷新
    fun requestData(isFirst:Boolean=true) {
        if (isFirst){
           // Only a first-page request resets the page counter; load-more keeps the current
           // pageNum.
           pageNum = 0
        }
        //============================testStart
            mList.clear()
            // The range 0..11 adds 12 empty beans, and the list is cleared above whatever isFirst
            // is, so after a load-more the grid still holds exactly 12 items.
            for (i in 0..11) {
                var bean = DataInfoBean()
                mList.add(bean)
            }
            mAdapter?.notifyDataSetChanged()
        //============================testEnd

        BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.srl)
    }


    //列表数据加载问题
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum = pageNum + 1
        if (isFirst) {
            mList.clear()
        }
        var startPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        //是否加载全部
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView!!.srl.setEnableLoadMore(!isLastPage)
    }


    /*=================================主界面数据列表处理=====================================*/

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 8dp top padding scrolls away with the content instead of
        // clipping items.
        recyclerView.clipToPadding = false
        val space = AppUtil.dp2px(8f).toFloat()
        val imgRadius = AppUtil.dp2px(8f)
        // Padding is added only on the left and top; right and bottom stay 0.
        recyclerView.setPadding(space.toInt(), space.toInt(), 0, 0)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.faxian_item_tuodangushi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    //底部img中心裁剪显示
                    val bottomImg = itemView.findViewById<ImageView>(R.id.content_image)
                    // The image alternates by position parity: positions 0, 2, 4 get the first URL
                    // and positions 1, 3, 5 get the second.
                    var url = if (position%2==0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
                    else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
                    // The image is shown with corners rounded by imgRadius, which is 8dp in
                    // pixels.
                    bottomImg.setImageURLRound(url, imgRadius)

                    val bottomText = itemView.findViewById<TextViewApp>(R.id.content_text)
                    bottomText.text = "亲爱的小雨，感谢相遇，感谢你对我的理解，感谢你对我的理解"

                    val headImgLeft = itemView.findViewById<CircleImageView>(R.id.header_icon_img_left)
                    headImgLeft.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", R.drawable.morentouxiang)
                    val headImgRight = itemView.findViewById<CircleImageView>(R.id.header_icon_img_right)
                    headImgRight.setCircleImageUrl("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889", R.drawable.morentouxiang)

                    val nameLeft = itemView.findViewById<TextViewApp>(R.id.name_text_left)
                    nameLeft.text = "小雪1"
                    val nameRight = itemView.findViewById<TextViewApp>(R.id.name_text_right)
                    nameRight.text = "小雪2"

                    val num = itemView.findViewById<TextViewApp>(R.id.xindong_num_text)
                    num.text = "123"

                }
            }

        }

        //点击事件，跳转详情
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // isFastClick drops rapid repeated taps so the detail screen is not opened twice.
                if (AppUtil.isFastClick()) return
                var bean = list[position]
                // The bean's id is converted to Int before it is passed to the detail screen.
                TuodangushiInfoActivity.newInstance(mContext!!, bean.id.toInt())
            }
        })

        //列 2列
        var manager = GridLayoutManager(mContext, 2)
        manager.orientation = RecyclerView.VERTICAL

        //避免刷新item整个闪烁
        val defaultItemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops notifyDataSetChanged from cross-fading every card.
        defaultItemAnimator?.changeDuration = 0

        //设置，否则报错
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
