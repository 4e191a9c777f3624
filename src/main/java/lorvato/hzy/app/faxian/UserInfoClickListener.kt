/*
 * Opens the profile screen of a feed item's author when the author area is tapped, ignoring rapid
 * repeat taps.
 */
package lorvato.hzy.app.faxian

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.mine.UserInfoActivity

internal class UserInfoClickListener(private val adapter:DongtaiAdapter, private val position:Int, private val info:DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if(AppUtil.isFastClick())return
        UserInfoActivity.newInstance(adapter.fragment.mContext,info.userId)
    }
}
