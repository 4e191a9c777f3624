/*
 * Locks the pager's vertical swipe while a finger is down on the view and unlocks it on up or
 * cancel. A gesture on the item therefore cannot also flip pages.
 */
package lorvato.hzy.app.video

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean

// 按下时禁止页面上下滑动，抬起或取消时恢复
internal class VideoPageTouchListener(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
            }
        }
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Also unlocking on ACTION_CANCEL keeps scrolling from staying disabled when a
                // parent takes over the gesture.
                adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false
    }
}
