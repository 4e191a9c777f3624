/*
 * Opens the wish-list dialog in one of two modes, chosen by which secondary constructor built the
 * listener: the activity constructor leaves custom null, and the fragment constructor leaves
 * activityOrNull null. onClick drops rapid taps, then checks custom to pick the mode. In activity
 * mode the dialog's callbacks go to a XinyuandanDismissListener holding this listener, which reads
 * the activity back through the activity property. In room mode an inline listener passes picked
 * gifts to the fragment.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import androidx.fragment.app.FragmentManager

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

/**
 * 打开心愿单弹窗的点击事件
 *
 * From the anchor's screen (activity) it opens the wish-list dialog with type 1; from the viewer's
 * room (custom) with type 2, and sends any gift picked in it. isAuto is stored but not read here.
 */
class XinyuandanClickListener private constructor(
    private val activityOrNull: ZhiboActivityCustom?,
    private val custom: ZhiboRoomListFragmentCustom?,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    internal constructor(activity: ZhiboActivityCustom, info: ZhiboRoomInfo) : this(activity, null, info, false)

    constructor(custom: ZhiboRoomListFragmentCustom, info: ZhiboRoomInfo, isAuto: Boolean) : this(null, custom, info, isAuto)

    /**
     * This throws NullPointerException when the listener was built with the fragment constructor,
     * so only the activity path and its dismiss listener may read it.
     */
    val activity: ZhiboActivityCustom get() = activityOrNull!!

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (custom != null) {
            onClickRoom(custom)
            return
        }
        val userInfo: PersonInfoBean = info.userInfo
        var fragment: XinyuandanDialogFragment = XinyuandanDialogFragment.newInstance(
            userInfo.userId,
            1,
            activity.xinyuandanInfo
        )
        fragment.mOnDismissListener = XinyuandanDismissListener(this)
        val fm: FragmentManager = activity.mContext.supportFragmentManager
        fragment.show(fm, XinyuandanDialogFragment::class.java.name)
    }

    private fun onClickRoom(custom: ZhiboRoomListFragmentCustom) {
        //显示心愿单信息
        val dialogFragment = XinyuandanDialogFragment.newInstance(
            info.userInfo.userId,
            2, custom.xinyuandanInfo
        )
        dialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                // Only this callback is overridden, and a confirm carrying anything other than a
                // GiftListBean sends nothing.
                override fun onConfirmClick(type: Int, info: BaseDataBean) {

                    if (info is GiftListInfoBean.GiftListBean) {
                        custom.requestSendGift(info)
                    }
                }
            }
        dialogFragment.show(
            custom.mContext.supportFragmentManager,
            XinyuandanDialogFragment::class.java.name
        )

    }
}
