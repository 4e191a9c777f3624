/*
 * Handles the confirm button of the person info dialog for a gift's sender. Only type 0 does
 * anything: it sends a follow request for info.sendUserDetails. When that request finishes,
 * successfully or not, the code checks whether the followed user is the room's host, comparing
 * with custom.zhiboInfo.userInfo. If so, it sends the chat room message "刷新关注" with type -15. Any
 * other type is ignored.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView

import lorvato.hzy.app.util.RequestResultListener
import lorvato.hzy.app.util.requestCareUser

class PersonInfoDialogDismissListener(private val custom: ZhiboRoomListFragmentCustom, private val info: JPushBean) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        // Types other than 0 fall through the when and have no effect.
        when (type) {
        // 关注该用户
            0 -> {
                // custom is cast to BaseView here, so ZhiboRoomListFragmentCustom must implement
                // BaseView or this line throws ClassCastException.
                requestCareUser(custom.mContext, custom as BaseView, info.sendUserDetails as BaseDataBean, 0, info.sendUserDetails.userId, null, "", false,
                        object : RequestResultListener {
                            override fun next() {
                                // The user id is read from info again when the callback runs, not
                                // captured when the dialog was confirmed.
                                val userId = info.sendUserDetails.userId
                                val roomInfo = custom.zhiboInfo
                                // A null room info or a null host user ends the check silently,
                                // and no message is sent.
                                if (roomInfo != null) {
                                    if (roomInfo.userInfo != null) {
                                        if (userId == roomInfo.userInfo.userId) {
                                            custom.requestSendMsgChatRoom("刷新关注", -15)
                                        }
                                    }
                                }
                            }

                            // The error path runs the same host check as next(), so the refresh
                            // message is sent whether or not the follow request succeeded.
                            override fun error(errorInfo: String) {
                                val userId = info.sendUserDetails.userId
                                val roomInfo = custom.zhiboInfo
                                if (roomInfo != null) {
                                    if (roomInfo.userInfo != null) {
                                        if (userId == roomInfo.userInfo.userId) {
                                            custom.requestSendMsgChatRoom("刷新关注", -15)
                                        }
                                    }
                                }

                            }
                        })
            }
        }
    }
}
