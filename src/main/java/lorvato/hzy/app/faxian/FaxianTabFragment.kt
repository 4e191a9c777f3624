/*
 * Builds a discovery tab: a status-bar spacer, a banner of three fixed entries, two horizontal
 * image strips and a set of tiles that each open another screen. The root layout is built in
 * onCreateView, or later by setUserVisibleHint or onHiddenChanged if the fragment becomes visible
 * before that has happened. initView binds the two adapters to mListDongtai and mListGushi, which
 * requestData and the network callback later clear, refill and announce through
 * notifyDataSetChanged. The banner's auto-scroll is cancelled in onPause and restarted in
 * onResume, except on the first resume.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner

import lorvato.hzy.app.R
import lorvato.hzy.app.common.MaxHeightLinearLayout
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.PaihangbangActivity

/**
 * Fragment whose views are all wired in initView, with its list contents loaded by initData
 * through requestData.
 */
class FaxianTabFragment : BaseFragment() {

    /**
     * Read in onCreate from the "entryType" argument that newInstance stores; it stays 0 when that
     * argument is missing.
     */
    private var entryType: Int = 0
    /**
     * Both adapters stay null until initView creates them, so the safe-call notifications
     * elsewhere do nothing if data arrives before that.
     */
    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterGushi: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Backing list handed to LayoutBanner; initViewBannerData clears and refills it, so a second
     * call replaces the entries rather than appending to them.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    /**
     * These are computed in initView before initViewBannerData reads them; reversing that order
     * would pass 0 x 0 to the banner.
     */
    private var widthBanner = 0
    private var heightBanner = 0

    /**
     * Distinct type codes matched by the when in bannerClick; a new banner entry needs its own
     * value plus a matching branch, or tapping it does nothing.
     */
    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    /**
     * Makes the first onResume after the root is built skip postRunnable; later resumes restart
     * the scrolling that onPause cancelled.
     */
    private var isFirstResume = true
    /**
     * Passed to initViewTop as its isAddFirstAddLast argument.
     */
    private var isAddFirstAddLast = true

    //故事广场
    private val mListGushi = ArrayList<DataInfoBean>()
    //动态
    private val mListDongtai = ArrayList<DataInfoBean>()

    override fun getLayoutId() = R.layout.faxian_fragment_faxian_tab

