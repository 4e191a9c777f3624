/*
 * Shows a pop-up menu anchored near the row's more button and, when the menu reports choice 2, has
 * the owning fragment show its delete prompt for this item and position. The menu's x and y are
 * worked out from the button's on-screen location and size, with the status bar height taken off
 * y.
 */
package lorvato.hzy.app.faxian

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChatMoreDialogFragment

//更多操作（删除）
internal class DongtaiMoreClickListener(
    private val itemView: View,
    private val owner: DongtaiAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val location = intArrayOf(0, 0)
        itemView.findViewById<LinearLayout>(R.id.more_layout).getLocationOnScreen(location)
        // At a density where 8dp is 24px, 120dp is 360px, so a 60px-wide button at screen x 900
        // gives menu x = 900 - 360 + 60 - 48 = 552.
        val margin = AppUtil.dp2px(8f)
        //下面会弹出pop框，x是左右位置，y是上下位置
        val fragment = ChatMoreDialogFragment.newInstance(
            location[0] - AppUtil.dp2px(120f) + itemView.findViewById<LinearLayout>(R.id.more_layout).width - 2 * margin,
            location[1] - AppUtil.getStatusBarReal(owner.fragment.mContext) + itemView.findViewById<LinearLayout>(R.id.more_layout).height - margin, 0
        )
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // Only choice 2 leads to deletion; any other confirm type is ignored here.
                if (type == 2) {
                    fragment.isClearAlpha = false
                    owner.fragment.deleteTipDialog(info, position)
                }
            }
        }
        fragment.show(
            owner.fragment.mContext.supportFragmentManager,
            ChatMoreDialogFragment::class.java.name
        )

    }
}
