/*
 * Sends the admin change once the user confirms the tip dialog.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 确认后设为或移除管理员
 */
class AdminConfirmListener : BaseDialogFragment.OnDismissListener {

    private val owner: AdminClickListener

    constructor(owner: AdminClickListener){
        this.owner = owner
    }

    override fun onConfirmClick() {
        // A nonzero roomStanding sends 1 and zero sends 0, matching the prompt that was shown.
        owner.dialog.requestAddAdmin(owner.personInfo.getUserInfo().userId, if (owner.personInfo.roomStanding != 0) 1 else 0)
    }


}
