/*
 * A dialog that hosts XindongTabFragment in its fragment_layout container. The isCancel argument
 * sets whether touching outside or pressing back closes it. onCreateView sets the soft-input mode
 * on both windows, then builds the root. onStart clears sticky EventBus events and sizes the
 * dialog each time it starts.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import lorvato.hzy.app.R

class XindongTabDialogFragment : BaseDialogFragment() {

    /**
     * Same default as newInstance; onCreate overwrites it from the "isCancel" bundle key.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        fun newInstance(isCancel: Boolean = true): XindongTabDialogFragment {
            val bundle = Bundle().apply {
                putBoolean("isCancel", isCancel)
            }
            return XindongTabDialogFragment().apply {
                arguments = bundle;
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Lazy init when the dialog becomes visible after its view exists; onCreateView already
        // does the same for the normal path.
        if (isUserVisible() && !isInitRoot()) {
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
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Set on both the host activity window and the dialog window, so the keyboard resizes
        // neither one.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel);
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back press. With isCancel false it returns true, so
                // back is swallowed and the dialog stays open. With isCancel true it returns false
                // and default handling runs.
                return@setOnKeyListener !isCancel
            }
            false
        }
        // commitAllowingStateLoss lets the child fragment attach even if state has already been
        // saved, at the cost of the transaction not being kept in that saved state.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_layout, XindongTabFragment.newInstance()
            ).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // Runs on every start, so the height and animation are applied again whenever the dialog
        // comes back.
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(), 80, ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog, 0, 0, false
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_xindong_tab
    }

}
