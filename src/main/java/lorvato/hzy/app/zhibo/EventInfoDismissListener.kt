/*
 * Handles the callbacks of the person-info dialog that EventInfoClickListener opens. It reaches
 * the activity, the room info and the PK event through the click listener it was built with.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment

import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCareUser

class EventInfoDismissListener(private val clickListener: EventInfoClickListener) :
    BaseDialogFragment.OnDismissListener {

    /**
     * 点击确定,关注用户
     */
    override fun onConfirmClick(type: Int) {
        // Only type 0 requests following the room's user; every other type does nothing.
        if (type == 0) {
            requestCareUser(
                clickListener.activity.mContext,
                clickListener.activity,
                clickListener.info, 0, clickListener.info.userInfo.userId, null, ""
            )
        }
    }

    override fun onDismissClick() {
        // INVISIBLE hides the PK waiting layout but keeps its space in the layout. The PK chat
        // room is then joined with the event's pkInfo, the cancel-PK texts and the code -14.
        clickListener.activity.findViewById<FrameLayout>(R.id.pk_dengdai_layout).visibility = View.INVISIBLE
        with(clickListener) {
            activity.joinPkChatRoom(
                activity.zhiboInfo,
                event.pkInfo, "取消PK", -14, "已取消PK"
            )
        }
    }

}
