/*
 * Shows a bottom-anchored ranking sheet that holds a ZhiboBangdanTabFragment built from objectId.
 * Settings arrive through the arguments bundle from newInstance and are read in onCreate before
 * any view is built. isCancel governs every way to close the sheet except the close button:
 * touches outside it, the back key and the touch strip. The sheet height is set in onStart, after
 * the dialog window exists.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil

import lorvato.hzy.app.R

class ZhiboBangdanDialogFragment : BaseDialogFragment() {
    /**
     * When false, outside touches, the back key and the strip cannot dismiss the sheet, and only
     * close_img can.
     */
    private var isCancel = true
    private var objectId = ""
    private var entryType = 0
    private var categoryId = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_dialog_bangdan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to their defaults: empty objectId and zero ints. A missing
        // isCancel reads as false.
        if (arguments != null) {
            isCancel = arguments?.getBoolean("isCancel") == true
            objectId = arguments?.getString("objectId") ?: ""
            entryType = arguments?.getInt("entryType") ?: 0
            categoryId = arguments?.getInt("categoryId") ?: 0
        }
    }


    /**
     * Builds the root layout and data only once the view is initialised and visible, and only if
     * the root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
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
        // Stops both the host window and the dialog window from resizing when the keyboard opens,
        // so the sheet keeps its set height.
        mContext?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, but only when isCancel is false.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true //禁止返回
            } else false
        }
        // On ACTION_DOWN the strip dismisses the sheet if it may be cancelled. Returning false
        // lets the touch go on to other handlers.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isCancel) {
                        dismiss()
                    }
                }
            }
            return@setOnTouchListener false
        }
        viewSetLayoutParamsWh(
            mView.findViewById<View>(R.id.view_temp_comment_list),
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.dp2px(200f)
        )
        // The strip is sized to full width by 200 dp but then hidden, so it gets no touches while
        // GONE.
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // The tab list fills fragment_layout. commitAllowingStateLoss keeps the replace from
        // failing if the state has already been saved.
        val messageTabFragment = ZhiboBangdanTabFragment.newInstance(objectId)
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_layout,
            messageTabFragment
        ).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The height is the display height minus 200 dp. On a 2000 px screen at 3x density that is
        // 2000 − 600 = 1400 px, anchored at the bottom with the AnimToUp animation.
        setDialogHeight(
            AppUtil.getDisplayH() - AppUtil.dp2px(200f),
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    private fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads, or those values fall back to their
         * defaults.
         */
        fun newInstance(
            objectId: String,
            entryType: Int = 0,
            categoryId: Int = 0,
            isCancel: Boolean = true
        ): ZhiboBangdanDialogFragment {
            val dialogFragment =
                ZhiboBangdanDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("categoryId", categoryId)
            bundle.putString("objectId", objectId)
            bundle.putInt("entryType", entryType)
            dialogFragment.arguments = bundle //bundle传值
            return dialogFragment
        }
    }
}
