/*
 * Handles the reply to a mute request for one room member: next runs the shared reply handling,
 * toasts the server message and sets the member's isForbidden flag so the list redraws, while
 * error runs the shared error path.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ZhiboPersonListFragmentJinyanObserver(
    private val fragment: ZhiboPersonListFragment,
    private val info: PersonInfoBean?,
    activity: BaseActivity
) : HttpObserver<ZhiboRoomInfo>(activity) {

    override fun next(t: BaseResponse<ZhiboRoomInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // The flag is set locally without reading t.data, and the whole adapter then refreshes, as
        // no row position is kept here.
        info?.isForbidden = 1
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
