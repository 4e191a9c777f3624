/*
 * Handles callbacks from the activity-mode wish-list dialog. A list result opens
 * XinyuandanListDialogFragment for the room, and a single gift result asks the activity to send
 * it. Both reach the activity through parent.activity.
 */
package lorvato.hzy.app.zhibo

import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

import java.util.ArrayList

/**
 * 心愿单弹窗回调：展示心愿单列表或赠送礼物
 */
class XinyuandanDismissListener internal constructor(private val parent: XinyuandanClickListener) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(
        send_type: Int,
        objectData: Any
    ) {
        // Payloads that are not a list are ignored.
        if (objectData is ArrayList<*>) {
            // Because of erasure, the cast does not check element types. Any exception while
            // building or showing the list dialog is printed and swallowed.
            try {
                val fragment: XinyuandanListDialogFragment =
                    XinyuandanListDialogFragment.newInstance(
                        objectData as ArrayList<GiftListInfoBean.GiftListBean>,
                        parent.activity.zhiboRoomId
                    )
                val fm: FragmentManager =
                    parent.activity.mContext.supportFragmentManager
                fragment.show(
                    fm,
                    XinyuandanListDialogFragment::class.java.name
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onConfirmClick(
        send_type: Int,
        info: BaseDataBean
    ) {
        // Any other BaseDataBean is ignored.
        if (info is GiftListInfoBean.GiftListBean) {
            val giftInfo: GiftListInfoBean.GiftListBean = info
            parent.activity.requestSendGift(giftInfo)
        }
    }

}
