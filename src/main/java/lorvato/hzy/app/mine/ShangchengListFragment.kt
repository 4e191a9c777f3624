/*
 * Shows a shop screen. A category request fills two lists that always change together: mList backs
 * a four-column category grid, and mListGoodList backs a vertical list of sections, one per
 * category, each with its own three-column goods grid. Tapping a category or a section header
 * opens ViewPagerListActivity for that category. Tapping a goods item opens a buy dialog. Its
 * confirm sends an order request, and the reply either counts as paid straight away or is passed
 * to the Alipay or WeChat SDK. WeChat results return through EventBus and are matched to this
 * fragment by its hashCode.
 */
package lorvato.hzy.app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.mine_fragment_shangcheng_list.view.*
import kotlinx.android.synthetic.main.mine_item_shangcheng_item_list.view.*
import kotlinx.android.synthetic.main.mine_item_shangcheng_leixing_list.view.*
import kotlinx.android.synthetic.main.mine_item_shangcheng_list_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * ================================================
 * 商城
 *
 * ================================================
 */
class ShangchengListFragment : BaseFragment() {

    /**
     * Taken from the ENTRY_TYPE argument in onCreate; it stays 0 when no arguments were set.
     */
    private var entryType: Int = 0

    /**
     * Category grid adapter; it stays null until initView has run, so requestData notifies it
     * through a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Adapter for the per-category sections. Each item holds its category's goods in commentList.
     */
    private var mAdapterGoodList: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Cleared on every onResume once the root layout has been initialised.
     */
    private var isFirstResume = true

    /**
     * 分类数据集合
     */
    private val mList = arrayListOf<KindInfoBean>()


    /**
     * 商品数据集合
     */
    private val mListGoodList = arrayListOf<DataInfoBean>()


