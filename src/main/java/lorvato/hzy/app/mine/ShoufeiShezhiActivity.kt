/*
 * Runs a settings screen where the user turns incoming voice and video calls on or off and sets
 * the gold price for voice minutes, video minutes and messages. initView calls initData, which
 * shows the loading state and calls requestData to fetch the current config for the user id. A
 * non-null reply goes to initViewData, which fills the two switches and three price rows and wires
 * their click handlers. Each switch flip or price choice updates screen state and then calls
 * requestUpdateData, which sends all five values together. The three price fields are shared by
 * the loader, the pickers and the save call.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class ShoufeiShezhiActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras, so every shown value comes from the server load.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ShoufeiShezhiActivity::class.java))
        }
    }

    /**
     * Index last picked in the voice/video picker. Both rows share it, so a video pick becomes the
     * starting choice for the voice picker too. It is not set from the loaded prices.
     */
    private var optionJinbi: Int = 0
    /**
     * Index last picked in the message picker, used only as that picker's starting choice.
     */
    private var optionMsgJinbi: Int = 0
    /**
     * Message price per message. initViewData loads it, the message picker overwrites it and
     * requestUpdateData reads it.
     */
    private var sendMsgGoldPrice: Double = 0.toDouble()
    /**
     * Video price per minute. It is loaded, changed and read the same way as the message price.
     */
    private var videoMinutesGold: Double = 0.toDouble()
    private var voiceMinutesGold: Double = 0.toDouble()
    /**
     * Option lists are built on the first picker open and reused after that.
     */
    private val mListJinbi = ArrayList<KindInfoBean>()
    private val mListMsgJinbi = ArrayList<KindInfoBean>()

    /**
     * Gives the base class the root layout as the view for the loading and empty states.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_shoufei_shezhi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("收费设置")
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * isYuyin picks the voice row (true) or the video row (false). For example, choosing index 2
     * sets the price to 30.0, shows formatPrice(30.0) with the per-minute suffix and then saves.
     */
    private fun changeJingbi(isYuyin: Boolean) {
        AppUtil.hideInput(mContext)
        // The emptiness check stops repeated opens from appending the same eight entries again.
        if (mListJinbi.isEmpty()) {
            val ss = arrayOf("免费", "20金币", "30金币", "35金币", "40金币", "50金币", "60金币", "70金币")
            // Labels and prices are parallel arrays: ss[i] labels ds[i]. The loop runs over
            // ds.indices, so ss must be at least as long as ds.
            val ds = arrayOf(0.0, 20.0, 30.0, 35.0, 40.0, 50.0, 60.0, 70.0)
            for (i in ds.indices) {
                val b = KindInfoBean()
                b.name = ss[i]
                b.price = ds[i]
                mListJinbi.add(b)
            }
        }
        PickerDialogUtil.initKindInfoPickerView(
                mContext, optionJinbi,
                mListJinbi,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                    if (isYuyin) {
                        // The field must be written before requestUpdateData runs, because the
                        // save reads prices only from these fields.
                        voiceMinutesGold = mListJinbi[options1].price
                        // The exact comparison with zero works here because the picker prices are
                        // the literal 0.0.
                        if (voiceMinutesGold == 0.toDouble()) {
                            findViewById<LayoutTextWithContent>(R.id.yuyin_jiage).setContentStr("免费")
                        } else {
                            findViewById<LayoutTextWithContent>(R.id.yuyin_jiage).setContentStr(AppUtil.formatPrice(voiceMinutesGold) + "金币/分钟")
                        }
                        requestUpdateData()
                    } else {
                        videoMinutesGold = mListJinbi[options1].price
                        if (videoMinutesGold == 0.toDouble()) {
                            findViewById<LayoutTextWithContent>(R.id.shipin_jiage).setContentStr("免费")
                        } else {
                            findViewById<LayoutTextWithContent>(R.id.shipin_jiage).setContentStr(AppUtil.formatPrice(videoMinutesGold) + "金币/分钟")
                        }
                        requestUpdateData()
                    }
                    // Stored only after the save starts, and shared with the other call row.
                    optionJinbi = options1

                }, "选择价格", R.color.black).show()
    }

    private fun changeMsgJingbi() {
        AppUtil.hideInput(mContext)
        // Same build-once guard as the call picker, with its own eleven-entry list.
        if (mListMsgJinbi.isEmpty()) {
            val ss = arrayOf("免费", "1金币", "5金币", "10金币", "20金币", "30金币", "35金币", "40金币", "50金币", "60金币", "70金币")
            val ds = arrayOf(0.0, 1.0, 5.0, 10.0, 20.0, 30.0, 35.0, 40.0, 50.0, 60.0, 70.0)
            for (i in ds.indices) {
                val b = KindInfoBean()
                b.name = ss[i]
                b.price = ds[i]
                mListMsgJinbi.add(b)
            }
        }
        PickerDialogUtil.initKindInfoPickerView(
                mContext, optionMsgJinbi,
                mListMsgJinbi,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                    sendMsgGoldPrice = mListMsgJinbi[options1].price
                    if (sendMsgGoldPrice == 0.toDouble()) {
                        findViewById<LayoutTextWithContent>(R.id.xiaoxi_jiage).setContentStr("免费")
                    } else {
                        findViewById<LayoutTextWithContent>(R.id.xiaoxi_jiage).setContentStr(AppUtil.formatPrice(sendMsgGoldPrice) + "金币/条")
                    }
                    // Saves the whole config, not just the message price.
                    requestUpdateData()
                    optionMsgJinbi = options1

                }, "选择价格", R.color.black).show()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Reloads the config with the loading state shown again, using the same path as the first
     * load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getTonghuaConfig(mContext.getUserId()), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShoufeiShezhiActivity, null)
                val info = t.data
                // When data is null, no values are shown and no row gets a click listener, so
                // nothing can be edited or saved.
                if (info != null) {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShoufeiShezhiActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info: PersonInfoBean) {
        // Setting isSelected later in this method does not fire this listener, so loading the
        // config does not trigger a save.
        findViewById<ImageView>(R.id.yuyin_jieting_img).setOnClickListener {
            findViewById<ImageView>(R.id.yuyin_jieting_img).isSelected =
                    !findViewById<ImageView>(R.id.yuyin_jieting_img).isSelected
            // Each flip saves at once with the other four values as they are on screen.
            requestUpdateData()
        }
        // Any nonzero value from the server counts as enabled.
        findViewById<ImageView>(R.id.yuyin_jieting_img).isSelected = info.isEnableVoice != 0
        voiceMinutesGold = info.voiceMinutesGold
        if (voiceMinutesGold == 0.toDouble()) {
            findViewById<LayoutTextWithContent>(R.id.yuyin_jiage).setContentStr("免费")
        } else {
            findViewById<LayoutTextWithContent>(R.id.yuyin_jiage).setContentStr(AppUtil.formatPrice(voiceMinutesGold) + "金币/分钟")
        }
        findViewById<LayoutTextWithContent>(R.id.yuyin_jiage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Taps are dropped while AppUtil.isFastClick() returns true.
                if (AppUtil.isFastClick()) {
                    return
                }
                changeJingbi(true)
            }

        })
        findViewById<ImageView>(R.id.shipin_jieting_img).setOnClickListener {
            findViewById<ImageView>(R.id.shipin_jieting_img).isSelected =
                    !findViewById<ImageView>(R.id.shipin_jieting_img).isSelected
            requestUpdateData()
        }
        // Same rule as voice: a nonzero value turns the video switch on.
        findViewById<ImageView>(R.id.shipin_jieting_img).isSelected = info.isEnableVideo != 0
        videoMinutesGold = info.videoMinutesGold
        if (videoMinutesGold == 0.toDouble()) {
            findViewById<LayoutTextWithContent>(R.id.shipin_jiage).setContentStr("免费")
        } else {
            findViewById<LayoutTextWithContent>(R.id.shipin_jiage).setContentStr(AppUtil.formatPrice(videoMinutesGold) + "金币/分钟")
        }
        findViewById<LayoutTextWithContent>(R.id.shipin_jiage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeJingbi(false)
            }

        })
        // Stored so that a later save of a switch or call price resends the loaded message price
        // unchanged.
        sendMsgGoldPrice = info.sendMsgGoldPrice
        if (sendMsgGoldPrice == 0.toDouble()) {
            findViewById<LayoutTextWithContent>(R.id.xiaoxi_jiage).setContentStr("免费")
        } else {
            findViewById<LayoutTextWithContent>(R.id.xiaoxi_jiage).setContentStr(AppUtil.formatPrice(sendMsgGoldPrice) + "金币/条")
        }
        findViewById<LayoutTextWithContent>(R.id.xiaoxi_jiage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeMsgJingbi()
            }

        })
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Builds the whole config from what is on screen now: switch state from isSelected, prices
     * from the fields. A picker therefore must store its price before calling this. Server replies
     * are ignored. A failed save goes through the common error handling, and its retry reloads
     * the values the server holds.
     */
    private fun requestUpdateData() {
        val bean = BaseRequestBody.UpdateUserInfo()
        // Switch states are sent as the strings "1" and "0", the reverse of the nonzero check used
        // on load.
        bean.isEnableVoice = if (findViewById<ImageView>(R.id.yuyin_jieting_img).isSelected) "1" else "0"
        bean.isEnableVideo = if (findViewById<ImageView>(R.id.shipin_jieting_img).isSelected) "1" else "0"
        // Prices are sent through the same formatPrice used for the labels, so the saved text
        // matches what is shown.
        bean.videoMinutesGold = AppUtil.formatPrice(videoMinutesGold)
        bean.voiceMinutesGold = AppUtil.formatPrice(voiceMinutesGold)
        bean.sendMsgGoldPrice = AppUtil.formatPrice(sendMsgGoldPrice)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updateTonghuaConfig(bean), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShoufeiShezhiActivity, errorInfo, null)
            }

            override fun next(t: BaseResponse<PersonInfoBean>) {
            }
        })
    }

}
