package lorvato.hzy.app.custom

import android.content.Context
import android.app.NotificationManager
import android.view.View
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    //键盘弹出工具类
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    //语音管理类
    private var manager: MediaManager? = null


    //发送礼物部分
    private fun sendGiftDialog() {
        // conversationId must be numeric here; toInt() throws on an empty or non-numeric id.
        val fragment = SendGiftDialogFragment.newInstance(0, 0, conversationId.toInt())
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            /**
             * 礼物被点击
             */
            override fun onConfirmClick(info: BaseDataBean) {
                // Only GiftListBean triggers a send request; the two-argument overload below plays
                // the animation without sending.
                if (info is GiftListInfoBean.GiftListBean) {
                    requestSendGiftInfo(info)
                    // When openGift is set, its animation is shown instead of the clicked gift's
                    // own.
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            /**
             * 礼物被点击
             */
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    if (info.openGift != null) {
                        loadGiftAnim(info.openGift!!)
                    } else {
                        loadGiftAnim(info)
                    }
                }
            }

            override fun onConfirmClick() {
                // Turning clearAlpha off before opening the recharge dialog leaves the gift
                // dialog's dim state as it is while recharge shows on top.
                fragment.clearAlpha = false
                openChongzhiJinbiDialog()
            }

        }
        fragment.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }


    override fun onResume() {
        super.onResume()
        cancelNotify()
        // The first resume skips the refresh, so conversation info is requested only when the
        // screen comes back after being left, for example after returning from another activity.
        if (!isFirstResume) {
            requestConversationInfo()
        }
        isFirstResume = false
        startWebSocketService()
    }

    private var isFirstResume: Boolean = true

    //启动websocket
    private fun startWebSocketService() {
        // Clears the close flag before starting, so the socket keeps running while this chat is
        // visible.
        setCloseWebSocketFromMainAct(this, false)
        val application = application
        // The service is started only when the application is App; any other Application type is
        // left alone.
        if (application is App) {
            application.startWebSocketService()
        }
    }

    /**
     * 请求聊天会话的信息
     */
    private fun requestConversationInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiazuInfo(conversationId.toInt()), mContext, this@ChatGroupActivityCustom, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                mContext.showDialogLoading(false)
                val data = t.data
                // A null data leaves the header name and icon unchanged.
                data?.let {
                    toUserName = it.familyName ?: ""
                    toUserHeadIcon = it.headIcon ?: ""
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(toUserHeadIcon)
                    findViewById<TextViewApp>(R.id.name_text).text = toUserName
                }
            }

            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
            }
        })
    }

    private var toUserHeadIcon: String = ""
    private var toUserName: String = ""

    private var conversationId: String = ""

    private fun cancelNotify() {
        val manager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is the hash of conversationId, so this clears only the notification
        // posted with that same hash; an empty id still hashes to a fixed value.
        manager.cancel(conversationId.hashCode())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the shared executor along with this screen, then releases the voice player
        // and the keyboard height watcher.
        ExecutorObj.destroy()
        manager?.release()
        keyboardHeightProvider?.close()
    }

    override fun getEmptyLayout(): View {
        return findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


}
