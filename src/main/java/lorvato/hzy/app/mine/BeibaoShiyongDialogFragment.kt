/*
 * Shows a centered item dialog for one DataInfoBean, with its image, formatted price and name, and
 * a confirm button whose label depends on whether the item is in use. newInstance posts the item
 * as a sticky ShangchengInfoEvent and puts isCancel in the arguments. eventInfo copies the event
 * into info, onCreate reads isCancel, and initView binds the views from both. A tap on the confirm
 * area hands info to mOnDismissListener.onConfirmClick and dismisses the dialog, and onStart
 * clears sticky events before sizing the dialog to the root layout's measured height.
 */
package lorvato.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeibaoShiyongDialogFragment : BaseDialogFragment() {
    /**
     * Item shown by the dialog. While it is null, initView binds no item views and sets no confirm
     * click listener, so the views keep their layout defaults.
     */
    private var info: DataInfoBean? = null
    /**
     * When true, outside taps and the back key dismiss the dialog; when false both are blocked.
     */
    private var isCancel: Boolean = true

    /**
     * Uses the root layout as the empty layout; mView!! throws if this is called before the view
     * exists.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, getBoolean gives false; with no arguments at all
        // the field keeps its default of true.
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")

        }
    }

    /**
     * A sticky subscription also receives an event posted before it was set up, which is how the
     * item posted by newInstance reaches this instance; delivery runs on the main thread.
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

        // Nothing happens until the view is initialized; after that, becoming visible builds the
        // root and data only while isInitRoot() reports they are not built.
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) { // fragment可见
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
        if (getDialog() != null) {
            getDialog()!!.setCanceledOnTouchOutside(isCancel)
        }
        if (getDialog() != null) {
            // Returning true consumes the key, and that happens only for the back key while
            // isCancel is false; with isCancel true the listener returns false and the back key
            // dismisses as usual.
            getDialog()!!.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event -> i == KeyEvent.KEYCODE_BACK && !isCancel })
        }

        val info = this.info
        if (info != null) {
            val liwuImg: ImageView = mView.findViewById(R.id.liwu_image)
            setImageURL(liwuImg, info.goodsImgUrl)

            val priceText: TextViewApp = mView.findViewById(R.id.price_text)
            priceText.text = AppUtil.formatPrice(info.presentMasonryPrice)
            val nameText: TextViewApp = mView.findViewById(R.id.name_text)
            nameText.text = info.goodsName
            // As in the shop's buy dialog, the member-only tip is hidden; the price stays shown.
            val desText: TextViewApp = mView.findViewById(R.id.huiyuanzhuanshu_tip_text)
            desText.visibility = View.GONE

            val confirmText: TextViewApp = mView.findViewById(R.id.confirm_text)
            // Any nonzero getIsUseIn(), for example 1, selects the first label; 0 selects the
            // second.
            confirmText.text = if (info.getIsUseIn() != 0) "取消佩戴" else "佩戴"

            val confirmTextLayout = mView.findViewById<LinearLayout>(R.id.confirm_text_layout)
            confirmTextLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // When AppUtil.isFastClick() is true the tap returns without reporting or
                    // dismissing.
                    if (AppUtil.isFastClick()) return
                    // The listener receives the same DataInfoBean bound above, before the dialog
                    // is dismissed.
                    if (mOnDismissListener != null) mOnDismissListener!!.onConfirmClick(info)
                    dismiss()
                }
            })
        }
    }

    override fun onStart() {
        // Clears sticky events so the item posted for this dialog is not kept for later
        // subscribers of the same type.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the height the content
        // wants; the dialog is set to that height, centered, with the standard dialog animation.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun initData() {}

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_beibao_shiyong
    }

    companion object {
        /**
         * info 通过粘性事件传给弹窗,isCancel 放在参数里
         */
        fun newInstance(
            info: DataInfoBean?,
            isCancel: Boolean = true
        ): BeibaoShiyongDialogFragment {
            // Only a non-null info is posted; with null nothing is posted and this call gives the
            // dialog no item data.
            if (info != null) {
                val infoEvent: ShangchengInfoEvent = ShangchengInfoEvent()
                infoEvent.info = info
                EventBusUtil.postSticky(infoEvent)
            }

            val fragment: BeibaoShiyongDialogFragment = BeibaoShiyongDialogFragment()
            val args: Bundle = Bundle()

            args.putBoolean("isCancel", isCancel)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Carrier for the item between newInstance and eventInfo; the subscriber matches it by this
     * type.
     */
    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }
}
