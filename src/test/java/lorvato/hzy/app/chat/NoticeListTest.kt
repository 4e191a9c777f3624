/*
 * Seeds the store under its lock with videos, likes, comments and notices, signs in as A, and
 * reads what the Robolectric activities render. open builds ViewPagerListActivity with showType
 * SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST and a chosen entryType, and returns the list's texts once B's
 * nickname appears. The paging test counts adapter items instead of texts. The system-notice test
 * opens 系统通知 from the message tab and taps a row to reach the tip dialog. JUnit makes a new
 * instance for each test, so every test gets its own server and users.
 */
package lorvato.hzy.app.chat

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.DianzanPinglunListFragment
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.closeMainTabs
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import stubserver.MessageApi
import stubserver.Store

/** The likes and comments notice lists (showType 35) show what others did on my works; 系统通知 on the 消息 page lists my system notices and opens one. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NoticeListTest {
    private val server = startServer()
    private val a = newUser(server, "13850000001", "阿甲")
    private val b = newUser(server, "13850000002", "阿乙")

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    /**
     * The texts are returned only after two waits, first for any items and then for 阿乙, because
     * every like and comment A should see was made by B.
     */
    private fun open(entryType: Int): List<String> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity::class.java)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST).putExtra("title", "消息")
                .putExtra("entryType", entryType)
        val act = Robolectric.buildActivity(ViewPagerListActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter != null && list.adapter!!.itemCount > 0 }
        waitFor { shownTexts(list).contains("阿乙") }
        return shownTexts(list)
    }

    @Test
    fun likesAndCommentsOnMyWorkAreListed() {
        synchronized(server.store) {
            val mine = server.store.newContent(Store.Content.VIDEO, a.id)
            val other = server.store.newContent(Store.Content.VIDEO, b.id)
            server.store.likesOf(0, mine.id).add(b.id)
            // A also likes B's video and comments on it, and neither may appear in A's lists, so
            // the lists must keep only actions on A's own works.
            server.store.likesOf(0, other.id).add(a.id)
            server.store.newComment(0, mine.id, b.id, 0, "拍得真好")
            server.store.newComment(0, other.id, a.id, 0, "我自己的评论")
        }
        ChatTest.loginAs(server, a)
        val likes = open(DianzanPinglunListFragment.ENTRY_TYPE_DIANZAN_LIST)
        // Kotlin's assert only runs when JVM assertions are enabled; the lambda supplies the shown
        // texts as the failure message.
        assert(likes.contains("赞了你的作品")) { likes }
        val comments = open(DianzanPinglunListFragment.ENTRY_TYPE_PINGLUN_LIST)
        assert(comments.contains("拍得真好")) { comments }
        assertFalse(comments.contains("我自己的评论"))
    }

    @Test
    fun loadingMoreCommentsAppendsTheNextPage() {
        synchronized(server.store) {
            val mine = server.store.newContent(Store.Content.VIDEO, a.id)
            // Twelve comments sit on one video, and the first page is expected to hold 10, which
            // leaves 2 for the next page.
            for (i in 1..12) server.store.newComment(0, mine.id, b.id, 0, "评论$i")
        }
        ChatTest.loginAs(server, a)
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity::class.java)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST).putExtra("title", "消息")
                .putExtra("entryType", DianzanPinglunListFragment.ENTRY_TYPE_PINGLUN_LIST)
        val act = Robolectric.buildActivity(ViewPagerListActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for exactly 10 items; a first load that returned all 12 would never meet this
        // condition.
        waitFor { list.adapter != null && list.adapter!!.itemCount == 10 }
        // Asks the refresh layout to load more, which is expected to fetch the second page.
        act.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoLoadMore()
        // The test waits for any change from 10 and then asserts 12, so appending 2 passes, while
        // a reload that replaced the page fails and shows the count.
        waitFor { list.adapter!!.itemCount != 10 }
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun systemNoticeListShowsMyNoticesAndOpensOne() {
        synchronized(server.store) {
            // The first notice has receiver 0 rather than A's id, yet A's list must still include
            // it alongside A's own notice, while B's notice must stay out.
            MessageApi.notice(server.store, 0, "维护公告", "今晚停服维护")
            MessageApi.notice(server.store, a.id, "活动通知", "只发给阿甲")
            MessageApi.notice(server.store, b.id, "私信提醒", "只发给阿乙")
        }
        ChatTest.loginAs(server, a)
        val act = ChatTest.fromMessageTab(0, R.id.xitongtongzhi_text, ViewPagerActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(list.getChildAt(0)).contains("只发给阿甲") } // newest first
        // Scrolling to position 1 binds the second row so its texts enter the view tree that
        // shownTexts reads.
        list.scrollToPosition(1)
        waitFor { shownTexts(list).contains("今晚停服维护") }
        assertEquals(2, list.adapter!!.itemCount) // 阿乙's own notice is not among them
        // Taps the attached row that shows the notice body; first throws if no such row is
        // attached.
        clickSlow((0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains("今晚停服维护") })
        val tip = act.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        // Right after the tap, the dialog or its window may still be null, hence the safe calls
        // inside the wait.
        waitFor { shownTexts(tip.dialog?.window?.decorView).contains("今晚停服维护") }
        assert(shownTexts(tip.dialog!!.window!!.decorView).contains("维护公告"))
    }
}
