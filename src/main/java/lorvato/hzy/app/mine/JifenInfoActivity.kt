/*
 * Shows a points-redemption detail screen whose title, banner image, item name and tip text depend
 * on how it was entered. Callers open it through newInstance, which passes objectId and entryType
 * as extras; onCreate reads them before the base setup runs. initView sizes the banner and calls
 * initData, which shows the loading state and fills the view from fixed values. mListBanner is
 * shared between the banner setup and the banner click listener. The banner's autoplay is
 * cancelled in onPause and restarted in every onResume except the first.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class JifenInfoActivity: AppBaseActivity() {
    /**
     * Read by the click listener at click time, so it must hold the same list that was handed to
     * the banner.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    private var widthBanner = 0 //Banner
    private var heightBanner = 0
    private var isFirstResume = true
    private var isAddFirstAddLast = true // 为true时轮播首尾各多添加一张，用于无限轮播
    private var entryType = 0 //1 积分提现进入 2 积分兑换实物进入 3 兑换金币进入
    private var objectId = 0
    companion object {
        /**
         * The extra keys here must match the ones read in onCreate, or both values stay 0.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int) {
            mContext.startActivity(Intent(mContext,JifenInfoActivity::class.java).putExtra("objectId",objectId).putExtra("entryType",entryType))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_info
    }

    /**
     * The root layout serves as the area where showEmptyLoading draws its loading state.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private fun isFromTixian(): Boolean{
        return entryType == 1
    }

    private fun isFromShiwu(): Boolean{
        return entryType == 2
    }

    /**
     * Any entryType other than 1 or 2, including the default 0, is handled as this gold-coin case
     * by the else branches below.
     */
    private fun isFromJinbi(): Boolean{
        return entryType == 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so the fields already hold the passed values
        // while the base class runs its own setup.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isFromTixian()) "积分提现" else if (isFromShiwu()) "兑换实物" else "兑换金币")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header_view_temp), true, true)
        widthBanner = AppUtil.getDisplayW()
        // The banner fills the full display width and is 380dp tall; the same size is passed to
        // initViewTop.
        heightBanner = AppUtil.dp2px(380f)
        findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Skipping the first resume avoids posting the autoplay runnable a second time right after
        // the banner was first set up.
        if (!isFirstResume) { //首次resume不重启轮播
            findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Stopping the runnable here keeps the banner from scrolling while the screen is not
        // visible.
        findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        // Retry repeats the same loading-then-request steps as initData.
        showEmptyLoading()
        requestData()
    }

    /**
     * 获取数据
     */
    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext,this,null)

        // The screen is filled right away from an empty DataInfoBean with built-in texts, not from
        // the request's result.
        initViewData(DataInfoBean())
    }

    /**
     * 要显示的内容
     */
    private fun initViewData(info: DataInfoBean) {
        // INVISIBLE keeps the tip's space in the layout; only the withdrawal case makes it visible
        // again.
        findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.INVISIBLE

        val listBanner = ArrayList<KindInfoBean>()
        if (isFromShiwu()){
            val kindInfoBean = KindInfoBean()
            kindInfoBean.url = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            listBanner.add(kindInfoBean)
        } else if (isFromTixian()){
            val kindInfoBean = KindInfoBean()
            kindInfoBean.imgResources = R.drawable.jifen_sp_bg
            listBanner.add(kindInfoBean)

            findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.content_tip_text).text = "5元"
        } else {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.imgResources = R.drawable.jifen_sp_jinbi_bg
            listBanner.add(kindInfoBean)
        }
        initViewBannerData(listBanner)

        findViewById<TextViewApp>(R.id.name_text).text = if (isFromTixian()) "5元(首次专用，秒到账)" else if (isFromShiwu()) "兑换实物" else "20金币"
        findViewById<TextViewApp>(R.id.price_text).text = "50积分"
        findViewById<TextViewApp>(R.id.content_text).text = "金币兑换秒到帐，金币可用于语音通话、视频通话、赠送礼物等，提升亲密度。"

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Repeated fast taps are ignored, so the toast and finish run once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            (mContext as Activity).showToast("积分兑换")
            finish()
        }
    }

    private fun initViewBannerData(listBanner: List<KindInfoBean>) {
        mListBanner.clear()
        mListBanner.addAll(listBanner)
        findViewById<LayoutBanner>(R.id.layout_banner).getPointLayout().viewSetLayoutParamsMarginFrame(left = 0,top = 0, right = 0, bottom = AppUtil.dp2px(16f))
        findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner, object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Items with only a drawable and no url do nothing when clicked, so only the
                    // physical-item entry opens the preview.
                    if (info.url.isNullOrEmpty()) return
                    val infos = ArrayList<ImageInfo>()
                    mListBanner.forEachIndexed { index, kindInfoBean ->
                        if (mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)) {//跳过轮播首尾添加的重复项
                            infos.add(getImageInfo(mContext, kindInfoBean.url, view))
                        }
                    }
                    // For example, with 4 banner entries the preview gets 2 images: position 0
                    // maps to 1, position 3 maps to 0, and position 2 maps to 1. With a single
                    // entry, position 0 maps to 0.
                    var realPosition = 0
                    if (position == 0) {
                        realPosition = infos.size - 1
                    } else if (position == mListBanner.size - 1) {
                        realPosition = 0
                    } else {
                        realPosition = position - 1
                    }

                    LogUtil.show("=====点击position:$position=====实际position:$realPosition","position")
                    startPreviewImageActivity(mContext, infos, realPosition)
                }
            }, true,
            0,
            true,
            false,
            isAddFirstAddLast = isAddFirstAddLast,
            false,
            false,
            false,
            true,
            false,
            null)
    }

}
