/*
 * Shows the membership tiers returned by the server, lets the user pick one, lists that tier's
 * privileges and pays for it through Alipay or WeChat. requestVipList fills mListKind and marks
 * the first tier as selected. requestTequanList then reads the selected tier to rebuild the
 * privilege grid and the confirm button. The confirm button opens a payment dialog, which sets
 * paymentType and starts requestPay; dealPay hands the returned order to the chosen SDK. A
 * successful payment posts PaySuccessEvent, which eventInfo answers by reloading the tier list,
 * and WeChat results come back through eventPay.
 */
package lorvato.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.alipay.sdk.app.PayTask
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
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
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.PickerLayoutManager
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.ZhifuDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The isSelectBase flag on each item in mListKind is the only record of the chosen tier; the tier
 * list, the privilege list and the pay dialog all read it.
 */
class VipInfoActivity : AppBaseActivity() {

    /**
     * Adapter for the horizontal tier picker; it is bound to mListKind, so it must be notified
     * after that list changes.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterKindTequan: BaseRecyclerAdapter<KindInfoBean>? = null //特权

    private var paymentType = 0  //0支付宝  1微信
    /**
     * Tier codes used only inside requestTequanList: 0 silver, 1 gold, 2 black card, chosen from
     * the tier name.
     */
    private var selectTypeBaiyin: Int = 0
    private val selectTypeHuangjin: Int = 1
    private val selectTypeHeika: Int = 2

    /**
     * Tiers from the server, decorated with a background, icon and text colour after each load.
     */
    private val mListKind = ArrayList<KindInfoBean>()

    /**
     * Privileges of the selected tier, built locally from fixed arrays; it is cleared and refilled
     * on every tier change.
     */
    private val mListKindTequan = ArrayList<KindInfoBean>()

