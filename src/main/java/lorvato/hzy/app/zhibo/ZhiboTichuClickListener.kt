/*
 * Shows a confirmation tip dialog before the tichu action on a user. On confirm,
 * ZhiboTichuDismissListener calls the fragment's requestTichuZhibojian with this listener's user.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.common.AppTipDialogFragment

class ZhiboTichuClickListener(val fragment: ZhiboPersonInfoDialogFragment, val personInfo: PersonInfoBean)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Unlike the lahei prompt, this text is fixed and does not depend on personInfo.
        val dialogFragment = AppTipDialogFragment.newInstance("确定踢出直播间吗？", "提示")
        dialogFragment.mOnDismissListener = ZhiboTichuDismissListener(this)
        dialogFragment.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
