/*
 * Shows a centered tip dialog with two circular avatars, a close button and a confirm button. The
 * two PersonInfoBean values are not put in the Bundle. newInstance posts them as a sticky
 * PeiduiInfoEvent and eventInfo stores them, where initView reads them for the avatars. onStart
 * then clears sticky events. The event must therefore arrive before initView runs for the avatars
 * to load.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_dialog_tip_peidui.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PeiduiTipDialogFragment : BaseDialogFragment() {

    private var isFirstVisible = true   //是否第一次可见
    private var infoLeft: PersonInfoBean? = null
    private var infoRight: PersonInfoBean? = null

    private var entryType = 0  //- 入口
    private var isCancel = true  //- 点击空白处是否能关闭弹框

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }


    /**
     * Carrier for the avatar pair; posted sticky so a subscriber registered after the post still
     * receives it.
     */
    class PeiduiInfoEvent {
        var infoLeft: PersonInfoBean? = null
        var infoRight: PersonInfoBean? = null
    }

    /**
     * 接收事件,主线程
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PeiduiInfoEvent) {
        infoLeft = event.infoLeft
        infoRight = event.infoRight
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Clears the first-visibility flag only once the view exists and the dialog first becomes
        // visible.
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false

        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Called directly rather than waiting for visibility, so the dialog builds its content as
        // soon as its view is created.
        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {
        // Touch-outside dismissal follows isCancel. The key listener returns true for the back key
        // only when isCancel is false, which consumes the key and keeps the dialog open. Otherwise
        // it returns false and default handling applies.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { di, i, keyEvent ->

            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.header_icon_img_left.setCircleImageUrl(infoLeft?.headIcon)

        mView.header_icon_img_right.setCircleImageUrl(infoRight?.headIcon)

        mView.close_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        mView.confirm_text.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The confirm callback fires before dismissal; with no listener set, the tap only
            // dismisses.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Clearing sticky events here stops the pair from being delivered again to a later
        // subscriber of the same event type.
        EventBusUtil.removeAllSticky()
        //测量尺寸
        mView.root_layout.measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height, which then
        // sets the dialog height, centered and with the platform dialog animation.
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun onPause() {
        super.onPause()

    }

    private fun initData() {
    }


    companion object {

        /**
         *
         * @param infoLeft PersonInfoBean?
         * @param infoRight PersonInfoBean?
         * @param entryType Int 入口
         * @param isCancel Boolean 点击空白处是否能关闭弹框
         * @return PeiduiTipDialogFragment
         */
    fun newInstance(infoLeft: PersonInfoBean?, infoRight: PersonInfoBean?, entryType: Int = 0, isCancel: Boolean = true): PeiduiTipDialogFragment {
        // Only a complete pair is posted; if either side is null, no event is sent for this
        // dialog.
        if (infoLeft != null && infoRight != null) {
            val event = PeiduiInfoEvent()
            event.infoLeft = infoLeft
            event.infoRight = infoRight
            EventBusUtil.postSticky(event)
        }

            val dialogFragment = PeiduiTipDialogFragment()
            val bundle = Bundle()
            // Only entryType and isCancel go in the Bundle; the two people travel through the
            // sticky event above.
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_peidui
    }
}
