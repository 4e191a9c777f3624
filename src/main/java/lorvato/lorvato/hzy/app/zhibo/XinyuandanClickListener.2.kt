package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

/**
 * Click handler that opens the wish-list dialog for the room owner and sends any gift picked in
 * it. isAuto is stored but not read here.
 */
class XinyuandanClickListener(
    private val custom: ZhiboRoomListFragmentCustom,
    private val info: ZhiboRoomInfo,
    private val isAuto: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {

        //防止多次点击
        if (AppUtil.isFastClick()) {
            return
        }

        //显示心愿单信息
        val dialogFragment = XinyuandanDialogFragment.newInstance(
            info.userInfo.userId,
            2, custom.xinyuandanInfo
        )
        // Only the confirm callback is handled; the picked item is sent as a gift only when it is
        // a GiftListBean, other types are ignored.
        dialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int, info: BaseDataBean) {

                    if (info is GiftListInfoBean.GiftListBean) {
                        custom.requestSendGift(info)
                    }
                }
            }
        // The class name is the fragment tag, so each show uses the same tag.
        dialogFragment.show(
            custom.mContext.supportFragmentManager,
            XinyuandanDialogFragment::class.java.name
        )

    }
}
