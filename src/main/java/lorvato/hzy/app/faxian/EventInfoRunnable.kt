/*
 * Applies a comment-count change event to the feed's data off the UI thread, then hands the view
 * refresh to EventInfoRefreshRunnable on the UI thread.
 */
package lorvato.hzy.app.faxian

import hzy.app.networklibrary.basbean.AdapterRefreshEvent

internal class EventInfoRunnable(val fragment: DongtaiListFragment, val event: AdapterRefreshEvent) : Runnable {
    override fun run() {
        for (info in fragment.mList) {
            if (info.postId != event.operateId) continue
            info.commentNum = event.resultBean.collectNum

            fragment.mContext.runOnUiThread(EventInfoRefreshRunnable(this))
            // Stops at the first post whose id matches, so only one entry is updated and only one
            // refresh is posted; no match posts nothing.
            break
        }
    }
}
