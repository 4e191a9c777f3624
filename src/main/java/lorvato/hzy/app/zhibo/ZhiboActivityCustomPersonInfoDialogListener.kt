/*
 * Dialog listener for the person-info dialog. It holds the activity and the message bean so the
 * follow-result listener can reach them.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lorvato.hzy.app.util.requestCareUser

class ZhiboActivityCustomPersonInfoDialogListener(val zhiboActivity: ZhiboActivityCustom,val info:JPushBean):BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick(type: Int) {
        // Only type 0 does anything: it follows the sender. Any other type is ignored.
        when (type) {
            0 -> {
                //关注用户
                requestCareUser(zhiboActivity.mContext,zhiboActivity, info.sendUserDetails,0, info.sendUserDetails.userId,null,"",false,PersonInfoDialogConfirmResultListener(this))
            }
        }
    }
}