    /**
     * Returns the tab's root container, looked up in mView, as the view the base class uses for
     * its empty layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout_faxian_tab)
    }

    /**
     * Getting an int that the bundle lacks yields 0, which matches the default of newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = this.getInt("entryType")
        }
    }
    /**
     * Calls the base first, then builds the root layout right away, so the tab is fully set up
     * when its view is created rather than on first display.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化根布局
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
//        1.setUserVisibleHint()在Fragment创建时会先被调用一次，传入isVisibleToUser = false
//        如果当前Fragment可见，那么setUserVisibleHint()会再次被调用一次，传入isVisibleToUser = true
//        如果Fragment从可见->不可见，那么setUserVisibleHint()也会被调用，传入isVisibleToUser = false
//        2.setUserVisibleHint()的调用在onCreateView()之前
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so visibility changes are ignored
        // until then.
        if (!isInitView) {
            //还没初始化View
            return
        }
        // The root is built only once: when isInitRoot is already true, becoming visible again
        // does nothing here.
        if (isUserVisible()) {
            //对用户可见
            if (!isInitRoot) {
                //还没初始化根布局
                initRootLayout()
                return
            }
        }
    }

    /**
     * Covers show and hide transactions, which do not trigger setUserVisibleHint, using the same
     * build-once check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            //还没初始化View
            return
        }
        if (isUserVisible()) {
            //对用户可见
            if (!isInitRoot) {
                //还没初始化根布局
                initRootLayout()
                return
            }
        }
    }

    /**
     * Steps run in this order: status-bar spacer, both strip adapters, banner size, banner data,
     * then the tile click listeners.
     */
    override fun initView(mView: View) {
        // A top margin equal to the status-bar height keeps the content from drawing underneath
        // the status bar.
        mView.findViewById<View>(R.id.view_temp_faxian_tab).apply {
            //设置状态栏高度
            viewSetLayoutParamsMarginLinear(
                this,
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )
        }
        //动态
        mAdapterDongtai =
            initMainPhotoDongtaiRecyclerAdapter(mView.findViewById(R.id.recycler_view_dongtai), mListDongtai)

        //故事广场
        mAdapterGushi =
            initMainPhotoGushiRecyclerAdapter(mView.findViewById(R.id.recycler_view_gushi), mListGushi)

        //banner
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        // Example: on a 1080 px screen at 3 px per dp, the width is 1080 - 48 * 2 = 984 and the
        // height is 222.
        heightBanner = AppUtil.dp2px(74f)
        viewSetLayoutParamsWh(mView.findViewById(R.id.layout_banner), widthBanner, heightBanner)
        // The entries appear in this order, and each type maps to one branch in bannerClick.
        initViewBannerData(arrayListOf(
            KindInfoBean().apply { type = fangpian; imgResources = R.drawable.discover_banner_fangpian },
            KindInfoBean().apply { type = weichengnian; imgResources = R.drawable.discover_banner_weichengnian },
            KindInfoBean().apply { type = shequgongyue; imgResources = R.drawable.discover_banner_shequgongyue }))

        //故事广场查看更多点击
        mView.findViewById<LinearLayout>(R.id.chakan_gengduo_gushi).setOnClickListener {
            // Each tile runs this same guard, so a rapid second tap opens nothing instead of
            // starting the activity twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TuodangushiMoreListActivity.newInstance(mContext)
        }
        //点击动态提示进入动态播放界面
        mView.findViewById<MaxHeightLinearLayout>(R.id.dongtai_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
        }
        //点击家族提示
        mView.findViewById<LinearLayout>(R.id.jiazu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the list screen with the fixed title "家族" and zeros for the three remaining
            // arguments.
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_JIAZU_LIST, "家族", 0, 0, 0)
        }
        //点击榜单提示
        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            PaihangbangActivity.newInstance(mContext)
        }
        //点击视频速配提示
        mView.findViewById<LinearLayout>(R.id.shipinsupei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This tile and the voice speed-match tile below call the same activity with no
            // argument, so both open the same screen.
            YuyinShipSupeiActivity.newInstance(mContext)
        }
        //点击语音速配提示
        mView.findViewById<LinearLayout>(R.id.yuyinsupei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            YuyinShipSupeiActivity.newInstance(mContext)
        }
    }

    /**
     * Runs after initView, so the adapters that requestData notifies already exist.
     */
    override fun initData() {

        //请求数据
        requestData()
    }

    /**
     * Dynamics are loaded asynchronously from the network, while the story strip is filled
     * synchronously with three empty beans, so it always shows three cells.
     */
    private fun requestData() {
        //获取用户动态信息
        requestDongtaiInfo()


        //故事广场
        mListGushi.clear()
        // Because the list is cleared just before, calling this again still leaves exactly three
        // items.
        for (i in 0..2) {
            mListGushi!!.add(DataInfoBean())
        }

        mAdapterGushi?.apply {
            this.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing until the root is built, because the banner has not been initialized before
     * then.
     */
    override fun onResume() {
        super.onResume()

        if(!isInitRoot){
            return
        }
        if (!isFirstResume) {
            //刷新轮播图
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if(!isInitRoot){
            return
        }
        // Stops the banner's scheduled runnable while the fragment is paused; onResume posts it
        // again.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(!isInitRoot){
        }
    }

    //初始化banner
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // Replacing the contents in place keeps the same list object that is passed to
        // initViewTop.
        mListBanner.clear()
        mListBanner.addAll(list)
        // Adds an 8 dp bottom margin to the banner's indicator layout inside its frame.
        viewSetLayoutParamsMarginFrame(
            mView.findViewById<LayoutBanner>(R.id.layout_banner).getPointLayout(),
            0,
            0,
            0,
            AppUtil.dp2px(8f)
        )
        // Receives the size computed in initView along with the click listener; the trailing flags
        // are passed through positionally to LayoutBanner.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(
                    info: KindInfoBean,
                    position: Int,
                    view: View
                ) {
                    // The when has no else branch, so a type other than the three codes is
                    // silently ignored.
                    when (info.type) {
                        fangpian -> {
                            //防诈骗
                            FangzhapianActivity.newInstance(mContext)
                        }
                        weichengnian -> {
                            //未成年
                            WeichengnianbaohuActivity.newInstance(mContext)
                        }
                        shequgongyue -> {
                            //社区公约
                            ShequgongyueActivity.newInstance(mContext)
                        }
                    }
                }
            },
            false,
            0,
            true,
            false,
            isAddFirstAddLast,
            false,
            false,
            false,
            true,
            false,
            null
        )
    }

    /**
     * 初始化具体的view
     */
    private fun initMainPhotoGushiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off and zero padding, items are laid out edge to edge inside the
        // RecyclerView.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            0, 0, 0, 0
        )
        // Each cell is one third of the screen after removing 20 dp twice, 8 dp twice and two
        // right margins. Example at 3 px per dp on a 1080 px screen: (1080 - 120 - 48 - 36) / 3 =
        // 292 px; integer division drops any remainder.
        val marginRight = AppUtil.dp2px(6f)
        //宽度是屏幕宽度减去边距和间距后三等分
        val width = (AppUtil.getDisplayW() - AppUtil.dp2px(20f) * 2 - AppUtil.dp2px(8f) * 2 - marginRight * 2) / 3
        val height = AppUtil.dp2px(76f)


        // Corner radius for the rounded image load, shared by every cell.
        val radius = StringUtil.dp2px(8f)
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.common_item_photo_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Size and margin are applied on every bind because recycled item views may have been
            // resized by other code using the same item layout.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val mInfo = list[position]
                    //设置了 android:layout_gravity="center"后，会按照设置宽度而不是充满父控件
                    view.findViewById<FrameLayout>(R.id.image_root_layout)
                        .setPadding(0, 0, 0, 0)
                    viewSetLayoutParamsWh(
                        view.findViewById(R.id.image_root_layout),
                        width,
                        height
                    )
                    viewSetLayoutParamsMarginRecycler(
                        view.findViewById(R.id.image_root_layout),
                        0,
                        0,
                        marginRight,
                        0
                    )
                    //不需要显示图标
                    view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    //按位置交替使用两张示例图片
                    val photoList =
                        AppUtil.getPhotoRealList(if (position % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
                    // Only the first element of the list derived from the URL is shown; an empty
                    // list falls back to the placeholder drawable.
                    if (photoList.isNotEmpty()) {
                        //图片不为空
                        view.findViewById<ImageView>(R.id.image_photo).apply {
                            setImageURLRound(
                                photoList[0],
                                radius,
                                true,
                                0,
                                0,
                                R.drawable.default_placeholder
                            )
                        }
                    } else {
                        //图片为空则设置默认图
                        view.findViewById<ImageView>(R.id.image_photo).apply {
                            setImageURLRound(
                                R.drawable.default_placeholder,
                                radius,
                                true,
                                0,
                                0,
                                R.drawable.default_placeholder
                            )
                        }
                    }

                    //添加点击事件
                    view.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        TuodangushiMoreListActivity.newInstance(mContext)
                    }
                }
            }
        }
        // A horizontal LinearLayoutManager turns each list into a single scrolling row.
        val layoutManager = LinearLayoutManager(mContext)
        //设置水平布局
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //关闭item变更动画时长
        recyclerView.itemAnimator?.apply {
            // A zero change duration keeps notifyDataSetChanged from cross-fading cells when the
            // list is refilled.
            this.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 初始化具体的view
     */
    private fun initMainPhotoDongtaiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            0, 0, 0, 0
        )
        // Dynamics cells are fixed 24 dp squares with a 2 dp gap and 4 dp corners, unlike the
        // width of the story cells, which depends on the screen.
        val marginRight = AppUtil.dp2px(2f)
        val width = AppUtil.dp2px( 24f)
        val height = AppUtil.dp2px(24f)

        val radius = StringUtil.dp2px(4f)
        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.common_item_photo_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binding matches the story adapter except for the size, the radius and the tap
            // target.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val mInfo = list[position]
                    //设置了 android:layout_gravity="center"后，会按照设置宽度而不是充满父控件
                    view.findViewById<FrameLayout>(R.id.image_root_layout)
                        .setPadding(0, 0, 0, 0)
                    viewSetLayoutParamsWh(
                        view.findViewById(R.id.image_root_layout),
                        width,
                        height
                    )
                    viewSetLayoutParamsMarginRecycler(
                        view.findViewById(R.id.image_root_layout),
                        0,
                        0,
                        marginRight,
                        0
                    )
                    //不需要显示图标
                    view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    //按位置交替使用两张示例图片
                    val photoList =
                        AppUtil.getPhotoRealList(if (position % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
                    if (photoList.isNotEmpty()) {
                        //图片不为空
                        view.findViewById<ImageView>(R.id.image_photo).apply {
                            setImageURLRound(
                                photoList[0],
                                radius,
                                true,
                                0,
                                0,
                                R.drawable.default_placeholder
                            )
                        }
                    } else {
                        //图片为空则设置默认图
                        view.findViewById<ImageView>(R.id.image_photo).apply {
                            setImageURLRound(
                                R.drawable.default_placeholder,
                                radius,
                                true,
                                0,
                                0,
                                R.drawable.default_placeholder
                            )
                        }
                    }

                    //添加点击事件
                    view.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        //进入播放窗口
                        ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)

                    }
                }
            }
        }
        // A whole-item click and a tap on the image both open the dynamics player with the same
        // entry type.
        mAdapter?.setOnItemClickListener(
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
                }
            })
        val layoutManager = LinearLayoutManager(mContext)
        //设置水平布局
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //关闭item变更动画时长
        recyclerView.itemAnimator?.apply {
            this.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = mAdapter
        return mAdapter!!
    }


    /**
     * Requests the dynamics data with null as the user id argument; the call is made through this
     * fragment and mContext.
     */
    private fun requestDongtaiInfo(){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().dongtaiInfoByUserId(null), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Runs the shared success handling before the list is replaced.
                    BaseRequestUtil.nextInfoCommon(mContext, this@FaxianTabFragment, null)
                    // Clearing first means a success with null data leaves the strip empty instead
                    // of showing stale items.
                    mListDongtai.clear()
                    t.data?.let { mListDongtai.addAll(it.list) }
                    mAdapterDongtai?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    // On failure the list is left unchanged, so items from an earlier successful
                    // load stay visible.
                    BaseRequestUtil.errorInfoCommon(mContext, this@FaxianTabFragment, errorInfo, null, 1)
                }
            })
    }



    companion object {


        /**
         * Stores entryType in the arguments bundle so that onCreate can read it back, including
         * after the fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): FaxianTabFragment {
            val mFragment = FaxianTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            mFragment.arguments = bundle
            return mFragment
        }


    }
}
