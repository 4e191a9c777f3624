/*
 * Lets a user withdraw points to either an Alipay or a WeChat account, starting from a balance
 * passed in by newInstance. The two payout tabs toggle which name and account inputs show, and the
 * inputs are pre-filled from the stored account bindings. Confirm validates the input and saves
 * the bindings, then asks the server for an estimate through yuguTixian. The estimate appears in
 * TixianResultTipDialogFragment, and confirming that dialog sends the real withdrawal through
 * tixianMmb. wxOpenId is shared state: it is loaded from the stored binding, replaced when the
 * WeChat lookup returns, and sent with WeChat withdrawals.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TixianDetailBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBindWxAccount
import hzy.app.networklibrary.util.getBindWxName
import hzy.app.networklibrary.util.getBindWxOpenId
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setBindWxAccount
import hzy.app.networklibrary.util.setBindWxName
import hzy.app.networklibrary.util.setBindWxOpenId
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.weixinInfo
import java.math.RoundingMode
import java.text.DecimalFormat
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.mine_activity_jifen_tixian.*

class JifenTixianActivity : AppBaseActivity() {

    // Maximum withdrawable points, read from the "balance" extra; both the tip text and the
    // tap-to-fill amount come from it.
    private var balance = 0.0
    // Read from the "entryType" extra and passed unchanged to TixianResultTipDialogFragment.
    private var entryType = 0
    private var tabType = 0
    // WeChat identifier sent with WeChat withdrawals; set from the stored binding in initView and
    // overwritten by requestThirdInfo.
    private var wxOpenId = ""


    override fun onStart() {
        super.onStart()
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so balance and entryType already hold their
        // values while the base activity's creation runs.
        entryType = intent.getIntExtra("entryType", entryType)
        balance = intent.getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Hides any loading dialog still showing each time the screen returns to the foreground.
        showDialogLoading(false)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)
        layout_header.setTitle("")
        tixian_title_tip_text.text = "提现"
        chongzhi_edit.hint = "请输入提现数量"
        yue_text_tip.text = "当前账户最多可提现积分 ${AppUtil.formatPrice(balance)}"

        // Alipay is the default tab; this block sets the same state as the Alipay click handler
        // below.
        zhifubao_tixian_tip.isSelected = true
        zhifubao_name_layout.visibility = View.VISIBLE
        zhifubao_zhanghao_layout.visibility = View.VISIBLE
        view_temp_name.visibility = View.VISIBLE
        view_temp_zhanghao.visibility = View.VISIBLE
        weixin_name_layout.visibility = View.GONE
        weixin_zhanghao_layout.visibility = View.GONE
        weixin_tixian_tip.isSelected = false
        zhifubao_tixian_tip.setOnClickListener {
            zhifubao_tixian_tip.isSelected = true
            zhifubao_name_layout.visibility = View.VISIBLE
            zhifubao_zhanghao_layout.visibility = View.VISIBLE
            view_temp_name.visibility = View.VISIBLE
            view_temp_zhanghao.visibility = View.VISIBLE
            weixin_name_layout.visibility = View.GONE
            weixin_zhanghao_layout.visibility = View.GONE
            weixin_tixian_tip.isSelected = false
        }
        // view_temp_name and view_temp_zhanghao stay visible on both tabs; only the Alipay and
        // WeChat layouts swap.
        weixin_tixian_tip.setOnClickListener {
            zhifubao_tixian_tip.isSelected = false
            zhifubao_name_layout.visibility = View.GONE
            zhifubao_zhanghao_layout.visibility = View.GONE
            view_temp_name.visibility = View.VISIBLE
            view_temp_zhanghao.visibility = View.VISIBLE
            weixin_name_layout.visibility = View.VISIBLE
            weixin_zhanghao_layout.visibility = View.VISIBLE
            weixin_tixian_tip.isSelected = true
        }

        AppUtil.setFloatPriceEdit(mContext, chongzhi_edit, 1.0, -1.0)
        // Checks run in order and stop at the first failure: a rapid repeat tap, a non-numeric
        // amount, then the selected method's name and account. A field is checked only while its
        // layout is visible.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (!AppUtil.getContentIsNumber(mContext, chongzhi_edit, null, false)) {
                mContext.showToast("请输入正确的提现数量")
                return@setOnClickListener
            }
            // The selected state of the tab views decides the method; the same checks are repeated
            // in requestYuguTixian, in the dialog's confirm handler and in requestTixian.
            if (zhifubao_tixian_tip.isSelected) {
                if (zhifubao_name_layout.visibility == View.VISIBLE) {
                    if (name_edit.text.isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账户真实姓名")
                        return@setOnClickListener
                    }
                }
                if (zhifubao_zhanghao_layout.visibility == View.VISIBLE) {
                    if (zhanghao_edit.text.isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账号")
                        return@setOnClickListener
                    }
                }
            } else if (weixin_tixian_tip.isSelected) {
                if (weixin_name_layout.visibility == View.VISIBLE) {
                    if (name_edit_weixin.text.isNullOrEmpty()) {
                        mContext.showToast("请输入微信账户真实姓名")
                        return@setOnClickListener
                    }
                }
                if (weixin_zhanghao_layout.visibility == View.VISIBLE) {
                    if (zhanghao_edit_weixin.text.isNullOrEmpty()) {
                        // The WeChat account is chosen rather than typed, so an empty value means
                        // the WeChat lookup has not filled it yet.
                        mContext.showToast("请选择微信账号")
                        return@setOnClickListener
                    }
                }
            }
            requestYuguTixian()
        }

        // Fill in the whole-number part of the available balance
        yue_text_tip.setOnClickListener {
            // Rounding toward zero keeps the filled amount within the balance; a balance of 99.99
            // fills "99" and puts the cursor after the second digit.
            val format = DecimalFormat("0")
            format.roundingMode = RoundingMode.DOWN
            val banlance = format.format(balance)
            chongzhi_edit.setText(banlance)
            chongzhi_edit.setSelection(banlance.length)
        }

        // The stored bindings are loaded once here, so the inputs open with the last saved name
        // and account for each method.
        val zfbName = mContext.getBindZfbName()
        val zfbZhanghao = mContext.getBindZfbAccount()
        val wxName = mContext.getBindWxName()
        val wxZhanghao = mContext.getBindWxAccount()
        wxOpenId = mContext.getBindWxOpenId()

        name_edit.setText(zfbName)
        name_edit.setSelection(zfbName.length)
        zhanghao_edit.setText(zfbZhanghao)
        zhanghao_edit.setSelection(zfbZhanghao.length)
        name_edit_weixin.setText(wxName)
        name_edit_weixin.setSelection(wxName.length)
        // The WeChat account is set as plain text; tapping its layout calls weixinInfo, whose
        // result arrives in requestThirdInfo.
        zhanghao_edit_weixin.text = wxZhanghao
        weixin_zhanghao_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            weixinInfo()
        }


        initData()
    }


    // Maps 0 to the Alipay layouts and 1 to the WeChat layouts; any other value leaves visibility
    // as it is. It does not change the selected state of the tab views.
    private fun initViewType(tabType: Int) {
        when (tabType) {
            0 -> {
                zhifubao_name_layout.visibility = View.VISIBLE
                zhifubao_zhanghao_layout.visibility = View.VISIBLE
                weixin_name_layout.visibility = View.GONE
                weixin_zhanghao_layout.visibility = View.GONE
            }
            1 -> {
                zhifubao_name_layout.visibility = View.GONE
                zhifubao_zhanghao_layout.visibility = View.GONE
                weixin_name_layout.visibility = View.VISIBLE
                weixin_zhanghao_layout.visibility = View.VISIBLE
            }
        }
    }

    private fun initData() {
        requestTixianConfig()
    }

    // Saves the visible name and account for the selected method before sending anything, so they
    // are stored even if the estimate request fails.
    private fun requestYuguTixian() {
        if (zhifubao_tixian_tip.isSelected) {
            mContext.setBindZfbName(name_edit.text.toString())
            mContext.setBindZfbAccount(zhanghao_edit.text.toString())
        } else if (weixin_tixian_tip.isSelected) {
            mContext.setBindWxName(name_edit_weixin.text.toString())
            mContext.setBindWxAccount(zhanghao_edit_weixin.text.toString())
            mContext.setBindWxOpenId(wxOpenId)
        }

        mContext.showDialogLoading(true)
        // The estimate request sends only the raw amount text; the server's reply supplies
        // withdrawMoney, taxation and realAmount.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().yuguTixian(
                chongzhi_edit.text.toString()
        ), mContext, this, object : HttpObserver<TixianDetailBean>(mContext) {
            override fun next(t: BaseResponse<TixianDetailBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianActivity, null, 1)
                // If the response has no data, no dialog is shown and the flow stops after the
                // common success handling.
                t.data?.run {
                    // The amount text is converted to a Double here; the earlier numeric check in
                    // the confirm handler is what lets this conversion proceed.
                    TixianResultTipDialogFragment.newInstance(entryType, chongzhi_edit.text.toString().toDouble(), taxation, realAmount).run {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The tab is checked again when the dialog is confirmed, so the
                                // request uses whichever method is selected at that moment, along
                                // with the current input text.
                                if (this@JifenTixianActivity.zhifubao_tixian_tip.isSelected) {
                                    requestTixian(
                                            this@JifenTixianActivity.chongzhi_edit.text.toString(),
                                            this@JifenTixianActivity.name_edit.text.toString(),
                                            this@JifenTixianActivity.zhanghao_edit.text.toString(),
                                            withdrawMoney, taxation, realAmount
                                    )
                                } else if (this@JifenTixianActivity.weixin_tixian_tip.isSelected) {
                                    requestTixian(
                                            this@JifenTixianActivity.chongzhi_edit.text.toString(),
                                            this@JifenTixianActivity.name_edit_weixin.text.toString(),
                                            this@JifenTixianActivity.zhanghao_edit_weixin.text.toString(),
                                            withdrawMoney, taxation, realAmount
                                    )
                                }
                            }
                        }
                        show(this@JifenTixianActivity.supportFragmentManager, TixianResultTipDialogFragment::class.java.name)
                    }
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenTixianActivity, errorInfo, null, 1)
            }
        })
    }


    // Saves the bindings again with the values handed in, then sends the withdrawal with the
    // amount as text.
    private fun requestTixian(price: String, name: String, account: String, tixianjine: Double, shuifei: Double, shijidaoz: Double, yinhangName: String = "") {
        var tempName = name
        var tempAccount = account
        if (zhifubao_tixian_tip.isSelected) {
            mContext.setBindZfbName(name)
            mContext.setBindZfbAccount(account)
        } else if (weixin_tixian_tip.isSelected) {
            mContext.setBindWxName(name)
            mContext.setBindWxAccount(account)
            mContext.setBindWxOpenId(wxOpenId)
        }

        // Shows the loading dialog with a second argument of false, unlike the one-argument call
        // in requestYuguTixian.
        mContext.showDialogLoading(true, false)
        // Alipay fills only the first account and name slots. WeChat fills the marker "1", the
        // name, the account and wxOpenId. Slots for the other method are sent as null, and the
        // last argument is always null.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().tixianMmb(
                mContext.getUserId(), price,
                if (zhifubao_tixian_tip.isSelected) tempAccount else null,
                if (zhifubao_tixian_tip.isSelected) tempName else null,
                if (weixin_tixian_tip.isSelected) "1" else null,
                if (weixin_tixian_tip.isSelected) tempName else null,
                if (weixin_tixian_tip.isSelected) tempAccount else null,
                if (weixin_tixian_tip.isSelected) wxOpenId else null,
                null
        ), mContext, this, object : HttpObserver<String>(mContext) {
            // On success, an UpdateUserInfoEvent is posted so subscribers can refresh user data,
            // the server's message is shown, and the activity closes.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianActivity, null, 1)
                EventBusUtil.post(UpdateUserInfoEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenTixianActivity, errorInfo, null, 1)
            }
        })
    }

    // Receives the result of the WeChat lookup started by weixinInfo: platformAccount becomes
    // wxOpenId and name becomes the shown WeChat account. It also hides the loading dialog and the
    // keyboard.
    override fun requestThirdInfo(platformAccount: String, name: String, url: String) {
        LogUtil.show("======" + platformAccount + "===========" + name + "===" + url + "======", "weixin")
        mContext.showDialogLoading(false)
        AppUtil.hideInput(this)
        wxOpenId = platformAccount
        zhanghao_edit_weixin.text = name
    }

    private fun requestTixianConfig() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_tixian
    }

    companion object {
        /**
         * Starts the activity only when isNoLoginToLogin returns true, passing the balance and
         * entryType that onCreate reads back; otherwise nothing is started.
         */
        fun newInstance(mContext: Context, balance: Double, entryType: Int = 0) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, JifenTixianActivity::class.java)
                        .putExtra("balance", balance)
                        .putExtra("entryType", entryType))
            }
        }
    }

}
