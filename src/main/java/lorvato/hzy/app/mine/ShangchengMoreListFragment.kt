package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.mine_fragment_shangcheng_more_list.view.*
import kotlinx.android.synthetic.main.mine_item_chenghao_type_list.view.*
import kotlinx.android.synthetic.main.mine_item_shangcheng_item_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

//礼服 礼物 商城全部列表 和 称号全部列表
class ShangchengMoreListFragment : BaseFragment() {
    /**
     * Backs the goods grid, which is paged from the server in shop mode and filled with
     * placeholder rows in title mode.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Backs the horizontal kind tabs, which are shown only in title mode.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean> ?= null

    private var isFirstResume = true
    private val mList = ArrayList<DataInfoBean>()
    private val mListKind = ArrayList<KindInfoBean>()

    private var entryType = 0
    companion object {
        const val ENTRY_TYPE_SHANGCHENG_MORE_LIST = 0  //商城全部列表
        const val ENTRY_TYPE_CHENGHAO_ALL_LIST = 1      //称号全部列表

        /**
         * entryType picks one of the ENTRY_TYPE_* modes; objectId is the category id passed to the
         * goods request in shop mode.
         */
        fun newInstance(entryType: Int, objectId: Int): ShangchengMoreListFragment
                = ShangchengMoreListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shangcheng_more_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")//对应礼物、礼服等分类的id
        }
    }

    /**
     * Stays 0 when no arguments were given, so the goods request then asks for category 0.
     */
    private var objectId = 0
    fun isFromChenghaoAllList() = entryType == ENTRY_TYPE_CHENGHAO_ALL_LIST

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // The max drag rate is dropped to 1 only around autoRefresh(0), so the programmatic pull
        // does not over-stretch the header, and is then set back to 2.5 for manual pulls.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)//自动刷新
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    //2.界面初始化方法
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the layout is inflated there is no view to set up, so a visibility change that
        // early is ignored.
        if (!isInitView()) {
            return
        } //如果初始化布局完成，懒加载初始化view
        if (isVisibleToUser) {
            //根布局显示到界面
            if (!isInitRoot()) { //说明未初始化根布局，初始化根布局
                initRootLayout()
            }
        }
    }

    //5.界面销毁
    override fun onDestroy() {
        super.onDestroy()
    }

    //1.加载布局View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Set up the root layout at once only if the page is already visible; otherwise
        // setUserVisibleHint does it when the page is first shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    //初始化view
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.recycler_view_kind, mListKind)
        mView.recycler_view_kind.visibility = if(isFromChenghaoAllList()) View.VISIBLE else View.GONE

        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    //请求服务器数据
    override fun initData() {
        showEmptyLoading()
        // The kind tabs are rebuilt before the goods request, because requestKindList itself calls
        // requestData.
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() { //空数据页面点击刷新按钮
        showEmptyLoading()
        requestKindList()
    }

    /**
     * The kinds are three fixed names rather than a server list, and the first one is always
     * selected after a rebuild, so a retry resets any earlier selection.
     */
    private fun requestKindList() {
        mListKind.clear()
        arrayOf("稀有", "限定", "至尊").forEach {
            KindInfoBean().apply {
                this.name = it
                mListKind.add(this)
            }
        }
        if (mListKind.isNotEmpty()) {
            mListKind[0].isSelectBase = true
        }
        mAdapterKind?.notifyDataSetChanged()
        requestData()
    }

    //请求服务器数据
    fun requestData(isFirst: Boolean = true) {
        // Only a first-page load resets paging; load-more keeps the current pageNum, which
        // initViewData has already advanced.
        if (isFirst) {
            pageNum = 0

        }
        // Title mode fills 13 blank rows (0..12) and makes no request, so every refresh or tab
        // change shows the same content whatever kind is selected.
        if(isFromChenghaoAllList()){
            mList.clear()
            for(i in 0..12){
                mList.add(DataInfoBean())
            }
            mAdapter?.notifyDataSetChanged()
            BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengMoreListFragment ,mView.srl)
        } else {
            // Pages are 15 items long; pageNum starts at 0 and grows by one for each page handled.
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGoodListByCategoryId(objectId, pageNum, 15), mContext, this@ShangchengMoreListFragment , object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengMoreListFragment ,mView.srl)
                    // A response whose data is null still ends the refresh, but it neither
                    // advances pageNum nor updates the list.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengMoreListFragment , errorInfo,mView.srl)
                }
            })
        }
    }

    // 处理数据
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // Advanced before the list is touched so the next load-more asks for the following page,
        // even when this page came back empty.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val oldListSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appending only notifies the new range, so rows already on screen are not rebound.
            mAdapter?.notifyItemRangeInserted(oldListSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, when the loaded count reaches the server total, or
        // when a page comes back empty. With total 32, after pages of 15, 15 and 2 the list holds
        // 32 and load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shangcheng_item_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    // In title mode the cells show fixed sample content: row 0 looks like a
                    // members-only item with no price, and every other row shows a price of 2298.
                    if(isFromChenghaoAllList()){
                        itemView.liwu_image.setImageResource(if(position == 0) R.drawable.touxiang_1 else if(position == 1) R.drawable.liwu_temp_1 else R.drawable.qipao)
                        itemView.price_text.text = "2298"
                        itemView.name_text.text = "商品名称"
                        itemView.kaitong_vip_tip_text.text = "开通会员领取"
                        itemView.huiyuanzhuanshu_tip_text.text = "会员专属"
                        itemView.kaitong_vip_tip_text.visibility = if(position == 0) View.VISIBLE else View.GONE
                        itemView.price_text.visibility = if(position == 0) View.GONE else View.VISIBLE
                        itemView.huiyuanzhuanshu_tip_text.visibility = if(position == 0) View.VISIBLE else View.GONE
                        itemView.shiyongzhong_tip_text.visibility = View.GONE
                        itemView.yihuode_tip_text.visibility = View.GONE

                    } else {
                        itemView.liwu_image.setImageURL(data.goodsImgUrl)
                        // The price is the masonryPrice field, passed through AppUtil.formatPrice
                        // before display.
                        itemView.price_text.text = AppUtil.formatPrice(data.masonryPrice)//砖石价
                        itemView.name_text.text = data.goodsName
                        itemView.kaitong_vip_tip_text.text = "开通会员领取"
                        itemView.huiyuanzhuanshu_tip_text.text = "会员专属"
                        itemView.kaitong_vip_tip_text.visibility = View.GONE
                        itemView.price_text.visibility = View.VISIBLE
                        itemView.huiyuanzhuanshu_tip_text.visibility = View.GONE
                        itemView.shiyongzhong_tip_text.visibility = View.GONE
                        itemView.yihuode_tip_text.visibility = View.GONE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped, so two buy dialogs cannot be opened at once.
                if (AppUtil.isFastClick()) {
                    return
                }
                val data = list[position]
                ShangchengBuyDialogFragment.newInstance(data).apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(info: BaseDataBean) {
                            // Confirming in title mode does nothing; only shop mode places an
                            // order, and only when the confirmed bean is a DataInfoBean.
                            if (isFromChenghaoAllList()) {
                            } else {
                                if (info is DataInfoBean)
                                    requestPay(info.goodsId)
                            }
                        }
                    }
                }.show(mContext.supportFragmentManager, ShangchengBuyDialogFragment::class.java.name)
            }
        })
        recyclerView.layoutManager = GridLayoutManager(mContext, 3).apply {
            orientation = RecyclerView.VERTICAL
        }
        // Change animations are turned off so rebinding a cell does not cross-fade it.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_chenghao_type_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val data = list[position]
                    val itemView = holder.itemView
                    itemView.text_item_gift_kind.setBoldBySelected(true)
                    itemView.text_item_gift_kind.isSelected = data.isSelectBase
                    // A background of 0 removes the selected-tab drawable from tabs that are no
                    // longer selected.
                    itemView.text_item_gift_kind.setBackgroundResource(if(data.isSelectBase) R.drawable.corner_big_bg_maincolor else 0)
                    itemView.text_item_gift_kind.text = data.name
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val data = list[position]
                // Tapping the tab that is already selected does not reload the list.
                if(data.isSelectBase){
                    return
                }
                // Exactly one tab stays selected: all are cleared first, then the tapped one is
                // set.
                list.forEach { it.isSelectBase = false }
                data.isSelectBase = true
                adapter.notifyDataSetChanged()
                requestData()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Only 0 and 1 are handled in dealPay; with the starting value of 2 neither branch runs, yet
     * the request above still sends that value as payChannelType.
     */
    private var paymentType = 2//支付方式 0支付宝 1微信
    fun requestPay(goodsId: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chongzhiVip(BaseRequestBody.ChongzhiVipInfo().apply {
            this.goodsId = goodsId.toString()
            this.payChannelType = paymentType.toString()
            this.buyNum = "1"
            // A single unit is always bought, with order type 3.
            this.orderType = "3"
        }), mContext, this@ShangchengMoreListFragment, object : HttpObserver<PayInfoBean>(mContext) {
            override fun next(t: BaseResponse<PayInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengMoreListFragment,null, 1)
                dealPay(t.data)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengMoreListFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * A response without payInfo is treated as paid at once: the success toast is shown and
     * PaySuccessEvent is posted.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data?.payInfo != null) {
            when(paymentType) {
                0 -> { //支付宝
                    when {
                        AppUtilJava.checkAliPayInstalled(mContext) -> {
                            // PayTask.payV2 blocks until the payment ends, so it runs on a worker
                            // thread and the result is passed back to the UI thread.
                            Thread(Runnable {
                                val result = PayTask(mContext).payV2(data.payInfo.key, true)
                                // Only resultStatus "9000" counts as success; any other status
                                // shows the failure toast.
                                val isPaySuccess = result!!["resultStatus"] == "9000"
                                mContext.runOnUiThread(Runnable { if (isPaySuccess) { paySuccess() } else { mContext.showToast("支付失败") } })
                            }).start()
                        }
                        else -> { mContext.showToast("需要安装支付宝应用") }
                    }
                }
                1 -> {//微信
                    val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                    when {
                        api.isWXAppInstalled -> {
                            Thread(Runnable {
                                api.registerApp("YOUR_WX_APP_ID")
                                val req = PayReq()
                                val json = Gson().toJson(data.payInfo)
                                val result: JSONObject = JSONObject(json)
                                req.appId = "YOUR_WX_APP_ID"
                                // The payInfo is turned into JSON so both lower-case and
                                // camel-case key spellings can be read; when both are present, the
                                // camel-case value wins because it is assigned second.
                                if (result.has("partnerid")) {
                                    req.partnerId = result.getString("partnerid")
                                }
                                if (result.has("partnerId")) {
                                    req.partnerId = result.getString("partnerId")
                                }
                                if (result.has("prepayid")) {
                                    req.prepayId = result.getString("prepayid")
                                }
                                if (result.has("prepayId")) {
                                    req.prepayId = result.getString("prepayId")
                                }
                                if (result.has("noncestr")) {
                                    req.nonceStr = result.getString("noncestr")
                                }
                                if (result.has("nonceStr")) {
                                    req.nonceStr = result.getString("nonceStr")
                                }
                                if (result.has("timestamp")) {
                                    req.timeStamp = result.getString("timestamp")
                                }
                                if (result.has("timeStamp")) {
                                    req.timeStamp = result.getString("timeStamp")
                                }
                                if (result.has("package")) {
                                    req.packageValue = result.getString("package")
                                }
                                if (result.has("packageValue")) {
                                    req.packageValue = result.getString("packageValue")
                                }
                                if (result.has("sign")) {
                                    req.sign = result.getString("sign")
                                }
                                // The fragment's hash code is sent as extData so eventPay can tell
                                // that a WxPayEvent belongs to this fragment's own request.
                                req.extData = "${this@ShangchengMoreListFragment.hashCode()}"
                                LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                                api.sendReq(req)
                            }).start()
                        }
                        else -> { mContext.showToast("需要安装微信应用") }
                    }
                }
            }
        } else {
            paySuccess()
        }
    }

    fun paySuccess() {
        mContext.showToast("支付成功")
        // Other screens learn about the purchase only through this event; this fragment does not
        // reload its own list.
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Runs on the main thread, so it is safe to show toasts here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) { //微信支付结果回调
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Events carrying another instance's extData, or a type other than 1, are ignored.
        if (eventBus.extData == "${this@ShangchengMoreListFragment.hashCode()}" && eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> { //支付成功
                    paySuccess()
                }
                //-2用户取消
                else -> { //支付失败
                    // errCode 0 means paid and -2 means cancelled by the user; every other code is
                    // shown as a payment failure.
                    if (eventBus.errCode == -2) {
                        mContext.showToast("取消支付")
                    } else {
                        mContext.showToast("支付失败")
                    }
                }
            }
        }
    }
}
