/*
 * Shows a tip or confirm dialog whose text, button labels, colors and options are packed into the
 * fragment arguments by newInstance and read back into fields in onCreate. onCreateView then runs
 * initRootLayout and initData, and initView binds the fields to the layout. Every button except
 * cancel_img reports through mOnDismissListener and then calls dismiss(). onStart measures the
 * finished layout and caps the dialog height at four fifths of the screen, so the Bundle keys must
 * stay in step between newInstance and onCreate.
 */
package lorvato.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import kotlin.math.min

class AppTipDialogFragment : BaseDialogFragment() {
    private var showSelectType = 0
    private var isHideCancel = false

    private var cancelBgResource = 0//取消按钮背景
    private var confirmBgResource = 0//确认按钮背景

    private var gravity = 0                         //内容文字对其方向
    private var content: CharSequence = ""         //内容文字
    private var content2: CharSequence = ""         //内容文字
    /**
     * Used by initView both for touch-outside cancelling and for swallowing the back key, so false
     * makes the dialog closable only through its own buttons.
     */
    private var isCancel = true                    //是否可以手动关闭弹窗
    private var confirmStr = ""                   //确认按钮文字
    private var paisheStr = ""                   //拍摄按钮文字
    private var cancelString = ""                     //取消按钮文字
    private var title = ""                          //标题
    /**
     * These resource defaults hold only while arguments are absent; newInstance always stores the
     * three colors, as 0 when the caller gives none, and onCreate copies that 0 over them.
     */
    private var confirmColor = R.color.main_color  //确定按钮颜色
    private var titleColor = R.color.main_color    //标题色
    private var cancelColor = R.color.black    //取消按钮颜色
    private var isPaishe = false


    private var botTipColor = R.color.main_color    //底部提示文字颜色

    //底部文字提示
    private var isShowTipTextBot = false
    private var tipTextStr = ""



    /**
     * initView replaces this with 14 whenever content has 10 or fewer characters, so a caller's
     * size only takes effect for longer text.
     */
    private var contentTextSize = 14F    //内容字体大小

    // -1 表示不指定内容宽度
    private var contentWidth = -1
    /**
     * Uses the same -1 sentinel as contentWidth, but for content_text2.
     */
    private var contentWidth2 = -1
    /**
     * Holds the gravity applied to content_text2, separate from the gravity used for content_text.
     */
    private var gravity2 = -1



    companion object {

        /**
         * Every parameter goes into the arguments Bundle, not straight into fields, and onCreate
         * reads them back by the same string keys. isShowAlpha has no field of its own and ends up
         * in the inherited isClearAlpha.
         */
        fun newInstance(
            content: CharSequence,
            title: String = "",
            titleColor: Int = 0,
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            confirmColor: Int = 0,
            cancelColor: Int = 0,
            confirmBgResource: Int = 0,
            cancelBgResource: Int = 0,
            isHideCancel: Boolean = false,
            showSelectType: Int = 0,
            gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            isPaishe: Boolean = false,
            paisheStr: String = "拍摄",
            isShowTipTextBot: Boolean = false,
            botTipColor: Int = 0,
            tipTextStr: String = "",
            contentTextSize: Float = 14F,
            contentWidth: Int = -1,
            contentWidth2: Int = -1,
            gravity2: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            content2: CharSequence = "") = AppTipDialogFragment().apply {
            // Fragment arguments are kept when the system recreates the fragment, so the dialog's
            // settings survive that rebuild.
            arguments = Bundle().apply {
                putCharSequence("content", content)
                putCharSequence("content2", content2)
                putString("confirmStr", confirmStr)
                putString("title", title)
                putString("paisheStr", paisheStr)
                putString("cancelString", cancelString)
                putFloat("contentTextSize",contentTextSize)
                putInt("showSelectType", showSelectType)
                putInt("titleColor", titleColor)
                putInt("confirmColor", confirmColor)
                putInt("cancelColor", cancelColor)
                putInt("gravity", gravity)
                putInt("gravity2", gravity2)
                putInt("contentWidth2", contentWidth2)
                putInt("confirmBgResource", confirmBgResource)
                putInt("cancelBgResource", cancelBgResource)
                putBoolean("isCancel", isCancel)
                putBoolean("isShowAlpha", isShowAlpha)
                putBoolean("isHideCancel", isHideCancel)
                putBoolean("isPaishe", isPaishe)
                putBoolean("isShowTipTextBot", isShowTipTextBot)
                putInt("botTipColor", botTipColor)
                putInt("contentWidth", contentWidth)
                putString("tipTextStr", tipTextStr)
            }
        }
    }

