/*
 * Handles the server's reply to the request for the other party's profile on the chat screen. On
 * success it copies the profile into the activity's fields, fills the header avatar, name and
 * online badge, and may add local rows to the start of the activity's message list. The greeting
 * row is added only when the chat was opened from the chat list and the activity reports a support
 * contact. The user card row is added whenever isShowUserInfo is set. Both rows go in at index 0
 * and the card is added second, so with both flags the card ends up above the greeting.
 */
package lorvato.hzy.app.custom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import lorvato.hzy.app.R

/**
 * Loads the other party's profile into the chat screen's header and, for a support contact opened
 * from the chat list, prepends a local greeting message; with isShowUserInfo it prepends the
 * other party's user card (the -888 row).
 */
class ChatActivityCustomConversationInfoObserver(private val chatActivity: ChatActivityCustom, private val isFromChatList: Boolean, private val isShowUserInfo: Boolean, activity: BaseActivity) :
    HttpObserver<PersonInfoBean>(activity) {

    /**
     * When data is null, the only effect is hiding the loading dialog; the activity's fields,
     * views and list stay as they were.
     */
    override fun next(t: BaseResponse<PersonInfoBean>) {
        mContext.showDialogLoading(false)
        val bean = t.data
        if (bean != null) {
            chatActivity.toUserInfo = bean
            // The friend and shield flags come from subjoinParameter, while nickname and headIcon
            // fall back to an empty string, so the header and the greeting row below never receive
            // null.
            chatActivity.isFriend = bean.subjoinParameter.isFriend
            chatActivity.isShield = bean.subjoinParameter.isShield
            chatActivity.toUserName = bean.nickname ?: ""
            chatActivity.toUserHeadIcon =
                if (bean.headIcon != null) bean.headIcon else ""
            chatActivity.findViewById<CircleImageView>(R.id.header_icon)
                .setCircleImageUrl(chatActivity.toUserHeadIcon)
            chatActivity.findViewById<TextViewApp>(R.id.name_text).text = chatActivity.toUserName
            // The online-tip layout is hidden here, yet its icon and text are still styled below,
            // so they only appear if other code makes the layout visible.
            chatActivity.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
            // Only isOnline equal to 1 counts as online; any other value, including 0, gets the
            // offline icon, text and colour.
            if (bean.isOnline == 1) {
                chatActivity.findViewById<ImageView>(R.id.zaixian_tip_img)
                    .setImageResource(R.drawable.circle_green_zaixian_tip)
                chatActivity.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                chatActivity.findViewById<TextViewApp>(R.id.zaixian_tip_text)
                    .setTextColor(chatActivity.resources.getColor(R.color.green_2c))
            } else {
                chatActivity.findViewById<ImageView>(R.id.zaixian_tip_img)
                    .setImageResource(R.drawable.circle_graye1_offline)

                chatActivity.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "离线"
                chatActivity.findViewById<TextViewApp>(R.id.zaixian_tip_text)
                    .setTextColor(chatActivity.resources.getColor(R.color.gray_e2))
            }
            chatActivity.findViewById<CircleImageView>(R.id.header_icon)
                .setCircleImageUrl(chatActivity.toUserHeadIcon)
            // The right-hand avatar uses the URL from mContext.getUrl(), not the other party's
            // icon.
            chatActivity.findViewById<CircleImageView>(R.id.header_icon_right)
                .setCircleImageUrl(mContext.getUrl())

            //从聊天列表进入且对方是客服时，本地插入一条提示消息，提示用户点击下方按钮接入人工客服
            if (isFromChatList && chatActivity.isKefu()) {
                val info = ChatInfoBean()
                // FROM_KEFU_ID tags the row as coming from the support contact; the sender name
                // and icon reuse the values just stored on the activity.
                info.sendUserId = ChatRecyclerDataCustom.FROM_KEFU_ID.toInt()
                info.sendUserHeadIcon = chatActivity.toUserHeadIcon
                info.sendUserNickname = chatActivity.toUserName
                info.content =
                    "您好，有什么问题我能帮到您? 如有问题需要反馈请点击下方按钮接入人工客服，咨询受理时间9:00-12:15 13:45-18:00"
                // sendTime is filled only when the list is still empty, so the greeting has a
                // timestamp only when it is the sole row; otherwise the field stays unset.
                if (chatActivity.mList.isEmpty()) {
                    info.sendTime = System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                }
                // Inserting at 0 puts the greeting above any loaded history; for example, with 3
                // messages the list grows to 4 and the greeting becomes item 0.
                chatActivity.mList.add(0, info)
                chatActivity.notifyDataSetChanged()
                // The scroll targets the adapter's last item, not the inserted top row, and it is
                // skipped while mAdapter is null.
                if (chatActivity.mAdapter != null) {
                    chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                        chatActivity.mAdapter!!.itemCount - 1
                    )
                }
            }
            //首次获取记录后请求时，本地在最上方插入对方的用户信息卡片（头像、昵称、年龄、城市、语音签名）
            if (isShowUserInfo) {
                val card = ChatInfoBean()
                card.sendUserId = ChatRecyclerDataCustom.FROM_TIP_ID_USER_INFO.toInt()
                // The card holds the whole profile bean and is identified only by
                // FROM_TIP_ID_USER_INFO, with no sender name or content.
                card.userInfo = bean
                chatActivity.mList.add(0, card)
                chatActivity.notifyDataSetChanged()
                if (chatActivity.mAdapter != null) {
                    chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(chatActivity.mAdapter!!.itemCount - 1)
                }
            }
            if (chatActivity.isKefu()) {
            }
        }
    }

    /**
     * A failed request only hides the loading dialog; the header views and the list keep their
     * previous state.
     */
    override fun error(errorInfo: String) {
        mContext.showDialogLoading(false)
    }
}
