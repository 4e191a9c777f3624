/*
 * Shows a centered tip dialog with a title, one or two content paragraphs and confirm, cancel,
 * optional "paishe" and optional bottom-tip actions, all configured from the argument Bundle.
 * newInstance packs the options into that Bundle, onCreate copies them into fields, and initView
 * applies them to the views and wires click handlers that report through mOnDismissListener before
 * dismissing. onStart then measures the root layout and caps the dialog height at four fifths of
 * the display height. When the content is taller than that cap, the scroll view takes the
 * remaining space and scrolls.
 */
package lorvato.hzy.app.video

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import kotlin.math.min

class VideoTipDialogFragment : VideoBaseDialogFragment() {

    private var content: CharSequence = ""

    private var isShowTipTextBot = false

    private var showSelectType = 0

    private var content2: CharSequence = ""

    private var cancelBgResource = 0

    private var confirmBgResource = 0

    /**
     * When false, initView blocks both ways of closing the dialog without a button: touching
     * outside it and pressing the back key.
     */
    private var isCancel: Boolean =true

    private var isHideCancel: Boolean = false

    private var confirmStr = ""

    private var gravity = 0

    private var isPaishe: Boolean = false

    private var paisheStr = ""

    private var cancelString = ""

    private var title = ""

    private var botTipColor: Int = R.color.main_color

    private var tipTextStr: String = ""

    private var confirmColor = R.color.main_color
    private var titleColor = R.color.main_color

    private var cancelColor = R.color.black

    /**
     * Ignored when the content is ten characters or fewer, because initView resets it to 14sp for
     * those.
     */
    private var contentTextSize: Float = 14f

    /**
     * -1 keeps the layout's own width for content_text. Any other value is passed to
     * viewSetLayoutParamsWh as the width, with WRAP_CONTENT height; contentWidth2 does the same
     * for content_text2.
     */
    private var contentWidth: Int = -1

    private var contentWidth2: Int = -1