    companion object {
        // Opens the screen only when isNoLoginToLogin returns true for the context; otherwise no
        // activity is started.
        fun newInstance(mContext: Context) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, VipInfoActivity::class.java))
            }
        }
    }

    /**
     * Root layout that the base class uses for the empty and loading states shown by
     * showEmptyLoading.
     */
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.main_activity_vip_info

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("会员中心")


        // Both adapters are attached before initData runs, so the lists filled by the network
        // callback already have views bound to them.
        val mRecyclerViewKind = findViewById<RecyclerView>(R.id.recycler_view)
        mAdapterKind = initMainRecyclerAdapter(mRecyclerViewKind, mListKind)


        val mRecyclerViewKindTequan = findViewById<RecyclerView>(R.id.recycler_view_tequan)
        mAdapterKindTequan = initMainTequanRecyclerAdapter(mRecyclerViewKindTequan, mListKindTequan)

        initData()
    }



    /**
     * Takes the tier whose isSelectBase is set; if several are set, the last one wins. With no
     * selection, for example after an empty list, no dialog opens.
     */
    private fun openPayDialog() {
        var kindInfoBean: KindInfoBean? = null
        for (item in mListKind) {
            if (item.isSelectBase) {
                kindInfoBean = item
            }
        }
        if (kindInfoBean != null) {
            // The dialog gets the tier price. Its confirm callback returns the pay method and a
            // content string that becomes the order's buyNum.
            val dialog = ZhifuDialogFragment.newInstance(kindInfoBean.price, 0)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int, content: String) {
                    //0支付宝  1微信
                    paymentType = type
                    // paymentType is set on the line above, before requestPay reads it into the
                    // request body and dealPay reads it again to pick the SDK.
                    requestPay(kindInfoBean!!.vipId, content)
                }
            }
            dialog.show(
                supportFragmentManager, ZhifuDialogFragment::class.java.name
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the first load: it shows the loading state and requests the tier list again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs after paySuccess posts PaySuccessEvent, so a completed purchase reloads the tiers with
     * their new open and expiry values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventBus: PaySuccessEvent) {
        requestData()
    }

    private fun requestData() {
        requestVipList()
    }

    /**
     * On success the tier list is replaced and decorated, and then the privilege grid is rebuilt.
     * If the response has no data, the lists and views stay as they were.
     */
    private fun requestVipList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().vipList(), mContext, this, object :
            HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(
                    mContext, this@VipInfoActivity, errorInfo, null
                )
            }

            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@VipInfoActivity, null)
                // The let block skips all updates when data is null, so the privilege grid is not
                // rebuilt in that case.
                t.data?.let {


                    mListKind.clear();
                    mListKind.addAll(it);
                    //设置选择背景样式
                    val kindImgArray = arrayOf(
                        R.drawable.huiyuan_vip_baiyin,
                        R.drawable.huiyuan_vip_huangjin,
                        R.drawable.huiyuan_vip_heika
                    );
                    // The three arrays share one index: 0 silver, 1 gold, 2 black card.
                    val kindTextColorArray = arrayOf(
                        resources.getColor(R.color.color_646b95),
                        resources.getColor(R.color.color_773503),
                        resources.getColor(R.color.white)
                    );
                    val kindBgArray = arrayOf(
                        R.drawable.huiyuan_baiyin_bj,
                        R.drawable.huiyuan_haungjin_bj,
                        R.drawable.huiyuan_heika_bj
                    );
                    // The tier is chosen by name: a name containing 白银 gets index 0, one
                    // containing 黄金 gets index 1, and any other name gets index 2. For example, a
                    // name that contains neither word gets the black card style.
                    for (i in 0 until mListKind.size) {
                        val `object` = mListKind[i]
                        `object`!!.imgResourcesBg =
                            if (`object`.name.contains("白银")) kindBgArray[0] else if (`object`.name.contains(
                                    "黄金"
                                )
                            ) kindBgArray[1] else kindBgArray[2]
                        `object`.imgResources =
                            if (`object`.name.contains("白银")) kindImgArray[0] else if (`object`.name.contains(
                                    "黄金"
                                )
                            ) kindImgArray[1] else kindImgArray[2]
                        `object`.textColor =
                            if (`object`.name.contains("白银")) kindTextColorArray[0] else if (`object`.name.contains(
                                    "黄金"
                                )
                            ) kindTextColorArray[1] else kindTextColorArray[2]
                    }
                    // After each load the first tier is marked selected, so the picker and the
                    // privilege grid start on it.
                    if (mListKind.isNotEmpty()) {
                        mListKind[0].isSelectBase = true
                    }
                    mAdapterKind?.notifyDataSetChanged();

                    // This must run after isSelectBase is set, because the privilege grid reads
                    // that flag.
                    requestTequanList();
                }

            }

        })



    }

    /**
     * Builds the privilege grid and the confirm button for the selected tier. The tier picker
     * calls it on every change, and requestVipList calls it after every load.
     */
    private fun requestTequanList() {

        // The default is silver. With no selected item, kindInfoBean stays null, so the silver
        // privileges and the "开通白银会员" label are shown.
        var selectTypeTequan = selectTypeBaiyin;
        var kindInfoBean: KindInfoBean? = null;
        // The tier is matched with the same name rule used in requestVipList, so the grid matches
        // the card style.
        for (item in mListKind) {
            if (item!!.isSelectBase) {
                //0 白银  1 黄金 2 黑卡
                if (item.name.contains("白银")) {
                    selectTypeTequan = selectTypeBaiyin;
                } else if (item.name.contains("黄金")) {
                    selectTypeTequan = selectTypeHuangjin;
                } else {
                    selectTypeTequan = selectTypeHeika;
                }
                kindInfoBean = item
            }
        }

        mListKindTequan.clear()

        val kindTequan: Array<String>
        val kindTequanImgArray: Array<Int>
        if (selectTypeTequan == selectTypeBaiyin) {
            kindTequan = arrayOf(
                "更换房间背景", "330钻石立返", "会员图标", "头框", "光波"
            );
            kindTequanImgArray = arrayOf(
                R.drawable.baiyin_tequan_1,
                R.drawable.baiyin_tequan_2,
                R.drawable.baiyin_tequan_3,
                R.drawable.baiyin_tequan_4,
                R.drawable.baiyin_tequan_5
            );
            val tv_tip = findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
            tv_tip.text = ("白银会员专属特权")
            val tv_confirm = findViewById<TextViewApp>(R.id.confirm_text)
            // The renew label appears only when isOpen is non-zero and expiredTime is non-empty.
            // For example, isOpen 1 with an expiry date gives "续费白银会员", while isOpen 1 with no
            // date, isOpen 0 or no selection gives "开通白银会员".
            tv_confirm.text = (if (kindInfoBean != null) if (kindInfoBean.isOpen != 0) if (kindInfoBean.expiredTime.isNullOrEmpty()) "开通白银会员" else "续费白银会员" else "开通白银会员" else "开通白银会员")

            // The button's background and text colour match the colour used for this tier's card
            // in requestVipList.
            findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.gradient_bg_vip_baiyin);
            findViewById<TextViewApp>(R.id.confirm_text).setTextColor(resources.getColor(R.color.color_646b95));
        } else if (selectTypeTequan == selectTypeHuangjin) {
            kindTequan = arrayOf(
                "更换房间背景", "4186钻石立返", "金色会员图标", "升级版进场特效", "金色头框", "专属礼物", "聊天框", "专属商城"
            );
            kindTequanImgArray = arrayOf(
                R.drawable.huangjin_tequan_1,
                R.drawable.huangjin_tequan_2,
                R.drawable.huangjin_tequan_3,
                R.drawable.huangjin_tequan_4,
                R.drawable.huangjin_tequan_5,
                R.drawable.huangjin_tequan_6,
                R.drawable.huangjin_tequan_7,
                R.drawable.huangjin_tequan_8
            );
            val tv_tip = findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
            tv_tip.text = ("黄金会员专属特权")
            val tv_confirm = findViewById<TextViewApp>(R.id.confirm_text)
            tv_confirm.text = (if (kindInfoBean != null) if (kindInfoBean.isOpen != 0) if (kindInfoBean.expiredTime.isNullOrEmpty()) "开通黄金会员" else "续费黄金会员" else "开通黄金会员" else "开通黄金会员")

            findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.gradient_bg_vip_huangjin);
            findViewById<TextViewApp>(R.id.confirm_text).setTextColor(resources.getColor(R.color.color_773503));
        } else {
            kindTequan = arrayOf(
                "更换房间背景",
                "8888钻石立返",
                "黑色会员图标",
                "黑卡专属特效",
                "黑色头框",
                "专属礼物",
                "黑卡聊天框",
                "专属商城",
                "专属坐骑"
            );
            kindTequanImgArray = arrayOf(
                R.drawable.heika_tequan_1,
                R.drawable.heika_tequan_2,
                R.drawable.heika_tequan_3,
                R.drawable.heika_tequan_4,
                R.drawable.heika_tequan_5,
                R.drawable.heika_tequan_6,
                R.drawable.heika_tequan_7,
                R.drawable.heika_tequan_8,
                R.drawable.heika_tequan_9
            );
            val tv_tip = findViewById<TextViewApp>(R.id.huiyuan_tequan_tip_text)
            tv_tip.text = ("黑卡会员专属特权")
            val tv_confirm = findViewById<TextViewApp>(R.id.confirm_text)
            tv_confirm.text = (if (kindInfoBean != null) if (kindInfoBean.isOpen != 0) if (kindInfoBean.expiredTime.isNullOrEmpty()) "开通黑卡会员" else "续费黑卡会员" else "开通黑卡会员" else "开通黑卡会员")

            findViewById<TextViewApp>(R.id.confirm_text).setBackgroundResource(R.drawable.gradient_bg_vip_heika);
            findViewById<TextViewApp>(R.id.confirm_text).setTextColor(resources.getColor(R.color.white));
        }

        // The listener is set again on every call and replaces the previous one. isFastClick drops
        // rapid repeat taps before the dialog opens.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            openPayDialog();
        }

        // Names and icons are paired by index, so each tier's image array must be at least as long
        // as its name array. The lengths here are 5, 8 and 9.
        for (i in kindTequan.indices) {
            val kindInfoBean = KindInfoBean();
            kindInfoBean.name = kindTequan[i];
            kindInfoBean.imgResources = kindTequanImgArray[i];
            mListKindTequan.add(kindInfoBean);
        }
        // The privilege list is rebuilt in full, so the whole data set is refreshed.
        mAdapterKindTequan?.notifyDataSetChanged();

    }

    /**
     * The adapter reads list by position, so it shows whatever mListKind holds at bind time.
     */
    private fun initMainRecyclerAdapter(
        recycler: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Nested scrolling is turned off on both grids.
        recycler.setNestedScrollingEnabled(false)

        val cacheProductKey = mContext.hashCode().toString()

        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.main_item_vip_list, list
        ) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }


            // Binds one tier card. Its colours come from the fields set in requestVipList, so an
            // item bound before that step has no style values set.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val vip_name_text = holder.itemView.findViewById<TextViewApp>(R.id.vip_name_text)
                    vip_name_text.text = bean.name
                    holder.itemView.findViewById<ImageView>(R.id.vip_name_img).setImageResource(bean.imgResources);
                    val vip_tip_text = holder.itemView.findViewById<TextViewApp>(R.id.vip_tip_text)
                    // The expiry text is shown only for an open tier that has a date; for example,
                    // it shows the date followed by "到期". Every other case shows the purchase
                    // prompt.
                    vip_tip_text.text = if (bean.isOpen != 0) if (bean.expiredTime.isNullOrEmpty()) "购买VIP可享受专属会员特权" else bean.expiredTime + "到期" else "购买VIP可享受专属会员特权"
                    val tv_price = holder.itemView.findViewById<TextViewApp>(R.id.price_text)
                    tv_price.setText(AppUtil.formatPrice(bean.getPrice()))
                    // A validity of exactly 30 days shows as a month. Any other count is shown in
                    // days; for example, 90 gives "元/90天".
                    val timeUnit = if (bean.validDays == 30) "月" else "${bean.validDays}天"
                    val tv_price_tip = holder.itemView.findViewById<TextViewApp>(R.id.price_tip_text)
                    tv_price_tip.setText("元/${timeUnit}")

                    // The card colours depend only on the tier, not on the selection, so a change
                    // of selection does not need this adapter to be notified.
                    holder.itemView.findViewById<FrameLayout>(R.id.vip_select_root_layout).setBackgroundResource(bean.imgResourcesBg);
                    holder.itemView.findViewById<TextViewApp>(R.id.vip_name_text).setTextColor(bean.textColor);
                    holder.itemView.findViewById<TextViewApp>(R.id.vip_tip_text).setTextColor(bean.textColor);
                    holder.itemView.findViewById<TextViewApp>(R.id.price_text).setTextColor(bean.textColor);
                    holder.itemView.findViewById<TextViewApp>(R.id.price_tip_text).setTextColor(bean.textColor);

                }
            }
        }


        val layoutManager = PickerLayoutManager(mContext, recycler, RecyclerView.HORIZONTAL, false, 3,1.0f,false)
        // The picker reports the position that settles in the selection slot. That position
        // decides the selected tier.
        layoutManager.setOnSelectedViewListener { view, position ->
            LogUtil.show("position:${position}", "onSelectedView")

            var bean = list[position]
            // Reselecting the current tier does nothing, so the privilege grid is not rebuilt.
            if (bean.isSelectBase) {

            } else {

                // All flags are cleared first so that exactly one tier stays selected, which
                // openPayDialog and requestTequanList depend on.
                for (item in list) {
                    item.isSelectBase = false;
                }
                bean.isSelectBase = true;
                requestTequanList();
            }
        }
        recycler.layoutManager = layoutManager;
        recycler.adapter = mAdapter;

        return mAdapter
    }


    /**
     * The privilege grid is display only, and its item click handler is empty.
     */
    private fun initMainTequanRecyclerAdapter(recycler: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recycler.setNestedScrollingEnabled(false)

        val cacheProductKey = mContext.hashCode().toString()

        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.main_item_vip_list_tequan, list
        ) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val tv_name = holder.itemView.findViewById<TextViewApp>(R.id.tequan_text)
                    tv_name.text = bean.name

                    // The privilege icon is drawn above the text at its own size.
                    holder.itemView.findViewById<TextViewApp>(R.id.tequan_text).setCompoundDrawablesWithIntrinsicBounds(0, bean.imgResources, 0, 0);

                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })


        // Three columns; each item takes one span, so the items fill rows of three.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 返回1表示基本项只占一个空间
                return 1
            }
        })
        // Change animations are set to zero duration when the RecyclerView has an item animator.
        val itemAnimator = recycler.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recycler.layoutManager = layoutManager;
        recycler.adapter = mAdapter;

        return mAdapter
    }


    /**
     * Creates the order on the server. vipId is the tier's goods id, num comes from the dialog,
     * and paymentType must already be set.
     */
    private fun requestPay(vipId: Int, num: String) {
        mContext.showDialogLoading(true)
        // payChannelType carries paymentType as text: "0" for Alipay and "1" for WeChat.
        val body = BaseRequestBody.ChongzhiVipInfo().apply {
            goodsId = vipId.toString()
            payChannelType = paymentType.toString()
            buyNum = num
            orderType = "2"
        }


        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chongzhiVip(body), mContext, this, object :
            HttpObserver<PayInfoBean>(mContext) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(
                    mContext, this@VipInfoActivity, errorInfo, null, 1
                )
            }

            // A null data object is passed on as is. dealPay treats a missing payInfo as an
            // already completed payment.
            override fun next(t: BaseResponse<PayInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@VipInfoActivity, null, 1)
                val data = t.data
                dealPay(data)
            }

        })


    }

    /**
     * Chooses the payment SDK from paymentType. A type other than 0 or 1 does nothing. With no
     * payInfo, the purchase counts as paid straight away.
     */
    private fun dealPay(data: PayInfoBean?) {
        if (data?.payInfo != null) {
            //0支付宝  1微信
            when (paymentType) {
                0 -> {
                    //支付宝
                    if (AppUtilJava.checkAliPayInstalled(mContext)) {
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread,
                        // and the result is passed back to the UI thread.
                        Thread {
                            val alipay = PayTask(mContext)
                            // payInfo.key is passed as the order string, and the second argument
                            // lets the SDK show its loading view.
                            val result = alipay.payV2(data.payInfo.key, true)
                            // Only a resultStatus of "9000" counts as success. Every other status,
                            // including a cancel, shows the failure toast.
                            val success = result["resultStatus"] == "9000"
                            mContext.runOnUiThread {
                                if (success) {
                                    paySuccess()
                                } else {
                                    mContext.showToast("支付失败")
                                }
                            }
                        }.start()
                    } else {
                        mContext.showToast("需要安装支付宝应用")
                    }
                }

                // A WeChat payment gives its result later through WxPayEvent, not here; eventPay
                // handles it.
                1 -> {
                    //微信
                    val api = WXAPIFactory.createWXAPI(
                        mContext.applicationContext, "YOUR_WX_APP_ID", true
                    )
                    if (api.isWXAppInstalled) {
                        Thread(Runnable {
                            // 将该app注册到微信
                            api.registerApp("YOUR_WX_APP_ID")
                            val req = PayReq()
                            // payInfo is turned into JSON through Gson so that its fields can be
                            // read by name, whatever their spelling.
                            val gsonStr = Gson().toJson(data.payInfo)
                            val rb = JSONObject(gsonStr)

                            req.appId = "YOUR_WX_APP_ID"
                            // Each field is read in both lower-case and camel-case spelling. When
                            // both exist, the camel-case value wins, because it is checked second.
                            if (rb.has("partnerid")) {
                                req.partnerId = rb.getString("partnerid")
                            }
                            if (rb.has("partnerId")) {
                                req.partnerId = rb.getString("partnerId")
                            }
                            if (rb.has("prepayid")) {
                                req.prepayId = rb.getString("prepayid")
                            }
                            if (rb.has("prepayId")) {
                                req.prepayId = rb.getString("prepayId")
                            }
                            if (rb.has("noncestr")) {
                                req.nonceStr = rb.getString("noncestr")
                            }
                            if (rb.has("nonceStr")) {
                                req.nonceStr = rb.getString("nonceStr")
                            }
                            if (rb.has("timestamp")) {
                                req.timeStamp = rb.getString("timestamp")
                            }
                            if (rb.has("timeStamp")) {
                                req.timeStamp = rb.getString("timeStamp")
                            }
                            if (rb.has("package")) {
                                req.packageValue = rb.getString("package")
                            }
                            if (rb.has("packageValue")) {
                                req.packageValue = rb.getString("packageValue")
                            }
                            if (rb.has("sign")) {
                                req.sign = rb.getString("sign")
                            }
                            // extData carries this screen's hash so that eventPay can ignore
                            // results from payments started by another instance.
                            req.extData = mContext.hashCode().toString()
                            LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                            api.sendReq(req)
                        }).start()
                    } else {
                        mContext.showToast("需要安装微信应用")
                    }
                }
            }
        } else {
            // Reached when data or payInfo is null, so the screen reports success without any SDK
            // call.
            paySuccess()
        }
    }

    /**
     * Shows the success toast, marks the user as a member, and broadcasts PaySuccessEvent;
     * eventInfo answers that event by reloading the tiers.
     */
    fun paySuccess() {
        mContext.showToast("支付成功")
        mContext.setVipStatus(1)
        EventBusUtil.post(PaySuccessEvent())
    }

    /**
     * Handles a WeChat result only if its extData equals the hash set in dealPay and its type is
     * 1. Other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        //判断与 在这个界面创建出来的 Activity 的Key是否相同
        if (eventBus.extData == mContext.hashCode().toString() && eventBus.type == 1) {
            // errCode 0 counts as paid and -2 as cancelled. Any other value is reported as a
            // failure.
            when (eventBus.errCode) {
                0 -> {
                    //支付成功
                    paySuccess()
                }
                -2 -> {
                    //取消支付
                    mContext.showToast("取消支付")
                }
                else -> {
                    //支付失败
                    mContext.showToast("支付失败")
                }
            }
        }
    }


}
