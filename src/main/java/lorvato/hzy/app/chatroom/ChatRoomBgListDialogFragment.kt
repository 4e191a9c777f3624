/*
 * Shows a bottom dialog whose body is a ChatRoomBgListFragment for the given entryType. The
 * isCancel argument decides whether an outside touch, the back key and a tap on the top spacer
 * view close the dialog; the close button always closes it. onCreateView sets both the activity
 * and dialog windows to SOFT_INPUT_ADJUST_NOTHING and builds the root layout. onStart sizes the
 * dialog in two passes: first to the full-screen content height, then, after layout, to the
 * measured height of root_layout_comment_dialog.
 */
package lorvato.hzy.app.chatroom

import android.os.Bundle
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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import lorvato.hzy.app.R

//背景更换列表Fragment弹窗
class ChatRoomBgListDialogFragment : BaseDialogFragment() {
    /**
     * When false, the dialog can be closed only with close_img or by calling dismiss in code.
     */
    private var isCancel = true
    private var entryType = 0

    companion object {
        /**
         * Values travel in the arguments bundle, so a fragment recreated by the system gets them
         * back in onCreate.
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): ChatRoomBgListDialogFragment {
            val fragment = ChatRoomBgListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)//是否可取消
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_bg_list
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the defaults stay: cancelable and entryType 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored. Later, the root is built only if
        // it has not been built yet.
        if (isInitView.not()) return
        if (isUserVisible()) {
            if (isInitRoot.not()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Setting both the hosting activity window and the dialog window means an open keyboard
        // neither resizes nor pans either of them.
        mContext.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when isCancel is false. Every other key, and
        // back when cancelable, is passed on.
        dialog?.setOnKeyListener { di, i, event ->
            i == KeyEvent.KEYCODE_BACK && isCancel.not()
        }

        // Returning false leaves the touch unconsumed, so views underneath still receive it; only
        // ACTION_DOWN can dismiss.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // -1 is MATCH_PARENT for the width. The height is a fifth of the display, for example 2400
        // px gives 480 px.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list), -1, AppUtil.getDisplayH() / 5)

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        val newInstance = ChatRoomBgListFragment.newInstance(entryType)
        // commitAllowingStateLoss does not throw if the state has already been saved; the
        // transaction is then lost on recreation instead.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, newInstance).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not only this dialog's, on each start.
        EventBusUtil.removeAllSticky()
        //先按全屏内容高度显示，布局完成后再按实际高度调整
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        // post runs after the next layout pass, so the height read here is the measured one and
        // replaces the provisional full-screen height.
        mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).post(object : Runnable {
            override fun run() {
                val height = mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).height
                setDialogHeight(height, 80, -1, R.style.AnimToUp, 0, 0, true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot.not()) {

        }
    }

    private fun initData() {
    }
}
