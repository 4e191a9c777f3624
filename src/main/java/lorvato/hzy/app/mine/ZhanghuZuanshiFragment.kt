package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ZhifuDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.mine_fragment_zhanghu_zuanshi.view.*
import kotlinx.android.synthetic.main.mine_item_zuanshi_chongzhi_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Shows the diamond balance and a three-column grid of recharge packages, and sends a chosen
 * package through an order request to the Alipay or WeChat SDK; any reported success posts a
 * PaySuccessEvent, which this fragment handles by reloading balance and packages.
 */
class ZhanghuZuanshiFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; it defaults to 0 when no arguments are set.
     */
    private var entryType = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhanghu_zuanshi
    }

    companion object {
        /**
         * Stores entryType in the arguments Bundle rather than a field, so the value is restored
         * by the framework when the fragment is recreated.
         */
        fun newInstance(
            entryType: Int = 0
        ): ZhanghuZuanshiFragment {
            val fragment = ZhanghuZuanshiFragment()
            val dataBundle = Bundle()
            dataBundle.putInt("entryType", entryType)
            fragment.arguments = dataBundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Scrolls the page back to the top and starts a refresh, but only when the root layout exists
     * and pull-to-refresh is enabled on srl.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.nest_scroll_view.fling(0) // 加速滚动结束，防止界面无法回滚
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            // The header drag rate is dropped to 1.0 only around autoRefresh(0) and restored to
            // 2.5 right after, so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: when the page becomes visible after its view exists but before the root layout
     * was built, the layout is built here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists nothing can be built; onCreateView covers the case where the page
        // is already visible at creation.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {//用户当回到此时,如果界面没加载,则初始化界面
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout only if the page is visible now; otherwise setUserVisibleHint
        // does it when the user reaches the page.
        if (isUserVisible()) {//用户当前可见
            initRootLayout()
        }
        return mView
    }

    /**
     * The refresh layout is the view this fragment hands to the base class as its empty-layout
     * area.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun initView(mView: View) {
        // Links srl with the nested scroll view; the grid inside has nested scrolling turned off
        // in initMainRecyclerAdapter so the outer view does the scrolling.
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true)
        //初始化Recycler
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pull-to-refresh and load-more both go through requestData; the config list call takes no
        // page, so either one reloads and replaces the whole list.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadMoreListener { requestData(false) }
    }

    /**
     * Shows the loading state first, then fetches balance and packages together.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Reloads only when mContext.isNoLoginToLogin() returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Fires two independent requests, the balance via requestUserInfo and the package list, so
     * they can finish in either order and each calls nextInfoCommon on srl.
     */
    fun requestData(isFirst: Boolean = true) {
        // pageNum is reset for a first load, but the list request below takes no page argument.
        if (isFirst) {
            pageNum = 0
        }
        requestUserInfo()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi()
            .jinbiChongzhiConfigList(
            ), mContext, this, object :
                HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ZhanghuZuanshiFragment, mView.srl
                    )
                    // A null data field leaves the current list untouched; a non-null one, even an
                    // empty one, replaces it fully.
                    t.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhanghuZuanshiFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })
    }

    /**
     * Fetches the user's own profile only to show its masonryBalance; a null data field leaves the
     * old text in place.
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi()
                .userInfoMine(), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ZhanghuZuanshiFragment, mView.srl
                    )
                    t.data?.let {
                        mView.zuanshi_yue_text.text = AppUtil.formatPrice(it.masonryBalance)//钻石余额
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhanghuZuanshiFragment,
                        errorInfo,
                        mView.srl
                    )
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val mSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mSize, data.size)
        }

        //显示空View
        if (mList.isEmpty()) showEmptyNoDataView()

        isLastPage = when {
            mList.isEmpty() -> true
            mList.size >= total -> true
            data.isNullOrEmpty() -> true
            else -> false
        }
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    /**
     * Builds the package grid over the same ArrayList as mList, so clearing and refilling mList
     * followed by a notify call is enough to redraw it.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Nested scrolling is off so the grid scrolls with the outer nest_scroll_view and does not
        // scroll on its own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // Adds 12dp of side padding; with clipToPadding off, items can still draw into the padded
        // area.
        recyclerView.setPadding(AppUtil.dp2px(12f), 0, AppUtil.dp2px(12f), 0)
        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_zuanshi_chongzhi_list, list) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MainViewHolder(v)
            }

            // Each cell shows the package's masonryNum as plain text and its price formatted with
            // the currency sign.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    with(holder.itemView) {
                        val bean = list[position]
                        zuanshi_tip_text_list.text = bean.masonryNum.toString()//充值钻石数
                        price_tip_text_list.text = AppUtil.formatPriceWithRmb(bean.price)//充值价格
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping a package opens the payment dialog; the package's goodsId is held by the
            // listener so it reaches requestPay with whatever the dialog returns.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //充值
                val bean = list[position]
                // The dialog is opened with the package price and the diamond count as text. The
                // payment channel and the count the user picks come back in onConfirmClick.
                val dialog = ZhifuDialogFragment.newInstance(bean.price, 0, bean.masonryNum.toString())
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int, content: String) {
                        // paymentType is written here, before requestPay, because both requestPay
                        // and dealPay read this field rather than a value passed with the order.
                        paymentType = type
                        requestPay(bean.goodsId, content)
                    }
                }
                dialog.show(mContext.supportFragmentManager, ZhifuDialogFragment::class.java.name)
            }
        })
        // Three packages per row, laid out top to bottom.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        //解决闪烁
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shared between the dialog callback, requestPay and dealPay; dealPay only acts on 0 and 1,
     * and any other value leads to no payment call.
     */
    var paymentType = 0 // 支付类型 0：支付宝，1：微信

    /**
     * Runs on the main thread whenever a PaySuccessEvent arrives while this fragment is
     * registered, including the one paySuccess posts, so a payment ends with a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        //刷新页面
        requestData()
    }

    private var isFirstResume = true
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backs the adapter directly; it must only be changed on the main thread, followed by a notify
     * call.
     */
    private val mList = ArrayList<KindInfoBean>()

    /**
     * Creates the recharge order on the server; num is the text the dialog returned and is sent
     * unchanged as buyNum.
     */
    internal fun requestPay(goodsId: Int, num: String) {
        mContext.showDialogLoading(true)
        val oderBean = BaseRequestBody.ChongzhiVipInfo()
        oderBean.goodsId = goodsId.toString()//商品id
        oderBean.payChannelType = paymentType.toString() //支付类型，传1微信，传0支付宝
        oderBean.buyNum = num//购买数量
        oderBean.orderType = "1"//订单类型：钻石充值
        // The loading dialog shown above is expected to be closed by nextInfoCommon or
        // errorInfoCommon, both given a null refresh layout and the extra argument 1.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi()
                .chongzhiVip(oderBean), mContext, this, object : HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhanghuZuanshiFragment, null, 1)
                    dealPay(t.data)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhanghuZuanshiFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Branches on paymentType: 0 hands the order string to Alipay, 1 builds a WeChat PayReq, and a
     * missing payInfo skips the apps and reports success straight away.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data != null && data.payInfo != null) {
            when (paymentType) {
                0 -> {
                    // If the Alipay app check fails, only a toast is shown and no order is sent to
                    // the SDK.
                    if (AppUtilJava.checkAliPayInstalled(mContext)) {
                        // payV2 blocks until the payment finishes, so it runs on a new thread; the
                        // result is passed back through runOnUiThread before any toast or event.
                        val thread = Thread {
                            // 构造PayTask 对象
                            val alipay = PayTask(mContext)
                            // 调用支付接口，获取支付结果
                            val result = alipay.payV2(data.payInfo!!.key, true)
                            // Only a resultStatus of exactly "9000" counts as success; any other
                            // value, or a missing key read as the string "null", shows the failure
                            // toast.
                            val isSuccess = "9000" == result["resultStatus"].toString()
                            mContext.runOnUiThread {
                                if (isSuccess) {
                                    paySuccess()
                                } else {
                                    mContext.showToast("支付失败")
                                }
                            }
                        }
                        thread.start()
                    } else {
                        mContext.showToast("需要安装支付宝应用")
                    }
                }
                1 -> {
                    val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(
                        mContext.applicationContext,
                        "YOUR_WX_APP_ID",
                        true
                    )
                    if (iwxapi.isWXAppInstalled) {
                        // The PayReq is built and sent on a worker thread; the outcome comes back
                        // later as a WxPayEvent, not as a return value.
                        val thread = Thread {
                            iwxapi.registerApp("YOUR_WX_APP_ID")
                            //调起微信
                            val count =
                                com.google.gson.Gson().toJson(data.payInfo)
                            // payInfo is turned into JSON with Gson so its fields can be read by
                            // key whatever names the server used.
                            val json = JSONObject(count)
                            val req = PayReq()
                            req.appId = "YOUR_WX_APP_ID"
                            if (json.has("partnerid")) {
                                req.partnerId = json.getString("partnerid")
                            }
                            // Each field is read under both a lowercase and a camelCase key, and
                            // the camelCase one is checked second, so it wins: for partnerid "a"
                            // and partnerId "b", partnerId ends up "b".
                            if (json.has("partnerId")) {
                                req.partnerId = json.getString("partnerId")
                            }
                            if (json.has("prepayid")) {
                                req.prepayId = json.getString("prepayid")
                            }
                            if (json.has("prepayId")) {
                                req.prepayId = json.getString("prepayId")
                            }
                            if (json.has("noncestr")) {
                                req.nonceStr = json.getString("noncestr")
                            }
                            if (json.has("nonceStr")) {
                                req.nonceStr = json.getString("nonceStr")
                            }
                            if (json.has("timestamp")) {
                                req.timeStamp = json.getString("timestamp")
                            }
                            if (json.has("timeStamp")) {
                                req.timeStamp = json.getString("timeStamp")
                            }
                            if (json.has("package")) {
                                req.packageValue = json.getString("package")
                            }
                            if (json.has("packageValue")) {
                                req.packageValue = json.getString("packageValue")
                            }
                            // sign is read under one spelling only; if it is missing, req.sign is
                            // left unset.
                            if (json.has("sign")) {
                                req.sign = json.getString("sign")
                            }
                            //用本页面的hashCode标记这次支付，回调时据此匹配
                            req.extData = this.hashCode().toString()
                            LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                            // sendReq only hands the request to the WeChat app; success or failure
                            // is reported by eventPay(WxPayEvent).
                            iwxapi.sendReq(req)
                        }
                        thread.start()
                    } else {
                        mContext.showToast("需要安装微信应用")
                    }
                }
            }
        } else {
            // When the order response carries no payInfo, no payment app is opened and the order
            // is reported as paid at once.
            paySuccess()
        }
    }

    /**
     * Posts PaySuccessEvent through EventBusUtil, so every subscriber, this fragment included,
     * refreshes; it is called on the UI thread in each path shown.
     */
    internal fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        //只处理本页面发起的支付回调
        if (eventBus.extData == this.hashCode().toString() && eventBus.type == 1) {//微信支付
            if (eventBus.errCode == 0) {
                paySuccess()
            } else {
                // Any non-zero errCode other than -2 shows the generic failure toast, and no
                // PaySuccessEvent is posted in either case.
                if (eventBus.errCode == -2) {
                    // 支付取消操作
                    mContext.showToast("取消支付")
                } else {
                    mContext.showToast("支付失败")
                }
            }
        }
    }
}
