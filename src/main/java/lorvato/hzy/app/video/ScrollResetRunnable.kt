/*
 * Re-allows vertical scrolling of the fragment's pager once the click timer fires.
 */
package lorvato.hzy.app.video

internal class ScrollResetRunnable(private val task: MultiClickTimerTask) : Runnable {
    override fun run() {
        task.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
    }
}
