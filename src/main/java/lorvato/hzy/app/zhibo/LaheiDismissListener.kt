/*
 * Shows a loading dialog when the user confirms and sends laheiPersonInRoom for the info user in
 * the fragment's objectId room. The response goes to ZhiboPersonListFragmentLaheiObserver, which
 * gets this listener and the fragment's context.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil

class LaheiDismissListener( val fragment: ZhiboPersonListFragment, val info: PersonInfoBean?)
    : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        // If info is null, a null userId is passed to the request.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPersonInRoom(info?.userId,fragment.objectId), fragment.mContext,fragment,
            ZhiboPersonListFragmentLaheiObserver(
                this,
                fragment.mContext
            ))
    }
}
