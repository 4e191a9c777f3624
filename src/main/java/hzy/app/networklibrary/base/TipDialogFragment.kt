/*
 * Shows a tip dialog with a title, body text and confirm, cancel, close and paishe controls, and
 * reports taps through mOnDismissListener from BaseDialogFragment. newInstance packs every option
 * into the arguments Bundle, and onCreate copies them back into the private fields. initView then
 * applies those fields to the views, so the Bundle keys used in newInstance and onCreate must
 * match. onStart measures the root layout and sizes the dialog to its natural height, capped at
 * four fifths of the display height, with the scroll view taking up any overflow.
 */
package hzy.app.networklibrary.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 提示弹窗
 */
class TipDialogFragment : BaseDialogFragment() {

    /**
     * These defaults stay in effect only when the fragment has no arguments; newInstance always
     * sets every key.
     */
    private var isHideCancel = false //是否隐藏取消按钮
    private var isPaishe = false //是否隐藏拍摄按钮
    private var content: String = ""
    /**
     * isCancel governs both outside-touch cancellation and whether the back key closes the dialog.
     */
    private var isCancel: Boolean = true
    private var confirmStr: String = ""
    private var title: String = ""
    private var cancelString = ""
    private var confirmColor: Int = R.color.main_color
    private var cancelColor: Int = R.color.black

    /**
     * The empty-state layout is the dialog's root_layout, the same view that onStart measures.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }



    companion object {
        /**
         * Each option is stored under a key equal to its parameter name. onCreate reads the keys
         * back, and Android keeps fragment arguments across recreation.
         */
        fun newInstance(
            content: String,//内容
            title: String = "",//标题
            isShowAlpha: Boolean = true,//是否显示阴影
            isCancel: Boolean = true,//点击是否可以取消
            confirmStr: String = "确定",//确定按钮文案
            cancelString: String = "取消",//取消按钮文案
            confirmColor: Int = R.color.main_color,//确定按钮文案颜色
            cancelColor: Int = R.color.black,//取消按钮文案颜色
            isHideCancel: Boolean = false,//是否隐藏取消按钮
            isPaishe: Boolean = false//是否隐藏拍摄按钮
        ): TipDialogFragment {
            val fragment = TipDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle leaves the field defaults in place. A missing string becomes empty, and
        // a missing color or flag reads as 0 or false.
        val bundle = arguments
        bundle?.let {
            title = it.getString("title") ?: ""
            confirmStr = it.getString("confirmStr") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")
            // isShowAlpha is handed to isClearAlpha as is.
            isClearAlpha = bundle.getBoolean("isShowAlpha")
        }
    }

    /**
     * 获取布局文件id
     *
     * @return 布局文件
     */
    override fun getLayoutId(): Int {
        return R.layout.base_fragment_dialog_tip_app
    }

    /**
     * Runs only after the view exists. The first time the dialog becomes visible with no root
     * initialized, it builds the root layout and runs initData; later visibility changes do
     * nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (isInitRoot()) {
            } else {
                //首次加载调用
                initRootLayout()
                initData()
            }
        }

    }

    /**
     * 初始化方法
     */
    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        this.dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning !isCancel consumes the back key when the dialog is not cancelable, so it stays
        // open. When it is cancelable, returning false lets default back handling close it.
        this.dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //false 不消耗
                    return !isCancel
                } else {
                    return false
                }
            }
        })
        // Hiding cancel also hides its divider line, so no stray separator is left.
        if (isHideCancel) {
            view.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            view.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            view.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.GONE
        }
        // An empty title falls back to the default heading "温馨提示", and the title view is always
        // made visible.
        view.findViewById<TextViewApp>(R.id.title_text).text =
            if (title.isEmpty()) "温馨提示" else title
        view.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE

        // The body text width is capped at the display width minus 24dp and 6dp on each side. For
        // example, a 1080px screen at density 3 gives 1080 - 144 - 36 = 900px.
        view.findViewById<TextViewApp>(R.id.content_text).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2

        view.findViewById<TextViewApp>(R.id.content_text2).maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(6f) * 2

        view.findViewById<TextViewApp>(R.id.content_text).text = content
        view.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        // isFastClick drops rapid repeat taps; otherwise the listener hears onConfirmClick before
        // the dialog dismisses.
        view.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        // The cancel button reports onDismissClick. Dismissal by the close icon or the back key
        // notifies no listener here.
        view.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick()
                }
                dismiss()
            }
        })

        view.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
        // The paishe button calls onConfirmClick(1), so the listener can tell it apart from the
        // plain confirm call that passes no argument.
        view.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick(1)
                }
                dismiss()
            }
        })

        // dialog_tip_text_bot is hidden on every initView.
        view.findViewById<TextViewApp>(R.id.dialog_tip_text_bot).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height regardless of the window
        // size.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val layoutHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Above four fifths of the display height, the scroll view gets weight 1, so it fills the
        // space left in the capped dialog and its content scrolls. For example, on a 2000px-tall
        // display the cap is 1600px, so an 1800px layout is set to 1600px with scrolling, while a
        // 900px layout keeps 900px.
        if (layoutHeight > (AppUtil.getDisplayH() * 4 / 5)) {
            val layoutParams =
                mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
                .setLayoutParams(layoutParams)
        }
        // The dialog is centered, spans the full width and uses the platform dialog animation.
        setDialogHeight(
            Math.min(layoutHeight, (AppUtil.getDisplayH() * 4 / 5)),
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    /**
     * 刷新回调
     */
    override fun retry() {
        super.retry()
    }




    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // After the base onCreateView runs, the root layout and initData are set up at once and
        // the base's mView is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        //查找控件啥的，在initView


    }


}
