/*
 * Shows a bottom-sheet style choice between a video call and a voice call, each labelled with its
 * per-minute coin price or as free, plus a cancel button. Prices and the cancel flag travel in the
 * arguments bundle, while the other user's profile arrives through a sticky EventBus event posted
 * by newInstance. initView reads the profile's intimacy once to decide whether both options are
 * locked. A locked option opens a tip dialog that leads into the text chat screen instead, and an
 * unlocked one reports its call type through mOnDismissListener.
 */
package lorvato.hzy.app.custom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatYuyinshipinDialogFragment : BaseDialogFragment() {
    /**
     * Controls both outside-touch cancelling and whether the back key is swallowed; defaults to
     * true until onCreate reads the arguments.
     */
    private var isCancel = true
    private var shipinPrice = 0.0
    private var yuyinPrice = 0.0

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_yuyin_shipin_tip
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Missing keys fall back to false and 0.0, so an absent price shows the free label.
            isCancel = getBoolean("isCancel")
            yuyinPrice = getDouble("yuyinPrice")
            shipinPrice = getDouble("shipinPrice")
        }
    }
    /**
     * Filled only by the sticky event, so it stays null when newInstance was given no user.
     */
    private var userInfo : PersonInfoBean? = null
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: YuyinShipinUserInfoEvent) {
        userInfo = event.userInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root at most once, and only after the view exists and the fragment is
        // visible.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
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
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Returning true consumes the back key, so a non-cancellable dialog stays open on
                // back press.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        // An empty listener makes the content area consume taps itself.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
        }
        // Calls are unlocked once intimacy reaches 1.5
        val qinmidu = if (userInfo == null)0.0 else userInfo?.intimacyValue!!
        if (shipinPrice == 0.0) {
            mView.findViewById<TextViewApp>(R.id.shipintonghua_text).text = "视频通话（免费）"
        } else {
            mView.findViewById<TextViewApp>(R.id.shipintonghua_text).text = "视频通话（" + AppUtil.formatPrice(shipinPrice) + "金币/分钟）"
        }
        // A drawable id of 0 clears the end icon, so the lock appears only below 1.5; for example
        // 1.2 shows it and 1.5 does not.
        mView.findViewById<TextViewApp>(R.id.shipintonghua_text).setCompoundDrawablesWithIntrinsicBounds(0,0,if (qinmidu>=1.5)0 else R.drawable.suo,0)
        mView.findViewById<LinearLayout>(R.id.shipintonghua_text_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Drops taps that arrive too soon after a previous one, so a double tap cannot
                // fire two actions.
                if (AppUtil.isFastClick()) {
                    return
                }
                if(qinmidu>=1.5){
                    // Reports SHIPINTONGHUA to the listener set by the caller; the dialog is
                    // dismissed below on both branches.
                    mOnDismissListener?.onConfirmClick(SHIPINTONGHUA)
                }else{
                    setClearAlpha(false)
                    // The tip dialog's two buttons lead to text chat and sending a gift; confirm
                    // opens ChatActivityCustom with mode 1 and dismiss with mode 2, both only when
                    // a user is known.
                    val instana = AppTipDialogFragment.newInstance("亲密度达到1.5℃才能解锁视频通话，文字聊和送礼物可提高亲密度。","温馨提示",R.color.gray_3,true,true,"文字聊","送礼物")
                    instana.setMOnDismissListener(object : OnDismissListener {
                        override fun onConfirmClick() {
                            if(userInfo!=null)
                            ChatActivityCustom.newInstance(mContext as Activity,userInfo!!.nickname, userInfo!!.userId.toString(),1)
                        }

                        override fun onDismissClick() {
                            if(userInfo!=null)
                            ChatActivityCustom.newInstance(mContext as Activity,userInfo!!.nickname, userInfo!!.userId.toString(),2)
                        }
                    })
                    instana.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                }
                dismiss()
            }
        })


        // Same label rule as the video option: exactly 0.0 reads as free, any other value is
        // formatted as coins per minute.
        if (yuyinPrice == 0.0) {
            mView.findViewById<TextViewApp>(R.id.yuyin_tonghua_text).text = "语音通话（免费）"
        } else {
            mView.findViewById<TextViewApp>(R.id.yuyin_tonghua_text).text = "语音通话（" + AppUtil.formatPrice(yuyinPrice) + "金币/分钟）"
        }
        mView.findViewById<TextViewApp>(R.id.yuyin_tonghua_text).setCompoundDrawablesWithIntrinsicBounds(0,0,if (qinmidu>=1.5)0 else R.drawable.suo,0)
        mView.findViewById<LinearLayout>(R.id.yuyin_tonghua_text_layout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if(qinmidu>=1.5){
                    // Unlocked voice calls report YUYINTONGHUA; the locked branch mirrors the
                    // video one apart from the tip text.
                    mOnDismissListener?.onConfirmClick(YUYINTONGHUA)
                }else{
                    setClearAlpha(false)
                    val instana = AppTipDialogFragment.newInstance("亲密度达到1.5℃才能解锁语音通话，文字聊和送礼物可提高亲密度。","温馨提示",R.color.gray_3,true,true,"文字聊","送礼物")
                    instana.setMOnDismissListener(object : OnDismissListener {
                        override fun onConfirmClick() {
                            if(userInfo!=null)
                            ChatActivityCustom.newInstance(mContext as Activity,userInfo!!.nickname, userInfo!!.userId.toString(),1)
                        }

                        override fun onDismissClick() {
                            if(userInfo!=null)
                            ChatActivityCustom.newInstance(mContext as Activity,userInfo!!.nickname, userInfo!!.userId.toString(),2)
                        }
                    })
                    instana.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                }
                dismiss()
            }
        })


        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                   dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, so the profile posted by newInstance is not handed
        // to a later subscriber.
        EventBusUtil.removeAllSticky()
        // Measuring with zero specs asks the root for its unconstrained size, and that measured
        // height is then used as the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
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

    companion object {
        /**
         * These two codes are what onConfirmClick receives to tell video from voice.
         */
        const val SHIPINTONGHUA = 1
        const val YUYINTONGHUA = 2
        fun newInstance(shipinPrice:Double,yuyinPrice:Double,userInfo : PersonInfoBean?, isCancel: Boolean = true): ChatYuyinshipinDialogFragment {
            // The profile is posted as a sticky event before the fragment exists, so the
            // subscriber receives it once it registers; without a user nothing is posted.
            if(userInfo!=null) {
                EventBusUtil.postSticky(YuyinShipinUserInfoEvent().also {
                    it.userInfo = userInfo!!
                })
            }
            return ChatYuyinshipinDialogFragment().apply {
                var args = Bundle()
                args.putBoolean("isCancel", isCancel)
                args.putDouble("shipinPrice",shipinPrice)
                args.putDouble("yuyinPrice",yuyinPrice)
                arguments = args
            }
        }
    }
    /**
     * Carrier for the profile between newInstance and the fragment's subscriber.
     */
    class YuyinShipinUserInfoEvent{
        var userInfo : PersonInfoBean? = null
    }
}
