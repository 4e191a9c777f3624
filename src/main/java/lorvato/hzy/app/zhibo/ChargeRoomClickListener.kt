/*
 * Handles a tap on a paid room by opening a payment dialog that shows the room's charge price.
 * Only that dialog's confirm callback asks the list fragment to request payment.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

class ChargeRoomClickListener(
    private val custom: ZhiboRoomListFragmentCustom,
    private val data: ZhiboRoomInfo
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Rapid repeat taps return early, so no second dialog is opened.
        if (AppUtil.isFastClick()) return
        val fragmentFufei = ZhifuFufeiDialogFragment.newInstance(data.infoLiveRoom.chargePrice)
        fragmentFufei.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // The type argument is ignored, so every confirm leads to requestFufei.
            override fun onConfirmClick(type: Int) {
                custom.requestFufei()
            }
        }
        fragmentFufei.show(
            custom.mContext.supportFragmentManager,
            ZhifuFufeiDialogFragment::class.java.name
        )
    }
}
