/*
 * Runs a wallet top-up screen: a three-column grid of recharge packages loaded from the server, a
 * free-amount input, an Alipay or WeChat choice and a confirm button. Selection lives in each
 * KindInfoBean's isSelectBase flag and in the input field's isSelected flag, and the grid click
 * listener, touch listener, text watcher and data loader switch between the two. Confirm calls
 * requestPay, whose server reply goes to dealPay. dealPay either reports success at once or hands
 * the order string to the Alipay or WeChat SDK on a worker thread. Every successful route ends in
 * paySuccess, whose posted PaySuccessEvent makes this fragment reload its package list.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.common.XieyiActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class QianbaoInfoFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(entryType: Int = 0): QianbaoInfoFragment {
            val fragment = QianbaoInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initView builds it, so the ?. calls elsewhere do nothing if they run before
     * the view exists.
     */
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var entryType = 0
    /**
     * Backing list shared with the adapter, which reads items by position, so every change to it
     * must be followed by a notify call.
     */
    val mList = ArrayList<KindInfoBean>()

    /**
     * Tells the base class to show its loading and empty views over the refresh layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Falls back to 0 when the key is missing.
            entryType = requireArguments().getInt("entryType", 0)
        }
    }

    /**
     * Scrolls back to the top and starts a refresh, but only once the root layout is built and
     * pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // The header drag rate is set to 1.0 just for the programmatic refresh and restored to
            // 2.5 afterwards, so manual pulls keep 2.5.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Builds the root layout lazily, the first time the page becomes visible; the isInitView guard
     * skips calls that arrive before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qianbao_info
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the page is already visible when its view is created, since no
        // later visibility callback would build it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Couples the refresh layout with the nested scroll view that holds the whole page.
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), true)

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        // Both listeners call the same list endpoint, and its success handler replaces mList
        // rather than appending to it.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener { requestData(false) }

        mView.findViewById<TextViewApp>(R.id.chongzhixieyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_CHONGZHI, "用户充值协议")
        }

        AppUtil.setFloatPriceEdit(mContext, mView.findViewById(R.id.input_price_edit), 1.0, -1.0, 3, 8, true)

        // Touching the field while it already holds text deselects every package and marks the
        // field as the active choice; returning false lets the EditText still take focus and
        // handle the touch.
        mView.findViewById<EditTextApp>(R.id.input_price_edit).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val contentStr = mView.findViewById<EditTextApp>(R.id.input_price_edit).text
                if (!contentStr.isNullOrEmpty()) {
                    for (bean in mList) {
                        bean.isSelectBase = false
                    }
                    mAdapter?.notifyDataSetChanged()
                    mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected = true
                }
            }

            false
        }

        mView.findViewById<EditTextApp>(R.id.input_price_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty field hands the selection back to the first package and shows 0. Otherwise
            // the field becomes the choice and the reward is the integer amount times 10, so
            // typing "25" shows "可获得 250 果币".
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    for (bean in mList) {
                        bean.isSelectBase = false
                    }
                    if (mList.isNotEmpty()) {
                        mList[0].isSelectBase = true
                    }

                    mAdapter?.notifyDataSetChanged()

                    mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected = false
                    mView.findViewById<TextViewApp>(R.id.huode_laibi_tip_text).text = "可获得 0 果币"
                } else {
                    for (bean in mList) {
                        bean.isSelectBase = false
                    }
                    mAdapter?.notifyDataSetChanged()
                    mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected = true
                    mView.findViewById<TextViewApp>(R.id.huode_laibi_tip_text).text = "可获得 " + mView.findViewById<EditTextApp>(R.id.input_price_edit).text.toString().toInt() * 10 + " 果币"
                }
            }
        })

        // Alipay (0) is the default until the user taps the WeChat row.
        paymentType = 0
        mView.findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = true
        mView.findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = false

        mView.findViewById<LinearLayout>(R.id.zhifubao_zhifu).setOnClickListener {
            paymentType = 0
            mView.findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = false
        }

        mView.findViewById<LinearLayout>(R.id.weixin_zhifu).setOnClickListener {
            paymentType = 1
            mView.findViewById<LinearLayout>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<LinearLayout>(R.id.weixin_zhifu).isSelected = true
        }

        // Uses the last selected package in list order. It falls back to the typed amount only
        // when the field is marked selected, and otherwise asks the user to choose.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var bean: KindInfoBean? = null
            for (item in mList) {
                if (item.isSelectBase) {
                    bean = item
                }
            }
            if (bean == null) {
                if (!mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected) {
                    mContext.showToast("请选择充值项或输入充值金额")
                    return@setOnClickListener
                }
            }
            if (bean != null) {
                requestPay(bean.id, bean.price.toString())
            } else {
                // An id of 0 tells requestPay to send no package id, so the server gets only the
                // typed price.
                requestPay(0, mView.findViewById<EditTextApp>(R.id.input_price_edit).text.toString())
            }
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Fetches the package list and replaces mList with it. The first item becomes selected and the
     * input field is deselected, so a reload always resets the choice to the first package. A null
     * data field leaves the list as it was.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.getHttpApi().chongzhitaocanMmbList(),
                mContext,
                this,
                object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoInfoFragment, null)
                        val pageInfoBean = t.data
                        if (pageInfoBean != null) {
                            mList.clear()
                            mList.addAll(pageInfoBean.list)
                            if (mList.isNotEmpty()) {
                                mList[0].isSelectBase = true
                            }

                            mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected = false
                            mAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                                mContext,
                                this@QianbaoInfoFragment,
                                errorInfo,
                                null
                        )
                    }
                })
    }

    /**
     * Paging helper: it advances pageNum, replaces or appends the data and sets isLastPage. For
     * example, total 10 with 10 items already held marks the last page, and load-more is turned
     * off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val oldCount = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldCount, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // The grid sits inside the NestedScrollView, so it does not scroll by itself and is laid
        // out at full height.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        recyclerView.setPadding(padding, padding, padding, padding)

        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_jinbi_chongzhi_taocan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Any holder that is not a MainViewHolder is left unbound.
                @Suppress("NAME_SHADOWING") val holder = holder as? MainViewHolder ?: return
                val view = holder.itemView
                val bean = list[position]

                view.findViewById<FrameLayout>(R.id.chongzhi_info_layout).isSelected = bean.isSelectBase

                // A negative type marks the custom-amount tile: its regular content is hidden and
                // the custom price text is shown, which stays blank while the price is 0 or less.
                view.findViewById<LinearLayout>(R.id.chongzhi_content_info_layout).visibility =
                        if (bean.type < 0) View.GONE else View.VISIBLE
                view.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).visibility =
                        if (bean.type < 0) View.VISIBLE else View.GONE

                view.findViewById<TextViewApp>(R.id.shouchong_tehui_tip_text).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.jinbi_tip_text_list).text = AppUtil.formatPrice(bean.mmb)
                view.findViewById<TextViewApp>(R.id.zengsong_tip_text).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.price_tip_text_list).text = AppUtil.formatPriceWithRmb(bean.price)

                view.findViewById<TextViewApp>(R.id.price_tip_text_list_custom).text = if (bean.price <= 0) "" else AppUtil.formatPriceWithRmb(bean.price)
            }
        }
        // Tapping the package that is already selected does nothing, so the custom-amount dialog
        // opens only when switching to that tile.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                for (info in list) {
                    info.isSelectBase = false
                }
                bean.isSelectBase = true
                // Picking a package drops the typed amount as the active choice.
                mView.findViewById<EditTextApp>(R.id.input_price_edit).isSelected = false
                adapter.notifyDataSetChanged()

                if (bean.type < 0) {// 自定义
                    // Prefills the dialog with the tile's current price when it is positive.
                    val inputContentDialogFragment =
                            InputContentDialogFragment.newInstance(
                                    "",
                                    "自定义金额",
                                    if (bean.price > 0) AppUtil.formatPrice(bean.price) else "",
                                    8,
                                    true,
                                    false,
                                    false,
                                    true,
                                    1.0
                            )
                    inputContentDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // Confirming an empty entry resets the price to 0.0, which makes the
                            // tile show a blank price again.
                            if (content.isNotEmpty()) {
                                bean.price = content.toDouble()
                            } else {
                                bean.price = 0.0
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                    inputContentDialogFragment.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
                }
            }
        })

        // Three columns. A change duration of 0 stops RecyclerView's change animation from
        // flickering on every notifyDataSetChanged.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Marker event with no data, posted by paySuccess alongside PaySuccessEvent.
     */
    class ChongzhiSuccessEvent

    /**
     * Reloads the packages after any payment success, including this fragment's own, because
     * paySuccess posts PaySuccessEvent too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: PaySuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    private var isFirstResume = true
    /**
     * 0 means Alipay and 1 means WeChat. It is sent to the server with the order and also chooses
     * the SDK branch in dealPay.
     */
    private var paymentType = 0// 0 支付宝， 1 微信

    /**
     * Shows a loading dialog, then asks the server for a payment order. An id of 0 and an empty
     * price are both sent as null, so exactly one of package id or typed price normally reaches
     * the server.
     */
    fun requestPay(id: Int, price: String?) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().chongzhiMmb(
                        if (id == 0) null else id,
                        if (price.isNullOrEmpty()) null else price,
                        paymentType
                ),
                mContext,
                this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoInfoFragment, null, 1)
                        dealPay(t.data)
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                                mContext,
                                this@QianbaoInfoFragment,
                                errorInfo,
                                null,
                                1
                        )
                    }
                })
    }

    /**
     * An empty or null order string is treated as a completed payment, and success is reported
     * without opening any payment app.
     */
    private fun dealPay(data: String?) {
        if (data.isNullOrEmpty()) {
            paySuccess()

            return
        }
        when (paymentType) {
            0 -> {
                // Stops with a toast if the Alipay app is not installed.
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    mContext.showToast("需要安装支付宝应用")
                    return
                }
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
                // result is handed back to the UI thread before any toast or event.
                val runnable = Runnable {
                    val alipay = PayTask(mContext)
                    val result = alipay.payV2(data, true)

                    // Only a resultStatus of "9000" counts as success; any other status shows the
                    // failure toast.
                    val isSuccess = result["resultStatus"] == "9000"

                    mContext.runOnUiThread {
                        if (isSuccess) {
                            paySuccess()
                        } else {
                            mContext.showToast("支付失败")
                        }
                    }
                }
                val payThread = Thread(runnable)
                payThread.start()
            }
            1 -> {
                // Stops with a toast if the WeChat app is not installed.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                val isPaySupported = api.isWXAppInstalled
                if (!isPaySupported) {
                    mContext.showToast("需要安装微信应用")
                    return
                }

                // Parses the order string as JSON and accepts both lowercase and camelCase keys.
                // When both are present the camelCase one wins because it is checked second:
                // {"prepayid":"a","prepayId":"b"} gives prepayId "b".
                val runnable = Runnable {
                    api.registerApp("YOUR_WECHAT_APP_ID")

                    val request = PayReq()
                    val result = JSONObject(data)

                    request.appId = "YOUR_WECHAT_APP_ID"

                    if (result.has("partnerid")) {
                        request.partnerId = result.getString("partnerid")
                    }
                    if (result.has("partnerId")) {
                        request.partnerId = result.getString("partnerId")
                    }

                    if (result.has("prepayid")) {
                        request.prepayId = result.getString("prepayid")
                    }
                    if (result.has("prepayId")) {
                        request.prepayId = result.getString("prepayId")
                    }

                    if (result.has("noncestr")) {
                        request.nonceStr = result.getString("noncestr")
                    }
                    if (result.has("nonceStr")) {
                        request.nonceStr = result.getString("nonceStr")
                    }

                    if (result.has("timestamp")) {
                        request.timeStamp = result.getString("timestamp")
                    }
                    if (result.has("timeStamp")) {
                        request.timeStamp = result.getString("timeStamp")
                    }

                    if (result.has("package")) {
                        request.packageValue = result.getString("package")
                    }
                    if (result.has("packageValue")) {
                        request.packageValue = result.getString("packageValue")
                    }

                    if (result.has("sign")) {
                        request.sign = result.getString("sign")
                    }

                    // Tags the request with the host activity's hash code, and the WxPayEvent
                    // handler compares this tag before acting on a result.
                    request.extData = mContext.hashCode().toString()

                    LogUtil.show("==req.extData:" + request.extData, "WxPayEvent")

                    // sendReq only launches WeChat; the payment outcome arrives later as a
                    // WxPayEvent.
                    api.sendReq(request)
                }
                val payThread = Thread(runnable)
                payThread.start()
            }
        }
    }

    /**
     * Posts both events, and the PaySuccessEvent one reaches this fragment's own subscriber, which
     * reloads the list.
     */
    fun paySuccess() {
        mContext.showToast("支付成功")
        EventBusUtil.post(ChongzhiSuccessEvent())
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Handles a WeChat payment result on the main thread. It returns early unless extData equals
     * this fragment's hashCode string, and it acts only on type 1. errCode 0 is success, -2 shows
     * the cancel toast and any other code shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        if (eventBus.extData != hashCode().toString()) {
            return
        }
        if (eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {// 取消支付
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }

}
