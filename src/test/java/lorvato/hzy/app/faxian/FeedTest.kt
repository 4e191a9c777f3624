/*
 * Runs one feed flow across two signed-in users against a fresh server. The reader opens the 动态
 * feed and the post detail, then likes the post and comments through PinglunDialogFragment, each
 * step checked in the store. The author then opens their own list, checks the counts and deletes
 * the post. Finally the store, the author's list and a reopened feed must all be empty. openList
 * starts ViewPagerActivity through newInstance from caller() and returns the started activity with
 * its list. row waits until an attached row shows a given text.
 */
package lorvato.hzy.app.faxian

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.video.comment.PinglunDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import stubserver.Store
import lorvato.hzy.app.search.*

/** Browse the feed, open a post, like and comment it from a second account; the author deletes it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedTest {
    private val server = startServer()

    @After
    fun stop() = server.stop()

    private fun openList(entryType: Int, userId: Int = 0, nickName: String = ""): Pair<ViewPagerActivity, RecyclerView> {
        // userId is passed for both id arguments; the plain feed uses 0 for both and an empty
        // nickname.
        ViewPagerActivity.newInstance(caller(), entryType, userId, userId, nickName)
        val a = started(ViewPagerActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        return a to list
    }

    private fun row(list: RecyclerView, text: String): View {
        waitFor { (0 until list.childCount).any { shownTexts(list.getChildAt(it)).contains(text) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(text) }
    }

    @Test
    fun secondAccountLikesAndCommentsThenAuthorDeletes() {
        val author = newUser(server, "13900000011", "作者")
        val reader = newUser(server, "13900000012", "读者")
        val post = synchronized(server.store) {
            // The post is created directly in the store under its lock, so the feed has exactly
            // this one item.
            server.store.newContent(Store.Content.POST, author.id).apply { content = "海边的风" }
        }

        // the reader browses the feed (FaxianTabFragment's 动态 entry) and opens the post
        signIn(server, reader)
        val (_, feed) = openList(ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
        clickSlow(row(feed, "海边的风"))
        val info = started(DongtaiInfoActivity::class.java)
        waitFor { shownTexts(info.findViewById(R.id.content_info_layout)).contains("海边的风") }
        // The delete icon must be hidden for the reader, who is not the author.
        assertEquals(View.GONE, info.findViewById<View>(R.id.delete_tip_img).visibility)

        clickSlow(info.findViewById(R.id.dianzan_layout))
        // Each action is checked in the store rather than on screen, so the wait ends only once
        // the server has recorded it.
        waitFor { synchronized(server.store) { server.store.likesOf(0, post.id).contains(reader.id) } }
        clickSlow(info.findViewById(R.id.pinglun_text_dialog))
        val pinglun = dialogOf(info, PinglunDialogFragment::class.java)
        pinglun.dialog!!.findViewById<EditText>(R.id.comment_edit).setText("好美")
        clickSlow(pinglun.dialog!!.findViewById(R.id.confirm_text))
        waitFor { synchronized(server.store) { server.store.comments.values.any { it.objectId == post.id && it.userId == reader.id } } }

        // the author sees both on the post in their own list, then deletes it
        signIn(server, author)
        val (mine, myList) = openList(ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO, author.id, author.nickname)
        clickSlow(row(myList, "海边的风"))
        val own = started(DongtaiInfoActivity::class.java)
        waitFor { shownTexts(own.findViewById(R.id.content_info_layout)).contains("海边的风") }
        // Both counts read 1, one like and one comment, and both come from the reader.
        assertEquals("1", own.findViewById<android.widget.TextView>(R.id.dianzan_text).text.toString())
        assertEquals("1", own.findViewById<android.widget.TextView>(R.id.pinglun_text).text.toString())
        waitFor { shownTexts(own.findViewById(R.id.viewpager)).any { it.contains("好美") } }

        clickSlow(own.findViewById(R.id.delete_tip_img))
        clickSlow(dialogOf(own, AppTipDialogFragment::class.java).dialog!!.findViewById(R.id.confirm_text))
        waitFor { own.isFinishing }
        // Deleting the post must also remove its comment, so both collections end up empty.
        assertTrue(synchronized(server.store) { server.store.contents.isEmpty() && server.store.comments.isEmpty() })
        // The author's list activity is still open and must drop the row without being reopened.
        waitFor { myList.adapter!!.itemCount == 0 }
        // gone from the feed too
        val (_, feedAgain) = openList(ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
        waitFor { feedAgain.adapter != null }
        // The pause lets a late first load arrive before the emptiness checks, which could
        // otherwise pass on a list that has not filled yet.
        Thread.sleep(500)
        waitFor { (0 until feedAgain.childCount).none { shownTexts(feedAgain.getChildAt(it)).contains("海边的风") } }
        assertEquals(0, feedAgain.adapter!!.itemCount)
        mine.finish()
    }
}
