/*
 * On dialog confirm, shows a loading dialog and sends the add-admin request for this room and
 * user; AddAdminObserver then updates the row at the stored position.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil

class AddAdminDialogListener(val fragment: ZhiboPersonListFragment, val info: PersonInfoBean?, val type: Int, val position: Int) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        // type goes to the server as is, and the observer reads it back to set isAdmin.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().addAdmin(fragment.objectId, info?.userId, type),
            fragment.mContext, fragment,
            AddAdminObserver(this, fragment.mContext)
        )
    }
}
