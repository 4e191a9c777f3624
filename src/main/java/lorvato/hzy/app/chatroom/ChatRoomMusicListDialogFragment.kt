/*
 * Shows a bottom dialog whose fragment_layout container holds a ChatRoomMusicListFragment built
 * from the entryType argument. newInstance stores isCancel and entryType in the arguments, and
 * onCreate reads them back into fields. initView then uses isCancel to decide whether a touch
 * outside, the back key or a tap on the spacer view closes the dialog. onStart first sizes the
 * dialog with AppUtil.getRealFullScreenContentHeight(), then posts a pass that resizes it to the
 * measured height of root_layout_comment_dialog.
 */
package lorvato.hzy.app.chatroom

import android.content.DialogInterface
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

/**
 * ChatRoomMusicListDialogFragment
 * 声音列表
 */

class ChatRoomMusicListDialogFragment : BaseDialogFragment() {
    /**
     * Defaults are entryType 0 and a cancelable dialog; values go through the arguments Bundle so
     * a recreated fragment still gets them.
     */
    companion object {
        fun newInstance(
            entryType: Int = 0,
            isCancel: Boolean = true
        ): ChatRoomMusicListDialogFragment {
            val fragment = ChatRoomMusicListDialogFragment()
            val b = Bundle()
            // These keys must match the ones read in onCreate.
            b.putBoolean("isCancel", isCancel)
            b.putInt("entryType", entryType)
            fragment.arguments = b
            return fragment
        }
    }

    //是否可以点击背景 退出当前对话框
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    //页面来源类型
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, such as when the constructor is called directly, the fields keep
        // their defaults true and 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing runs until isInitView is set; after that the root is built only once, while
        // isInitRoot is still false.
        if (!isInitView)
            return
        if (isUserVisible() && !isInitRoot) {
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
        // Both the host window and the dialog window are set so the soft keyboard resizes neither
        // of them.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The back key is consumed only when isCancel is false; returning false otherwise leaves
        // the default handling, which dismisses.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@OnKeyListener true
                }
            }

            false
        })

        // The spacer view acts as a tappable background: ACTION_DOWN dismisses when cancelable,
        // and returning false leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }

            false
        }

        // Width -1 and a fifth of AppUtil.getDisplayH(); for example 2000 gives 400.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .viewSetLayoutParamsWh(-1, AppUtil.getDisplayH() / 5)

        // 关闭
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // AppUtil.isFastClick drops rapid repeat taps so dismiss is not triggered twice.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }

        // 音乐列表
        val fragmentMessage = ChatRoomMusicListFragment.newInstance(entryType)
        // replace keeps a repeated initView from stacking a second list; commitAllowingStateLoss
        // lets the commit run after state is saved, though it may then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_layout,
                fragmentMessage
            )
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Every start clears all sticky EventBus events, including any ChatRoomInfoEvent posted by
        // ChatRoomPersonListDialogFragment.newInstance.
        EventBusUtil.removeAllSticky()
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            80,
            -1,
            R.style.AnimToUp,
            0,
            0,
            false
        )
        // 布局完成后按内容实际高度重新设置对话框高度
        mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).post(object : Runnable {
            // The posted runnable reads the height after layout; for example, a measured 900
            // replaces the full-screen height from the call above.
            override fun run() {
                val height = mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).height
                setDialogHeight(height, 80, -1, R.style.AnimToUp, 0, 0, false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    private fun initData() {


    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_music_list
    }

}
