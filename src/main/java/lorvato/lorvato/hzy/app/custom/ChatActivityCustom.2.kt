package lorvato.hzy.app.custom

import android.app.NotificationManager
import android.view.View
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity

/** 聊天Activity */
class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    var toUserName = ""

    var conversationId = ""

    /** 送礼物dialog */
    private fun sendGiftDialog() {
        // conversationId.toInt() throws NumberFormatException while conversationId is still empty
        // or non-numeric, so this dialog must only open once an id has been set.
        val dialogFragment = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // clearAlpha is turned off before the recharge dialog opens on top of this one.
                dialogFragment.clearAlpha = false
                openChongzhiJinbiDialog()
            }

            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    // The send request and the animation start together; the animation does not
                    // wait for the request to finish.
                    requestSendGiftInfo(info)
                    // When openGift is set, it is animated in place of the chosen gift itself.
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            // This overload plays the animation without sending a request.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }
        }
        dialogFragment.show(
            mContext.supportFragmentManager,
            SendGiftDialogFragment::class.java.name
        )

    }

    override fun onResume() {
        super.onResume()
        cancelNotify()
        // The first resume skips the refresh; later resumes, such as returning from another
        // screen, reload the peer's info with both flags false.
        if (!isFirstResume) {
            requestConversationInfo(false, false)
        }
        // Cleared after the check so that only the very first onResume is skipped.
        isFirstResume = false
        /** 重置关闭webSocket */
        startWebSocketService()

    }

    /** 启动服务 */
    private fun startWebSocketService() {

        // The close flag is reset before the service is started.
        setCloseWebSocketFromMainAct(this, false)
        if (application is App) {
            (application as App).startWebSocketService()
        }
    }

    private var isFirstResume = true//是否第一次resume

    /** 获取会话对方的用户信息 */
    private fun requestConversationInfo(
        isFromChatList: Boolean = false,
        isShowUserInfo: Boolean = false
    ) {
        val nameText =
            findViewById<TextViewApp>(R.id.name_text)
        nameText.text = toUserName
        requestTonghuaConfig()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(
                conversationId.toInt()
            ), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun onNext(t: PersonInfoBean) {
                    /** 接口请求成功之后，获取当前消息id */
                    if (conversationId?.isEmpty() == true) {
                        conversationId = t.id.toString()
                    }
                    if (t != null) {
                        toUserName = t.username.toString()
                    }

                    if (t != null) {
                        findViewById<TextViewApp>(R.id.name_text).text = toUserName

                        if (isShowUserInfo) {
                            SendGiftDialogFragment.newInstance(0, 0, t.id,t).show(
                                mContext.supportFragmentManager,
                                SendGiftDialogFragment::class.java.name
                            )
                        }
                    }

                    // Rebinds the gift adapter with an empty list on every successful load.
                    giftAdapter.bindData(true, ArrayList())

                    if (!isFromChatList) {
                        // Posts message 0 with no delay to updateUserInfoTime.
                        updateUserInfoTime.sendEmptyMessageDelayed(0, 0)
                        findViewById<View>(R.id.notStartLayout).visibility = View.GONE
                        // Every stored popup is dismissed before the list is cleared, so none is
                        // left showing without a reference.
                        for (popWindow in popWindowList) {
                            popWindow.dismiss()
                        }
                        popWindowList.clear()

                    }
                }
            })

    }

    /** 取消通知 */
    private fun cancelNotify() {
        val notificationManager: NotificationManager =
            mContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is conversationId.hashCode(), so only a notification posted under
        // that same id is cleared; an empty id cancels whatever was posted under the empty
        // string's hash.
        notificationManager.cancel(conversationId.hashCode())
    }

    /** 媒体管理 */
    private var manager: MediaManager? = null

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj.destroy() is called on every destroy of this screen.
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
    }


    override fun getEmptyLayout(): View {
        return findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


    fun isKefu(): Boolean {
        // Compares as strings, so the id must match FROM_KEFU_ID exactly.
        return conversationId == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

    /** 当前登录用户是否为客服 */
    private fun isKefuSelf(): Boolean {
        return getUserId(mContext).toString() == ChatRecyclerDataCustom.FROM_KEFU_ID
    }

}