    private var gravity2 = -1

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to the Bundle defaults (0, false, 0f, or null turned into "").
        // Whenever arguments exist, these values replace the field initializers; with null
        // arguments the initializers stay.
        arguments?.apply {
            confirmStr = getString("confirmStr") ?: ""//确定
            title = getString("title") ?: ""//标题
            cancelString = getString("cancelString") ?: ""//取消
            paisheStr = getString("paisheStr") ?: ""//拍摄
            showSelectType = getInt("showSelectType")
            titleColor = getInt("titleColor")//标题颜色
            confirmColor = getInt("confirmColor")//确定按钮颜色
            cancelColor = getInt("cancelColor")//取消颜色
            confirmBgResource = getInt("confirmBgResource")//确定按钮背景
            cancelBgResource = getInt("cancelBgResource")//取消按钮背景
            gravity = getInt("gravity")//内容对齐方式
            contentWidth = getInt("contentWidth")//内容宽度
            gravity2 = getInt("gravity2")//内容第二段对齐方式
            contentWidth2 = getInt("contentWidth2")//内容第二段宽度
            content = getCharSequence("content") ?: ""//内容
            content2 = getCharSequence("content2") ?: ""//内容第二段
            isCancel = getBoolean("isCancel")//是否外部取消
            isPaishe = getBoolean("isPaishe")//是否显示拍摄
            isHideCancel = getBoolean("isHideCancel")//是否隐藏取消
            // The "isShowAlpha" argument is stored in the inherited isClearAlpha field.
            isClearAlpha = getBoolean("isShowAlpha")
            isShowTipTextBot =getBoolean("isShowTipTextBot")
            botTipColor =getInt("botTipColor")
            contentTextSize =getFloat("contentTextSize")
            tipTextStr =getString("tipTextStr") ?:""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view is initialized. The isInitRoot check then keeps
        // initRootLayout and initData from running again on later visibility changes.
        if(!isInitView())
            return
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The super call runs first, then the root is built and the inherited mView is returned as
        // the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true to consume the back key only when isCancel is false, which keeps the dialog
        // open. Any other key, or back while cancelable, returns false so normal handling
        // proceeds.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent ->
            if((i == KeyEvent.KEYCODE_BACK) and !isCancel)
            {
                return@OnKeyListener true
            }
            else{
                return@OnKeyListener false
            }
        })
        if (isHideCancel)
        {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe){
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).text = paisheStr
        }
        // An empty title falls back to the built-in default text. The title view is made visible
        // either way.
        mView.findViewById<TextViewApp>(R.id.title_text).text = title.ifEmpty { "温馨提示" }//title不为空的话显示title
        mView.findViewById<TextViewApp>(R.id.title_text).visibility =  View.VISIBLE
        // The width cap is displayW minus twice dp2px(24f) and twice dp2px(6f). For example, with
        // displayW 1080 and those calls giving 72 and 18, maxWidth is 1080 - 144 - 36 = 900.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.displayW - (AppUtil.dp2px(24f)*2) - AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text2).maxWidth = AppUtil.displayW - (AppUtil.dp2px(24f)*2) - AppUtil.dp2px(6f)*2
        if (contentWidth != -1)
        {
            viewSetLayoutParamsWh(mView.findViewById(R.id.content_text),contentWidth,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (contentWidth2 != -1)
        {
            viewSetLayoutParamsWh(mView.findViewById(R.id.content_text2),contentWidth2,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.content_text2).text = content2

        // An empty second paragraph is GONE, so it takes no space in the layout.
        mView.findViewById<TextViewApp>(R.id.content_text2).visibility = if (content2.isNotEmpty()) View.VISIBLE else View.GONE

        //短内容使用默认字号
        if(content.length<=10)
            // For example, a 2-character content shows at 14sp even when 20f was passed, while an
            // 11-character content uses the passed size in sp.
            contentTextSize = 14f
        mView.findViewById<TextViewApp>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize)

        mView.findViewById<TextViewApp>(R.id.content_text).gravity = gravity

        mView.findViewById<TextViewApp>(R.id.content_text2).gravity = gravity2

        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        // Confirm calls onConfirmClick() with no argument, while the paishe and bottom-tip actions
        // pass 1 and 2, so the listener can tell which action was chosen.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener runs before dismiss. With a null mOnDismissListener, the click only
            // dismisses.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        // The close image dismisses without notifying the listener, unlike cancel_text, which
        // calls onDismissClick first.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
        // The bottom tip gets its text and click handler only when enabled; otherwise it is GONE
        // and has no handler.
        if (isShowTipTextBot){
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).text =tipTextStr
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                mOnDismissListener?.onConfirmClick(2)
                dismiss()
            }
        }
        else{
            mView.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Both specs of 0 mean UNSPECIFIED mode with no size, so measuredHeight is the layout's
        // natural height, not limited by the screen.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Example: a display height of 2000 gives a cap of 1600. A measured 1800 exceeds it, so
        // the scroll view gets weight 1 and takes the space its LinearLayout siblings leave inside
        // the capped dialog.
        if (measuredHeight > (AppUtil.getDisplayH()*4)/5 ){
            val params = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = params
        }
        // The height is the smaller of the cap and the measured height: 1600 in the example above,
        // or 900 for a dialog that measures 900. The dialog is centered and uses the platform
        // dialog animation.
        setDialogHeight(min((AppUtil.getDisplayH()*4)/5, measuredHeight),Gravity.CENTER,
            -1,android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
        {

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    /**
     * This layout must contain every id that initView and onStart look up, since each lookup is
     * used as non-null.
     */
    override fun getLayoutId() = R.layout.video_fragment_dialog_tip_video

    companion object {
        /**
         * Each argument is stored under the same key that onCreate reads, so a key change must be
         * made in both places. Because the values travel in the fragment's arguments Bundle, the
         * system restores them when it recreates the fragment.
         */
        fun newInstance(
                content:CharSequence,
                title:String = "",
                titleColor: Int = 0,
                isShowAlpha:Boolean = true,
                isCancel:Boolean = true,
                confirmStr:String = "确定",
                cancelString:String = "取消",
                confirmColor:Int = 0,
                cancelColor:Int = 0,
                confirmBgResource:Int = 0,
                cancelBgResource:Int = 0,
                isHideCancel:Boolean = false,
                showSelectType:Int = 0,
                gravity:Int = Gravity.CENTER,
                isPaishe:Boolean = false,
                paisheStr:String = "拍摄",
                isShowTipTextBot:Boolean = false,
                botTipColor:Int = 0,
                tipTextStr:String = "",
                contentTextSize:Float = 14f,
                contentWidth:Int = -1,
                contentWidth2:Int = -1,
                gravity2:Int = Gravity.CENTER,
                content2:CharSequence = ""
        ): VideoTipDialogFragment {
            val fragment = VideoTipDialogFragment()
            val args = Bundle()
            args.putCharSequence("content",content)
            args.putCharSequence("content2",content2)
            args.putString("confirmStr", confirmStr)
            args.putString("title", title)
            args.putString("paisheStr", paisheStr)
            args.putString("cancelString", cancelString)
            // Defaults to 14f here, but onCreate reads it back with getFloat, which gives 0f when
            // the key is absent.
            args.putFloat("contentTextSize", contentTextSize)
            args.putInt("showSelectType", showSelectType)
            args.putInt("titleColor", titleColor)
            args.putInt("confirmColor", confirmColor)
            args.putInt("cancelColor", cancelColor)
            args.putInt("gravity", gravity)
            args.putInt("gravity2", gravity2)
            args.putInt("contentWidth2", contentWidth2)
            args.putInt("confirmBgResource", confirmBgResource)
            args.putInt("cancelBgResource", cancelBgResource)
            args.putBoolean("isCancel", isCancel)
            // Stored under "isShowAlpha" but read into isClearAlpha in onCreate.
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel", isHideCancel)
            args.putBoolean("isPaishe", isPaishe)
            args.putBoolean("isShowTipTextBot", isShowTipTextBot)
            args.putInt("botTipColor", botTipColor)
            args.putInt("contentWidth", contentWidth)
            args.putString("tipTextStr", tipTextStr)
            fragment.arguments = args
            return fragment
        }
    }
}
