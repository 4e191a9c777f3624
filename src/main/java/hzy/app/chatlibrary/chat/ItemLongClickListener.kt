/*
 * Shows a message menu dialog next to the long-pressed anchor and acts on the code the dialog
 * returns. Code 1 copies the content to the clipboard. Code 4 asks for storage-write permission
 * before ChatLongClickPermission handles the save. Other codes do nothing.
 */
package hzy.app.chatlibrary.chat

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * Description: 长按消息监听事件 操作菜单
 */
internal class ItemLongClickListener(
    private val anchorView: View,
    private val isLeft: Boolean,
    private val dpSpace: Int,
    private val dp100: Int,
    private val mContext: BaseActivity,
    private val info: ChatInfoBean
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // The dialog goes to the right of the anchor for left-side messages and to the left
        // otherwise; e.g. x=100, width=200, dpSpace=10 gives 310, or 90-dp100. The y position has
        // the status bar height subtracted.
        val pvCustomTime = MessageMoreDialogFragmentCustom.newInstance(
            if (isLeft) location[0] + anchorView.width + dpSpace else location[0] - dpSpace - dp100, location[1] - AppUtil.getStatusBarReal(
                mContext
            ), info
        )
        pvCustomTime.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(t: Int) {
                when (t) {
                    1 -> {
                        // Null content is copied as an empty string.
                        AppUtil.copy(mContext, info.content ?: "", mContext.getString(R.string.yifuzhi_tip))
                    }
                    4 -> {
                        StringUtil.requestPermissionsWithDialog(
                            mContext as FragmentActivity, ChatLongClickPermission(info, mContext),
                            "保存文件，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
            }
        }
        pvCustomTime.show(mContext.supportFragmentManager, MessageMoreDialogFragmentCustom::class.java.name)
        // Returning true consumes the event, so no ordinary click follows the long press.
        return true
    }

}
