package lorvato.hzy.app.video.comment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

@SuppressLint("ValidFragment")
class OperateDialogFragment() : BaseDialogFragment() {
    companion object {
        /**
         * Action codes passed to onConfirmClick; the receiver switches on these values, so they
         * must stay distinct and unchanged.
         */
        const val SIXINHUIFU = 3
        const val JUBAO = 2
        const val DELETE = 1
        const val ZHIDING = 4
        const val FUZHI = 5

        /**
         * Options are stored in arguments rather than fields so they survive the fragment being
         * recreated; onCreate reads them back under the same keys.
         */
        fun newInstance(
            isMine: Boolean,
            isAuthor: Boolean,
            isTop: Int,
            isReply: Boolean,
            isCancel: Boolean = true
        ): OperateDialogFragment {
            val fragment = OperateDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isTop", isTop)
            bundle.putBoolean("isReply", isReply)
            bundle.putBoolean("isMine", isMine)
            bundle.putBoolean("isAuthor", isAuthor)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isMine: Boolean = false
    private var isAuthor: Boolean = false
    /**
     * Zero means not pinned; any other value switches the label to the unpin text.
     */
    private var isTop: Int = 0
    private var isReply: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_operate
    }

    override fun getEmptyLayout(): View {

        return mView!!.findViewById(R.id.root_layout)
    }

    private var isCancel: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle: Bundle? = arguments
        if (bundle != null) {
            // With no arguments every flag keeps its field default, so isCancel stays true and the
            // dialog remains dismissible.
            isCancel = bundle.getBoolean("isCancel")
            isMine = bundle.getBoolean("isMine")
            isAuthor = bundle.getBoolean("isAuthor")
            isTop = bundle.getInt("isTop")
            isReply = bundle.getBoolean("isReply")

        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the layout lazily the first time the fragment becomes visible, and only after the
        // base class has set up the view.
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {


    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Delete is offered to the comment's owner or the content author; pin and report are
        // hidden for everyone.
        mView!!.findViewById<TextViewApp>(R.id.delete_text).visibility =
                if (isMine || isAuthor) View.VISIBLE else View.GONE
        mView!!.findViewById<TextViewApp>(R.id.zhiding_text).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.zhiding_text).text =
                if (isTop == 0) "置顶" else "取消置顶"
        mView!!.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.GONE
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }

        if (dialog != null)
            // When isCancel is false, back is consumed so the dialog can only close through one of
            // its buttons.
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@OnKeyListener true
                }
                false
            })
        // An empty listener swallows taps on the content area, so they are not treated as taps on
        // the surrounding root.
        mView!!.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
        }
        mView!!.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            // isFastClick drops rapid repeat taps, so the action is reported at most once before
            // dismiss.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(DELETE)
            }
            dismiss()
        }

        mView!!.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(JUBAO)
            }
            dismiss()

        }

        mView!!.findViewById<TextViewApp>(R.id.sixinhuifu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(SIXINHUIFU)
            }
            dismiss()

        }

        mView!!.findViewById<TextViewApp>(R.id.zhiding_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(ZHIDING)
            }
            dismiss()

        }

        mView!!.findViewById<TextViewApp>(R.id.fuzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(FUZHI)
            }
            dismiss()

        }

        mView!!.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()

        }
    }


    override fun onStart() {
        super.onStart()


        // Measuring with zero specs (unspecified) gives the natural content height, which sizes
        // the bottom-anchored dialog to fit its options.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        var height = mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight

        setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, false)

    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }

    }

    override fun retry() {
        super.retry()

    }
}
