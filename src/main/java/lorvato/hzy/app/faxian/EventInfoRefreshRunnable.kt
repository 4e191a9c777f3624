/*
 * Runs on the UI thread and rebinds every feed row with the "refreshCommentNum" payload; it does
 * nothing while the adapter is null.
 */
package lorvato.hzy.app.faxian

internal class EventInfoRefreshRunnable(val outer: EventInfoRunnable) : Runnable {

    override fun run() {
        outer.fragment.mAdapter?.notifyItemRangeChanged(
            0, outer.fragment.mList.size,
            "refreshCommentNum"
        )
    }
}
