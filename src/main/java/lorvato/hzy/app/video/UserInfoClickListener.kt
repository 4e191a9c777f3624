/*
 * Opens the profile of the video item's author, passing the fragment's context, userInfo.userId
 * and 0, unless the click is a fast click.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 跳转个人主页点击事件
 */
class UserInfoClickListener(private val adapter: MainRecyclerAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(adapter.fragment.mContext as Context, info.userInfo.userId, 0)
    }
}
