/*
 * Opens the soft keyboard on the content editor after the view tree's first layout pass; the
 * listener removes itself on that first callback so it fires only once.
 */
package lorvato.hzy.app.publish

import android.view.ViewTreeObserver

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import lorvato.hzy.app.R

class ContentEditLayoutListener(private val activity: FabuPhotoVodActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<MsgEditText>(R.id.content_edit).viewTreeObserver.removeOnGlobalLayoutListener(this) //移除监听，此方法调用一次    获取焦点后弹出软键盘
        // The keyboard request is posted to the editor with a 100 ms delay instead of running
        // inside the layout callback.
        activity.findViewById<MsgEditText>(R.id.content_edit).postDelayed(
            {
                EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.content_edit))
            }, 100)
    }
}
