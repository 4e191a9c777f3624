/*
 * Opens a person-info dialog for the room's user when a view is tapped. The dialog gets an
 * EventInfoDismissListener, which reads this listener's activity, info and event.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class EventInfoClickListener(
    val activity: ZhiboActivityCustom, val info: ZhiboRoomInfo,
    val event: ZhiboPkListFragment.SelectPkInfoEvent
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps that AppUtil.isFastClick reports as rapid repeats are dropped here.
        if (AppUtil.isFastClick()) {
            return
        }

        // The user id is passed twice. The fourth argument is 0 while pk_jujue_text is visible and
        // 1 otherwise.
        ZhiboPersonInfoDialogFragment.newInstance(
            info.userInfo.userId, info.userInfo.userId, info.id,
            if (activity.findViewById<TextViewApp>(R.id.pk_jujue_text).visibility == View.VISIBLE) 0 else 1, info
        ).let {
            // The dismiss listener is attached before show, so it is in place when the dialog
            // appears.
            it.mOnDismissListener = EventInfoDismissListener(this)
            it.show(activity.mContext.supportFragmentManager, ZhiboPersonInfoDialogFragment::class.java.name)
        }
    }
}
