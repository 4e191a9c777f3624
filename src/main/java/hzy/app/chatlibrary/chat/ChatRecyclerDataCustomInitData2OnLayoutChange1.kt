/*
 * Scrolls to the adapter's last position, reading the count when the runnable runs, not when it is
 * posted.
 */
package hzy.app.chatlibrary.chat

internal class ChatRecyclerDataCustomInitData2OnLayoutChange1(private val owner: ChatRecyclerDataCustomInitData2) : Runnable {
  override fun run() {
    owner.recyclerView.scrollToPosition(owner.custom.mAdapter!!.getItemCount() - 1)
  }
}
