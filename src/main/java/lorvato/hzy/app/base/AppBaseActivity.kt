/*
 * Adds app-wide session handling on top of BaseActivity. When the token becomes invalid, it clears
 * login info, closes both websocket connections, leaves chat rooms and calls, and stops every
 * floating view. It then opens the login screen, or first shows a tip dialog if the message
 * reports a login from another place. A ban notice opens one tip dialog, and only while this
 * activity is in the foreground; confirming it runs the same tokenInvalid teardown. Each dialog's
 * guard flag is cleared only from that dialog's onDestroy callback.
 */
package lorvato.hzy.app.base

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct

import lorvato.hzy.app.R
import lorvato.hzy.app.chatcall.ChatCallInstance
import lorvato.hzy.app.chatcall.FloatChatCallUtil
import lorvato.hzy.app.chatroom.ChatRoomInstance
import lorvato.hzy.app.chatroom.FloatGiftMsgUtil
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.FloatMsgUtil
import lorvato.hzy.app.float_.FloatUtil
import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.main.LocationTipDialogFragment
import lorvato.hzy.app.video.TxVideoPlayFragment
import lorvato.hzy.app.websocket.WebSocketChatRoomUtil

abstract class AppBaseActivity : BaseActivity() {

    /**
     * The fragment reference and the flag together keep a second ban dialog from stacking on the
     * first.
     */
    private var mFragmentJubaoTip: LocationTipDialogFragment? = null
    private var isOpenJubaoTipDialog = false

    private var isOpenLoginTip = false

    private fun openLoginTipDialog(loginTipMsg: String)
    {
        // The flag is set while the dialog is open and cleared when it is destroyed, so only one
        // dialog shows at a time.
        if(isOpenLoginTip)
        {
            return
        }
        // Only messages containing 异地 get this dialog, so a direct call with any other text does
        // nothing.
        if(!loginTipMsg.contains("异地"))
        {
            return
        }
        isOpenLoginTip = true
        val dialog = AppTipDialogFragment.newInstance("你的账号在另一台设备登录，如非你本人操作，请修改密码或忽略",
            "登录提示",
            R.color.gray_3,
            true,
            false,
            "修改密码",
            "忽略",
            R.color.main_color,
            R.color.gray_6,
            R.drawable.maincolor_big_bg_selector,
            R.drawable.corner_big_gray_ec_gradient,
            false,
            0,
            16)
        // Both buttons open the login screen, but only confirm passes loginTipMsg along, so the
        // login screen can offer the password change.
        dialog.mOnDismissListener = object: BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                LoginLayoutTaskActivity.newInstance(this@AppBaseActivity, 1, 2, true, true, loginTipMsg)
            }

            override fun onDismissClick() {
                LoginLayoutTaskActivity.newInstance(this@AppBaseActivity, 1, 2, true, true)
            }

            override fun onDestroy() {
                isOpenLoginTip = false
            }
        }
        dialog.show(supportFragmentManager,  AppTipDialogFragment::class.java.name)
    }

    override fun requestTuichuDenglu() {
        if(!isLoginOnly)
        {
        }
    }

    /**
     * Runs the full logout teardown before any navigation, so the login screen opens with the
     * sockets, rooms and floating views already shut down.
     */
    override fun tokenInvalid(msg: String?) {
        requestTuichuDenglu()
        LoginUtil.clearLoginInfo(this)
        val app = application
        if(app is App)
        {
            setCloseWebSocketFromMainAct(true)
            val websocketUtil = app.webSocketUtil
            websocketUtil?.closeConnect()
        }
        // The music is stopped with the current id before that id is reset, because resetting
        // first would pass 0 to stopPlayMusic.
        ChatRoomInstance.musicFragmentIsShowing = false
        ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null
        ChatRoomInstance.exitRoom(this@AppBaseActivity)
        setCloseWebSocketChatRoomFromMainAct(true)
        val webSocketChatRoomUtil = WebSocketChatRoomUtil.getInstance()
        webSocketChatRoomUtil?.closeConnect()
        FloatUtil.requestTuichuRoom(this@AppBaseActivity)
        ExecutorObj.destroy()
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        ChatCallInstance.exitRoom(this)
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        //异地登录时提示用户修改密码或忽略，否则直接跳转登录页
        if(msg != null && msg.isNotEmpty() && msg.contains("异地"))
        {
            openLoginTipDialog(msg)
        }
        else
        {
            LoginLayoutTaskActivity.newInstance(this, 1, 2, true, true)
        }
    }

    override fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        //如果不是在前台显示则不处理，弹框时只弹一个
        openJubaoTipDialog(msg, bannedEndTime, bannedCause)
    }

    private fun openJubaoTipDialog(msg: String?, bannedEndTime: String?, bannedCause: String?)
    {
        // The foreground check is keyed to the runtime class name, so a subclass instance checks
        // its own class.
        val className = javaClass.name
        val isForeGround = AppManager.isForeground(this, className)
        if(!isForeGround)
        {
            return
        }
        if(isOpenJubaoTipDialog)
        {
            return
        }
        // The property is copied to a local val so the null and isShowing checks work on one
        // stable reference.
        val mFragmentJubaoTip = mFragmentJubaoTip
        if(mFragmentJubaoTip != null && mFragmentJubaoTip.dialog != null && mFragmentJubaoTip.dialog!!.isShowing)
        {
            return
        }
        // The flag is set before show(), so a second ban notice that arrives while the dialog is
        // opening returns at the flag check.
        isOpenJubaoTipDialog = true
        this.mFragmentJubaoTip = LocationTipDialogFragment.newInstance(
            3,
            null,
            false,
            bannedEndTime,
            bannedCause)
        this.mFragmentJubaoTip?.mOnDismissListener = object: BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Confirming logs the user out with the original msg. If that msg contains 异地,
                // tokenInvalid then shows the login tip dialog as well.
                mContext.tokenInvalid(msg)
            }

            override fun onDestroy() {
                isOpenJubaoTipDialog = false
                // Clearing the reference lets the next ban notice build a fresh fragment instead
                // of reusing a destroyed one.
                this@AppBaseActivity.mFragmentJubaoTip = null
            }
        }
        this.mFragmentJubaoTip?.show(mContext.supportFragmentManager,  LocationTipDialogFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        // The floating views for chat rooms and calls restart on every resume, but only when this
        // activity's startFloatView() returns true.
        val startFloatView = startFloatView()
        if(startFloatView)
        {
            FloatUtil.startFloatView(this)
            FloatChatCallUtil.startFloatView(this)
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun shareResult(vodId: Int?, userId: Int?) {
        // A null or 0 vodId sends no forward request and posts no event.
        if(vodId == null || vodId==0)
        {
            return
        }
        val observable = BaseRequestUtil.getHttpApi().vodZhuanfa(vodId)
        BaseRequestUtil.requestApiString(observable,
            this,
            this,
            object : HttpObserver<String>(this){

                override fun next(t: BaseResponse<String>) {
                    val fenxiangNumEvent = TxVideoPlayFragment.FenxiangNumEvent()
                    fenxiangNumEvent.vodId = vodId
                    // A null userId is sent as 0. For example, shareResult(12, null) posts an
                    // event with vodId 12 and userId 0.
                    fenxiangNumEvent.userId = userId?:0
                    EventBusUtil.post(fenxiangNumEvent)
                }

                override fun error(errorInfo: String) {

                }

            })
    }

    /**
     * This activity always answers false to restartAllAct.
     */
    override fun restartAllAct(): Boolean {
        return false
    }

}
