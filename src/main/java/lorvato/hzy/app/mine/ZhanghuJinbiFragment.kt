package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseFragment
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.mine_fragment_zhanghu_jinbi.view.*
import kotlinx.android.synthetic.main.mine_item_jinbi_chongzhi_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Coin balance screen. The view tree is built lazily, only once the page is visible to the user,
 * so several callbacks return early until the root is initialised.
 */
class ZhanghuJinbiFragment : BaseFragment() {
    companion object {
        /**
         * entryType is stored in the arguments so it survives re-creation. It is read back in
         * onCreate, and 0 is used when it is absent.
         */
        fun newInstance(entryType: Int = 0): ZhanghuJinbiFragment {
            val fragment = ZhanghuJinbiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getEmptyLayout(): View = mView.srl
    override fun getLayoutId(): Int = R.layout.mine_fragment_zhanghu_jinbi
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var paymentType = 0
    private var isFirstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Scrolls to the top and triggers a refresh only while pull-to-refresh is enabled.
        if (mView.srl.isEnableRefresh) {
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            // The header drag rate is lowered to 1 so autoRefresh opens the header exactly to its
            // trigger height. It is then restored to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root the first time the page becomes visible. This covers pages that were
        // created while hidden inside a pager.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Pages created while already visible are initialised here. Hidden pages wait for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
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

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume only flips after the root exists, so resumes before lazy init do not
        // count.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Retrying only reloads when the user is logged in. Otherwise isNoLoginToLogin handles the
        // login path.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private val mList = ArrayList<DataInfoBean>()
    fun requestData(isFirst: Boolean = true) {
        // A refresh resets paging to page 0. Load-more keeps the current pageNum.
        if (isFirst) {
            pageNum = 0
        }
        requestUserInfo()
        // The list is cleared and refilled with six blank beans on every call, including
        // load-more. Rows therefore never accumulate across pages.
        mList.clear()
        for (i in 0..5) {
            val bean = DataInfoBean()
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()

        // Ends the refresh or load-more state on srl, because the list itself is filled locally.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoMine(), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The user-info response also finishes srl. Whichever call completes last leaves
                // the layout in its final state.
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhanghuJinbiFragment, mView.srl)
                val bean = t.data
                if (bean != null) {
                    //==余额
                    mView.jinbi_yue_text.text = AppUtil.formatPrice(bean.goldBalance)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhanghuJinbiFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is off because the list sits inside nest_scroll_view, which owns the
        // scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jinbi_chongzhi_list, list) {
            override fun getViewHolder(view: View): ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Every row shows the same fixed texts and icons, whatever the bean holds.
                    val bean = list[position]
                    itemView.image_view.setCircleImageUrl(R.drawable.rcrw_lw)
                    itemView.title_text.text = "赠送钻石礼物"
                    itemView.content_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jinbi, 0, 0, 0)
                    itemView.content_text.text = "50金币"
                    itemView.wancheng_text.text = "去完成"
                    itemView.wancheng_text.alpha = 1f
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A zero change duration lets notifyDataSetChanged redraw rows without a cross-fade
            // flicker.
            animator.changeDuration = 0L
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestPay(vipId: Int) {}

    private fun dealPay(data: String?) {
        // An empty or null order string means nothing needs paying, so success is reported without
        // opening any payment app.
        if (data.isNullOrEmpty()) {
            paySuccess()
            return
        }
        // paymentType 0 selects Alipay and 1 selects WeChat. Any other value does nothing.
        when (paymentType) {
            0 -> {//支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a worker thread. The
                    // result is posted back to the UI thread.
                    Thread(object : Runnable {
                        override fun run() {
                            val payTask = PayTask(mContext)
                            // 调用支付接口,获取支付结果
                            val result = payTask.payV2(data, true)
                            // In the Alipay SDK, resultStatus "9000" means the payment succeeded.
                            // Every other status, including a user cancel, is shown as a failure
                            // here.
                            val aliSuccess = result["resultStatus"] == "9000"
                            mContext.runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (aliSuccess) {//支付宝支付成功
                                        paySuccess()
                                    } else {
                                        mContext.showToast("支付失败")
                                    }
                                }
                            })
                        }
                    }).start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {//微信
                val wxAppId = "YOUR_WX_APP_ID"
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, wxAppId, true)
                if (api.isWXAppInstalled) {
                    Thread(object : Runnable {
                        override fun run() {
                            // The app is registered with WeChat before sendReq. Without
                            // registration the request is not accepted.
                            api.registerApp(wxAppId)
                            val req = PayReq()
                            val json = JSONObject(data)
                            //appId
                            req.appId = wxAppId
                            //商家id
                            if (json.has("partnerid")) {
                                req.partnerId = json.getString("partnerid")
                            }
                            if (json.has("partnerId")) {
                                req.partnerId = json.getString("partnerId")
                            }
                            //预支付订单
                            if (json.has("prepayid")) {
                                req.prepayId = json.getString("prepayid")
                            }
                            if (json.has("prepayId")) {
                                req.prepayId = json.getString("prepayId")
                            }
                            //随机串，防重发
                            if (json.has("noncestr")) {
                                req.nonceStr = json.getString("noncestr")
                            }
                            if (json.has("nonceStr")) {
                                req.nonceStr = json.getString("nonceStr")
                            }
                            //时间戳，防重发
                            if (json.has("timestamp")) {
                                req.timeStamp = json.getString("timestamp")
                            }
                            if (json.has("timeStamp")) {
                                req.timeStamp = json.getString("timeStamp")
                            }
                            //商家根据财付通文档填写的数据和签名
                            if (json.has("package")) {
                                req.packageValue = json.getString("package")
                            }
                            if (json.has("packageValue")) {
                                req.packageValue = json.getString("packageValue")
                            }
                            //商家根据微信开放平台文档对数据做的签名
                            if (json.has("sign")) {
                                req.sign = json.getString("sign")
                            }
                            // extData carries this fragment's hashCode. The WeChat result event
                            // echoes it back, so only the fragment that started the payment reacts
                            // to it.
                            req.extData = this@ZhanghuJinbiFragment.hashCode().toString()
                            LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                            api.sendReq(req)// 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
                        }
                    }).start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    fun paySuccess() {
        mContext.showToast("支付成功")
        // PaySuccessEvent is broadcast so other screens can refresh after a payment.
        EventBusUtil.post(PaySuccessEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Events from other fragment instances, or of any type other than 1, are ignored.
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            if (eventBus.errCode == 0) {//支付成功
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }
}
