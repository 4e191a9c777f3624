/*
 * Runnable that, when run, scrolls the send-gift dialog's gift list back to position 0.
 */
package lorvato.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import lorvato.hzy.app.R

class SendGiftScrollToTop(private val fragment: SendGiftDialogFragment) : Runnable {
    override fun run() {
        fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
    }
}
