/*
 * Shows a dialog of actions on a chat room member: follow or unfollow, blacklist toggle, view
 * admins or set permissions, kick from the room, and report. newInstance passes the member profile
 * as a sticky EventBus event that eventInfo stores. The int flags and isCancel go through the
 * arguments Bundle, which onCreate reads back. initView builds labels and visibility from both
 * sources. Each action button sends one of the companion codes to
 * mOnDismissListener.onConfirmClick and then dismisses. onStart clears sticky events and sizes the
 * dialog to the measured root layout.
 */
package lorvato.hzy.app.chatroom

import android.content.Context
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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomUserInfoMoreDialogFragment : BaseDialogFragment() {
    private var info: PersonInfoBean? = null
    /**
     * The is* flags are 0 or nonzero; initView only tests them against 0, so any nonzero value
     * counts as set.
     */
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    private var isShield: Int = 0
    private var isCare: Int = 0 //是否关注
    /**
     * Controls both outside-touch cancelling and whether the back key is swallowed.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        // mView!! throws if this is called before the view has been inflated.
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean gives false for an absent key, which would override the true default;
            // newInstance always writes this key.
            isCancel = it.getBoolean("isCancel")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isShield = it.getInt("isShield") //是否屏蔽
            isCare = it.getInt("isCare")
        }
    }

    /**
     * Being sticky, this still receives the event that newInstance posted before this fragment
     * existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomUserInfoEvent) {
        info = event.info
    }


    /**
     * Builds the layout only once: after the view exists, when it becomes visible, and if the root
     * has not been initialised yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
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
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false, back presses are swallowed; other
        // keys are always passed on.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                //false 点击事件可以传递
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        //拦截内容区域的点击
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {}

        //是否关注
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = when (isCare) {
            0 -> "关注"
            else -> "取消关注"
        }
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(GUANZHU_PERSON)
            dismiss()
        }

        //是否屏蔽
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).text = when (isShield) {
            0 -> "加入黑名单"
            else -> "解除黑名单"
        }
        mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(HEIMINGDAN_JIARU)
            dismiss()
        }

        // With info null, both role texts and the kick row keep their layout defaults.
        info?.let { info ->
            if (isOwner != 0) {
                //查看管理员
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).text = "查看管理员"
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiayibu, 0)

                mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text = when {
                    info.subjoinParameter.isHouse -> "权限(房主)"
                    info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin != 0 -> "权限(管理员)"
                    info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isEmcee != 0 -> "权限(主持人)"
                    else -> "权限(观众)"
                }

            } else {
                //观众
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).text = when {
                    info.subjoinParameter.isHouse -> "房主"
                    info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin != 0 -> "管理员"
                    info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isEmcee != 0 -> "主持人"
                    else -> "观众"
                }
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text = "权限"
            }

            // Hidden for the house owner and for the user's own entry; otherwise shown when any
            // owner, admin or emcee flag is set. For example, an audience member viewed with
            // isAdmin = 1 shows the row.
            mView.findViewById<LinearLayout>(R.id.tichu_fangjian_layout).visibility =
                when {
                    info.subjoinParameter.isHouse -> View.GONE
                    (mContext as Context).getUserId() == info.userId -> View.GONE
                    isOwner != 0 -> View.VISIBLE
                    isAdmin != 0 -> View.VISIBLE
                    isEmcee != 0 -> View.VISIBLE
                    else -> View.GONE
                }
        }

        // Always sends GUANLIYUAN_CHAKAN, even when the text only shows a role in the non-owner
        // branch.
        mView.findViewById<TextViewApp>(R.id.quanxian_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(GUANLIYUAN_CHAKAN)
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Routes by the displayed label. "权限(房主)" contains "房主", so tapping it on the house
            // owner opens the admin view instead of permission setting. Every other label,
            // including the plain "权限", sends SHEZHI_QUANXIAN.
            if (mView.findViewById<TextViewApp>(R.id.quanxian_shezhi_text).text.toString().contains("房主")) {
                mOnDismissListener?.onConfirmClick(GUANLIYUAN_CHAKAN)
            } else {
                mOnDismissListener?.onConfirmClick(SHEZHI_QUANXIAN)
            }
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.tichu_fangjian_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TICHU_FANGJIAN)
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(JUBAO_PERSON)
            dismiss()
        }

        // Dismisses without calling the listener.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, after the view has been built from the stored info.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes UNSPECIFIED for both axes, so measuredHeight is the content's
        // natural height, which becomes the dialog height.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            80,
            -1,
            R.style.AnimToUp,
            0,
            0,
            true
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
        return R.layout.chatroom_chat_fragment_userinfo_more_dialog
    }

    /**
     * Carries the member profile from newInstance to eventInfo.
     */
    class ChatRoomUserInfoEvent {
        //用户信息
        var info: PersonInfoBean? = null
    }

    /**
     * Action codes given to onConfirmClick; the listener branches on these values.
     */
    companion object {
        const val GUANLIYUAN_CHAKAN = 1
        const val TICHU_FANGJIAN = 2
        const val JUBAO_PERSON = 3
        const val HEIMINGDAN_JIARU = 4
        const val SHEZHI_QUANXIAN = 5
        const val GUANZHU_PERSON = 6
        fun newInstance(
            info: PersonInfoBean?,
            isOwner: Int,
            isAdmin: Int,
            isEmcee: Int,
            isShield: Int,
            isCare: Int,
            isCancel: Boolean = true
        ): ChatRoomUserInfoMoreDialogFragment {
            // When info is null, nothing is posted.
            info?.let {
                val event = ChatRoomUserInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            // The flags go into arguments, so the system restores them when it re-creates the
            // fragment; the profile travels only through the event.
            return ChatRoomUserInfoMoreDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                    putInt("isOwner", isOwner)
                    putInt("isShield", isShield)
                    putInt("isCare", isCare)
                    putInt("isAdmin", isAdmin)
                    putInt("isEmcee", isEmcee)
                }
            }
        }
    }
}
