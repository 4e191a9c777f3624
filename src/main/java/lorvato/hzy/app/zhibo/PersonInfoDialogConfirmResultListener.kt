/*
 * Handles the result of a follow request made from the person-info dialog. When the followed user
 * is the host of the current live room, it sends a chat room message with code -15 so the follow
 * state is refreshed. It reads the user and the activity through the dialog listener it was built
 * with.
 */
package lorvato.hzy.app.zhibo

import lorvato.hzy.app.util.RequestResultListener

class PersonInfoDialogConfirmResultListener(private val dialogListener: ZhiboActivityCustomPersonInfoDialogListener):RequestResultListener{

    override fun next() {
        val userId= dialogListener.info.sendUserDetails.userId
        //关注的是直播间的用户时，发消息刷新关注
        if(userId==dialogListener.zhiboActivity.zhiboInfo?.userInfo?.userId) {
            dialogListener.zhiboActivity.requestSendMsgChatRoom(null,"刷新关注",-15)
        }
    }

    /**
     * The error path makes the same check and sends the same message as next, so the refresh goes
     * out whether the request succeeds or fails.
     */
    override fun error(errorInfo: String) {
        val userId= dialogListener.info.sendUserDetails.userId
        //关注的是直播间的用户时，发消息刷新关注
        if(userId==dialogListener.zhiboActivity.zhiboInfo?.userInfo?.userId) {
            dialogListener.zhiboActivity.requestSendMsgChatRoom(null,"刷新关注",-15)
        }
    }
}
