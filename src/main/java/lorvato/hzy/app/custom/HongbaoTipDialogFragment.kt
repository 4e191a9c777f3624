/*
 * Shows a centred tip dialog with close and confirm buttons. newInstance packs entryType and
 * isCancel into the arguments, onCreate reads them back, and initView applies isCancel to outside
 * taps and the back key. The confirm button calls mOnDismissListener.onConfirmClick and then
 * dismisses, while the close button only dismisses. onStart measures the root layout and sizes the
 * dialog to its height.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R


class HongbaoTipDialogFragment : BaseDialogFragment() {

    private var isFirstVisible = true
    private var entryType: Int = 0
    private var isCancel: Boolean = true

    companion object {

        /**
         * Values travel in the arguments bundle, which the framework restores when it recreates
         * the fragment, so they are read back in onCreate.
         */
        fun newInstance(entryType: Int = 0,isCancel: Boolean = true): HongbaoTipDialogFragment {
            val fragment = HongbaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments the defaults stay: entryType 0 and cancelable true.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints that arrive before the view is marked initialised are ignored.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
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


        // When isCancel is false, outside taps no longer cancel and the key listener consumes the
        // back key by returning true; every other key returns false and keeps its normal handling.
        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            false
        }


        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }

        })

        mView.findViewById<ImageView>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The listener is notified before dismiss is called, and a null listener is
                // skipped.
                if (mOnDismissListener != null) mOnDismissListener!!.onConfirmClick()
                dismiss()
            }

        })


    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs both ways, so measuredHeight is the root's
        // natural content height, which becomes the dialog height with full width and centre
        // gravity.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(
            0,
            0
        )
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, width = ViewGroup.LayoutParams.MATCH_PARENT,
            styleAnim = android.R.style.Animation_Dialog
        )
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun onPause() {
        super.onPause()
    }


    private fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_hongbao_jinbi
    }


}
