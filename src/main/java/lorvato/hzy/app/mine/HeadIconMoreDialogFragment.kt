/*
 * Shows a dialog anchored to the bottom, with three option rows and a cancel row. Each option
 * reports its TYPE_ constant through mOnDismissListener and then dismisses the dialog, while
 * cancel only dismisses it. The isCancel argument is read in onCreate and applied in initView to
 * decide whether outside taps and the back key can close the dialog. Each time the dialog starts,
 * onStart measures the root layout and sizes the dialog to fit it.
 */
package lorvato.hzy.app.mine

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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

//头像页面更多dialog
class HeadIconMoreDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * isCancel defaults to true, so the dialog closes on outside taps and on back unless false
         * is passed.
         */
        fun newInstance(
            isCancel: Boolean = true
        ): HeadIconMoreDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            val fragment = HeadIconMoreDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * These are the codes passed to onConfirmClick: 1 comes from chakan_tip_text, 2 from
         * xiugai_tip_text and 3 from baocun_tip_text.
         */
        const val TYPE_CHAKAN_TIP = 1
        const val TYPE_UPDATE_TIP = 2
        const val TYPE_BAOCUN_TIP = 3
    }

    private var isCancel = true



    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            isCancel = getBoolean("isCancel")

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        //判断root布局是否已初始化
        //若未初始化 开启懒加载
        if (isUserVisible() && !isInitRoot()) {
            // When the root becomes visible before it has been initialized, this runs
            // initRootLayout and then initData, the same pair that onCreateView calls.
            initRootLayout()
            initData()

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

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so the dialog stays open when isCancel is false.
        // Returning false leaves every other key, and back when the dialog is cancellable, to the
        // default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // The empty listener makes the content area clickable, so taps on it are consumed there
        // instead of passing to views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener({})
        mView.findViewById<TextViewApp>(R.id.chakan_tip_text).setOnClickListener {
            // Taps for which AppUtil.isFastClick() is true are ignored. The listener is called
            // before dismiss(), and if no listener is set, a tap only closes the dialog.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_CHAKAN_TIP)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.xiugai_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_UPDATE_TIP)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_BAOCUN_TIP)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        EventBusUtil.removeAllSticky()
        //测量内容高度后设置弹窗高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)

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
        return R.layout.mine_fragment_dialog_head_icon_tip
    }


}
