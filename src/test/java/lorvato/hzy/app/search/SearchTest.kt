/*
 * Drives SearchActivity as the home tab's search box opens it, against users and content put into
 * the stub store. search types a word and taps the search button. Each test then waits on the
 * texts of the view pager's pages, switching pages on the UI thread. Finally it checks the keyword
 * history kept in mListHistory and in the LitePal table.
 */
package lorvato.hzy.app.search

import android.content.Context
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import lorvato.hzy.app.R
import lorvato.hzy.app.common.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.litepal.LitePal
import hzy.app.networklibrary.db.HistoryLitePal
import stubserver.StubServer
import stubserver.Store

/** Search videos, users, topics and live rooms from the home tab's search box. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchTest {
    private val server = startServer()

    @After
    fun stop() = server.stop()

    private fun open(): SearchActivity {
        // the extras MainTabFragment's search button passes through SearchActivity.newInstance
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
                .putExtra("searchHint", "搜索视频、用户、话题、直播").putExtra("type", 1).putExtra("showType", 0)
        // type 1 is also the history type that the LitePal check below reads.
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private fun search(a: SearchActivity, word: String) {
        a.findViewById<EditText>(R.id.search_edit).setText(word)
        clickSlow(a.findViewById(R.id.search_text))
    }

    @Test
    fun searchFindsBothNamesakesAndTheVideoAndKeepsHistory() {
        val me = newUser(server, "13800000001", "我自己")
        val b = newUser(server, "13800000002", "小星星")
        newUser(server, "13800000003", "小星星")
        synchronized(server.store) {
            // A video by the first 小星星 with a topic, so one word finds it as a video and another
            // finds the topic.
            server.store.newContent(Store.Content.VIDEO, b.id).apply {
                content = "海边日落"
                topicId = stubserver.SearchApi.addTopic(server.store, "海边风光")
            }
        }
        signIn(server, me)
        val a = open()
        val pager = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)

        search(a, "小星星")
        a.runOnUiThread { pager.currentItem = 1 }
        // Page 1 lists users: both accounts named 小星星 must appear, not one per name.
        waitFor { shownTexts(pager).count { it == "小星星" } == 2 }

        search(a, "海边日落")
        a.runOnUiThread { pager.currentItem = 0 }
        waitFor { shownTexts(pager).any { it.contains("海边日落") } }
        // Page 2 lists topics; 海边 must match 海边风光, shown with a # and 1人参与.
        a.runOnUiThread { pager.currentItem = 2 }
        search(a, "海边")
        waitFor { shownTexts(pager).containsAll(listOf("#海边风光", "1人参与")) }

        search(a, "没有这个词")
        waitFor { shownTexts(pager).contains(a.getString(R.string.no_data_text)) }

        // the history keeps the words, newest first, and clearing it empties it
        waitFor { a.mListHistory.take(3).map { it.keyword } == listOf("没有这个词", "海边", "海边日落") }
        clickSlow(a.findViewById(R.id.delete_history))
        assertTrue(a.mListHistory.isEmpty())
        // Clearing must also remove the LitePal history rows of type 1, not only the list in
        // memory.
        assertEquals(0, LitePal.where("type=?", "1").find(HistoryLitePal::class.java).size)
    }

    @Test
    fun historyKeepsOnlyTheLastTenWords() {
        signIn(server, newUser(server, "13800000004", "查历史"))
        val a = open()
        // Eleven searches: once the list is at MAX_NUM with 词11 first, 词1, the oldest word, must
        // be gone.
        for (i in 1..11) search(a, "词$i")
        waitFor { a.mListHistory.size == SearchActivity.MAX_NUM && a.mListHistory[0].keyword == "词11" }
        assertFalse(a.mListHistory.any { it.keyword == "词1" })
    }
}
