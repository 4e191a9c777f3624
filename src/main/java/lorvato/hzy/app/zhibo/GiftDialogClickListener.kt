/*
 * Opens a gift dialog for a live room on click and keeps it in the shared mFragmentGift field of
 * ZhiboRoomListFragmentCustom. That field decides whether a click opens a new dialog, and the
 * dialog's callbacks set it back to null when the dialog closes. A confirmed gift is passed on to
 * requestSendMsgChatRoom as a chat message.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.main.GiftDialogFragmentSvga

/**
 * 直播间礼物按钮：礼物弹窗未显示时打开礼物弹窗
 */
class GiftDialogClickListener(
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        //礼物弹窗正在显示时不重复打开
        if (custom.mFragmentGift == null || custom.mFragmentGift!!.dialog == null || !custom.mFragmentGift!!.dialog!!.isShowing) {
            // The room owner's user id fills both of the first two arguments, and a null room id
            // becomes an empty string.
            custom.mFragmentGift = GiftDialogFragmentSvga.newInstance(
                info.userInfo.userId,
                info.userInfo.userId,
                info.id ?: "",
                info
            )
            custom.mFragmentGift?.mOnDismissListener = (object :
                BaseDialogFragment.OnDismissListener {
                // Only a GiftListBean leads to a chat message, sent with type 2; any other bean is
                // ignored.
                override fun onConfirmClick(info: BaseDataBean) {
                    (info as? GiftListInfoBean.GiftListBean)?.let {
                        custom.requestSendMsgChatRoom("送出礼物", 2, it)
                    }
                }

                override fun onDismiss() {
                    // Setting the field to null here and in onDestroy makes the next click build a
                    // fresh dialog.
                    custom.mFragmentGift = null
                }

                override fun onDestroy() {
                    custom.mFragmentGift = null
                }
            })
            // The tag is the dialog class name.
            custom.mFragmentGift?.show(custom.mContext.supportFragmentManager, GiftDialogFragmentSvga::class.java.name)
        }
    }
}
