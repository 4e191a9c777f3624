/*
 * Shows the invite-friends earnings page with a share button, a rules dialog, the user's invite
 * code, reward rates and a paged earnings list whose source follows the selected tab. A refresh
 * through requestData(true) resets paging and starts four side requests alongside the list
 * request. requestYaoqingConfig writes rates and the share URL into shared Constant fields, and
 * requestUserInfo reads those fields to draw the rate texts. initViewData merges each list page
 * into mList and decides whether more pages exist. listRequestId ties each list reply to the
 * refresh that started it, so replies from an older refresh are dropped.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity

class FenxiangFragment : BaseFragment() {

    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.root_layout)
    /**
     * Read from the arguments in onCreate and 0 when none were given.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * 0, 1 or anything else chooses the list endpoint in requestData and the earnings label in the
     * row binding. It is set by the tab listener just before a full refresh.
     */
    var tabPosition = 0
    /**
     * Empty until the rules request returns non-empty content. The rules click handler uses it to
     * choose between showing the dialog now and fetching it first.
     */
    var huodongguize = ""
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place and
     * followed by a notify call.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()
    /**
     * Increased only on a refresh. A list reply whose captured id no longer matches is ignored.
     * For example, a reply for tab 0 that arrives after a switch to tab 1 cannot overwrite the tab
     * 1 list.
     */
    private var listRequestId = 0

    override fun getLayoutId(): Int = R.layout.main_fragment_main_fenxiang2

    companion object {
        /**
         * Stores entryType under the "entryType" key, which onCreate reads back. The default is 0.
         */
        fun newInstance(entryType: Int = 0): FenxiangFragment {
            val fragment = FenxiangFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built now only if the fragment is already visible. Otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored. The initial build then happens in
        // onCreateView.
        if (!isInitView()) return
        // The isInitRoot check keeps the root from being built a second time when visibility
        // toggles.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Adds the status bar height as a top margin so the content starts below the status bar.
        mView.findViewById<View>(R.id.view_temp_tuig).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("邀请好友赚收益")
        // The adapter holds mList itself. initViewData only changes mList and notifies the
        // adapter.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        ViewUtil.initSrlNestScroll(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false)
        //下拉刷新
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        //加载更多
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // Load-more keeps pageNum and listRequestId, so it asks for the page after the last
            // one received.
            requestData(false)
        }

        //微信好友
        mView.findViewById<TextViewApp>(R.id.weixin_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The URL is read when the user clicks, so a value written later by
            // requestYaoqingConfig is used without rebuilding this listener.
            mContext.shareContent(SHARE_MEDIA.WEIXIN,
                    Constant.YAOQING_SHARE_URL,
                    "点击立即下载开心果",
                    "陌生人交友平台",
                    "")
        }

        //活动规则
        mView.findViewById<TextViewApp>(R.id.huodong_guize_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (huodongguize.isNotEmpty()) {
                //活动规则弹窗
                FenxiangGuizeDialogFragment.newInstance(huodongguize).show(mContext.supportFragmentManager, FenxiangGuizeDialogFragment::class.java.name)
            } else {
                // The rules were not loaded yet or were empty. A request made from a click shows a
                // loading dialog and opens the rules itself if content comes back.
                requestHuodongguize(true)
            }
        }

        //我邀请的
        mView.findViewById<LinearLayout>(R.id.wodeyaoqing_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext = mContext, showType = ViewPagerListActivity.SHOW_TYPE_YIYAOQING_PERSON_LIST, title = "我的邀请")
        }
    }

    override fun initData() {
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }


    /**
     * A refresh (isFirst) starts from page 0 and invalidates older list replies. Load-more only
     * fetches the next page. Both paths end in initViewData on success.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
            listRequestId++
            // requestYaoqingConfig and requestUserInfo run at the same time. requestUserInfo reads
            // the Constant rates and share values when it runs, and runs again when the config
            // reply arrives so the rates are redrawn with the new values.
            requestYaoqingConfig()
            requestHuodongguize()
            requestYaoqingNumList()
            requestUserInfo()
        }
        //收益列表
        val requestId = listRequestId
        BaseRequestUtil.requestApiList(
            when (tabPosition) {
                0 -> {
                    BaseRequestUtil.getHttpApi().yaoqingShouyiList(pageNum, 10)
                }
                1 -> {
                    BaseRequestUtil.getHttpApi().chongzhiShouyiList(pageNum, 10)
                }
                else -> {
                    BaseRequestUtil.getHttpApi().liwuShouyiList(pageNum, 10)
                }
            },
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Stale reply from an earlier refresh, such as a page for the previous tab. It
                    // is dropped before it touches the shared list or the refresh layout.
                    if (requestId != listRequestId) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment, mView.findViewById(R.id.srl), 1)
                    // A reply with null data changes nothing, so pageNum does not advance.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    if (requestId != listRequestId) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment, errorInfo, mView.findViewById(R.id.srl), 1)
                }
            }
        )
    }

    //已邀请的
    private fun requestYaoqingNumList() {
        // Requests page 1 of the invited list only to read the total from the response. The items
        // are not used.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().wodeyaoqingList(1),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // On error the count text keeps its previous value.
                    mView.findViewById<TextViewApp>(R.id.yiyaoqing_num_text).text = "${t.total}人"
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    /**
     * pageNum counts pages received. After a refresh it becomes 1, so the next load-more asks for
     * page 1.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {//第一页，清空列表
            mList.clear()
        }
        // Records the old size so a load-more can report exactly the inserted range. For example,
        // 10 rows plus a page of 10 notifies items 10 to 19.
        val initSize = mList.size
        mList.addAll(data)
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(initSize, data.size)
        mView.findViewById<TextViewApp>(R.id.no_fenxiang_tip_text).visibility =
        if (mList.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view).visibility =
        if (mList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Paging stops when the list is empty, has reached total, or a page came back empty. With
        // total 25 and pages of 10, 10, 5, it stops after the third page, when 25 >= 25.
        isLastPage = mList.isEmpty() || (mList.size >= total) || (data.isEmpty())
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }


    //活动规则
    private fun requestHuodongguize(isFromClick: Boolean = false) {
        // Only requests made from a click show loading and report results. The background call at
        // refresh time fills huodongguize silently.
        if (isFromClick) mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXieyi(8),
            mContext,
            this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    if (isFromClick) BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment, null, 1)
                    t.data?.let {
                        // Null content is stored as "", so the click handler will request the
                        // rules again next time.
                        huodongguize = it.content ?: ""
                    }
                    // The dialog opens only for the click that asked for it, and only if content
                    // arrived.
                    if (isFromClick && huodongguize.isNotEmpty()) {
                        FenxiangGuizeDialogFragment.newInstance(huodongguize).show(mContext.supportFragmentManager, FenxiangGuizeDialogFragment::class.java.name)
                    }
                }

                override fun error(errorInfo: String) {
                    // Errors from the background request are ignored, and huodongguize keeps its
                    // old value.
                    if (isFromClick) BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment, errorInfo, null, 1)
                }
            }
        )
    }

    //邀请收益配置
    private fun requestYaoqingConfig() {
        // On error or null data the Constant values stay as they were, and the rates drawn earlier
        // remain on screen.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().yaoqingConfig(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    t.data?.let {
                        mView.findViewById<TextViewApp>(R.id.shouyi_tip_text_top).text = "24小时内有${it.invitePersonNum}人获得了邀请收益"
                        // These shared fields are read by requestUserInfo and by the share button,
                        // not kept in this fragment.
                        Constant.YAOQING_CHONGZHI_SHOUYI = it.inviteTopupScale
                        Constant.YAOQING_LIWU_SHOUYI = it.inviteGiveGiftScale
                        Constant.YAOQING_JINBI_SHOUYI = it.inviteGold
                        // With no share URL from the server, one is formatted from a string
                        // resource and the user's own invite code.
                        if (it.shareUrl.isNullOrEmpty()) {
                            Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, mContext.getYaoqingmaMine())
                        } else {
                            Constant.YAOQING_SHARE_URL = it.shareUrl
                        }
                        // Redraws the rate texts, since the call from requestData may have run
                        // before these values were written.
                        requestUserInfo()
                    }
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off nested scrolling lets the enclosing scroll container from initView scroll
        // the list instead of the RecyclerView itself.
        recyclerView.isNestedScrollingEnabled = false
        // With the 8dp top and bottom padding, rows can scroll into the padding area instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f))
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_yiyaoqing_list, list) {


            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val holderPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + holderPosition, "onViewAttachedToWindow")
                    if (holderPosition >= 0 && holderPosition < list.size) {
                        val personInfoBean = list[holderPosition]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The bind position indexes the same mList instance that requestData fills.
                    val personInfoBean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(personInfoBean.headIcon, R.drawable.morentouxiang)
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(personInfoBean.currentIcoUrl)
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    itemView.findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = personInfoBean.nickname
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).setTextColor(itemView.resources.getColor(R.color.color_f64e6c))
                    // tabPosition is read at bind time. The notifyDataSetChanged after a tab's
                    // first page rebinds every row with that tab's label.
                    if (tabPosition == 0) {
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚${AppUtil.formatPrice(personInfoBean.earningsNum)}钻石"
                    } else if (tabPosition == 1) {
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚${AppUtil.formatPrice(personInfoBean.earningsNum)}积分"
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "已赚${AppUtil.formatPrice(personInfoBean.earningsNum)}积分"
                    }
                }
            }
        }
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens the profile of the tapped row's user by userId.
                val personInfoBean = list[position]
                UserInfoActivity.newInstance(mContext, personInfoBean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0L//防刷新闪烁
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = baseRecyclerAdapter
        return baseRecyclerAdapter
    }



    private fun requestUserInfo() {
        // Invite code and rates are all read when this runs, so calling it again after the config
        // reply refreshes every text.
        mView.findViewById<TextViewApp>(R.id.yaoqingma_text).text = mContext.getYaoqingmaMine()
        //复制邀请码
        mView.findViewById<TextViewApp>(R.id.fuzhi_yaoqingma_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, mContext.getYaoqingmaMine(), "已复制")
        }

        //充值收益
        mView.findViewById<TextViewApp>(R.id.chongzhi_shouyi_tip_text).text = "${AppUtil.formatPrice(Constant.YAOQING_CHONGZHI_SHOUYI)}%"
        // Each rate is drawn twice, as a short figure and inside a sentence, and both use the same
        // Constant value.
        mView.findViewById<TextViewApp>(R.id.chongzhi_shouyi_tip_text_bot).text = "好友每次充值\n的${AppUtil.formatPrice(Constant.YAOQING_CHONGZHI_SHOUYI)}%"
        //礼物收益
        mView.findViewById<TextViewApp>(R.id.liwushouyi_tip_text).text = "${AppUtil.formatPrice(Constant.YAOQING_LIWU_SHOUYI)}%"
        mView.findViewById<TextViewApp>(R.id.liwushouyi_tip_text_bot).text = "好友每次收礼物\n收益的${AppUtil.formatPrice(Constant.YAOQING_LIWU_SHOUYI)}%"
        //金币收益
        mView.findViewById<TextViewApp>(R.id.jinbi_shouyi_tip_text).text = "${AppUtil.formatPrice(Constant.YAOQING_JINBI_SHOUYI)}"
        mView.findViewById<TextViewApp>(R.id.jinbi_shouyi_tip_text_bot).text = "分享即可获得\n最高${AppUtil.formatPrice(Constant.YAOQING_JINBI_SHOUYI)}钻石！"
        //总收益
        mView.findViewById<TextViewApp>(R.id.shouyi_tip_text).text = "0"
        // Registered again on each call. Only tab selection reloads the list; reselecting a tab
        // does nothing.
        mView.findViewById<XTabLayout>(R.id.tab_layout_fenxiang).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPosition = tab.position
                    LogUtil.show("tabPosition:" + tabPosition, "tabPosition")
                    // A full refresh resets paging and bumps listRequestId, so pages for the
                    // previous tab are discarded. It also repeats the config, rules, invite-count
                    // and rate requests.
                    requestData(true)
                }
            }

        })
    }


}
