/*
 * Shows a small popup menu at screen position x, y. It reports the picked action as one of the
 * TYPE constants through mOnDismissListener.onConfirmClick and then dismisses itself. newInstance
 * packs the position, show type and cancel flag into arguments, and onCreate reads them back.
 * initView chooses which entry to show, and onStart sizes and places the window. The edit entry is
 * always hidden: SHOW_TYPE_QINGKONG shows the clear entry, and any other show type shows the
 * delete entry.
 */
package lorvato.hzy.app.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_chat_more.view.*

class ChatMoreDialogFragment : BaseDialogFragment() {

    companion object {
        const val TYPE_BIANJI = 1
        const val TYPE_SHANCHU = 2
        const val TYPE_QINGKONG = 3

        const val SHOW_TYPE_NORMAL = 0
        const val SHOW_TYPE_QINGKONG = 1

        /**
         * With isCancel false, the popup ignores outside touches and swallows the back key (see
         * initView).
         */
        fun newInstance(
            x: Int,
            y: Int,
            showType: Int = SHOW_TYPE_NORMAL,
            isCancel: Boolean = true,
        ): ChatMoreDialogFragment {
            return ChatMoreDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt("showType", showType)
                bundle.putInt("x", x)
                bundle.putInt("y", y)
                bundle.putBoolean("isCancel", isCancel)
                arguments = bundle
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    //是否可取消弹框
    private var isCancel: Boolean = true

    //显示类型
    private var showType = 0

    //x,y坐标
    private var x = 0
    private var y = 0

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_chat_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // newInstance always sets every key; if there are no arguments, the field defaults
            // above stay.
            isCancel = getBoolean("isCancel")
            showType = getInt("showType")
            x = getInt("x")
            y = getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root and data only when the view already exists, the fragment becomes visible
        // and the root is not yet set up.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun isFromQingkong(): Boolean {
        return showType == SHOW_TYPE_QINGKONG
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when the popup is not
        // cancelable. All other keys pass through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> //不可取消时拦截返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })

        // Edit stays hidden in both show types, so this layout never sends TYPE_BIANJI.
        mView.bianji_text.visibility = View.GONE
        if (isFromQingkong()) {
            mView.shanchu_text.visibility = View.GONE
            mView.qingkong_text.visibility = View.VISIBLE
        } else {
            mView.shanchu_text.visibility = View.VISIBLE
            mView.qingkong_text.visibility = View.GONE
        }

        mView.bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The callback runs before dismiss, so the listener gets the choice while the dialog
            // is still showing.
            mOnDismissListener?.onConfirmClick(TYPE_BIANJI)
            dismiss()
        }
        mView.shanchu_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }
        mView.qingkong_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_QINGKONG)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        //调整dialog尺寸
        mView.root_layout.measure(0, 0)
        // TOP|START gravity makes the x and y offsets count from the top-left. The dp2px(120f)
        // value is converted to pixels before it is passed.
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.TOP or Gravity.START,
            StringUtil.dp2px(120f),
            android.R.style.Animation_Dialog,
            x,
            y
        )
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

}