    /**
     * Relies on mView already being set; before the view exists the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_app
    }

    /**
     * Reads each value back with the keys used in newInstance. Missing strings become empty,
     * missing numbers 0 and missing booleans false, so a fragment built without newInstance gets a
     * cancelable flag of false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            title = it.getString("title") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            paisheStr = it.getString("paisheStr") ?: ""

            showSelectType = it.getInt("showSelectType")
            titleColor = it.getInt("titleColor")
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            confirmBgResource = it.getInt("confirmBgResource")
            cancelBgResource = it.getInt("cancelBgResource")

            gravity = it.getInt("gravity")
            contentWidth = it.getInt("contentWidth")
            gravity2 = it.getInt("gravity2")
            contentWidth2 = it.getInt("contentWidth2")
            content = it.getCharSequence("content") ?: ""
            content2 = it.getCharSequence("content2") ?: ""
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")
            // The isShowAlpha argument is stored in the base-class field isClearAlpha.
            isClearAlpha = it.getBoolean("isShowAlpha")

            isShowTipTextBot = it.getBoolean("isShowTipTextBot")
            botTipColor = it.getInt("botTipColor")
            contentTextSize = it.getFloat("contentTextSize")
            tipTextStr = it.getString("tipTextStr") ?: ""
        }
    }

    /**
     * Does nothing until the view is initialized. After that it builds the root layout and data
     * only once, and only if the fragment is visible and the root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Calls initRootLayout and initData right after super, then returns mView, the view field kept
     * by the base class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the event. With isCancel false, back presses are
                // swallowed; with isCancel true, every key passes through.
                return keyCode == KeyEvent.KEYCODE_BACK && (!isCancel)
            }
        })

        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).text = paisheStr
        }
        // An empty title falls back to the default heading, so the title row is always visible.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (title.isEmpty()) "温馨提示" else title
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
        // Caps the text width at the screen width minus 24dp and 6dp on each side. For example,
        // 1080px at density 3 gives 1080 - 144 - 36 = 900px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        mView.findViewById<TextViewApp>(R.id.content_text2).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2
        if (contentWidth != -1) {
            // Sets a fixed width and passes -2, the value of WRAP_CONTENT, for the height, after
            // the maxWidth cap above.
            mView.findViewById<TextViewApp>(R.id.content_text).viewSetLayoutParamsWh(contentWidth, -2)
        }
        if (contentWidth2 != -1) {
            mView.findViewById<TextViewApp>(R.id.content_text2).viewSetLayoutParamsWh(contentWidth2, -2)
        }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.content_text2).text = content2
        // The second content line only takes up space when it has text.
        mView.findViewById<TextViewApp>(R.id.content_text2).visibility = if (content2.isNotEmpty()) View.VISIBLE else View.GONE
        // 短内容固定使用默认字号
        if (content.length <= 10)
            contentTextSize = 14f
        // The size is in sp, so it scales with the user's font setting.
        mView.findViewById<TextViewApp>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize)
        mView.findViewById<TextViewApp>(R.id.content_text).gravity = gravity
        mView.findViewById<TextViewApp>(R.id.content_text2).gravity = gravity2
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A second tap inside the fast-click window is ignored, so the listener is not
                // called twice and dismiss is not repeated.
                if (AppUtil.isFastClick()) return
                if (mOnDismissListener != null) {
                    // Confirm calls onConfirmClick() with no argument. paishe_text passes 1 and
                    // the bottom tip passes 2, which lets one listener tell the three actions
                    // apart.
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick()
                }
                dismiss()
            }
        })
        // The close icon only dismisses and never calls mOnDismissListener, unlike cancel_text,
        // which calls onDismissClick first.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                dismiss()
            }
        })
        // The handler is attached even when isPaishe is false, but the view can only be tapped
        // once isPaishe has made it visible.
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick(1)
                }
                dismiss()
            }
        })
        // The bottom tip is shown with its text and click handler only when isShowTipTextBot is
        // set; otherwise it stays hidden.
        if (isShowTipTextBot) {
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).text = tipTextStr
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) return
                        if (mOnDismissListener != null) {
                            // Reports code 2 so the listener can tell a tap on the bottom tip from
                            // the confirm button (no argument) and paishe_text (1).
                            mOnDismissListener?.onConfirmClick(2)
                        }
                        dismiss()
                    }
                })
        } else {
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural height
        // with all content laid out in full.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        var h = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // 内容过高时让滚动区域占满剩余空间，弹窗高度最多为屏幕的 4/5
        if (h > AppUtil.getDisplayH() * 4 / 5) {
            val params = mView!!.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams as LinearLayout.LayoutParams
            params.weight = 1F
            mView!!.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = params
        }
        // Sends the smaller of the natural height and the cap, together with centered gravity,
        // MATCH_PARENT and the platform dialog animation.
        setDialogHeight(min(AppUtil.getDisplayH() * 4 / 5, h), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)

    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot())
            return
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }
}
