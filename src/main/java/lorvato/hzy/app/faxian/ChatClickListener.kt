/*
 * Handles a tap on a feed item's chat button, ignoring rapid repeat taps, and routes it by the
 * item's chatBtnType.
 */
package lorvato.hzy.app.faxian

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.custom.ChatActivityCustom

internal class ChatClickListener(private val adapter:DongtaiAdapter, private val position:Int, private val info:DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Only type 0 asks the list fragment to send chat content for this user and position; any
        // other value opens the chat screen with the user id as text.
        if(info.chatBtnType == 0){
            adapter.fragment.requestSendChatContent(info.userId,info,position)

        }else ChatActivityCustom.newInstance(adapter.fragment.mContext,info.nickname,info.userId.toString())
    }
}
