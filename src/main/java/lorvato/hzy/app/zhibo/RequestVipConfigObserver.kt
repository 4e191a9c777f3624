/*
 * Stores the fetched VIP config on the live room screen and, when the fetch came from a user tap,
 * shows a dialog. While the feature is off it shows an intro dialog whose confirm starts the
 * enable request; once the feature is on it shows the member list.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast

class RequestVipConfigObserver(private val custom: ZhiboActivityCustom, private val isFromClick: Boolean, private val info: ZhiboRoomInfo?, activity: BaseActivity) :
        HttpObserver<KindInfoBean>(activity) {

    override fun next(t: BaseResponse<KindInfoBean>) {
        // The loading dialog is closed on both success and failure.
        mContext.showDialogLoading(false)
        custom.vipConfigInfo= t.data
        // A null config is still stored, but then no dialog opens; without a tap or room info,
        // only the stored value changes.
        if (isFromClick && info!=null && custom.vipConfigInfo!=null) {
            if (!custom.vipConfigInfo!!.isOn()){// 未开启时展示介绍弹窗
                val fragment = ZhiboVipInfoZhuboDialogFragment.newInstance(info.id, info, custom.vipConfigInfo)
                fragment.mOnDismissListener = (object :BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        custom.requestKaiqihuiyuan(info)
                    }

                })
                fragment.show(custom.supportFragmentManager, ZhiboVipInfoZhuboDialogFragment::class.java.name)
            } else{// 已开启时展示会员列表弹窗
                ZhiboVipListZhuboDialogFragment.newInstance(info.id, info, custom.vipConfigInfo).show(custom.supportFragmentManager, ZhiboVipListZhuboDialogFragment::class.java.name)
            }
        }
    }

    override fun error(errorInfo: String) {
        mContext.showDialogLoading(false)
        // Background fetches fail silently; only fetches started by a tap show the error.
        if (isFromClick)
            mContext.showToast(errorInfo)
    }

}
