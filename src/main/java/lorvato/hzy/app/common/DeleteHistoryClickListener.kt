/*
 * After the user confirms a dialog, deletes the stored search history rows matching the
 * SearchActivity's current type and reloads its history list.
 */
package lorvato.hzy.app.common

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil

import org.litepal.LitePal

private class DeleteHistoryClickListener(private val activity: SearchActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 防止重复点击
        if (AppUtil.isFastClick()) return
        val appTipDialogFragment = AppTipDialogFragment.newInstance("是否删除历史搜索记录?")
        // Deletion happens only inside the confirm callback.
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                super.onConfirmClick()
                // The type is passed as a string bind argument, so only rows of this type go.
                LitePal.deleteAll(HistoryLitePal::class.java, "type=?", activity.type.toString())
                // Reloading keeps the shown list in step with the database.
                activity.getHistoryData()
            }
        }
        appTipDialogFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
