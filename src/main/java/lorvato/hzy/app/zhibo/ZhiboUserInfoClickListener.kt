/*
 * Opens UserInfoActivity for zhiboInfo's userInfo.userId and ignores fast repeat taps. Unlike the
 * level listener, it leaves the person-info dialog open.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.mine.UserInfoActivity

class ZhiboUserInfoClickListener(val zhiboInfo: ZhiboRoomInfo, val fragment: ZhiboPersonInfoDialogFragment)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(fragment.mContext as Context, zhiboInfo.userInfo.userId)
    }
}
