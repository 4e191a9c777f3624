/*
 * Shows a payment dialog with an amount, the current balance and a recharge link, and reports
 * confirmation through mOnDismissListener.onConfirmClick(paymentType). newInstance stores money,
 * type, moneyTipText and isCancel in the arguments, and onCreate reads them back. initView wires
 * the back, confirm and recharge actions and writes the formatted amount through calcPrice.
 * onStart sizes the dialog to its measured content, capped at four fifths of the display height.
 */
package lorvato.hzy.app.zhibo

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getBanlanceMmb
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity

/** 支付
 * */
class ZhifuFufeiDialogFragment : BaseDialogFragment() {

    private var money = 0.0
    /**
     * newInstance defaults to TYPE_YUE_ZHIFU_ONLY instead; onCreate overwrites this whenever
     * arguments exist, giving 0 if the key is absent.
     */
    private var type = TYPE_WEIXIN_ZFB_ZHIFU //使用的支付方式，取值见 TYPE_ 常量
    private var isCancel = true
    private var moneyTipText = ""

    /**
     * Nothing in this class changes it before it is handed to onConfirmClick.
     */
    private var paymentType = 2 // 传给确认回调的支付方式

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Missing keys fall back to Bundle defaults: 0.0, 0, and false for isCancel, while a
            // null moneyTipText becomes empty.
            this.money = arguments!!.getDouble("money")
            this.type = arguments!!.getInt("type")
            this.moneyTipText = arguments!!.getString("moneyTipText") ?: ""

            this.isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    /**
     * Each isShow helper compares type with a single TYPE_ constant, so at most one of them is
     * true for any type value.
     */
    private fun isShowJifenZhifu() : Boolean {
        return this.type == TYPE_WEIXIN_ZFB_JIFEN_ZHIFU
    }

    private fun isShowJinbiZhifu() : Boolean {
        return this.type == TYPE_WEIXIN_ZFB_JINBI_ZHIFU
    }

    private fun isShowJifenAndJinbiZhifu() : Boolean {
        return this.type == TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU
    }

    private fun isShowYueZhifuOnly() : Boolean {
        return this.type == TYPE_YUE_ZHIFU_ONLY
    }

    override fun setUserVisibleHint(isVisibleToUser : Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()//加载数据
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }

    private fun calcPrice(num: Int) {

        // The amount comes from money alone and is written to money_text through
        // AppUtil.formatPrice.
        val allPrice : Double = money

        mView.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPrice(allPrice)
    }


    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true swallows the back key when isCancel is false, keeping the dialog open;
        // otherwise default handling applies.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isCancel) {
                        return true
                    }
                }
                return false
            }
        })

        //返回
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                dismiss()
            }
        })

        //确定
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                if (mOnDismissListener != null) {
                    // paymentType reaches the listener before the dialog closes; with no listener
                    // the tap only dismisses.
                    mOnDismissListener!!.onConfirmClick(paymentType)
                }

                dismiss()
            }
        })

        // The balance is read once when the view is built and is not refreshed while the dialog
        // stays open.
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(mContext.getBanlanceMmb())

        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                //跳转，充值界面
                ViewPagerListActivity.newInstance(this@ZhifuFufeiDialogFragment.mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI, "充值果币")

                // The dialog closes right after opening the recharge page, so this path sends no
                // confirm callback.
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.money_text).visibility = View.VISIBLE

        calcPrice(1)
    }

    override fun onStart() {
        super.onStart()

        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // Multiplying before dividing keeps integer precision. With a 2000 px display the cap is
        // 1600, so content measuring 1800 gets 1600, while content of 1200 keeps 1200.
        val max_h : Int = AppUtil.getDisplayH() * 4 / 5
        setDialogHeight(Math.min(max_h, mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight))
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_dialog_zhifu_fufei
    }

    companion object {

        /**
         * Values for type; newInstance defaults to TYPE_YUE_ZHIFU_ONLY, and the isShow helpers
         * test against these.
         */
        const val TYPE_WEIXIN_ZFB_ZHIFU = 0
        const val TYPE_WEIXIN_ZFB_JIFEN_ZHIFU = 1
        const val TYPE_WEIXIN_ZFB_JINBI_ZHIFU = 2
        const val TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU = 3
        const val TYPE_YUE_ZHIFU_ONLY = 4

        fun newInstance(money: Double, type: Int = TYPE_YUE_ZHIFU_ONLY, moneyTipText: String = ""
                        , isCancel: Boolean = true): ZhifuFufeiDialogFragment {

            val fragment = ZhifuFufeiDialogFragment()
            val args = Bundle()
            args.putDouble("money", money)
            args.putInt("type", type)
            args.putString("moneyTipText", moneyTipText)
            args.putBoolean("isCancel", isCancel)

            fragment.setArguments(args)

            return fragment
        }

    }

}
