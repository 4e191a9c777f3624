/*
 * Runs a vertically paged, full-screen short-video feed in which only the page at mCurrentPostion
 * owns a playing player. Items come either from paged vodList requests chosen by entryType or from
 * a sticky VodRequestParamsEvent when isFromActivity is set; both paths fill mList, notify
 * mAdapter and post startVideo after layout. Page-selection callbacks move mCurrentPostion, bind a
 * player from PlayerManager, refresh its preload window and fetch the next page near the end.
 * Gestures toggle playback and send double-tap likes, EventBus events keep counts, follows and
 * deletions in step, and WeChat payment results arrive as WxPayEvent.
 */
package lorvato.hzy.app.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.expandtextview.TextWithTimeSpan
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.main.MainTabFragment
import lorvato.hzy.app.main.TopicInfoActivity
import lorvato.hzy.app.mine.UserInfoFragment
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.util.requestIsNeedPassword
import lorvato.hzy.app.util.requestLike
import lorvato.hzy.app.video.TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED as PAUSED
import lorvato.hzy.app.video.TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING as PLAYING
import lorvato.hzy.app.video.TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED as PREPARED
import lorvato.hzy.app.video.VideoPlayFragmentActivity.VodRequestParamsEvent

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class TxVideoPlayFragment : BaseFragment() {


    /**
     * Mute choice for the feed. startVideo, pauseOrResumeVideo and resumeVideo all reapply it to
     * the player they touch, so a player bound later picks up the current value instead of keeping
     * whatever it had before.
     */
    private var isMuteVod = false
    companion object {
        /**
         * Values stored under the "entryType" argument. GUANZHU and TONGCHENG are also sent to
         * vodList as the list type through requestGetEntryType; MAIN and NORMAL send no type. Only
         * MAIN requests hot videos and ignores the sticky params event.
         */
        const val ENTRY_TYPE_NORMAL=-1
        const val ENTRY_TYPE_MAIN=1
        const val ENTRY_TYPE_GUANZHU=4
        const val ENTRY_TYPE_TONGCHENG=6
        private const val COUNT_TIME_REFRESH="countTime"
        private const val COLLECT_LIKE_REFRESH="collectLike"

        /**
         * Packs the arguments that onCreate reads back. Only ENTRY_TYPE_MAIN adds a "marginTop"
         * value of 180dp; every other entry type leaves it out.
         */
        fun newInstance(entryType: Int, isFromActivity: Boolean = false,categoryId:Int = 0): TxVideoPlayFragment {
            val f = TxVideoPlayFragment()
            val args = Bundle()
            if(entryType == ENTRY_TYPE_MAIN){
                args.putInt("marginTop", AppUtil.dp2px(180f))
            }
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putBoolean("isFromActivity", isFromActivity)
            f.arguments = args
            return f
        }
    }

    /**
     * Double-tap detection state for continuousClick: mHits keeps the last COUNTS touch-down
     * times, and a tap counts as a double tap when the oldest of them lies within DURATION ms.
     * With COUNTS 2 and DURATION 500, two touches under half a second apart trigger a like.
     * DURATION is also the delay multiClickTimer waits before single taps are honoured again.
     */
    val COUNTS = 2
    val DURATION = 500L
    var mHits = LongArray(COUNTS)
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    private var musicNoteLayout: MusicalNoteLayout? = null
    /**
     * Adapter index of the page whose video is bound. onPageSelected, initViewData and
     * requestDetailData write it; startVideo, updateCacheList and getCurrentVod read it, and the
     * latter two check it against the bounds of mList before indexing.
     */
    internal var mCurrentPostion = 0
    /**
     * Player view of the current page only. releaseAnim stops it and sets it to null, and
     * startVideo assigns the next one; the listeners compare incoming players against it so events
     * from a page that is no longer current are dropped.
     */
    private var myVodPlayer: TXVideoBaseView? = null
    private var isClicked = false
    /**
     * Pool of players created once in initView. updateCacheList hands it the preload window,
     * startVideo takes the player for the current item from it, and releaseVideo releases all of
     * them.
     */
    private var playerManager: PlayerManager? = null
    /**
     * Replaced on every double tap by multiClickTimer, because a cancelled Timer cannot schedule
     * further tasks; onDestroy cancels the last one.
     */
    private var timer = Timer()


    /**
     * Rotation angles in degrees. continuousClick picks one of the five at random for each heart
     * image, so repeated likes land at different tilts.
     */
    val num: FloatArray = floatArrayOf(-20f,-10f,0f,10f,20f)
    /**
     * Cleared by onDoubleTap and set again by MultiClickTimerTask DURATION ms later. While it is
     * false, onSingleTapConfirmed does not toggle playback, so a tap that belongs to a double-tap
     * burst cannot pause the video.
     */
    internal var isInvokeSingleClick = true



    internal var isFromActivity = false
    /**
     * onResume resumes playback only while this is true, and sets it back to true after each
     * resume.
     */
    private var isAllowAutoPlay = true
    /**
     * Server-side total from the most recent page, written by initViewData.
     */
    private var totalNum = 0
    private var entryType =  0
    private var categoryId =  0
    private var mAdapterZhibo: BaseRecyclerAdapter<ZhiboRoomInfo>? = null

    /**
     * Backing list shared with MainRecyclerAdapter. Every index used for playback, preloading and
     * event updates refers to this list, so any change to it must be followed by an adapter
     * notification.
     */
    private val mList = ArrayList<DataInfoBean>()
    private val mListZhibo= ArrayList<ZhiboRoomInfo>()

    /**
     * Set only by the sticky eventInfo handler when the event's entryType matches this fragment.
     * requestDetailData builds the feed from it, GestureListener checks its isLocalVod flag, and
     * AdapterRefreshEvent also accepts its eventType besides this fragment's own hash.
     */
    internal var vodRequestEvent:VodRequestParamsEvent?=null

    /**
     * Empty, loading and error states from BaseFragment are drawn inside root_layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }
    /**
     * Guards against a second next-page request from onPageSelected while one is still in flight.
     * It is set just before requestData(false) and cleared by initViewData or when the same-city
     * location check fails.
     */
    internal var isAutoLoadData:Boolean=false
    /**
     * Arguments are read before super.onCreate, so entryType, categoryId and isFromActivity
     * already hold their values while the base class runs. Without arguments entryType stays 0,
     * which matches none of the ENTRY_TYPE constants.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val args=arguments
        if(args != null){
            isFromActivity=args.getBoolean("isFromActivity")
            entryType=args.getInt("entryType")
            categoryId=args.getInt("categoryId")
        }
        super.onCreate(savedInstanceState)
    }



    internal fun isFromMain():Boolean{
        return entryType== ENTRY_TYPE_MAIN
    }

    internal fun isFromGuanzhu():Boolean{
        return entryType== ENTRY_TYPE_GUANZHU
    }

    internal fun isFromTongcheng():Boolean{
        return entryType== ENTRY_TYPE_TONGCHENG
    }

    /**
     * These three filters all return null, so vodList is called without user, music or topic
     * filtering.
     */
    private fun getMusicId():Int?{
        return null
    }

    private fun getTopicId():Int?{
        return null
    }

    private fun getUserId():Int?{
        return null
    }

    /*-----------------  接收eventBus    -------------------*/
    //请求数据
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VodRequestParamsEvent){
        //主页广场不走这个方法
        if(isFromMain()){
            return
        }

        //同一个类型，才设置参数，接收事件
        if(entryType==event.entryType){
            // Because the subscription is sticky, an event posted before this fragment registered
            // still arrives here. A fragment of a different entry type keeps its previous
            // vodRequestEvent.
            vodRequestEvent=event
        }
    }

    override fun onStart() {
        super.onStart()
        // Removes sticky events on each start, so the params event already captured by eventInfo
        // is not delivered again to fragments registered later.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()){
            return
        }

        // A programmatic refresh runs only while refreshing is enabled on srl. The header drag
        // rate is lowered to 1 just for the autoRefresh call and set back to 2.5 right afterwards.
        if(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh){
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Visibility drives playback. The first time the page becomes visible the root layout is built
     * lazily, then the current video resumes; becoming hidden pauses it. Before initView has run
     * nothing happens, and onCreateView covers that case instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){return}

        if(isUserVisible()){
            if(!isInitRoot()){
                initRootLayout()
            }
            resumeVideo()
        }else{
            pauseVideo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //只有对用户可见时才初始化根布局
        if(isUserVisible()){
            initRootLayout()
        }

        return mView
    }


    /**
     * Builds the feed from the sticky params event rather than the list API. No event, or an empty
     * list with vodId 0, shows the no-data error. An empty list with a vodId, or a single
     * non-local item with a vodId, loads that one video from the server. Otherwise the given list
     * is shown and playback starts at positionInfo; for example a 5-item list with positionInfo 3
     * scrolls to index 3 and plays it.
     */
    private fun requestDetailData() {
        // Paging may still be locked by a double tap or a like animation; every load unlocks it.
        viewPagerLayoutManager.setIsCanScrollVertical(true)
        val data=vodRequestEvent
        if(data == null){
            BaseRequestUtil.errorInfoCommon(mContext,this,"暂无数据",null)
            return
        }
        val listInfo=data.listInfo
        if(listInfo.isNullOrEmpty()){
            if(data.vodId!=0){
                requestVodDetail(data.vodId)
            }else{
                BaseRequestUtil.errorInfoCommon(mContext,this,"暂无数据",null)
            }
            return
        }
        if(listInfo.size==1 && data.vodId!=0&& !data.isLocalVod){
            requestVodDetail(data.vodId)
        }else{
            showEmptyContentView()
            mList.clear()
            mList.addAll(listInfo)

            mAdapter?.notifyDataSetChanged()
            // Scroll position and mCurrentPostion are set before updateCacheList so the preload
            // window is centred on positionInfo. startVideo is posted so it runs after the
            // RecyclerView has laid out the page it scrolled to.
            mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(data.positionInfo)
            mCurrentPostion=data.positionInfo
            // Stops the previous page and releases all pooled players before the new list is
            // bound.
            releaseVideo()
            updateCacheList()
            mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                startVideo(mView.findViewById(R.id.recycler_view))
            }

            if(data.vodId!=0 && !data.isLocalVod){
                requestVodDetailTemp(data.vodId)
            }
        }


    }

    /**
     * Hides both the dimming view and the tip panel; called from initView and whenever
     * HideHuatiGuideTipEvent arrives.
     */
    fun hideGuideTipLayout(){
        mView.findViewById<View>(R.id.guide_tip_view_video)?.visibility=View.GONE
        mView.findViewById<LinearLayout>(R.id.guide_tip_layout_video)?.visibility=View.GONE

    }

    fun showGuideTipLayout(info:DataInfoBean){

    }

    /**
     * Marker event with no data; any post hides the guide tip once the root layout exists.
     */
    class HideHuatiGuideTipEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: HideHuatiGuideTipEvent) {
        if(!isInitRoot()){
            return
        }
        hideGuideTipLayout()
    }


    /**
     * Builds players, adapters and pull-to-refresh wiring. It has to run before any loader, since
     * requestData, requestDetailData and initViewData all use viewPagerLayoutManager, a lateinit
     * that initMainRecyclerAdapter assigns.
     */
    override fun initView(mView: View) {
        executorObjInstance=ExecutorObjInstance()
        executorObjInstanceLike=ExecutorObjInstance()
        //拦截引导提示层的点击
        mView.findViewById<View>(R.id.guide_tip_view_video).setOnClickListener { }
        //init huati guide tip
        hideGuideTipLayout()
        // Created only when absent, so a repeated initView keeps the existing pool and its
        // prepared players.
        if(playerManager==null){
            playerManager = PlayerManager(mContext)
        }

        // Loading content is offset by 180dp, the same value newInstance gives the main feed as
        // marginTop.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(180f))
        emptyLayout()?.isWhiteBg=false
        val recycler_view=mView.findViewById<RecyclerView>(R.id.recycler_view)

        //实例化Adapter
        mAdapter = initMainRecyclerAdapter(recycler_view,mList)
        val srl=mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        // Pull-to-refresh is allowed only for tab feeds, not activity-opened ones, and
        // pull-to-load-more is off because the next page is requested from onPageSelected instead.
        initSrlRecycler(srl,recycler_view,!isFromActivity,false)
        //刷新
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            if(isFromActivity){
                requestDetailData()
            }else{
                requestData(true)
            }

        }

        // The followed feed shows a horizontal live-room strip below the title bar, placed 48dp
        // plus the status bar plus 8dp from the top; onPageSelected keeps it visible only on the
        // first page.
        if(isFromGuanzhu()){
            mView.findViewById<RecyclerView>(R.id.recycler_view_zhibo_tip).viewSetLayoutParamsMarginFrame(
                0, AppUtil.dp2px(48f)+AppUtil.getStatusHeight(mContext)+AppUtil.dp2px(8f), 0, 0)
            mView.findViewById<RecyclerView>(R.id.recycler_view_zhibo_tip).visibility=View.VISIBLE
            mAdapterZhibo=initMainZhiboListAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_zhibo_tip),mListZhibo)
        }

    }

    /**
     * Decides when the pull gestures may start. Refresh needs isRefresh, paging not locked by a
     * double tap, and the list already at its top; load-more needs isLoadMore and the list at its
     * bottom. Only the gesture start is decided here; the features themselves are switched on or
     * off elsewhere on srl.
     */
    private fun initSrlRecycler(srl: SmartRefreshLayout,recycler_view: RecyclerView,isRefresh:Boolean = true,isLoadMore:Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(p0: View?): Boolean {
                return isRefresh&&viewPagerLayoutManager.getCanScrollVerticalBoolean() && !recycler_view.canScrollVertically(-1)
            }

            override fun canLoadMore(p0: View?): Boolean {
                return if(isLoadMore){
                    !recycler_view.canScrollVertically(1)
                }else false
            }
        })

    }


    /**
     * Shows the loading state, then picks the data source by isFromActivity; retry below follows
     * exactly the same path.
     */
    override fun initData() {
        showEmptyLoading()

        if(isFromActivity){
            requestDetailData()
        }else{
            requestData(true)
        }
    }

    override fun retry() {
        showEmptyLoading()

        if(isFromActivity){
            requestDetailData()
        }else{
            requestData(true)
        }
    }

    /**
     * With nothing shown yet a full-page loading state is used; with items shown, a loading dialog
     * appears only when the page is visible, so a search in a hidden tab updates quietly.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if(!isInitRoot()){
            return
        }
        if((mList.isEmpty())){
            showEmptyLoading()
        }else if(isUserVisible()){
            mContext.showDialogLoading(true)
        }
         requestData(isFirst)
    }

    /**
     * An empty keyword is sent as null rather than as an empty string.
     */
    private fun getSearchContent(): String? {
        return if(getKeyWord().isEmpty()){
            null
        }else{
            getKeyWord()
        }
    }

    /**
     * Only the followed and same-city feeds send their entryType as the list type; every other
     * feed sends null.
     */
    private fun requestGetEntryType(): Int? {
        return when(entryType){
            ENTRY_TYPE_GUANZHU-> entryType
            ENTRY_TYPE_TONGCHENG-> entryType
            else-> null
        }
    }

    /**
     * A city filter is sent only for the same-city feed and only when a location is already
     * cached; otherwise null.
     */
    private fun requestGetCity(): String? {
        if(entryType== ENTRY_TYPE_TONGCHENG&&mContext.getCityLocation().isNotEmpty()){
            return mContext.getCityLocation()
        }
        return null
    }

    /**
     * The main feed asks for hot videos with 1; other feeds send null.
     */
    private fun getIsHot(): Int? {
        return if(isFromMain()){
            1
        }else{
            null
        }
    }

    /**
     * Reloads the same-city feed from page 0; every other feed ignores it, and nothing happens
     * before the root layout exists.
     */
    class RefreshTongchengListEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshTongchengListEvent) {
        if(!isInitRoot()){
            return
        }
        if(!isFromTongcheng()){
            return
        }
        if((mList.isEmpty())){
            showEmptyLoading()
        }

         requestData(true)
    }



    /**
     * 请求直播列表数据
     */
    private fun requestGuanzhuZhiboList(){
        // Fetches the first 10 live rooms (page 0, querType 4) for the followed feed's strip. On
        // success the strip list is replaced, not appended to; null data leaves the current rooms
        // untouched.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboList(page = 0,
            content = null, size = 10, querType = 4),mContext,this,object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@TxVideoPlayFragment,errorInfo, null,1)

            }

            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TxVideoPlayFragment, null, 1)
                t.data?.let {
                    mListZhibo.clear()
                    mListZhibo.addAll(it.list.orEmpty())
                    mAdapterZhibo?.notifyDataSetChanged()
                }
            }



        })

    }

    /**
     * Loads one page of the tab feed. A first load resets pageNum to 0 and, for the followed feed,
     * also refreshes the live strip. The same-city feed needs either both location permissions or
     * a cached city; without them it reports the permission error on srl and asks MainActivity for
     * a location fix. Other feeds skip this check and always request.
     */
    private fun requestData(isFirst: Boolean,pageSize : Int = 10) {
        if(isFirst){
            pageNum=0
            if(isFromGuanzhu()){
                requestGuanzhuZhiboList()
            }

        }
        viewPagerLayoutManager.setIsCanScrollVertical(true)
            //检查权限授予状态
        if((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)||(!isFromTongcheng())
            || mContext.getCityLocation().isNotEmpty()){
            /**
             *  请求视频列表
             */
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().vodList(
                pageNum, pageSize, requestGetEntryType(), getUserId(), getMusicId(), getTopicId(),
                getSearchContent(),getIsHot(),requestGetCity()), mContext, this,
                RequestDataObserver(this,isFirst,mContext)
            )
        }else{
            // Clearing the flag lets a later page selection try loading again once location is
            // available.
            isAutoLoadData=false
            BaseRequestUtil.errorInfoCommon(mContext,this,"获取同城用户信息，需要访问 \"位置权限\"",mView.findViewById(R.id.srl))
            val activity=mContext
            if(activity is MainActivity){
                // retryNum is reset before the new location request so its retry count starts from
                // zero.
                activity.retryNum=0
                activity.requestLocation(true, true)
            }
        }

    }

    /**
     * Restarts playback from the top: scroll to index 0, release every player, then, if there are
     * items, rebuild the preload window and post startVideo so it runs once the first page is laid
     * out.
     */
    private fun firstLoadData(){

        mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)

        releaseVideo()

        if(mList.isNotEmpty()){
            updateCacheList()
            mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                startVideo(mView.findViewById(R.id.recycler_view))
            }
        }
    }
    /**
     * Applies one page of results. isFirst holds only when a first load was asked for and pageNum
     * is at most 1, and pageNum is then incremented, so after page 0 the next request asks for
     * page 1. A first load clears mList and replays from index 0; later pages append and notify
     * just the inserted range, for example 10 new items after 10 existing ones insert at positions
     * 10 to 19.
     */
    internal fun initViewData(isFirstLoad:Boolean,total:Int,data:BasePageInfoBean<DataInfoBean>){
        totalNum=total
        viewPagerLayoutManager.setIsCanScrollVertical(true)
        val isFirst=isFirstLoad&&pageNum<=1
        pageNum++

        if(isFirst){
            mCurrentPostion=0
            mList.clear()
        }
        val positionStart=mList.size
        mList.addAll(data.list.orEmpty())

        if(isFirst){
            mAdapter?.notifyDataSetChanged()
            firstLoadData()
            // On the main feed the parent tab disables swiping between its pages, and a logged-in
            // user's profile panel is told which author the first video belongs to.
            if(isFromMain()){
                (parentFragment as? MainTabFragment)?.setViewPagerIsDisAllowSlide()

                val currentVod=getCurrentVod()
                if(currentVod!=null){
                    if(mContext.isLoginOnly){
                        val event=UserInfoFragment.RefreshUserInfoEvent()
                        event.userId=currentVod.userInfo.userId
                        EventBusUtil.post(event)
                    }
                }
            }
        }else{
            mAdapter?.notifyItemRangeInserted(positionStart, data.list?.size ?: 0)
        }
        if(mList.isEmpty()){
            showEmptyNoDataView()
        }
        // Paging stops when the server marks the last page, when the list is empty, when the total
        // is reached or when a page came back empty. Example: total 20 with 20 items loaded sets
        // isLastPage, which also disables load-more on srl.
        isLastPage=data.isLastPage||mList.isEmpty()||mList.size>=total||data.list?.isEmpty()==true
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
        isAutoLoadData=false


    }

    /*-----------------  话题 链接 相关逻辑  -------------------*/

    //话题相关业务逻辑事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if(!isInitRoot()){
            return
        }

        if(!isUserVisible()){
            return
        }
        // Events are matched by eventType against this fragment's hashCode, the same tag handed to
        // MainRecyclerAdapter, so link clicks in another fragment's feed are ignored here; the
        // "topic" suffix opens the topic page for objectId.
        if(event.eventType==hashCode().toString()){
            //没有登录则需要登录
            if(!mContext.isNoLoginToLogin(false)){
                return
            }
        }else if(event.eventType==hashCode().toString()+"topic"){
            TopicInfoActivity.newInstance(mContext,event.objectId)
        }

    }

    /*-----------------点赞 转发 评论 收藏 相关逻辑------------------*/

    class FenxiangNumEvent{
        /**
         * vodId 0 is ignored by the handler below.
         */
        var vodId:Int=0
        var userId=0
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FenxiangNumEvent){
        if(!isInitRoot()){
            return
        }

        // Adds one to the share count of every item with this id and writes it into that item's
        // on-screen counter. The child index is the list index minus the first visible position;
        // for an item off screen getChildAt returns null, so only the model changes and the
        // adapter shows the new count when it binds the item again.
        val vodId=event.vodId
        if(vodId!=0){
            var info:DataInfoBean?
            if(mList.isNotEmpty()){
                for (j in mList.indices){
                    info=mList[j]
                    if(info.id==vodId.toString()){
                        info.forwardNum=info.forwardNum+1
                        val linearLayoutManager=mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                        val recycler_view=mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(j - firstVisibleItemPosition)
                        recycler_view?.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout)?.getFenxiangView()?.text=info.forwardNum.toString()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):${AppManager.isForeground(mContext, mContext::class.java.name)}=====mContext::class.java.name====${mContext::class.java.name}===","appmanager")

        // Accepts only events tagged with this fragment's hash or with the params event's
        // eventType, so several feeds can be open at once without reacting to each other's
        // updates.
        if (!((event.eventType==hashCode().toString())||(vodRequestEvent!=null&&event.eventType==vodRequestEvent?.eventType))) {
            return
        }

        // Follow result: updates the follow flag, taken from resultBean.isCollect, on the first
        // item by that author, in both userInfo and the item itself, then stops searching.
        if(event.operateType==2){//关注
            var info:DataInfoBean?
            for (j in mList.indices){
                info=mList[j]
                if(info.userInfo.userId==event.operateId){
                    info.userInfo.isCare=event.resultBean.isCollect
                    info.isCare= event.resultBean.isCollect

                    val linearLayoutManager=mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                    val recycler_view=mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(j - firstVisibleItemPosition)

                    break
                }
            }
        }else if(event.operateType==3){//评论
            // The new comment count arrives in resultBean.collectNum; only the first matching
            // item's model and its visible counter change.
            var info:DataInfoBean?
            for (j in mList.indices){
                info=mList[j]
                if(info.id.toInt()==event.operateId){
                    info.commentNum=event.resultBean.collectNum
                    val linearLayoutManager=mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val recycler_view=mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(j - firstVisibleItemPosition)
                    recycler_view?.findViewById<VideoLikeCollectLayout>(R.id.videoLikeCollectLayout)?.getPinglunView()?.text=info.commentNum.toString()
                    break
                }
            }
        }else if(event.operateType==4){//删除作品
            // Removes the last item with this id, searching from the end, then rebuilds playback
            // because later indices shift by one. mCurrentPostion is kept, so whichever item moves
            // into that slot is played next.
            for (i in  mList.size-1 downTo  0){
                val item1=mList[i]
                if(item1.id.toInt()==event.operateId){
                    mList.removeAt(i)
                    break
                }

            }
            mAdapter?.notifyDataSetChanged()
            releaseVideo()
            if(mList.isNotEmpty()){
                updateCacheList()
                mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                    startVideo(mView.findViewById(R.id.recycler_view))
                }
            }
            if(mList.isEmpty()){
                showEmptyNoDataView()
            }
        }else if(event.operateType==6){//删除收藏
            // The unfavourite result removes the item only when resultBean.isCollect is non-zero;
            // otherwise the list is left unchanged.
            if(event.resultBean.isCollect!=0){
                for (i in  mList.size-1 downTo  0){
                    val item1=mList[i]
                    if(item1.id.toInt()==event.operateId){
                        mList.removeAt(i)
                        break
                    }

                }
                mAdapter?.notifyDataSetChanged()
                releaseVideo()
                if(mList.isNotEmpty()){
                    updateCacheList()
                    mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                        startVideo(mView.findViewById(R.id.recycler_view))
                    }
                }
                if(mList.isEmpty()){
                    showEmptyNoDataView()
                }
            }

        }
    }

    /**
     * Gesture handler bound to one item's data and its like counter. It holds the fragment and
     * views through weak references so a pending gesture cannot keep them alive. Touch-downs feed
     * continuousClick for double-tap likes, confirmed single taps toggle playback, and a double
     * tap locks paging and mutes single taps for DURATION ms.
     */
    internal class GestureListener(root_view: RelativeLayout, frg: TxVideoPlayFragment,
                          val info: DataInfoBean, dianzanText: TextView
    ) : GestureDetector.SimpleOnGestureListener() {

        val weakReference = WeakReference(frg)
        val weakReferenceLayout = WeakReference(root_view)
        val weakReferenceText = WeakReference(dianzanText)

        override fun onDown(e: MotionEvent) : Boolean {
            val root_view = weakReferenceLayout.get()
            val frg = weakReference.get()
            val textview = weakReferenceText.get()
            if(frg!=null&&root_view!=null&& textview!=null){
                // Likes are not offered for local videos passed in through the params event.
                if(frg.vodRequestEvent==null||!frg.vodRequestEvent!!.isLocalVod){
                    frg.continuousClick(e,root_view,info, textview)
                }
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)
        }
        /**
         * onSingleTapConfirmed 用来区分单双击的
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            val frg = weakReference.get()
            if(frg!=null&&frg.isInvokeSingleClick){//拦截两次双击的时候出现的单击
                frg.pauseOrResumeVideo()
            }

            return super.onSingleTapConfirmed(e)
        }

        override fun onLongPress(e: MotionEvent) {
            LogUtil.show("===onLongPress=====", "GestureListener")
            super.onLongPress(e)
            val frg=weakReference.get()
            if(frg != null){
                if(!frg.isFromMain()){
                    return
                }
                frg.vodRequestEvent?.isLocalVod

            }
        }


        override fun onSingleTapUp(e: MotionEvent): Boolean {
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            val frg=weakReference.get()
            if(frg!=null){
                // Paging is locked so the second tap's movement cannot flip pages; multiClickTimer
                // unlocks it and re-enables single taps after DURATION.
                frg.viewPagerLayoutManager.setIsCanScrollVertical(false)
                frg. isInvokeSingleClick = false
                frg.multiClickTimer()

            }

            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e)
        }

    }

    /**
     * Main-looper handler shared by every instance. ContinuousClickTask is posted on it so the
     * heart view is removed on the UI thread, where view changes must happen.
     */
    object TimerHandler : Handler(Looper.getMainLooper())

    /**
     * Returns the live list itself, not a copy, so any change a caller makes bypasses the adapter
     * notifications.
     */
    fun getListData():ArrayList<DataInfoBean>{
        return mList
    }

    /**
     * Stores the flag for players bound later and applies it at once to the current player, if
     * there is one.
     */
    fun setMuteVod(isMute:Boolean){
        isMuteVod=isMute
        myVodPlayer?.getVodPlayer()?.setMute(isMute)
    }

    /**
     * Runs on every touch-down. mHits shifts left and records the newest time; when its oldest
     * entry lies within DURATION of now, the touches form a double tap. Example: touches at 1000
     * ms and 1300 ms leave mHits as [1000, 1300], and 1000 >= 1300 − 500, so a heart appears.
     * Nothing happens while the list scrolls, and it stops when isNoLoginToLogin returns false.
     */
    private fun continuousClick(event: MotionEvent?,root_view: RelativeLayout,info: DataInfoBean, dianzanText: TextView) {
        if(!isAllowDoubleLike){
            return
        }
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")

            if(!mContext.isNoLoginToLogin()){
                return
            }
            //添加一个图片view
            val iv = ImageView(mContext)
            val rl = RelativeLayout.LayoutParams(AppUtil.dp2px(80f), AppUtil.dp2px(80f))
            // The heart is 80dp square; the left margin centres it on the touch x, and its top
            // sits 120dp above the touch y.
            rl.leftMargin = (event!!.x - AppUtil.dp2px(40f)).toInt()
            rl.topMargin = (event.y - AppUtil.dp2px(120f)).toInt()
            iv.setImageResource(R.drawable.video_like_2)
            iv.layoutParams = rl
            iv.alpha=1f
            root_view.addView(iv)
            val animationSet=AnimationSet(true)
            animationSet.addAnimation(AnimUtils.rotateAnim(0,0,num.get(Random().nextInt(5)))) //创建旋转动画效果

            val animation0=AnimUtils.scaleAnim(100,1.5f,1f,0)
            //变大
            animationSet.addAnimation(animation0)

            val animation1= AnimUtils.scaleAnim(500,1f,1.5f,200)
            //消失
            animationSet.addAnimation(animation1)

            val animation2  = AnimUtils.alphaAnim(1.0f,0.0f,500,200)
            animationSet.addAnimation(animation2)

            val animation3=AnimUtils.translationAnim(500,0f,0f,0f,-400f,100)
            animationSet.addAnimation(animation3)

            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    val currentThread = Thread.currentThread()
                    LogUtil.show("onAnimationStart ${currentThread.name}","animationSet")
                    // Paging is locked while the heart animates so a swipe cannot start mid-like;
                    // onAnimationEnd unlocks it again.
                    viewPagerLayoutManager.setIsCanScrollVertical(false)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    val currentThread = Thread.currentThread()
                    LogUtil.show("onAnimationEnd ${currentThread.name}" + "  animationSet.getDuration:${animationSet.duration}","animationSet")
                    viewPagerLayoutManager.setIsCanScrollVertical(true)


                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            //开始动画
            iv.startAnimation(animationSet)

            // The heart view is taken out of root_view 500 ms later by ContinuousClickTask,
            // independent of the animation listener.
            TimerHandler.postDelayed( ContinuousClickTask(root_view,iv),500)
            // Only items not yet liked (isPraise 0) send a request, so a double tap adds a like
            // but never removes one.
            if(info.isPraise==0){
                requestLikeDouble(info.id.toInt(),dianzanText,info)
            }

        }
    }

    /**
     * Skips the request while the counter view is disabled. The fragment's hash is passed as the
     * tag that later events carry back to this fragment.
     */
    private fun requestLikeDouble(objectId:Int,textView: TextView,info: DataInfoBean){
        if(!textView.isEnabled){
            return
        }

        requestLike(mContext,this,info,0,objectId,textView,hashCode().toString())
    }

    //双击后延时恢复单击响应
    private fun multiClickTimer() {
        // The old Timer is cancelled and replaced because a cancelled Timer cannot schedule again;
        // each double tap therefore restarts the DURATION countdown.
        timer.cancel()
        timer=Timer()
        val o=MultiClickTimerTask(this)
        timer.schedule(o, DURATION)
    }


    /**请求视频*/
    private fun requestVodDetail(i : Int) {
        // Replaces the whole list with the single fetched video and restarts playback from the
        // top; null data leaves the list as it was.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().vodInfo(i),mContext,this,object:HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@TxVideoPlayFragment,mView.findViewById(R.id.srl))
                t.data?.let {
                    mList.clear()
                    mList.add(it)
                    mAdapter?.notifyDataSetChanged()
                    firstLoadData()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TxVideoPlayFragment,errorInfo,null)
            }
        })
    }

    private fun requestVodDetailTemp(i: Int) {
        if(!mContext.isLoginOnly){
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().vodInfo(i),mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun error(errorInfo: String) {
            }

            override fun next(t: BaseResponse<DataInfoBean>) {
            }
        })
    }


    /**
     * Resets the current item's progress and seekbar, then stops the current player and its
     * music-note animation and drops both references. Once myVodPlayer is null, late callbacks
     * from that player fail the identity checks in startVideo's listener and are ignored.
     */
    private fun releaseAnim(){
        val currentVod=getCurrentVod()
        if(currentVod!=null){
            currentVod.progress=0
            myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.progress=currentVod.progress
            myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.max=currentVod.maxProgress
            myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text=""
        }

        myVodPlayer?.let{
            it.pausePlayer()
            it.stopPlayer()
            it.stopLoadingAnim()

        }
        myVodPlayer=null
        musicNoteLayout?.cancel()
        musicNoteLayout=null
    }


    /**
     * 视频列表适配器，使用分页式布局管理器，选中新页面时切换播放
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,list:ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // hashCode().toString() is the tag that ClickLinkTextViewEvent and AdapterRefreshEvent
        // carry back to match this fragment.
        val adapter = MainRecyclerAdapter(this,list,AppUtil.dp2px(56f), AppUtil.dp2px(56f), hashCode().toString(),
            R.layout.video_item_video_play,list)
        viewPagerLayoutManager = ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener( object : OnViewPagerListener {
            override fun onScrollStateChanged(state:Int) {
                Log.e("onScrollStateChanged","state:${state}")
                // Double-tap likes are allowed only while scrolling is idle (state 0,
                // RecyclerView.SCROLL_STATE_IDLE).
                if(state==0){
                    isAllowDoubleLike=true
                }else{
                    isAllowDoubleLike=false
                }
            }

            override fun onInitComplete() {
                Log.e("video","onInitComplete")
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:$position 下一页:$isNext")
            }

            // Fires for each settled page. A changed position updates mCurrentPostion, tells the
            // profile panel about the new author on the main feed when logged in, and starts that
            // page's video; reselecting the same page only re-checks paging.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:${position}  是否是滑动到底部:${isBottom}")

                if (isFromGuanzhu()){
                    if (position <= 0){
                        mView.findViewById<RecyclerView>(R.id.recycler_view_zhibo_tip).visibility=View.VISIBLE
                    }else{
                        mView.findViewById<RecyclerView>(R.id.recycler_view_zhibo_tip).visibility=View.GONE
                    }}
                isAllowDoubleLike=true
                if(position!=mCurrentPostion){
                    LogUtil.show("选中位置:${position}  是否是滑动到底部:${isBottom}"+"=======position发生了变化","video")
                    mCurrentPostion=position
                    if(isFromMain()){
                        val currentVod=getCurrentVod()
                        if(currentVod!=null){
                            if(mContext.isLoginOnly){
                                val event=UserInfoFragment.RefreshUserInfoEvent()
                                event.userId=currentVod.userInfo.userId
                                EventBusUtil.post(event)
                            }

                        }
                    }

                    startVideo(recyclerView)
                }

                // Loads the next page when the selected page is within the last three items or the
                // bottom was reached, and more pages exist. Example: with 10 items, landing on
                // index 7 (7 >= 10 − 3) asks for the next page. Tab feeds are guarded by
                // isAutoLoadData; activity feeds call requestVodList.
                if (mList.isNotEmpty() && (((position >= mList.size - 3) || isBottom)) && !isLastPage) {
                    if (isFromActivity){
                        requestVodList()
                    }
                    if(!(isFromActivity)&&!isAutoLoadData){
                        isAutoLoadData=true
                        requestData(false)
                    }
                }

            }
        })
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // Change animations are turned off so item updates do not cross-fade the full-screen
            // page.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = adapter


        return adapter
    }
    /**
     * Cleared while the list scrolls and set again when idle or when a page is selected;
     * continuousClick ignores taps while it is false.
     */
    var isAllowDoubleLike = true
    private fun requestVodList() {
    }

    //开始播放
    private fun startVideo(recyclerView: RecyclerView) {
        // Binds a player to the page at mCurrentPostion. The previous page is released first, so
        // at most one page holds myVodPlayer at a time.
        releaseAnim()
        isClicked = false
        //首个可见位置小于0时按0处理
        val firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===","startVideo")
        val finalFirstVisiblePos=if (firstVisiblePos>0)firstVisiblePos else 0
        // The child view index is the adapter position minus the first visible position. Example:
        // first visible 4 and current 5 give child 1; a negative first position, as before layout,
        // is treated as 0.
        var position = mCurrentPostion-finalFirstVisiblePos
        LogUtil.show("==firstVisiblePos:$finalFirstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position","startVideo")
        if(position<=0){
            position=0
        }
        val itemView = recyclerView.getChildAt(position)

        LogUtil.show("==firstVisiblePos:$finalFirstVisiblePos=====mCurrentPostion:$mCurrentPostion=position:$position====itemView.vod_player.currentVodStatus:${itemView?.findViewById<TXVideoBaseView>(R.id.vod_player)
                ?.currentVodStatus}","startVideo")
        // Stops when no child view exists yet or the index falls outside mList, for example on an
        // empty list.
        if(itemView == null ||mCurrentPostion<0||mCurrentPostion> mList.size-1){
            return
        }
        val info =  mList[mCurrentPostion]

        showGuideTipLayout(info)
        // The window is refreshed before getPlayer so the pool already covers the current item.
        updateCacheList()
        itemView.findViewById<TXVideoBaseView>(R.id.vod_player)
            .setTXVodPlayer(playerManager?.getPlayer(info))

        myVodPlayer=itemView.findViewById<TXVideoBaseView>(R.id.vod_player)
        // Progress restarts at 0; the duration text shows mm:ss from the last known maxProgress in
        // milliseconds, for example 125000 ms gives 02:05, and a duration of 0 or less shows
        // nothing.
        info.progress=0
        myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.progress=info.progress
        myVodPlayer?.findViewById<SeekBar>(R.id.seekbar_short_video)?.max=info.maxProgress
        if(info.maxProgress<=0){
            myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text=""
        }else{
            val maxInfo= String.format(
                Locale.CHINA, "%02d:%02d", (info.maxProgress / 1000 / 60).toLong(),
                (info.maxProgress / 1000 % 60).toLong()
            )
            myVodPlayer?.findViewById<TextView>(R.id.tv_progress_time)?.text=maxInfo
        }

        // Portrait videos (height divided by width above 1) fill the screen and crop the edges;
        // square or landscape videos keep their aspect ratio. An unknown size defaults to fill.
        // Example: 720×1280 gives 1.78, so full-fill; 1280×720 gives 0.56, so adjust-resolution.
        if(info.imgWidth!=0&&info.imgHeight!=0){
            if((info.imgHeight.toFloat()/info.imgWidth.toFloat())>1f){
                info.isCenterCrop=1
                myVodPlayer?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
            }else{
                info.isCenterCrop=0
                myVodPlayer?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
            }
        }else{
            info.isCenterCrop=1
            myVodPlayer?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        }

        myVodPlayer?.getVodPlayer()?.setMute(isMuteVod)
        myVodPlayer?.let{
            it.setVodStatusListener(object : TXVodPlayerWrapper.ITxVodPlayStatusListener{
                override fun onPlayEvent(txtxVideoBaseView: TXVodPlayer?, event: Int, bundle: Bundle?) {
                    // Drops events from any player other than the current one, such as a pooled
                    // player preparing ahead.
                    if(txtxVideoBaseView!=myVodPlayer?.getVodPlayer()){
                        return
                    }
                    when (event) {
                        TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                            // Starts playback as soon as the current player reports it is
                            // prepared.
                            myVodPlayer?.resumePlay()
                        }
                        TXLiveConstants.PLAY_EVT_CHANGE_ROTATION->{//视频旋转
                            val rotation=bundle?.getInt(TXLiveConstants.EVT_PARAM1)
                            // A 90 or 270 degree rotation is stored for onNetStatus and swaps the
                            // known width and height, then the render mode and cover are derived
                            // again. Example: 1280×720 with rotation 90 becomes 720×1280 and
                            // switches to full-fill.
                            if(rotation==90||rotation==270){
                                info.rotation=rotation ?: 0
                                if(myVodPlayer!=null&&info.imgWidth!=0&&info.imgHeight!=0){
                                    val width=info.imgWidth
                                    info.imgWidth=info.imgHeight
                                    info.imgHeight=width
                                    if((info.imgHeight.toFloat()/info.imgWidth.toFloat())>1f){
                                        info.isCenterCrop=1
                                        myVodPlayer?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                                    }else{
                                        info.isCenterCrop=0
                                        myVodPlayer?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                                    }
                                    // The cover uses photo when present; otherwise an http or
                                    // https video url gets the getOssVodThumb suffix appended, and
                                    // any other url is used unchanged. onNetStatus builds its
                                    // cover url the same way.
                                    val url=if(info.photo.isNullOrEmpty()){
                                        if(!info.url.isNullOrEmpty()&&info.url.startsWith("http",true)) "${info.url}${getOssVodThumb()}" else info.url
                                    }else info.photo
                                    myVodPlayer?.findViewById<ImageView>(R.id.iv_cover)?.setImageURLRound(url,0,info.isCenterCrop==1,0,0,R.drawable.login_bg_gradient)
                                    myVodPlayer?.findViewById<ImageView>(R.id.iv_cover)?.viewSetLayoutParamsWh(-1,-1)
                                }

                            }else{
                                info.rotation=0
                            }
                            if( info.imgWidth!=0&&info.imgHeight!=0){
                                LogUtil.show("视频播放onNetStatus CHANGE_ROTATION = 2011 info.imgWidth:${info.imgWidth}  info.imgHeight:${info.imgHeight}    rotation:${rotation}  info.imgHeight.toFloat() / info.imgWidth.toFloat()：${info.imgHeight.toFloat() / info.imgWidth.toFloat()}    info.id:${info.id} ","请求视频onNetStatus")
                            }else{
                                LogUtil.show("视频播放onNetStatus CHANGE_ROTATION = 2011 info.imgWidth:${info.imgWidth}  info.imgHeight:${info.imgHeight}    rotation:${rotation}   info.id:${info.id} ","请求视频onNetStatus")
                            }
                        }
                        TXLiveConstants.PLAY_EVT_PLAY_PROGRESS->{
                            // Progress ticks double as a visibility check: when the screen is off,
                            // the page hidden or the app in the background, the video is paused
                            // instead of updated.
                            if(!isInitRoot()){
                                return
                            }
                            var isScreenOn=true
                            try {
                                val powerManager=mContext.getSystemService(Context.POWER_SERVICE)
                                if(powerManager is PowerManager){
                                    isScreenOn=powerManager.isScreenOn
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            //屏幕亮着且页面对用户可见、应用在前台时才更新进度，否则暂停
                            if(isScreenOn&&isUserVisible(false)&&AppManager.isForeground(mContext,mContext::class.java.name)){
                                // A player still in PREPARED state is resumed here as well.
                                if(myVodPlayer?.getCurrentVodStatus()== PREPARED){
                                    myVodPlayer?.resumePlay()
                                }
                                val vod=myVodPlayer
                                if(vod!=null&&bundle!=null){
                                    val pro=bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS)
                                    val duration=bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS)
                                    //进度条进度seekBar
                                    if(vod.isSeekBarSeekTo){
                                        vod.isSeekBarSeekTo=false
                                        // Right after a user seek the reported position is taken
                                        // unless it is past the duration. In normal play a forward
                                        // jump of more than 500 ms is not applied; backward moves
                                        // are. Example: stored 3000 and reported 3800 keeps 3000,
                                        // while 3400 is taken.
                                        info.progress = if(pro>duration){ info.progress }else{pro}
                                    }else{
                                        info.progress = if(pro>duration||pro-info.progress>500){ info.progress }else{pro}
                                    }
                                    info.maxProgress=duration
                                    // The seekbar moves only while playing, not while the user
                                    // drags it (mStartSeek) and not within 300 ms of the last
                                    // touch on it, so programmatic updates do not fight the
                                    // finger.
                                    if(vod.getCurrentVodStatus()== PLAYING&&!vod.mStartSeek&&(abs((System.currentTimeMillis()-vod.mTrackingTouchTS))>300)){
                                        vod.findViewById<SeekBar>(R.id.seekbar_short_video).progress=info.progress
                                        vod.findViewById<SeekBar>(R.id.seekbar_short_video).max  =info.maxProgress
                                    }

                                    val musicNoteLayout=itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
                                    // The music notes follow the play state, but only on pages
                                    // that show the note layout.
                                    if(musicNoteLayout.visibility== View.VISIBLE){
                                        if(vod.getCurrentVodStatus()== PLAYING){
                                            itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
                                        }else{
                                            itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
                                        }
                                    }
                                }
                                return
                            }
                            pauseVideo()
                        }
                    }
                }

                // Fixes the aspect ratio from the stream's reported size when the item had none,
                // and only for the current player while the page is visible and the app is in the
                // foreground.
                override fun onNetStatus(txVodPlayer: TXVodPlayer?, bundle: Bundle?) {
                    if(txVodPlayer!=myVodPlayer?.getVodPlayer()){
                        return
                    }

                    if(!isUserVisible(false)||!AppManager.isForeground(mContext,mContext::class.java.name)){
                        return
                    }
                    val vod=myVodPlayer
                    //判断视频宽度和长度
                    if(info.imgWidth==0&&info.imgHeight==0&&vod!=null){
                        // Before the stream reports its size the bundle has no "VIDEO_WIDTH" key,
                        // and nothing is changed in this branch.
                        if(bundle!=null&&bundle.containsKey("VIDEO_WIDTH")){
                            val videoWidth = bundle.getInt("VIDEO_WIDTH")
                            val videoHeight = bundle.getInt("VIDEO_HEIGHT")

                            if(videoWidth==0||videoHeight==0){//宽高不能为0
                                if( info.imgWidth==0||info.imgHeight==0){
                                    // A 1×2 size gives a ratio of 2, which selects full-fill in
                                    // later ratio checks and means later calls no longer enter
                                    // this unknown-size branch.
                                    info.imgWidth=1
                                    info.imgHeight=2
                                }
                                info.isCenterCrop=1
                                vod.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                                val url=if(info.photo.isNullOrEmpty()){
                                    if(!info.url.isNullOrEmpty()&&info.url.startsWith("http",true)) "${info.url}${getOssVodThumb()}" else info.url
                                }else info.photo

                                vod.findViewById<ImageView>(R.id.iv_cover).setImageURLRound(url,0,info.isCenterCrop==1,0,0,R.drawable.login_bg_gradient)
                                vod.findViewById<ImageView>(R.id.iv_cover).viewSetLayoutParamsWh(-1,-1)
                                return

                            }

                            LogUtil.show("视频播放onNetStatus videoWidth:${videoWidth}  videoHeight:${videoHeight}    videoHeight.toFloat() / videoWidth.toFloat()：${videoHeight.toFloat() / videoWidth.toFloat()}    info.id:${info.id} ","请求视频onNetStatus")

                            if( info.imgWidth==0||info.imgHeight==0){
                                // A rotation stored earlier by the rotation event swaps the
                                // reported dimensions, so a 1280×720 stream rotated 90 degrees is
                                // recorded as 720×1280.
                                if(info.rotation==90||info.rotation==270){
                                    info.imgWidth=videoHeight
                                    info.imgHeight=videoWidth
                                    LogUtil.show("视频播放onNetStatus  rotation == 90||270 videoWidth:${videoHeight}  videoHeight:${videoWidth}    videoHeight.toFloat() / videoWidth.toFloat()：${videoWidth.toFloat() / videoHeight.toFloat()}    info.id:${info.id} ","请求视频onNetStatus")
                                }else{
                                    info.imgWidth=videoWidth
                                    info.imgHeight=videoHeight
                                }

                            }

                            if((info.imgHeight.toFloat()/info.imgWidth.toFloat())>1f){
                                info.isCenterCrop=1
                                vod.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                            }else{
                                info.isCenterCrop=0
                                vod.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                            }
                            val url=if(info.photo.isNullOrEmpty()){
                                if(!info.url.isNullOrEmpty()&&info.url.startsWith("http",true)) "${info.url}${getOssVodThumb()}" else info.url
                            }else info.photo

                            vod.findViewById<ImageView>(R.id.iv_cover).setImageURLRound(url,0,info.isCenterCrop==1,0,0,R.drawable.login_bg_gradient)
                            vod.findViewById<ImageView>(R.id.iv_cover).viewSetLayoutParamsWh(-1,-1)


                        }

                    }else{
                        // With a size already known only the render mode is chosen again; when no
                        // player is bound the size falls back to 1×2 and full-fill.
                        if(vod!=null&&info.imgWidth!=0&&info.imgHeight!=0){
                            if((info.imgHeight.toFloat()/info.imgWidth.toFloat())>1f){
                                info.isCenterCrop=1
                                vod.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                            }else{
                                info.isCenterCrop=0
                                vod.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                            }
                        }else{
                            if( info.imgWidth==0||info.imgHeight==0){
                                info.imgWidth=1
                                info.imgHeight=2
                            }
                            info.isCenterCrop=1
                            vod?.getVodPlayer()?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                        }
                        val url=if(info.photo.isNullOrEmpty()){
                            if(!info.url.isNullOrEmpty()&&info.url.startsWith("http",true)) "${info.url}${getOssVodThumb()}" else info.url
                        }else info.photo

                        vod?.findViewById<ImageView>(R.id.iv_cover)?.setImageURLRound(url,0,info.isCenterCrop==1,0,0,R.drawable.login_bg_gradient)
                        vod?.findViewById<ImageView>(R.id.iv_cover)?.viewSetLayoutParamsWh(-1,-1)


                    }

                    // The cover is made visible on every path that reaches here; the zero-size
                    // path above returns before this line.
                    vod?.findViewById<ImageView>(R.id.iv_cover)?.visibility=View.VISIBLE
                }

            })
        }

        // Playback is requested here and again on the PREPARED event, which covers a player that
        // is already prepared as well as one still loading.
        myVodPlayer?.resumePlay()
        myVodPlayer?.startLoadingAnim()
        startAnim(itemView)

    }
    /**
     * Hands the preload window around mCurrentPostion to PlayerManager.
     */
    private fun updateCacheList(){
        val list=initUrlList(mCurrentPostion)
        playerManager?.updateManager(list)
    }
    /**
     * The window starts one item before startIndex, clamped to 0, and takes up to maxCount items.
     * Example: startIndex 5 of 20 items gives 4 to 7; startIndex 0 gives 0 to 3; startIndex 18
     * gives 17 to 19 only.
     */
    private fun initUrlList(startIndex:Int,maxCount:Int=4):List<DataInfoBean>{
        var index=startIndex-1
        if(index<0){
            index=0
        }
        val list = ArrayList<DataInfoBean>()
        var count = 0
        while (index <= mList.size - 1 && count < maxCount) {
            LogUtil.show("vod index:$index","预加载vod")
            list.add(mList[index])
            count++
            index++
        }
        return list
    }
    /**
     * Keeps a reference to the page's music-note layout only when it is visible, so releaseAnim
     * can cancel that animation later.
     */
    private  fun startAnim(itemView: View){
        val musicNoteLayout=itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
        if(musicNoteLayout.visibility== View.VISIBLE){
            this.musicNoteLayout = itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
            this.musicNoteLayout?.start()

        }
    }
    /**
     * The first onResume does not resume playback; later ones do, provided the root layout exists.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            isFirstResume = false
            return
        }
        // Keeps the screen on while the feed is resumed; onPause clears it.
        mView.findViewById<RecyclerView>(R.id.recycler_view).keepScreenOn=true
        if (!isFirstResume && isAllowAutoPlay) {
            resumeVideo()
        }
        isAllowAutoPlay = true
        isFirstResume = false
    }
    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
           return
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view).keepScreenOn=false
        pauseVideo()
    }
    /**
     * Returns null before the root layout exists or when mCurrentPostion is out of range, for
     * example on an empty list.
     */
    fun getCurrentVod():DataInfoBean?{
        if(!isInitRoot()){
            return null
        }
        return if(mCurrentPostion>=0&&mCurrentPostion<=mList.size-1){
            mList[mCurrentPostion]
        }else null
    }
    /**
     * Only a playing or loading player is paused, so a video that is already paused or ended keeps
     * its state.
     */
    fun pauseVideo(){
        if(!isInitRoot()){
            return
        }
        val status=myVodPlayer?.getCurrentVodStatus()
        if (status== PLAYING||status== TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
            myVodPlayer?.pausePlayer()
        }
    }

    /**
     * fragment播放暂停视频
     */
    internal fun pauseOrResumeVideo(){
        if(!isInitRoot()){
            return
        }
        val status = myVodPlayer?.getCurrentVodStatus()
        if (status!= PLAYING&&status!= TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
            if(status== PAUSED||status== PREPARED||status== TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED){
                LogUtil.show("startPlay","GestureListener")
                myVodPlayer?.getVodPlayer()?.setMute(isMuteVod)
                myVodPlayer?.resumePlay()
                isClicked = false
            }else{
                mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                    startVideo(mView.findViewById(R.id.recycler_view))
                }
            }
        } else {
            LogUtil.show("pausePlayer","GestureListener")
            myVodPlayer?.pausePlayer()
            isClicked = true
        }
    }

    /**
     * Follows the same resume-or-rebind rule as pauseOrResumeVideo but never pauses, and does
     * nothing unless the root exists and the page is visible.
     */
    fun resumeVideo(){

        if(!isInitRoot()){
            return
        }

        if(!isUserVisible()){
            return
        }

        val status=myVodPlayer?.getCurrentVodStatus()
        if(status== PAUSED||status== PREPARED||status== TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED){
            myVodPlayer?.getVodPlayer()?.setMute(isMuteVod)
            myVodPlayer?.resumePlay()
        }else{
            mView.findViewById<RecyclerView>(R.id.recycler_view).post {
                startVideo(mView.findViewById(R.id.recycler_view))
            }
        }
        if((isFromMain())&&getCurrentVod()!=null){
            mContext.isLoginOnly
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_video_play
    }
    /**
     * Stops the current page first, then releases every pooled player; loaders call it before
     * binding a new list.
     */
    private fun releaseVideo() {
        releaseAnim()
        playerManager?.releasePlayer()
    }
    /**
     * Cancels the double-tap timer, shuts down both executors and releases all players before
     * ExecutorObj.destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        executorObjInstanceLike?.destroy()
        executorObjInstance?.destroy()
        releaseVideo()
        ExecutorObj.destroy()
    }
    /**
     * Runs on the Timer thread after DURATION. The single-tap flag is set through post so it
     * changes on the UI thread, and paging is unlocked again.
     */
    internal class MultiClickTimerTask(frg: TxVideoPlayFragment) : TimerTask() {
        private val weakReference: WeakReference<TxVideoPlayFragment> = WeakReference(frg)
        override fun run() {
            val frg = weakReference.get()
            if(frg!=null&&frg.mView.findViewById<RecyclerView>(R.id.recycler_view)!=null){
                frg.mView.findViewById<RecyclerView>(R.id.recycler_view).apply { post {  frg.isInvokeSingleClick=true } }.requestFocus()
                frg.viewPagerLayoutManager.setIsCanScrollVertical(true)
                LogUtil.show("==运行了==", "multiClick")
            }

        }

    }

    /**
     * Hides and removes one heart view; weak references let the view or its layout be collected if
     * the page is gone first.
     */
    internal class ContinuousClickTask(root_view: RelativeLayout, iv: ImageView) : Runnable {
        private val weakReference = WeakReference(iv)
        private val weakReferenceLayout = WeakReference(root_view)
        override fun run() {
            val iv = weakReference.get()
            val root_view = weakReferenceLayout.get()
            if(iv!=null){
                iv.visibility = View.GONE
            }
            if(root_view!=null){
                root_view.removeView(iv)
            }
        }

    }

    private var executorObjInstance:ExecutorObjInstance?=null
    private var executorObjInstanceLike:ExecutorObjInstance?=null


    /**
     * The delete request is sent only from onConfirmClick; closing the dialog any other way does
     * nothing.
     */
    internal fun deleteTipDialog(objectId: Int) {
        val f = AppTipDialogFragment.newInstance("删除后无法恢复!")
        f.mOnDismissListener = object: BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
            override fun onDestroy() {

            }

        }
        f.show(childFragmentManager,AppTipDialogFragment::class.java.name)
    }



    /**
     * Requires a logged-in user; DeleteDataObserver receives the result of the delete call.
     */
    private fun requestDeleteData(objectId: Int) {
        if(!mContext.isLoginOnly){
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteVod(objectId)
            ,mContext,this,DeleteDataObserver(this,objectId,mContext))
    }

    /*-----------------  广告标签  -------------------*/
    private fun initAdSpan(textView: TextView, timeText:CharSequence="广告") {
        val timeText1=" $timeText"
        val ss = SpannableString(timeText1)

        val textWithTimeSpan = TextWithTimeSpan(mContext, R.color.white_alpha_20)
        ss.setSpan(textWithTimeSpan, 0, timeText1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val sizeSpan1 = AbsoluteSizeSpan(StringUtil.dp2px(12f))
        ss.setSpan(sizeSpan1, 0, timeText1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //设置字体大小

        textView.append(ss)

    }

    //============================================ zhifu===================================================

    //0 支付宝，1 微信
    private var paymentType=1

    private fun dealPay(data:String){
        if(data.isEmpty()){
            if(paymentType==0||paymentType==1){
                mContext.showToast("支付失败")
                return
            }
            paySuccess()
            return
        }

        when(paymentType){
            0->{
                if(AppUtilJava.checkAliPayInstalled(mContext)){
                    Thread (DealPayRunnable(this,data)).start()
                }else{
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1->{
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID" ,true)
                val flag= api.isWXAppInstalled
                if(flag){
                     Thread {
                         api.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val jsonObject = JSONObject(data)
                         req.appId = "YOUR_WX_APP_ID"

                         if (jsonObject.has("partnerid")){
                             req.partnerId = jsonObject.getString("partnerid")
                         }
                         if (jsonObject.has("partnerId")){
                             req.partnerId = jsonObject.getString("partnerId")
                         }
                         if (jsonObject.has("prepayid")){
                             req.prepayId = jsonObject.getString("prepayid")
                         }
                         if (jsonObject.has("prepayId")){
                             req.prepayId = jsonObject.getString("prepayId")
                         }
                         if (jsonObject.has("noncestr")){
                             req.nonceStr = jsonObject.getString("noncestr")
                         }
                         if (jsonObject.has("nonceStr")){
                             req.nonceStr = jsonObject.getString("nonceStr")
                         }
                          if (jsonObject.has("timestamp")){
                              req.timeStamp = jsonObject.getString("timestamp")
                          }

                         if (jsonObject.has("timeStamp")){
                             req.timeStamp = jsonObject.getString("timeStamp")
                         }

                          if (jsonObject.has("package")){
                              req.packageValue = jsonObject.getString("package")
                          }
                         if (jsonObject.has("packageValue")){
                             req.packageValue = jsonObject.getString("packageValue")
                         }
                         if (jsonObject.has("sign")){
                             req.sign = jsonObject.getString("sign")
                         }
                         req.extData = this@TxVideoPlayFragment.hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}","WxPayEvent")
                         api.sendReq(req as BaseReq)
                    }.start()
                }else{
                    mContext.showToast("需要安装微信应用")
                }
            }
        }



    }

    /**
     * Runs an Alipay order on a background thread, since payV2 blocks until the payment app
     * returns, and handles the result on the UI thread through mView.post.
     */
    inner class DealPayRunnable(view:TxVideoPlayFragment, data:String) : Runnable {
        private val weakReference:WeakReference<TxVideoPlayFragment> = WeakReference(view)
        private val weakReferenceData:WeakReference<String> = WeakReference(data)

        override fun run() {
            val view=weakReference.get() ?: return
            val data=weakReferenceData.get() ?: return
            val alipay = PayTask(view.mContext as Activity)
            val mResult = alipay.payV2(data, true)
            view.mView.post{
                var isSuccess = false

                // Only "9000" counts as paid; each other listed code shows its own toast and
                // anything unknown shows a generic failure.
                if(view.paymentType == 0){
                    // 判断resultStatus 为"9000"则代表支付成功
                    val resultStatus = mResult["resultStatus"]
                    when (resultStatus) {
                        "9000" -> {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            isSuccess = true
                        }
                        "8000" -> view.mContext.showToast("正在处理中")
                        "6004" -> view.mContext.showToast("支付结果未知(有可能已经支付成功)")
                        "6001" -> view.mContext.showToast("取消了支付")
                        else -> view.mContext.showToast("支付失败")
                    }
                    if(isSuccess){
                        view.paySuccess()
                    }
                }

            }

        }
    }

    /**
     * Optionally shows a toast, then broadcasts PaySuccessEvent for any subscribers.
     */
    internal fun paySuccess(isShowToast:Boolean=true) {
        if(isShowToast){
            mContext.showToast("支付成功")
        }
        EventBusUtil.post(PaySuccessEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        if(!isInitRoot()){
            return
        }


        LogUtil.show("==eventBus.extData:${eventBus.extData}","WxPayEvent")
        // WeChat results are matched by extData, which carries the hash of the fragment that
        // started the payment, so other fragments ignore them.
        if(eventBus.extData!=hashCode().toString()){
            return
        }

        if(eventBus.type == 1){
            //正常返回
            if(eventBus.errCode == BaseResp.ErrCode.ERR_OK){
                //成功
                paySuccess()
            }else{
                //用户取消
                if(eventBus.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    mContext.showToast("取消支付")
                }else{
                    mContext.showToast("支付失败")
                }
            }
        }

    }

    /**
     * Horizontal live-room strip with 8dp side padding that its content can scroll into, since
     * clipToPadding is off. Taps are debounced with isFastClick, then passed to
     * requestIsNeedPassword with the room id.
     */
    private fun initMainZhiboListAdapter(recyclerView: RecyclerView,list:ArrayList<ZhiboRoomInfo>): BaseRecyclerAdapter<ZhiboRoomInfo> {
        recyclerView.clipToPadding=false

        recyclerView.setPadding(AppUtil.dp2px(8f),0,AppUtil.dp2px(8f),0)
        val adapter = MainZhiboListAdapter(list,R.layout.main_item_guanzhu_zhibo_tip_list,list,)
        adapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick()) {
                    return
                }
                val info=list[position]
                requestIsNeedPassword(info.id)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation=RecyclerView.HORIZONTAL
        val animator=recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }


}
