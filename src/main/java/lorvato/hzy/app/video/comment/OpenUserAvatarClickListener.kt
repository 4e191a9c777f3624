/*
 * Avatar tap handler that opens UserInfoActivity for the comment's user id, with 0 as the last
 * argument, using the owner fragment's context.
 */
package lorvato.hzy.app.video.comment

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 打开用户 个人页面
 */
internal class OpenUserAvatarClickListener(private val owner: MainCommentAdapter,
                                  private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps that AppUtil.isFastClick flags are dropped before any page is opened.
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(owner.fragment.mContext, info.getUserId(), 0)
    }
}
