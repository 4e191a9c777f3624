/*
 * Shows a centered purchase dialog for one shop item, taking the item through a sticky event bus
 * event rather than the fragment arguments. newInstance posts the item as a sticky
 * ShangchengInfoEvent and stores only the cancel flag in the arguments. eventInfo stores the item
 * in info, and initView fills the views from it. If no item arrives before the view is built, the
 * dialog shows no item details and the buy row has no click action. isCancel decides both whether
 * a tap outside closes the dialog and whether the back key is swallowed.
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

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShangchengBuyDialogFragment : BaseDialogFragment() {

    /**
     * Read from the "isCancel" argument in onCreate; newInstance defaults it to true.
     */
    private var isCancel: Boolean = true
    private var info: DataInfoBean? = null

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_shangcheng_buy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
        }
    }

    /**
     * Sticky delivery lets this subscriber receive the event that newInstance posted before the
     * fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShangchengInfoEvent){
        info = event.info
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            // The isInitRoot guard keeps the layout from being built twice, since onCreateView
            // already builds it.
            if (isVisibleToUser && !isInitRoot()) {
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
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(
                p0: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the key, so when isCancel is false the back press is
                    // swallowed and the dialog stays open; when true the default back handling
                    // dismisses it.
                    return !isCancel
                }
                return false
            }
        })
        // Nothing below runs when info is null, so the buy row then gets no click listener.
        info?.let {
            mView.findViewById<ImageView>(R.id.liwu_image).setImageURL(it.goodsImgUrl)
            mView.findViewById<TextViewApp>(R.id.price_text).setText(AppUtil.formatPrice(it.masonryPrice))
            mView.findViewById<TextViewApp>(R.id.name_text).setText(it.goodsName)
            val layoutGetJinbi = mView.findViewById<LinearLayout>(R.id.confirm_text_layout)
            mView.findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text).text = "会员专属"
            mView.findViewById<TextViewApp>(R.id.price_text).visibility = View.VISIBLE
            // The tip text is set but then hidden, so only the price and the buy label are shown.
            mView.findViewById<TextViewApp>(R.id.huiyuanzhuanshu_tip_text).visibility =
                View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.lw_zhuanshi, 0, 0, 0)
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                .text = AppUtil.formatPrice(it.masonryPrice) + "  购买"
            // Clicks on the whole confirm_text_layout row buy the item, not only clicks on the
            // label inside it.
            layoutGetJinbi.setOnClickListener { _ ->
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The listener is told of the chosen item before dismiss, so it gets the item
                // while the dialog is still attached.
                mOnDismissListener?.onConfirmClick(it)
                dismiss()
            }
        }
    }

    override fun onStart() {
        // Clears every sticky event, not only this one, so a later dialog cannot pick up this item
        // again.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec both ways, so measuredHeight is the content's
        // natural height, which becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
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

    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }

    companion object {

        /**
         * When info is null no event is posted, and the dialog shows whatever sticky item is still
         * on the bus, or none.
         */
        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): ShangchengBuyDialogFragment {
            if (info != null) {
                val infoEvent = ShangchengInfoEvent()
                infoEvent.info = info
                EventBusUtil.postSticky(infoEvent)
            }
            val fragment = ShangchengBuyDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }
}
