/*
 * On dialog confirm, sends the jinyan request for this room and user, with a null third argument
 * and 1 as the last, and hands the response to JiechuJinyanObserver.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil

class JiechuJinyanDialogListener(val fragment: ZhiboPersonListFragment, val info: PersonInfoBean?) :
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jinyan(
                fragment.objectId, info?.userId, null, 1
            ),
            fragment.mContext, fragment,
            JiechuJinyanObserver(this, fragment.mContext)
        )
    }


}
