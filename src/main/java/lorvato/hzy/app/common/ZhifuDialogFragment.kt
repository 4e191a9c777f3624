package lorvato.hzy.app.common

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import lorvato.hzy.app.R

class ZhifuDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    private var money: Double = 0.0
    /**
     * type must be one of the TYPE_ constants in the companion object; any other value shows
     * neither the points row nor the coins row.
     */
    private var type: Int = 0 //0:微信支付宝 1:微信支付宝和积分 2:微信支付宝和金币 3:微信支付宝、积分和金币
    private var isCancel: Boolean = true //是否能点击其他地方取消
    private var moneyTipText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            money = arguments!!.getDouble("money")
            type = arguments!!.getInt("type")
            moneyTipText = arguments!!.getString("moneyTipText") ?: ""
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    private fun isShowJifenZhifu(): Boolean {
        return type == TYPE_WEIXIN_ZFB_JIFEN_ZHIFU
    }

    private fun isShowJinbiZhifu(): Boolean {
        return type == TYPE_WEIXIN_ZFB_JINBI_ZHIFU
    }

    private fun isShowJifenAndJinbiZhifu(): Boolean {
        return type == TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU
    }

    /**
     * Rebuilding only happens once the view exists and the root has not been built yet, so
     * repeated visibility changes do not rebuild the layout.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu
    }

    //0支付宝 1微信 2积分或金币
    internal var paymentType = 0


    /**
     * The total is money times the count, with the count clamped to at least 1, so zero or a
     * negative num still shows one unit: money 30.0 and num 3 give 90.0 on both texts, num 0 gives
     * 30.0.
     */
    internal fun calcPrice(num: Int) {
        val view = mView as View
        view.findViewById<TextViewApp>(R.id.money_text)
            .setText(AppUtil.formatPriceWithRmb((money * Math.max(1, num)).toDouble()))
        view.findViewById<TextViewApp>(R.id.confirm_text)
            .setText(AppUtil.formatPriceWithRmb(money * Math.max(1, num)) + "  支付")
    }

    override fun initView(view: View) {
        /**设置dialog外点击是否可取消*/
        dialog?.setCanceledOnTouchOutside(isCancel)
        /**设置dialog按下返回键是否可取消*/
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key, so back cannot close the dialog when
                // isCancel is false; any other key, or back when isCancel is true, falls through
                // to the default handling.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        view.findViewById<View>(R.id.back_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
        //确定
        view.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Both onConfirmClick overloads fire on every confirm, first with the payment type
                // alone and then with the type and the raw num_text string, so a listener should
                // handle only the overload it needs.
                if (mOnDismissListener != null) {//支付方式回调
                    mOnDismissListener!!.onConfirmClick(paymentType)
                }
                if (mOnDismissListener != null) {//支付类型，数量回调
                    // The count is passed as the text of num_text, not as a number; the input
                    // dialog, minus and plus keep it a digit string of 1 or more.
                    mOnDismissListener!!.onConfirmClick(paymentType, view.findViewById<TextViewApp>(R.id.num_text).text.toString())
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.money_tip_text).visibility = if (moneyTipText.isNotEmpty()) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.money_tip_text).text = moneyTipText
        view.findViewById<TextViewApp>(R.id.vip_name_text).text = moneyTipText
        // The per-month price is the unmultiplied money, while the confirm button shows money
        // times the count.
        view.findViewById<TextViewApp>(R.id.vip_price_tip_text).text = "选择开通会员月数(" + AppUtil.formatPriceWithRmb(money) + "/月)"
        // money_text is hidden; calcPrice still fills it, but the total the user sees is the one
        // on confirm_text.
        view.findViewById<TextViewApp>(R.id.money_text).visibility = View.GONE
        calcPrice(1)
        view.findViewById<TextViewApp>(R.id.num_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = InputContentDialogFragment.newInstance(
                    "", "输入数量", view.findViewById<TextViewApp>(R.id.num_text)
                        .text.toString(), 6, true, false, false, true, 1
                )
                fragment.setClearAlpha(false)
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        if (content.isEmpty()) {
                            view.findViewById<TextViewApp>(R.id.num_text).setText("1")
                        } else {
                            view.findViewById<TextViewApp>(R.id.num_text).setText(content)
                        }
                        // Empty input is replaced by "1" before parsing, so toInt only sees the
                        // entered content or "1".
                        val num = view.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                        calcPrice(num)
                    }
                }
                fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)


            }
        })
        view.findViewById<View>(R.id.jian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Minus stops at 1, so the count never drops below one; calcPrice still runs,
                // re-rendering the same total when num is already 1.
                var num = view.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                if (num > 1) {
                    view.findViewById<TextViewApp>(R.id.num_text).setText((--num).toString())
                }
                calcPrice(num)
            }
        })
        view.findViewById<View>(R.id.jia_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Plus has no upper bound here; the input dialog is opened with 6, which caps
                // typed entries but not repeated taps.
                val num = view.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt() + 1
                view.findViewById<TextViewApp>(R.id.num_text).setText(num.toString())
                calcPrice(num)
            }
        })
        // Type 1 and type 3 show the points row, type 2 and type 3 show the coins row, and type 0
        // hides both. Both rows show the same balance from getBanlance.
        if (isShowJifenZhifu() || isShowJifenAndJinbiZhifu()) {
            view.findViewById<View>(R.id.jifen_zhifu_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.jifen_yue_text).text = "当前可用金币 " + AppUtil.formatPrice(
                getBanlance(mContext)
            )
        } else {
            view.findViewById<View>(R.id.jifen_zhifu_layout).visibility = View.GONE
            view.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility = View.GONE
        }
        if (isShowJinbiZhifu() || isShowJifenAndJinbiZhifu()) {
            view.findViewById<View>(R.id.jinbi_zhifu_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.jinbi_zhifu_view_tip).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.jinbi_yue_text).text = "当前可用金币 " + AppUtil.formatPrice(
                getBanlance(mContext)
            )
        } else {
            view.findViewById<View>(R.id.jinbi_zhifu_layout).visibility = View.GONE
            view.findViewById<View>(R.id.jinbi_zhifu_view_tip).visibility = View.GONE
        }

        // Alipay is preselected and paymentType set to 0 to match, so confirming without a choice
        // reports Alipay.
        view.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
        view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true

        view.findViewById<ImageView>(R.id.jifen_zhifu_img).isSelected = false
        view.findViewById<ImageView>(R.id.jinbi_zhifu_img).isSelected = false
        paymentType = 0
        // Each option clears the other three selections, so exactly one of the four indicators is
        // selected at a time and paymentType always follows the last one tapped.
        view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                view.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true

                view.findViewById<ImageView>(R.id.jifen_zhifu_img).isSelected = false
                view.findViewById<ImageView>(R.id.jinbi_zhifu_img).isSelected = false
                paymentType = 0
            }
        })
        view.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                view.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
                view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false

                view.findViewById<ImageView>(R.id.jifen_zhifu_img).isSelected = false
                view.findViewById<ImageView>(R.id.jinbi_zhifu_img).isSelected = false
                paymentType = 1
            }
        })

        view.findViewById<View>(R.id.jifen_zhifu_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                view.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false

                view.findViewById<ImageView>(R.id.jifen_zhifu_img).isSelected = true
                view.findViewById<ImageView>(R.id.jinbi_zhifu_img).isSelected = false
                paymentType = 2
            }
        })

        // Points and coins both report paymentType 2; the callback alone cannot tell which of the
        // two rows was chosen.
        view.findViewById<View>(R.id.jinbi_zhifu_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                view.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
                view.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false

                view.findViewById<ImageView>(R.id.jifen_zhifu_img).isSelected = false
                view.findViewById<ImageView>(R.id.jinbi_zhifu_img).isSelected = true
                paymentType = 2
            }
        })
    }

    override fun onStart() {
        super.onStart()
        (mView as View).findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = AppUtil.getDisplayH() * 4 / 5
        setDialogHeight(
            Math.min(
                height, (mView as View).findViewById<LinearLayout>(R.id.root_layout).measuredHeight
            )
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    private fun putStrMultiClick(
        textView: TextView,
        mActivity: BaseActivity,
        ss: Array<String>,
        clickText: Array<String>,
        ids: Array<Int>,
        strtext: CharSequence
    ): SpannableString {
        // The activity is passed in as a strong parameter and captured by each span, so the weak
        // reference is cleared only if the activity is already gone; when get returns null the
        // text comes back without spans.
        val activity: Activity? = WeakReference<Activity>(mActivity).get()
        val s = SpannableString(strtext)
        if (activity != null) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            textView.highlightColor = resources.getColor(R.color.transparent)
            // ss, clickText and ids are read by the same index, so clickText and ids must be at
            // least as long as ss.
            for (i in ss.indices) {
                val title = clickText[i]
                // Pattern.quote makes each ss entry match literally, so characters such as
                // brackets or dots in the link text are not read as regex syntax. Every occurrence
                // gets a click span and the main color.
                val p = Pattern.compile(Pattern.quote(ss[i]))
                val m = p.matcher(s)
                while (m.find()) {
                    val start = m.start()
                    val end = m.end()
                    // Tapping a matched span opens XieyiActivity with the id and title at the same
                    // index as the matched text.
                    s.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            XieyiActivity.newInstance(mActivity, ids[i], title)
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.main_color)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return s
    }

    private fun initData() {

    }

    companion object {
        const val TYPE_WEIXIN_ZFB_ZHIFU = 0//微信支付宝
        const val TYPE_WEIXIN_ZFB_JIFEN_ZHIFU = 1//微信支付宝和积分
        const val TYPE_WEIXIN_ZFB_JINBI_ZHIFU = 2//微信支付宝和金币
        const val TYPE_WEIXIN_ZFB_JIFEN_JINBI_ZHIFU = 3//微信支付宝、积分和金币

        /**
         * Arguments go through a Bundle so they survive the fragment being recreated; onCreate
         * reads them back under the same four keys.
         */
        fun newInstance(
            money: Double = 0.0, type: Int = 0,
            moneyTipText: String = "", isCancel: Boolean = true
        ): ZhifuDialogFragment {
            val dialog = ZhifuDialogFragment()
            val args = Bundle()
            args.putDouble("money", money)
            args.putInt("type", type)
            args.putString("moneyTipText", moneyTipText)
            args.putBoolean("isCancel", isCancel)
            dialog.arguments = args
            return dialog
        }
    }
}
