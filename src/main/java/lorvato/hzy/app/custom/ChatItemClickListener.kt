/*
 * Routes a tapped chat item to an action by the numeric requestType of its BaseParams, working
 * through the ChatActivityCustom it holds. Every branch reads only the first element of
 * valueDataList and checks its type first, so an empty list or an object of another type does
 * nothing. Some branches open another screen with the activity's mContext. Others call back into
 * the activity to resend a message, open a dialog or set its isCloseVideo flag.
 */
package lorvato.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lorvato.hzy.app.mine.UpdateUserInfoActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestIsNeedPassword
import lorvato.hzy.app.video.VideoPlayFragmentActivity

/**
 * Holds no state of its own. Every action uses fields and methods of the given chatActivity, so it
 * must be built with the activity whose chat list raises the clicks.
 */
class ChatItemClickListener(private val chatActivity: ChatActivityCustom) : ChatRecyclerDataCustom.ChatDataListener {
    override fun clickItem(params: BaseParams) {
        // The when has no else branch, so any code not listed below, such as 8 or 9, is ignored.
        when(params.requestType){
            0x01 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    if (sendInfo is ChatInfoBean)
                        UserInfoActivity.newInstance(chatActivity.mContext, sendInfo.sendUserId)
                }
            }
            0x02 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    if (sendInfo is ChatInfoBean)
                        // Unlike branches 0x06, 0x07, 11 and 12, this one does not check
                        // chatInfoExtBean or addressInfo for null before reading the coordinates.
                        ShowMapAddressActivity.newInstance(
                            chatActivity.mContext,
                            sendInfo.chatInfoExtBean!!.addressInfo!!.latitude,
                            sendInfo.chatInfoExtBean!!.addressInfo!!.longitude,
                            sendInfo.chatInfoExtBean!!.addressInfo!!
                        )
                }
            }
            0x03 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    // This branch expects a DataInfoBean in the list, not a ChatInfoBean. A
                    // ChatInfoBean at index 0 does nothing here.
                    if (sendInfo is DataInfoBean) {
                        val dataInfoBeans = ArrayList<DataInfoBean>()
                        dataInfoBeans.add(sendInfo)
                        val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        vodRequestParamsEvent.listInfo = dataInfoBeans
                        // The single item is wrapped in a one-element list and marked local.
                        // Branch 11 instead marks its item not local and sets vodId.
                        vodRequestParamsEvent.isLocalVod = true
                        VideoPlayFragmentActivity.newInstance(
                            chatActivity.mContext,
                            -1,
                            vodRequestParamsEvent
                        )
                    }
                }
            }
            0x04 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    // The activity itself resends the failed message. This listener only forwards
                    // the bean.
                    if (sendInfo is ChatInfoBean) chatActivity.requestRetrySendChat(sendInfo)
                }
            }
            0x05 -> {
                //开启语音视频聊天
                if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                    // Only the type of the first item is checked. The dialog's values come from
                    // the activity, not from the tapped message.
                    val chatYuyinshipinDialogFragment =
                        ChatYuyinshipinDialogFragment.newInstance(chatActivity.videoMinutesGold,chatActivity.voiceMinutesGold, chatActivity.toUserInfo)
                    // onDismissClick() clears isCloseVideo and onDismiss() sets it, so the flag records
                    // which way the dialog closed.
                    chatYuyinshipinDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onDismissClick() {
                            chatActivity.isCloseVideo = false
                        }
                        override fun onDismiss() {
                            chatActivity.isCloseVideo = true
                        }
                    })
                    // The class name is used as the fragment tag, so each show call uses the same
                    // tag.
                    chatYuyinshipinDialogFragment.show(
                        chatActivity.mContext.supportFragmentManager,
                        ChatYuyinshipinDialogFragment::class.java.name
                    )
                }
            }
            0x06 ->{
                //领取红包金币
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    // The whole chain is checked for null before the !! reads that follow, so a
                    // message without red-packet data is ignored.
                    if (sendInfo is ChatInfoBean && sendInfo.chatInfoExtBean != null && sendInfo.chatInfoExtBean!!.redPacketInfo != null){
                        // Branches 0x06 and 0x07 pass the same amount and differ only in the
                        // second argument, 2 here and 3 below.
                        chatActivity.openHongbaoJinbiDialog2(sendInfo.chatInfoExtBean!!.redPacketInfo!!.money,2)
                    }
                }
            }
            0x07 ->{
                //领取红包钻石
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    if (sendInfo is ChatInfoBean && sendInfo.chatInfoExtBean != null && sendInfo.chatInfoExtBean!!.redPacketInfo != null){
                        chatActivity.openHongbaoJinbiDialog2(sendInfo.chatInfoExtBean!!.redPacketInfo!!.money,3)
                    }
                }
            }
            10 -> {
                if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                    // The tapped message's content is not used. The type check only gates opening
                    // the screen.
                    UpdateUserInfoActivity.newInstance(chatActivity.mContext)
                }
            }
            11 -> {
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    // If vodInfo is missing, the tap does nothing. If it is present, that one item
                    // becomes the play list.
                    if (sendInfo is ChatInfoBean && sendInfo.chatInfoExtBean != null && sendInfo.chatInfoExtBean!!.vodInfo != null) {
                        val dataInfoBeans = ArrayList<DataInfoBean>()
                        dataInfoBeans.add(sendInfo.chatInfoExtBean!!.vodInfo!!)
                        val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        vodRequestParamsEvent.listInfo = dataInfoBeans
                        vodRequestParamsEvent.isLocalVod = false
                        // vodId comes from the item's id through toInt(), together with isLocalVod
                        // = false.
                        vodRequestParamsEvent.vodId = sendInfo.chatInfoExtBean!!.vodInfo!!.id.toInt()
                        VideoPlayFragmentActivity.newInstance(
                            chatActivity.mContext,
                            -1,
                            vodRequestParamsEvent
                        )
                    }
                }
            }
            12 ->{
                //进入直播间
                if (params.valueDataList.isNotEmpty()) {
                    val sendInfo = params.valueDataList[0]
                    if (sendInfo is ChatInfoBean && sendInfo.chatInfoExtBean != null && sendInfo.chatInfoExtBean!!.zhiboInfo != null){
                        // Only the live info's id is passed. The helper takes the activity and
                        // that id and handles the rest of the step.
                        requestIsNeedPassword(chatActivity,sendInfo.chatInfoExtBean!!.zhiboInfo!!.id)
                    }
                }
            }
        }
    }
}
