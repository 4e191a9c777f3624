/*
 * A dialog fragment that reads its cancel flag, object id, head icon and nickname from the
 * arguments, then places a PingjiaInfoDialogFragment built from the id, icon and nickname into
 * R.id.fragment_layout. newInstance may post a sticky PingjiaUserInfoEvent carrying a
 * PersonInfoBean before the arguments are built, and onStart clears sticky events through
 * EventBusUtil each time the dialog starts. The isCancel flag decides whether outside touches, the
 * back key and a tap on the top strip close the dialog.
 */
package lorvato.hzy.app.tuijian

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import lorvato.hzy.app.R

/**
 * 详情评价评论弹出界面
 */
class TuijianPingjiaInfoDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    /**
     * Starts as true, but it becomes false when arguments exist without the key, because
     * getBoolean returns false for a missing key. newInstance always writes the key.
     */
    private var isCancel = true
    private var headIcon = ""
    private var nickName = ""

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            objectId = arguments!!.getInt("objectId")
            // Null strings become empty strings, so the child fragment always gets non-null
            // values.
            headIcon = arguments!!.getString("headIcon") ?: ""
            nickName = arguments!!.getString("nickName") ?: ""
        }
    }

    /**
     * The root and data are set up only once the base reports the view as created, and only while
     * isInitRoot is still false. Earlier calls return with no effect.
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

    /**
     * Unlike setUserVisibleHint, this path calls initRootLayout and initData without checking
     * visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. So when isCancel is false the back key is swallowed,
        // and when it is true the default dialog handling runs.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Reacts only to ACTION_DOWN and returns false, so the touch is not consumed and can still
        // reach other handlers.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) dismiss()
            }
            false
        }

        // The strip height is a sixth of the display height by integer division, e.g. 1920 gives
        // 320.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list),
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.getDisplayH() / 6)

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Rapid repeated taps are ignored, so dismiss is not called twice in a row.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        val mFragment = PingjiaInfoDialogFragment.newInstance(objectId, headIcon, nickName)
        // commitAllowingStateLoss lets the commit go through even after state has been saved, but
        // the child may then be missing after a restore.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, mFragment)
                .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first one, and is followed by sizing the dialog with
        // the R.style.AnimToUp animation.
        EventBusUtil.removeAllSticky()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, 80,
                ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_dialog_pingjia_info
    }


    companion object {

        /**
         * info is optional and the sticky event is posted only when it is non-null. A null icon or
         * nickname is stored as an empty string.
         */
        fun newInstance(objectId: Int, headIcon: String?, nickName: String?, info: PersonInfoBean? = null, isCancel: Boolean = true): TuijianPingjiaInfoDialogFragment {
            if (info != null) {
                val event = PingjiaInfoDialogFragment.PingjiaUserInfoEvent()
                event.userInfo = info
                // Posted while the instance is being built, before the dialog is shown.
                EventBusUtil.postSticky(event)
            }
            val fragment = TuijianPingjiaInfoDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putString("headIcon", headIcon ?: "")
            args.putString("nickName", nickName ?: "")
            fragment.arguments = args
            return fragment
        }
    }
}
