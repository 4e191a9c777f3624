/*
 * Opens the profile screen for the observer's userId when the card's info area is clicked,
 * ignoring fast repeat clicks.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.mine.UserInfoActivity

class TargetUserInfoProfileClickListener(private val observer: TargetUserInfoObserver, private val info: PersonInfoBean) :
        View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(observer.mContext, observer.userId)
    }
}
