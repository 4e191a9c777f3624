/*
 * Logs every touch event's action code and action name under a RecyclerView touch tag.
 */
package lorvato.hzy.app.zhibo

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.LogUtil

object TouchLogListener : View.OnTouchListener {

    override fun onTouch(v: View?, e: MotionEvent): Boolean {
        LogUtil.show("setOnTouchListener:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
        // Returning false leaves the event unconsumed, so the view still handles the touch.
        return false
    }

}
