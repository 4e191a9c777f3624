/*
 * Shows the online users of a room in a frameless full-screen dialog that hosts a
 * PaihangbangTabChatRoomFragment. newInstance puts the ids and flags into the arguments, but sends
 * the room info as a sticky UserInfoDialogFragment.ChatRoomInfoEvent. onCreate reads the arguments
 * back, and eventInfo stores the room info whenever EventBus delivers that event. initView uses
 * the room info for the background image and applies the isCancel dismissal rules. It then hands
 * the ids and flags to the child fragment, and setTitleTipText lets callers update the user count
 * in the title.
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
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ChatRoomPersonListDialogFragment
 * 房间内在线人数
 */

class ChatRoomPersonListDialogFragment : BaseDialogFragment() {
    /**
     * objectId is required and the rest default to 0, null or true. chatRoomInfo is not put in the
     * Bundle; it is posted as a sticky event instead, and a null value posts nothing.
     */
    companion object {
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            total: Int = 0, isCancel: Boolean = true
        ): ChatRoomPersonListDialogFragment {

            if (chatRoomInfo != null) {
                val chatRoomInfoEvent = UserInfoDialogFragment.ChatRoomInfoEvent()
                chatRoomInfoEvent.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(chatRoomInfoEvent)
            }


            val fragment = ChatRoomPersonListDialogFragment()
            val b = Bundle()
            // These keys must match the ones read in onCreate.
            b.putBoolean("isCancel", isCancel)
            b.putInt("entryType", entryType)
            b.putInt("objectId", objectId)
            b.putInt("isAdmin", isAdmin)
            b.putInt("isEmcee", isEmcee)
            b.putInt("ownerId", ownerId)
            b.putInt("total", total)
            b.putInt("isOwner", isOwner)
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

    /**
     * Stays null until eventInfo receives a ChatRoomInfoEvent.
     */
    private var chatRoomInfo: DataInfoBean? = null


    private var objectId = 0
    private var ownerId = 0
    private var total = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var isOwner = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called here because it has to come before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyleFullScreen)
        // With no arguments, every field keeps its default.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            total = it.getInt("total")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root is built only once the view exists and only while isInitRoot is false.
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
        // Neither the host window nor the dialog window resizes for the soft keyboard.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered on the main thread as
     * soon as this instance registers, so chatRoomInfo can be set before initView reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(chatRoomInfoEvent: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = chatRoomInfoEvent.chatRoomInfo
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The back key is consumed only when the dialog is not cancelable.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@OnKeyListener true
                }
            }

            false
        })

        // Touching the spacer dismisses when cancelable, and returning false leaves the touch
        // unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }

            false
        }

        // The spacer is sized to a quarter of AppUtil.getDisplayH() and then set to GONE below, so
        // it takes no space and its touch listener never fires.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .viewSetLayoutParamsWh(-1, AppUtil.getDisplayH() / 4)

        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE

        // 关闭
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }

        // 聊天背景
        chatRoomInfo?.let {
            // A room whose backgroundUrl is null or empty, or a missing chatRoomInfo (the run
            // branch), falls back to the drawable yyf_bg. Otherwise the URL is loaded.
            if (it.chatRoomDetails.backgroundUrl.isNullOrEmpty()) {
                mView.findViewById<ImageView>(R.id.chat_room_bg_dialog)
                    .setImageURLRound(R.drawable.yyf_bg, 0, true, 0, 0, 0)
            } else {
                mView.findViewById<ImageView>(R.id.chat_room_bg_dialog)
                    .setImageURLRound(it.chatRoomDetails.backgroundUrl, 0, true, 0, 0, 0)
            }
        } ?: run {
            mView.findViewById<ImageView>(R.id.chat_room_bg_dialog)
                .setImageURLRound(R.drawable.yyf_bg, 0, true, 0, 0, 0)
        }

        // The arguments are positional, so their order (objectId, entryType, isOwner, isAdmin,
        // isEmcee, ownerId, total) must match the parameters of newInstance.
        val fragmentAll = PaihangbangTabChatRoomFragment.newInstance(
            objectId,
            entryType,
            isOwner,
            isAdmin,
            isEmcee,
            ownerId,
            total
        )

        // replace keeps a repeated initView from stacking a second list, and
        // commitAllowingStateLoss still commits after state is saved.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_layout,
                fragmentAll
            )
            .commitAllowingStateLoss()
    }

    /**
     * Writes the count into the title, so 12 shows 在线用户(12). mView must already be inflated when
     * this is called.
     */
    fun setTitleTipText(total: Int) {
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "在线用户(${total})"
    }

    private fun initData() {


    }

    override fun onStart() {
        super.onStart()
        // The height is passed as -1, where the music list dialog passes a pixel height, and no
        // resize after layout follows.
        setDialogHeight(
            -1,
            80,
            -1,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    /**
     * The layout must contain every id looked up in initView, or findViewById fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_person_list
    }

}
