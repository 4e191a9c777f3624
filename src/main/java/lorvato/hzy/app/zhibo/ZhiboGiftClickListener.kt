/*
 * Opens the gift dialog for a live room on click and keeps it in custom.mFragmentGift, so a click
 * while that dialog is showing is ignored. A confirmed gift is passed to
 * custom.requestSendMsgChatRoom with type 2. Either dismissal or destruction clears the field, so
 * the next click builds a fresh dialog.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.main.GiftDialogFragmentSvga

class ZhiboGiftClickListener(
    private val custom: ZhiboActivityCustom,
    private val info: ZhiboRoomInfo
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Each step is null-checked before its !!, so a fragment whose dialog is not yet created
        // or already gone falls through and is replaced.
        if (custom.mFragmentGift != null && custom.mFragmentGift!!.dialog != null && custom.mFragmentGift!!.dialog!!.isShowing) {
            return
        }
        // The room's user id fills both id arguments, and a null room id becomes an empty string.
        custom.mFragmentGift =
            GiftDialogFragmentSvga.newInstance(
                info.userInfo.userId,
                info.userInfo.userId,
                info.id ?: ""
                , info
            )
        custom.mFragmentGift?.mOnDismissListener = (object :
            BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick(
                info: BaseDataBean
            ) {
                if (info is GiftListInfoBean.GiftListBean) {
                    //送礼物
                    custom.requestSendMsgChatRoom(
                        null,
                        "送出礼物", 2,
                        info
                    )
                }
            }

            override fun onDismiss() {
                custom.mFragmentGift = null
            }

            override fun onDestroy() {
                custom.mFragmentGift = null
            }
        })
        custom.mFragmentGift?.show(
            custom.supportFragmentManager,
            GiftDialogFragmentSvga::class.java.name
        )
    }
}
