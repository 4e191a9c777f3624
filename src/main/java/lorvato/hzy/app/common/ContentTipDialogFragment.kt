/*
 * Shows a centred dialog with a title, a body text and confirm, cancel and close controls, taking
 * its text and cancelability from arguments set in newInstance. onCreate copies the arguments into
 * fields, and onCreateView builds the root layout and returns mView. initView applies the texts
 * and wires the controls, each of which notifies mOnDismissListener and then dismisses. onStart
 * sizes the window to the measured content, capped at four fifths of the screen height.
 */
package lorvato.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * 通用提示内容弹框
 */
class ContentTipDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(title: String, content: String, isCancel: Boolean = true): ContentTipDialogFragment {
            val fragment = ContentTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("title", title)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView?.findViewById<FrameLayout>(R.id.root_layout)!!
    }

    /**
     * The default true matches newInstance; when false, outside touches and the back key are both
     * ignored.
     */
    private var isCancel = true
    private var title = ""
    private var content = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            title = arguments!!.getString("title") ?: ""
            content = arguments!!.getString("content") ?: ""
        }

    }

    /**
     * 懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root only when the view exists, the page is visible and the root has not been
        // built yet, so repeated visibility changes do not rebuild it.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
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

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false a back press yields true and is
        // swallowed; with isCancel true it yields false and the dialog handles back normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event -> i == KeyEvent.KEYCODE_BACK && !isCancel })
        val top_img = mView.findViewById<TextViewApp>(R.id.content_text)
        // Leaves 24dp of margin and 12dp of padding on each side; at 3 px per dp on a 1080 px wide
        // screen that gives 1080 - 144 - 72 = 864 px.
        top_img.setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(12f) * 2)
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Confirm reports onConfirmClick, while cancel and close both report onDismissClick;
            // each callback fires before dismiss.
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measure specs of 0 mean unspecified with no size, so the root reports its natural
        // content height.
        mView?.findViewById<FrameLayout>(R.id.root_layout)?.measure(0, 0)
        // Height is the smaller of four fifths of the screen and the content. On a 2000 px screen
        // the cap is 1600, so 900 px of content gives 900 and 2400 px gives 1600.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, mView?.findViewById<FrameLayout>(R.id.root_layout)?.getMeasuredHeight()!!), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_content_tip
    }
}
