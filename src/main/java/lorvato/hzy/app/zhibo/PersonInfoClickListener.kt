/*
 * Opens a profile dialog for a live room's host when the person-info area is tapped. After the
 * fast-click guard, it builds ZhiboPersonInfoDialogFragment with the host's user id in both id
 * slots plus the room id. It attaches a dismiss listener and shows the dialog through the
 * activity's support fragment manager.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.util.requestCareUser

//个人资料的点击事件
class PersonInfoClickListener(
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {

        //防止多次点击
        if (AppUtil.isFastClick()) {
            return
        }

        //显示个人资料
        val dialogFragment = ZhiboPersonInfoDialogFragment.newInstance(
            info.userInfo.userId, info.userInfo.userId, info.id,
            0, info, true, false, null
        )
        dialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {

                    // Only confirm type 0 sends a follow request. No icon view is passed for it to
                    // update. Follow and fan data are then refreshed.
                    if (type == 0) {
                        requestCareUser(custom.mContext, custom, info, 0, info.userInfo.userId, null, "")

                        //需要更新关注和粉丝数组
                        custom.initCareFansData(info)
                    }

                }
            }
        dialogFragment.show(
            custom.mContext.supportFragmentManager,
            ZhiboPersonInfoDialogFragment::class.java.name
        )

    }
}
