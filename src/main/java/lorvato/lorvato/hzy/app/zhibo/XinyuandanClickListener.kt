package lorvato.hzy.app.zhibo

import android.view.View

import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

/**
 * 打开心愿单弹窗的点击事件
 */
internal class XinyuandanClickListener(
    val activity: ZhiboActivityCustom,
    private val info: ZhiboRoomInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps within the fast-click window are dropped so the dialog is not shown twice.
        if (AppUtil.isFastClick()) {
            return
        }
        val userInfo: PersonInfoBean = info.userInfo
        // The listener holds this click listener so later callbacks can reach the activity and its
        // room id.
        var fragment: XinyuandanDialogFragment = XinyuandanDialogFragment.newInstance(
            userInfo.userId,
            1,
            activity.xinyuandanInfo
        )
        fragment.mOnDismissListener = XinyuandanDismissListener(this)
        val fm: FragmentManager = activity.mContext.supportFragmentManager
        fragment.show(fm, XinyuandanDialogFragment::class.java.name)
    }
}