    /**
     * 必须要写 在父类中 获取 initView()中的加载布局 为空
     */
    override fun getEmptyLayout(): View? {
        // Uses mView!!, so it throws if the base class asks for the empty layout before the view
        // is inflated.
        return mView!!.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments Bundle, entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt(ENTRY_TYPE)
        }
    }

    /**
     * 点击底部刷新按钮
     * FLAG_LOADING_EMPTY_ERROR
     * 加载 空 错误 布局后 点击刷新同时
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The block is empty, so a bottom refresh only does what the base class does.
        if (!isInitRoot) {
        }
    }

    /**
     * 在该方法中setUserVisibleHint在oncreateView方法之前执行 mView还没创建 initRootLayout中判断isInitView
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before onCreateView, when there is no view to build yet. In that case
        // onCreateView does the first initialisation instead.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check means the root layout is built only once, the first time the page
        // becomes visible.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Handles a fragment that is already visible when its view is created. A fragment made
        // visible later is set up from setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun initView(mView: View) {
        // Pushes the header down by the status bar height, so it is drawn below the status bar and
        // not under it.
        mView!!.view_temp_xiaoxi.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView!!.layout_header.setTitle("商城")


        // The second header gets the same status bar offset and title as the first one.
        mView!!.view_temp_xiaoxi_bot.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView!!.layout_header_bot.setTitle("商城")

        //RecyclerView
        mAdapter = initMainLeixingRecyclerAdapter(mView!!.recycler_view_shangcheng_leixing, mList)
        mAdapterGoodList = initMainGoodListRecyclerAdapter(mView!!.recycler_view_shangcheng_list, mListGoodList)
    }

    override fun initData() {
        // The loading state is shown first. The request's common success or error handler is then
        // left to replace it.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Before the root layout exists there is nothing to track, so the flag is left as it is.
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }


    /**
     * 无网络  空数据  错误  布局  重试
     */
    override fun retry() {
        // Data is reloaded only when mContext.isNoLoginToLogin() returns true. Otherwise the retry
        // does nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        // A first load resets pageNum to 0. The category request does not take a page number, so
        // every call replaces the whole list.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getCategoryListGood(true),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // The common success handling runs before the data is checked. A null data
                    // field therefore leaves both lists and both adapters unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengListFragment, null)
                    t.data?.apply {
                        // Both lists are cleared and refilled in the same pass. This keeps them
                        // the same length and order: category i in the grid matches section i in
                        // the goods list.
                        mList.clear()
                        mListGoodList.clear()
                        mList.addAll(this)


                        // Eight local drawables. They are used as the category icon when the
                        // server sends no icoUrl.
                        var imgResIds = arrayOf(R.drawable.shangcheng_1, R.drawable.shangcheng_2, R.drawable.shangcheng_3, R.drawable.shangcheng_4, R.drawable.shangcheng_5, R.drawable.shangcheng_6,
                            R.drawable.shangcheng_7, R.drawable.shangcheng_8)

                        // Each category's icon is chosen by the first keyword its name contains,
                        // checked in order. A name with two keywords gets the earlier one. A name
                        // with none falls to imgResIds[7]. Because contains is called on
                        // categoryName directly, a null name is not allowed here.
                        mList.forEachIndexed { index, item ->
                            item.imgResources = when {
                                item.categoryName.contains("气泡") -> {
                                    imgResIds[0]
                                }
                                item.categoryName.contains("头像框") -> {
                                    imgResIds[1]
                                }
                                item.categoryName.contains("进场特效") -> {
                                    imgResIds[2]
                                }
                                item.categoryName.contains("称号") -> {
                                    imgResIds[3]
                                }
                                item.categoryName.contains("坐骑") -> {
                                    imgResIds[4]
                                }
                                item.categoryName.contains("主页特效") -> {
                                    imgResIds[5]
                                }
                                item.categoryName.contains("会员专属") -> {
                                    imgResIds[6]
                                }
                                else -> {
                                    imgResIds[7]
                                }
                            }

                            // Each category becomes a section bean that copies its id and name and
                            // carries its goodsList in commentList. That list is what the inner
                            // goods grid binds to.
                            var bean = DataInfoBean().apply {
                                categoryId = item.categoryId
                                categoryName = item.categoryName
                                commentList.addAll(item.goodsList)
                            }

                            mListGoodList.add(bean)
                        }

                        // Both adapters are refreshed only after every category has been turned
                        // into a section.
                        mAdapter?.notifyDataSetChanged()
                        mAdapterGoodList?.notifyDataSetChanged()
                    }


                }

                override fun error(errorInfo: String) {
                    // On failure both lists keep their previous contents, and the common error
                    // handling decides what the user sees.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengListFragment, errorInfo, null)
                }
            })
    }


    /**
     * 分类列表
     */
    private fun initMainLeixingRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding off, the 8dp top and bottom padding scrolls with the items and is not
        // a fixed clipped border.
        recyclerView.clipToPadding = false
        // This grid does not take part in nested scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f))
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.mine_item_shangcheng_leixing_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("WrongViewCast")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView
                    val bean = list[position]
                    // A null or empty icoUrl falls back to the drawable picked in requestData.
                    // Otherwise the server image is loaded as a circle.
                    if (bean.icoUrl.isNullOrEmpty()) {
                        var iv = itemView.leixing_image as CircleImageView
                        iv.setCircleImageUrl(bean.imgResources)
                    } else {
                        var iv = itemView.leixing_image as CircleImageView
                        iv.setCircleImageUrl(bean.icoUrl)
                    }
                    itemView.leixing_name_text.text = bean.categoryName
                }
            }
        }

        //点击分类进入分类详情
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Clicks that come too close together are dropped, so one tap cannot open the
                // activity twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                mContext.apply {
                    // Opens the category list with the category name, or an empty string if the
                    // name is null, plus the fixed value 0 and the category id. Tapping a section
                    // header does the same.
                    ViewPagerListActivity.newInstance(
                        this@apply,
                        ViewPagerListActivity.SHOW_TYPE_SHANGCHENG_MORE_LIST,
                        bean.categoryName ?: "",
                        0,
                        bean.categoryId
                    )
                }

            }
        })

        // Four columns: with eight categories, for example, this gives two full rows.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = LinearLayoutManager.VERTICAL
        //设置item更新不要闪烁
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 商品列表
     */
    private fun initMainGoodListRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_shangcheng_list_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("WrongViewCast")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView
                    val bean = list[position]

                    // One row per category. The header text is the category name and the body is
                    // that category's goods grid.
                    itemView.qipao_title_text.text = bean.categoryName

                    //气泡列表
                    initMainGoodListItemRecyclerAdapter(itemView.recycler_view_qibao, bean.commentList)
                    // A category with no goods shows only its header row.
                    itemView.recycler_view_qibao.visibility =
                        if (bean.commentList.isEmpty()) View.GONE else View.VISIBLE
                    // The listener is set again on every bind and captures this position's bean. A
                    // recycled row therefore always opens the category it currently shows.
                    itemView.qipao_info_layout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            mContext.apply {
                                ViewPagerListActivity.newInstance(
                                    this@apply,
                                    ViewPagerListActivity.SHOW_TYPE_SHANGCHENG_MORE_LIST,
                                    bean.categoryName ?: "",
                                    0,
                                    bean.categoryId
                                )
                            }
                        }
                    })
                }
            }
        }

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        //设置item更新不要闪烁
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 物品列表
     */
    private fun initMainGoodListItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false

        // Adds 8dp side padding so the goods grid is set in from the edges of the row.
        recyclerView.setPadding(AppUtil.dp2px( 8f), 0, AppUtil.dp2px( 8f),0)

        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_shangcheng_item_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("WrongViewCast")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView
                    val bean = list[position]


                    // Loads the goods image URL into the item's image view.
                    var iv = itemView.liwu_image as ImageView
                    iv.setImageURL(bean.goodsImgUrl)
                    // The price shown comes from masonryPrice through AppUtil.formatPrice.
                    itemView.price_text.text = AppUtil.formatPrice(bean.masonryPrice)
                    itemView.name_text.text = bean.goodsName

                    // The tip texts and visibilities are reset on every bind, so a recycled cell
                    // never keeps badges from another item. Only the price is shown.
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

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                if (AppUtil.isFastClick()) {
                    return
                }
                // Reads from the list this adapter was built with, which is the category's
                // commentList.
                val bean = list[position]

                val dialogFragment = ShangchengBuyDialogFragment.newInstance(bean)
                // The dialog's confirm callback starts payment only when it returns a
                // DataInfoBean. Any other BaseDataBean is ignored.
                dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(info: BaseDataBean) {
                        if (info is DataInfoBean) {
                            //支付

                            requestPay(info.goodsId)
                        }
                    }
                }
                // The fragment manager is read from mContext, so mContext must expose
                // supportFragmentManager.
                dialogFragment.show(mContext.supportFragmentManager, ShangchengBuyDialogFragment::class.java.name)


            }
        })


        // Three columns: a category with five goods, for example, fills one row of three and a
        // second row of two.
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        //设置item更新不要闪烁
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * dealPay reads this to choose the payment SDK. It is also sent to the server as
     * payChannelType.
     */
    private var paymentType: Int = 2//0 支付宝 1 微信
    /**
     * 购买商品
     */
    fun requestPay(goodsId: Int) {
        // A loading dialog is shown before the request; the common handlers then run with the
        // extra argument 1.
        mContext.showDialogLoading(true)
        // The order body is built from strings: the goods id, the current paymentType, and fixed
        // values for buyNum and orderType.
        val body = BaseRequestBody.ChongzhiVipInfo()
        body.goodsId = goodsId.toString()
        body.payChannelType = paymentType.toString()
        body.buyNum = "1"
        body.orderType = "3"
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().chongzhiVip(body),
            mContext,
            this@ShangchengListFragment,
            object : HttpObserver<PayInfoBean>(mContext) {
                override fun next(t: BaseResponse<PayInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengListFragment, null, 1)
                    // data may be null, and dealPay treats that as a payment with no third-party
                    // step.
                    val data = t.data
                    dealPay(data)
                }

                override fun error(errorInfo: String) {
                    // If the order request fails, dealPay is not called and no SDK is started.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengListFragment, errorInfo, null, 1)
                }
            })
    }

    private fun dealPay(data: PayInfoBean?) {
        //无需第三方支付时直接视为成功
        if (data?.payInfo == null) {
            paySuccess()
            return
        }

        // A value of 0 selects Alipay and 1 selects WeChat. Any other value matches neither
        // branch, and nothing further happens.
        when (paymentType) {
            0 -> {
                //支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                    // The result is then handed back to the UI thread to show a toast or call
                    // paySuccess.
                    Thread(object : Runnable {
                        override fun run() {
                            val payTask = PayTask(mContext)
                            // payInfo.key is passed to Alipay as the order string.
                            val result = payTask.payV2(data?.payInfo?.key, true)

                            mContext.runOnUiThread(object : Runnable {
                                override fun run() {
                                    // Only a resultStatus of "9000" counts as success. Any other
                                    // status, including a cancel, shows the failure toast.
                                    if (result["resultStatus"] == "9000") {
                                        paySuccess()
                                    } else {
                                        mContext.showToast("支付失败")
                                    }
                                }
                            })
                        }
                    }).start()
                } else {
                    // No thread is started when Alipay is not installed; the user only sees a
                    // toast.
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                //微信
                val wxId = "YOUR_WECHAT_APP_ID"
                // The WeChat API object is built from the application context, so it does not keep
                // a reference to the activity.
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, wxId, true)
                if (msgApi.isWXAppInstalled) {
                    val thread = Thread(object : Runnable {
                        override fun run() {
                            // 将该app注册到微信
                            msgApi.registerApp(wxId)
                            val req = PayReq()
                            // 调起微信客户端支付
                            val json = Gson().toJson(data?.payInfo)
                            val jsonobject = JSONObject(json)
                            // appId always comes from wxId, not from payInfo.
                            req.appId = wxId
                            if (jsonobject.has("partnerid")) {
                                req.partnerId = jsonobject.getString("partnerid")
                            }
                            if (jsonobject.has("partnerId")) {
                                req.partnerId = jsonobject.getString("partnerId")
                            }
                            if (jsonobject.has("prepayid")) {
                                req.prepayId = jsonobject.getString("prepayid")
                            }
                            if (jsonobject.has("prepayId")) {
                                req.prepayId = jsonobject.getString("prepayId")
                            }
                            if (jsonobject.has("noncestr")) {
                                req.nonceStr = jsonobject.getString("noncestr")
                            }
                            if (jsonobject.has("nonceStr")) {
                                req.nonceStr = jsonobject.getString("nonceStr")
                            }
                            if (jsonobject.has("timestamp")) {
                                req.timeStamp = jsonobject.getString("timestamp")
                            }
                            if (jsonobject.has("timeStamp")) {
                                req.timeStamp = jsonobject.getString("timeStamp")
                            }
                            if (jsonobject.has("package")) {
                                req.packageValue = jsonobject.getString("package")
                            }
                            if (jsonobject.has("packageValue")) {
                                req.packageValue = jsonobject.getString("packageValue")
                            }
                            if (jsonobject.has("sign")) {
                                req.sign = jsonobject.getString("sign")
                            }
                            // 用于在支付结果中识别本界面发起的支付
                            req.extData = this@ShangchengListFragment.hashCode().toString()

                            LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")

                            // sendReq only hands the request to WeChat. The outcome comes back
                            // later as a WxPayEvent, handled in eventPay.
                            msgApi.sendReq(req)
                        }
                    })
                    thread.start()
                } else {
                    (mContext as Activity).showToast("需要安装微信应用")
                }
            }
        }
    }

    fun paySuccess() {
        (mContext as Activity).showToast("支付成功")
        // Success is also posted as a PaySuccessEvent, so other subscribers can respond to the
        // purchase.
        EventBusUtil.post(PaySuccessEvent())
    }


    /**
     * 微信支付结果订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        //支付结果
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Events are handled only when extData equals this fragment's hashCode and type is 1.
        // WeChat results for any other screen or type are ignored.
        if (eventBus.extData == hashCode().toString() && eventBus.type == 1) {
            //是本界面发起的支付
            //0 成功; -2 取消; 其他 失败
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                (mContext as Activity).showToast("取消支付")
            } else {
                (mContext as Activity).showToast("支付失败")
            }
        }
    }


    override fun getLayoutId(): Int {
        // This layout supplies the views that the synthetic accessors above refer to.
        return R.layout.mine_fragment_shangcheng_list
    }


    companion object {
        /**
         * Arguments key shared by newInstance and onCreate.
         */
        private const val ENTRY_TYPE = "entryType"

        /**
         * @return A new instance of fragment ShangchengListFragment.
         */
        fun newInstance(entryType: Int = 0) =
            ShangchengListFragment().apply {
                // The entry type is stored in arguments, not in a field, so the fragment can be
                // recreated from its arguments and onCreate reads it back.
                arguments = Bundle().apply {
                    putInt(ENTRY_TYPE, entryType)
                }
            }
    }
}
