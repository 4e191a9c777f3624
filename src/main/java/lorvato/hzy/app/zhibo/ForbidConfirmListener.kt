/*
 * Sends the mute or unmute request once the user confirms the tip dialog.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 确认后禁言或解除禁言
 */
class ForbidConfirmListener : BaseDialogFragment.OnDismissListener {

    private val owner: ForbidClickListener
    constructor(owner: ForbidClickListener){
        this.owner = owner
    }


    override fun onConfirmClick() {
        // A nonzero isForbidden lifts the mute by user id; zero passes the whole user info on to
        // requestJinyanFenlei.
        if (owner.personInfo.isForbidden != 0) {
            owner.dialog.requestJiechuJinyan(owner.personInfo.getUserInfo().userId)
        } else {
            owner.dialog.requestJinyanFenlei(true, true, owner.personInfo.getUserInfo())
        }
    }

}
