package lorvato.hzy.app.common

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

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * Confirmable tip dialog with a main text, a secondary text and optional cancel; when isCancel is
 * false the only way out is a confirm button.
 */
class UpdateAppTipDialogFragment : BaseDialogFragment()  {



    //============================传递数据变量======================================================
    private var content:CharSequence ="" //内容
    private var contentTipCode:CharSequence = ""
    private var isCancel = true

    companion object {

        /**
         * contentTipCode is stored as a String but read back with getCharSequence, which accepts
         * it since String is a CharSequence.
         */
        fun newInstance(content: CharSequence, contentTipCode:String, isCancel:Boolean =true): UpdateAppTipDialogFragment {
            val fragment = UpdateAppTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("contentTipCode", contentTipCode)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_updateapp
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: empty texts and a cancellable dialog.
        arguments?.let {
            content = it.getCharSequence("content")?:""
            contentTipCode = it.getCharSequence("contentTipCode")?:""
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root only once; isInitRoot guards against rebuilding when visibility toggles
        // again.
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
        // Swallow the back key when the dialog must not be cancelled
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?) : Boolean {
                // Returning true consumes the back key, so with isCancel false back never closes
                // the dialog; other keys pass through.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        if(!isCancel){
            mView.findViewById<ImageView>(R.id.cancel_text).visibility = View.GONE
        }

        // Width cap is screen width minus 24dp margin and 6dp padding on each side, e.g. 1080px at
        // 3x density gives 1080 - 144 - 36 = 900px.
        mView.findViewById<TextViewApp>(R.id.content_text_tip_code).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) *2 - AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text_tip_code).text = contentTipCode
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) *2 - AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The two confirm buttons differ only in the argument passed, letting the listener
                // tell them apart.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(1)
                dismiss()
            }
        })
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onDismissClick()
                dismiss()
            }
        })
    }

    private fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) is an UNSPECIFIED measure, so measuredHeight is the full content height
        // before any cap.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val bean = mView.findViewById<LinearLayout>(R.id.root_layout)
        val measuredHeight = bean.measuredHeight
        // Let the scroll view take the remaining space when content exceeds 4/5 of the screen
        if(measuredHeight > AppUtil.displayH*4/5){
            val view = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)!!.layoutParams = params
        }

        // Height is capped at 4/5 of the screen, e.g. 2000px screen gives at most 1600px; shorter
        // content keeps its own height.
        setDialogHeight(Math.min(AppUtil.displayH*4/5, measuredHeight), Gravity.CENTER, -1,animatorId = android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun retry() {
        super.retry()
    }
}
