/*
 * Handles the confirm button of the unblock dialog for one member of the room's member list,
 * sending a request about that member's userId and the fragment's objectId.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil

class ZhiboPersonListFragmentJiechuLaheiListener(
    val fragment: ZhiboPersonListFragment,
    val info: PersonInfoBean?
) : BaseDialogFragment.OnDismissListener {

    //这几个关于直播间成员列表的，说的是房间内的成员的列表
    override fun onConfirmClick() {
        // The loading dialog shows first; a null info sends a null userId, and the reply goes to
        // an observer built with this listener.
        fragment.mContext.showDialogLoading(true)
        //请求解除拉黑
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().laheiPersonInRoom(
                info?.userId,
                fragment.objectId
            ),
            fragment.mContext,
            fragment,
            ZhiboPersonListFragmentJiechuLaheiObserver(
                this,
                fragment.mContext
            )
        )
    }

}
