/*
 * Shows the anchor's membership fee dialog for a live room and reports the user's go-ahead through
 * mOnDismissListener.onConfirmClick. newInstance puts entryType, objectId and isCancel into the
 * arguments. Only when info is non-null does it also post a sticky ZhiboInfoEvent carrying the
 * room info and fee config, which eventInfo copies into fields. initView reads vipConfig to fill
 * the price and earnings texts and wires the buttons, and onStart sizes the dialog to its content.
 * Confirming needs the agreement toggle to be selected first, or only a toast appears.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.XieyiActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 直播间-成为会员
 * 主播资费信息
 * */
class ZhiboVipInfoZhuboDialogFragment : BaseDialogFragment() {

    private var entryType = 0 //进入来源
    private var info: ZhiboRoomInfo? = null //直播间详情
    private var vipConfig: KindInfoBean? = null //主播的资费配置

    /**
     * Drives both outside-touch and back-key dismissal; it stays true when there are no arguments,
     * but a bundle lacking the key gives false from getBoolean.
     */
    private var isCancel = true

    private var objectId = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            this.entryType = arguments!!.getInt("entryType")

            this.objectId = arguments!!.getString("objectId") ?: ""

            // Missing keys fall back to Bundle defaults: 0 for entryType and false for isCancel,
            // while a null objectId becomes an empty string.
            this.isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    /**
     * Room info and fee config reach the fragment through this event rather than through the
     * argument Bundle.
     */
    class ZhiboInfoEvent {
        var info: ZhiboRoomInfo? = null
        var vipConfig: KindInfoBean? = null
    }

    /**
     * Being sticky on the main thread, a subscriber registered after the post still gets the last
     * ZhiboInfoEvent; both fields are overwritten, so vipConfig becomes null when the event
     * carried none.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: ZhiboInfoEvent) {
        info = event.info
        vipConfig = event.vipConfig
    }

    override fun setUserVisibleHint(isVisibleToUser : Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // The root is built and initData runs only once the view exists, the page is visible and
        // the root is not yet built, so later visibility changes do not rebuild it.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()//加载数据
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }


    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the back key when isCancel is false, so the dialog stays open;
        // other keys, and back when cancellable, return false and keep default handling.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isCancel) {
                        return true
                    }
                }
                return false
            }
        })

        //返回
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        //会员说明
        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                XieyiActivity.newInstance(this@ZhiboVipInfoZhuboDialogFragment.mContext, XieyiActivity.TYPE_XIEYI_HUIYUAN_SHUOMING, "会员说明")
            }
        })

        // Each time the view is built, agreement starts unchecked, and the confirm handler reads
        // only this selected state.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false

        //协议
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val agree_img_view = mView.findViewById<ImageView>(R.id.agree_img)
                agree_img_view.isSelected = !agree_img_view.isSelected
            }
        })

        //会员协议
        mView.findViewById<TextViewApp>(R.id.yonghu_zhiboxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (AppUtil.isFastClick()) {
                    return
                }

                XieyiActivity.newInstance(this@ZhiboVipInfoZhuboDialogFragment.mContext, XieyiActivity.TYPE_XIEYI_HUIYUAN_FUWU, "会员服务权益")
            }
        })

        val confirm_text = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirm_text.setText("立即开启")

        // The price falls back to minCreatePrice and is replaced by the first vipConfigList entry
        // when the list is non-empty. For example, minCreatePrice 30.0 with a first entry of 25.0
        // shows 25.0. If vipConfig is still null because no event reached eventInfo before
        // initView ran, the price and earnings texts keep the layout's values.
        var price = 0.0
        if (vipConfig != null) {
            price = vipConfig!!.minCreatePrice

            if (vipConfig?.vipConfigList?.isNotEmpty() ?: false) {
                val vipConfigBean = vipConfig!!.vipConfigList[0]
                price = vipConfigBean.price
            }

            mView.findViewById<TextViewApp>(R.id.price_tip_text).setText(AppUtil.formatPrice(price) + "果币/月（不限人数）")

            mView.findViewById<TextViewApp>(R.id.shouyi_bili_tip_text).setText("享有" + vipConfig!!.earnings + "收益比例")
        }

        mView.findViewById<LinearLayout>(R.id.price_tip_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (AppUtil.isFastClick()) {
                    return
                }

                (this@ZhiboVipInfoZhuboDialogFragment.mContext as Activity).showToast("请先开启会员")
            }
        })

        //确认
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (AppUtil.isFastClick()) {
                    return
                }

                val agree_img_view = mView.findViewById<ImageView>(R.id.agree_img)
                if (!agree_img_view.isSelected) {
                    (this@ZhiboVipInfoZhuboDialogFragment.mContext as Activity).showToast("请阅读并同意会员服务权益")
                    return
                }

                // The listener is told before the dialog closes; when agreement is missing,
                // neither the callback nor dismiss happens.
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick()
                }

                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Runs after the sticky event has been delivered to eventInfo, so clearing sticky events
        // here leaves the copied fields intact for this instance.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its full content height,
        // which becomes the dialog height without a cap.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_vip_info_zhubo
    }

    companion object {

        fun newInstance(objectId:String, info: ZhiboRoomInfo?, vipConfig: KindInfoBean?, entryType: Int = 0
                        , isCancel:Boolean = true): ZhiboVipInfoZhuboDialogFragment {

            // With null info nothing is posted, and an earlier sticky ZhiboInfoEvent that was
            // never removed stays available to the next subscriber.
            if (null != info) {
                val event = ZhiboInfoEvent()
                event.info = info
                event.vipConfig = vipConfig
                EventBusUtil.postSticky(event)
            }
            val fragment = ZhiboVipInfoZhuboDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putString("objectId", objectId)

            args.putBoolean("isCancel", isCancel)

            fragment.setArguments(args)

            return fragment
        }

    }

}
