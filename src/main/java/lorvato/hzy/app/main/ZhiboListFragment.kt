/*
 * Shows a two-column grid of live rooms that it loads page by page from the zhiboList API, with
 * pull-to-refresh and load-more. onCreate reads entryType, objectId and isSearch from the
 * arguments, and initView wires the refresh layout and adapter around the shared mList. Each
 * request goes through requestData, and on success initViewData appends the page and updates
 * pageNum and isLastPage. The root layout is built only once the fragment becomes visible, and
 * EventBus handlers reload the list. The ENTRY_TYPE_FUJIN_LIST type also sends coordinates and
 * first checks location permission.
 */
package lorvato.hzy.app.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestIsNeedPassword
import lorvato.hzy.app.video.TxVideoPlayFragment
import lorvato.hzy.app.zhibo.ZhiboActivityCustom

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboListFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate. It stays 0 when no arguments were given.
     */
    private var objectId = 0

    /**
     * Sent to the server as the list type through requestGetEntryType. ENTRY_TYPE_FUJIN_LIST also
     * turns on the coordinates and the location-permission check.
     */
    private var entryType = 0

    /**
     * When true, initData skips the automatic first load. requestSearchData clears the flag and
     * loads.
     */
    private var isSearch:Boolean = false

    /**
     * The adapter is built over this same list instance, so every change to it must be followed by
     * the matching notify call on mAdapter.
     */
    private val mList = ArrayList<ZhiboRoomInfo>()

    /**
     * Stays null until initView builds it, which is why every use goes through ?.
     */
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>? = null

    companion object{

        const val ENTRY_TYPE_REMEN_LIST = 10
        const val ENTRY_TYPE_ZUIXIN_LIST = 11
        const val ENTRY_TYPE_FUJIN_LIST = 12
        const val ENTRY_TYPE_PK_LIST = 13

        const val ENTRY_TYPE_PK_GUANZHU = 4

        /**
         * The bundle keys here must match the keys read back in onCreate.
         */
        fun newInstance(entryType:Int,objectId:Int = 0,isSearch:Boolean = false):ZhiboListFragment{
            val args = Bundle()
            args.putInt("objectId",objectId)
            args.putInt("entryType",entryType)
            args.putBoolean("isSearch",isSearch)
            val fragment = ZhiboListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments the fields keep their defaults of 0 and false.
        if (args != null){
            objectId = args.getInt("objectId")
            entryType = args.getInt("entryType")
            isSearch = args.getBoolean("isSearch")
        }
    }

    /**
     * 是否是来自附近直播
     */
    private fun isFromFujin():Boolean{
        return entryType == ENTRY_TYPE_FUJIN_LIST
    }

    /***--------------------------常用方法 开始---------------------------**/

    /**
     * 点击了 bottomBar
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before initRootLayout has run, the refresh layout and list are not set up, so a
        // bottom-bar tap is ignored.
        if (!isInitRoot) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is lowered to 1 only for the programmatic autoRefresh(0) and then restored
        // to 2.5 for manual pulls. Keep these three calls in this order.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy initialisation: if the view already exists when the fragment becomes visible, the
        // root is built here. Otherwise onCreateView builds it when the fragment is visible at
        // creation.
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        // Refresh is always enabled, because isDisAllowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),mView.findViewById<RecyclerView>(R.id.recycler_view),!isDisAllowRefresh())

        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView,mList)

        // A pull-to-refresh restarts from the first page, while load-more appends the next one.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // Fragments in search mode stay idle until requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst:Boolean){
        isSearch = false
        if (!isInitRoot) return

        // With no rows, the full-page loading state is shown. With rows on screen, only a loading
        // dialog appears, and only if this page is visible.
        if (mList.isEmpty()){
            showEmptyLoading()
        }else if (isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun isDisAllowRefresh() = false

    /**-----------------------业务相关 开始--------------------**/

    private fun requestGetEntryType():Int?{
        return entryType
    }

    private fun requestGetUserId():Int?{
        return null
    }

    /**
     * 如果是。附近用户模式。需要传入 经纬度
     */
    private fun requestGetLon():String?{
        // Only the FUJIN list sends longitude, formatted with API.formatLatLon. Every other type
        // passes null.
        if (isFromFujin()){
            return API.formatLatLon.format(mContext.getLongitude())
        }
        return null
    }

    /**
     * 如果是。附近用户模式。需要传入 经纬度
     */
    private fun requestGetLat():String?{
        if (isFromFujin()){
            return API.formatLatLon.format(mContext.getLatitude())
        }
        return null
    }

    /**
     * 附近列表刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TxVideoPlayFragment.RefreshTongchengListEvent) {
        if (!isInitRoot) return
        // Only the FUJIN list reacts to this event. Its full-page loader appears only when nothing
        // is shown yet.
        if (!isFromFujin()) return
        if (mList.isEmpty()) showEmptyLoading()
        requestData(true)
    }

    /**
     * 主播关闭直播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboActivityCustom.EndLiveInfoEvent) {
        if (!isInitRoot) return
        requestData(true)
    }

    fun requestData(isFirst:Boolean,pageSize:Int = 10){
        // pageNum goes back to 0 only here and moves forward only on success in initViewData. A
        // failed load-more therefore retries the same page: the first load sends 0 and the next
        // load-more sends 1.
        if (isFirst) pageNum = 0
        // The request is blocked only when the list is FUJIN, either location permission is
        // missing, and no city location is stored. Example: permissions denied but a stored city
        // present lets the request go ahead.
        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED) && isFromFujin() && mContext.getCityLocation().isEmpty()
        ) {
            BaseRequestUtil.errorInfoCommon(mContext,this,"获取附近直播用户，需要访问 \"位置权限\"",mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            // Resets the host's retry counter and asks it for location again, but only when the
            // host is MainActivity.
            if (mContext is MainActivity) {
                (mContext as MainActivity).retryNum = 0
                (mContext as MainActivity).requestLocation(true, true)
            }
            return
        }

        // Passes pageNum, pageSize, the entry type and the FUJIN coordinates. The remaining
        // filters are null.
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.getHttpApi().zhiboList(pageNum,null,null,null,pageSize,requestGetEntryType(),null,requestGetLon(),requestGetLat()),
                mContext,this,object :HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext){
            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhiboListFragment,mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                val tempData = t.data
                // A response with null data leaves the list and paging state untouched.
                if (null != tempData) initViewData(isFirst,tempData.total,tempData)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhiboListFragment,errorInfo,mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }
        })
    }

    fun initViewData(isFirst:Boolean, total:Int, data:BasePageInfoBean<ZhiboRoomInfo>){
        // pageNum moves forward on every successful page, including a first page, so after a
        // refresh the next load-more asks for page 1.
        pageNum ++
        if (isFirst) mList.clear()
        // startPosition is taken before addAll so the insert notification covers exactly the new
        // rows. Example: with 10 rows and a page of 10, rows 10 to 19 are inserted.
        val startPosition =  mList.size
        mList.addAll(data.list)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(startPosition, data.list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // Any of these conditions ends paging. Example: with total 25, the third page of 5 brings
        // mList to 25, so load-more is switched off. An empty page also stops paging even if total
        // claims more.
        isLastPage = data.isLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }


    /**
     * 删除 提示 点击确定
     */
    private fun deleteTipDialog(info:DataInfoBean,position:Int) {
        // Deletion waits for the user to confirm in the tip dialog. Cancelling does nothing.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info,position)
            }
        })
        dialog.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)

    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * 点击删除 请求
     */
    private fun requestDeleteData(deleteData:DataInfoBean,position:Int){
        // The row is removed from mList and the adapter at position, so position must still refer
        // to the same item when the confirm arrives.
        BaseRequestUtil.nextInfoCommon(mContext,this@ZhiboListFragment,null,1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) showEmptyNoDataView()
        // After 500 ms the whole list is rebound, once the removal animation has run, so the
        // remaining rows show their new positions.
        ExecutorObj.delayInvoke(mContext,500,object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /***--------------------------常用方法 结束---------------------------**/

    /**
     * 点击文本中的链接，打开用户或话题页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) return
        // Only the visible instance reacts, even though every instance receives the event.
        if (!isUserVisible()) return
        // Links are tagged with this fragment's hashCode. A plain tag opens the user page, the tag
        // plus "topic" opens the topic page, and tags from other fragments are ignored.
        if (event.eventType == hashCode().toString()) UserInfoActivity.newInstance(mContext,event.objectId)
        else if (event.eventType == hashCode().toString()+"topic") TopicInfoActivity.newInstance(mContext,event.objectId)
    }

    /**
     * 初始化直播列表的适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,list:ArrayList<ZhiboRoomInfo>): BaseRecyclerAdapter<ZhiboRoomInfo> {
        val eventType = hashCode().toString()
        // With clipToPadding off, the 6dp padding frames the grid while rows still scroll through
        // the padded edge.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding,padding,padding,padding)
        val mAdapter = object : BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_zhibo_list,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    val itemView = holder.itemView
                    val info = list[position]

                    val imgRound = AppUtil.dp2px(10f)

                    itemView.findViewById<LinearLayout>(R.id.zhibo_tip_layout).visibility = View.VISIBLE

                    // The charge tip appears for a charged, unpaid room when any VIP field is 0.
                    // Example: isCharge=1, isPay=0, isVipConfig=1, isVipView=1, vipType=0 shows
                    // it.
                    itemView.findViewById<LinearLayout>(R.id.shoufei_tip_layout).visibility = if (info.isCharge != 0 && info.isPay == 0
                            && (info.isVipConfig == 0 || info.isVipView == 0 || info.vipType == 0)) View.VISIBLE else View.GONE

                    // The PK icon shows when pkId is non-zero or the PK info carries an id.
                    itemView.findViewById<ImageView>(R.id.pk_tip_img).visibility = if (info.pkId == 0 && info.liveRoomPkInfo.id.isNullOrEmpty()) View.GONE else View.VISIBLE

                    itemView.findViewById<CircleImageView>(R.id.vod_tip_img).setImageURLRound(info.frontImg,imgRound)

                    itemView.findViewById<TextViewApp>(R.id.dianzan_num_text).text = info.audienceNum.toString()

                    itemView.findViewById<TextViewApp>(R.id.content_text).text = info.roomTitle?:""

                    // The password tip shows when isPassword is non-zero or a password string is
                    // present.
                    itemView.findViewById<TextViewApp>(R.id.mima_tip_text).visibility = if (info.isPassword == 0 && info.password.isNullOrEmpty()) View.GONE else View.VISIBLE

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeated taps are dropped. Entering the room is left to
                // requestIsNeedPassword with the room id.
                if (AppUtil.isFastClick()) return
                val info = list[position]
                this@ZhiboListFragment.requestIsNeedPassword(info.id)
            }
        })
        // A two-column vertical grid.
        val layoutManager = GridLayoutManager(mContext,2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes rebinding a row, such as after the delayed full refresh,
        // happen without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

}
