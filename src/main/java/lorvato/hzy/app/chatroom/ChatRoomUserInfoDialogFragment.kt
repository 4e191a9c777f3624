/*
 * Shows a bottom-anchored dialog that hosts a UserInfoDialogFragment and hands it the role flags
 * and ids it received. newInstance packs these values into a Bundle and, when room info is given,
 * posts it as a sticky event before the dialog exists. onCreate unpacks the Bundle into fields,
 * and initView wires dismissal and puts the child fragment into the layout. The single isCancel
 * flag drives outside-touch, back-key and overlay-touch handling, so one value decides whether
 * anything besides the close button can dismiss the dialog.
 */
package lorvato.hzy.app.chatroom

import android.content.DialogInterface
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

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil

import lorvato.hzy.app.R

class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {

    private var objectId: Int = 0
    private var isOwner: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    private var chatRoomId: Int = 0
    private var ownerId: Int = 0
    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    private var isCancel:Boolean = true

    /**
     * Lets a visibility change build the root layout and load data, but only once the view exists
     * and only if isInitRoot reports the root is not yet set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView())
            return
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    /**
     * Uses the same settings as onStart with a caller-chosen height, but onStart reapplies 300 dp
     * each time the dialog starts.
     */
    fun setDialogHeightCustom(height: Int){
        setDialogHeight(height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp,0,0,false)

    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog 300 dp tall and full width, pinned to the bottom and animated with
        // AnimToUp.
        setDialogHeight(AppUtil.dp2px(300f), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp,0,0,false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){}
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_userinfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets both the host window and the dialog window so the soft keyboard neither resizes nor
        // pans them.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
    }


    companion object {
        fun newInstance(
            isOwner: Int,
            isAdmin: Int,
            isEmcee: Int,
            objectId: Int,
            chatRoomId: Int,
            ownerId: Int,
            chatRoomInfo: DataInfoBean? = null,
            isCancel: Boolean = true
        ): ChatRoomUserInfoDialogFragment {
            // The event is posted sticky, so a subscriber that registers after this call can still
            // receive it.
            if (chatRoomInfo != null) {
                EventBusUtil.postSticky(UserInfoDialogFragment.ChatRoomInfoEvent().apply {
                    this.chatRoomInfo = chatRoomInfo
                })
            }
            val fragment = ChatRoomUserInfoDialogFragment()
            val bundle = Bundle()
            // These keys must match the ones read back in onCreate.
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments, the fields keep their defaults: every id and flag is 0 and isCancel
        // is true.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            chatRoomId = bundle.getInt("chatRoomId")
            ownerId = bundle.getInt("ownerId")
            isAdmin = bundle.getInt("isAdmin")
            isEmcee = bundle.getInt("isEmcee")
            isOwner = bundle.getInt("isOwner")
        }

    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                // Returning true consumes the key, so the back key is blocked only when isCancel
                // is false; with isCancel true, false is returned and back dismisses as usual.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                // Returning false leaves the touch unconsumed, so it continues on to other
                // handlers.
                return false
            }
        })

        // Sets the strip's height to one sixth of the display height, for example 1920 px gives
        // 320 px, before the strip is hidden.
        mView.findViewById<View>(R.id.view_temp_comment_list).viewSetLayoutParamsWh(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.getDisplayH() / 6
        )

        (mView.findViewById<View>(R.id.view_temp_comment_list)).visibility = View.GONE


        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Ignores a tap that isFastClick treats as too quick a repeat.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        val child = UserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, objectId, chatRoomId, ownerId)
        // commitAllowingStateLoss runs even after the state has been saved, though the transaction
        // can then be lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, child).commitAllowingStateLoss()

    }

}
