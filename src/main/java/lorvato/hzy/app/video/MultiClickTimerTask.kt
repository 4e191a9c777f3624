/*
 * When the timer fires, it flags a single click and posts ScrollResetRunnable to re-allow vertical
 * paging.
 */
package lorvato.hzy.app.video

import java.util.TimerTask

class MultiClickTimerTask(val fragment: TxVideoPlayFragment) : TimerTask() {
    override fun run() {
        fragment.isInvokeSingleClick = true
        TxVideoPlayFragment.TimerHandler.post(ScrollResetRunnable(this))
    }
}
