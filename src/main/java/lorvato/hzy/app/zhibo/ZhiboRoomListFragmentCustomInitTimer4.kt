/*
 * Touch listener that logs each event's action code and name, then returns false so the event is
 * not consumed.
 */
package lorvato.hzy.app.zhibo

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.LogUtil

internal object ZhiboRoomListFragmentCustomInitTimer4:View.OnTouchListener{
    override fun onTouch(view:View, event:MotionEvent):Boolean {
        LogUtil.show("setOnTouchListener:"+event.action+"==="+MotionEvent.actionToString(event.action),"RecyclerView\u89e6\u6478")
        return false
    }
}
