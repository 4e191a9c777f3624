/*
 * Shows a centered confirmation for exchanging points for diamonds, with the cost and amount
 * filled in from a DataInfoBean. The bean is not put in the arguments bundle: newInstance posts it
 * as a sticky ShangchengInfoEvent, eventInfo stores it in info, and initView reads that field, so
 * the event must be received before initView runs. Only isCancel travels through the bundle.
 * Confirming hands the same bean to mOnDismissListener and dismisses, while the close image only
 * dismisses.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JifenDuihuanDialogFragment : BaseDialogFragment() {
    private var isCancel = true //是否返回键可以关闭

    /**
     * Carrier for the sticky post; the bus matches subscribers by this class, which is what links
     * newInstance to eventInfo.
     */
    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Null until an event is received; while null, initView leaves the price, name and confirm
     * views untouched.
     */
    private var info: DataInfoBean? = null

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * Sticky, so a post made in newInstance before this fragment exists can still reach it once it
     * subscribes; MAIN delivers on the UI thread, the same thread where initView reads info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShangchengInfoEvent) {
        info = event.info
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(view: View) {
        if (null != dialog) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        if (null != dialog) {
            // Same back-key rule as elsewhere: code 4 is consumed when isCancel is false, so back
            // does not close the dialog.
            getDialog()!!.setOnKeyListener { dialog, keyCode, event ->
                return@setOnKeyListener keyCode == 4 && !isCancel
            }
        }
        view.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        // Copied into a local so the null check smart-casts it and the click lambda keeps this
        // bean even if a later event replaces the field.
        val info = this.info
        if (null != info) {
            val price = view.findViewById(R.id.price_text) as TextViewApp
            // Both amounts go through AppUtil.formatPrice and are wrapped in fixed leading and
            // trailing text.
            price.text = "需消耗" + AppUtil.formatPrice(info.pointsPrice) + "积分"
            val name = view.findViewById(R.id.name_text) as TextViewApp
            name.text = AppUtil.formatPrice(info.goldNum) + "钻石"
            view.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if (null != mOnDismissListener) {
                    // Passes the whole bean, so the listener gets the item being exchanged rather
                    // than a type code.
                    mOnDismissListener!!.onConfirmClick(info)
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        // Sticky posts are cleared here, after onCreateView has already built the view, so the
        // bean must have been delivered before this point.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Unspecified measure spec, so the height is the content's natural height; -1 goes to
        // setDialogHeight unchanged, together with center gravity.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val dialogHeight = mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            dialogHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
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

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_jifen_duihuan
    }

    companion object {

        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): JifenDuihuanDialogFragment {
            // A null info posts nothing, so the dialog shows no price or name and its confirm
            // layout gets no click handler.
            if (null != info) {
                val event = ShangchengInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = JifenDuihuanDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
