/*
 * Routes a click on the fan-club dialog's anchor bar. Repeated fast clicks are dropped. When the
 * dialog was opened from the anchor side and the room owner is the signed-in user, it opens a text
 * input to rename the fan club. In every other case it opens the owner's profile screen.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 粉丝团弹框的主播信息栏：主播本人从直播间打开时修改团名称，其他情况打开主播主页
 */
class UserInfoClickListener(
    private val info: ZhiboRoomInfo,
    private val fragment: ZhiboFensiInfoDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        if (fragment.isFromZhubo() && info.userInfo.userId == fragment.mContext.getUserId()) {
            //编辑团名称
            val dialogFragment = InputContentDialogFragment.newInstance("", "输入粉丝团名称", info.vermicelliName ?: "", 10)
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // A confirmed empty entry is ignored, so no rename request is sent.
                    if (content.isNotEmpty()) {
                        fragment.requestUpdateFensiTuanName(content)
                    }
                }
            }
            dialogFragment.show(fragment.childFragmentManager, InputContentDialogFragment::class.java.name)
        } else {
            UserInfoActivity.newInstance(fragment.mContext, info.userInfo.userId)
        }
    }
}
