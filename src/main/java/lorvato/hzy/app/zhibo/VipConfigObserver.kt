/*
 * Caches the fetched VIP config on the fragment and closes the loading dialog on success or
 * failure. The user sees a result only when the request came from a click: a VIP dialog for the
 * room on success, or a toast with the error.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast

class VipConfigObserver(private val fragment: ZhiboRoomListFragmentCustom, private val isFromClick: Boolean, private val info: ZhiboRoomInfo?, activity: BaseActivity) : HttpObserver<KindInfoBean>(activity) {

    override fun next(t: BaseResponse<KindInfoBean>) {
        mContext.showDialogLoading(false)
        fragment.vipConfigInfo = t.data
        // The dialog needs both a room and a non-null config. Otherwise the config is only cached.
        if (isFromClick && info != null && fragment.vipConfigInfo != null) {
            mContext.supportFragmentManager.run {
                ZhiboVipInfoDialogFragment.newInstance(info.id,info,fragment.vipConfigInfo).show(this,ZhiboVipInfoDialogFragment::class.java.name)
            }
        }

    }

    override fun error(errorInfo: String) {
        mContext.showDialogLoading(false)
        if (isFromClick) {
            mContext.showToast(errorInfo)
        }
    }
}
