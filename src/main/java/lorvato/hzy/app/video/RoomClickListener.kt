/*
 * Opens the author's profile for an item without a room, or asks the adapter's fragment to run the
 * password check for the item's room.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestIsNeedPassword

/**
 * 跳转私密房间或者个人主页
 */
class RoomClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Null and empty roomId are treated alike and both lead to the profile.
        if (info.roomId.isNullOrEmpty()) {
            UserInfoActivity.newInstance(adapter.fragment.mContext as Context, info.userInfo.userId, 0)
        } else {
            (adapter.fragment).requestIsNeedPassword(info.roomId)
        }
    }
}
