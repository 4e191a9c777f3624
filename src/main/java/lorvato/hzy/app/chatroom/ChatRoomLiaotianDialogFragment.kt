/*
 * Shows chat content in a bottom-anchored dialog that hosts a ChatRoomLiaotianTabFragment in its
 * fragment_layout container. newInstance stores the cancel flag and ids in a Bundle, and onCreate
 * reads them back before any view exists. The isCancel flag then decides whether an outside touch,
 * the back key or a touch on the top strip closes the dialog. onCreateView stops the keyboard from
 * resizing either window and sets up the root layout. onStart sizes the dialog each time it is
 * shown.
 */
package lorvato.hzy.app.chatroom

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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import lorvato.hzy.app.R

/**
 * 直播间-聊天
 */
class ChatRoomLiaotianDialogFragment : BaseDialogFragment() {

    /**
     * When false, an outside touch, the back key and a touch on the strip all leave the dialog
     * open; only the close button still dismisses it.
     */
    private var isCancel: Boolean = true
    private var objectId: Int = 0//对象id
    private var entryType: Int = 0
    private var categoryId: Int = 0

    companion object {
        /**
         * The keys written here must match the ones onCreate reads. With the defaults you get a
         * cancellable dialog whose ids are all 0.
         */
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isCancel: Boolean = true
        ): ChatRoomLiaotianDialogFragment {
            val dialogFragment = ChatRoomLiaotianDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, the fields keep their initial values. If the bundle lacks
        // "isCancel", getBoolean returns false, which makes the dialog non-cancellable.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips calls made before the base view is initialised, and the isInitRoot check stops the
        // root from being set up twice.
        if (!this.isInitView) return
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
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING on both the activity and dialog windows keeps the keyboard from resizing
        // or panning either one.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView!!
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_liaotian
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true for KEYCODE_BACK only when isCancel is false, which swallows the back
        // press. Every other key, and back on a cancellable dialog, passes through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    true// 消耗点击物理键盘返回事件
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Dismisses on ACTION_DOWN when cancellable but still returns false, so the touch is not
        // consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener(View.OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && isCancel) dismiss()
                false
            })
        // -1 gives full width, and the height is a quarter of the display; a 2400px display gives
        // 600px.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list), -1, AppUtil.getDisplayH() / 4)
        val temp = mView.findViewById<View>(R.id.view_temp_comment_list)
        // While GONE the strip takes no space and gets no touches, so its dismiss listener cannot
        // fire.
        temp.visibility = View.GONE
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // isFastClick ignores rapid repeat taps, so dismiss is not called twice.
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })
        // The tab fragment is built with default arguments, so this dialog's ids are not passed
        // on. commitAllowingStateLoss lets the replace go ahead even after state has been saved.
        val fragment = ChatRoomLiaotianTabFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, fragment)
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the size and position are reapplied: 480dp high, pinned to the
        // bottom, full width, with the AnimToUp style.
        setDialogHeight(AppUtil.dp2px(480f), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }


    private fun initData() {

    }
}
