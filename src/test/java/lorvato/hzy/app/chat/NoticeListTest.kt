package lorvato.hzy.app.chat

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.DianzanPinglunListFragment
import lorvato.hzy.app.search.closeMainTabs
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import stubserver.Store

/** J41: the likes and comments notice lists (showType 35) show what others did on my works; 系统通知 on the 消息 page lists the official notices. */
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
            server.store.likesOf(0, other.id).add(a.id)
            server.store.newComment(0, mine.id, b.id, 0, "拍得真好")
            server.store.newComment(0, other.id, a.id, 0, "我自己的评论")
        }
        ChatTest.loginAs(server, a)
        val likes = open(DianzanPinglunListFragment.ENTRY_TYPE_DIANZAN_LIST)
        assert(likes.contains("赞了你的作品")) { likes }
        val comments = open(DianzanPinglunListFragment.ENTRY_TYPE_PINGLUN_LIST)
        assert(comments.contains("拍得真好")) { comments }
        assertFalse(comments.contains("我自己的评论"))
    }

    @Test
    fun systemNoticeListShowsItsOfficialNotices() {
        ChatTest.loginAs(server, a)
        val act = ChatTest.fromMessageTab(0, R.id.xitongtongzhi_text, ViewPagerActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(list).contains("官方公告内容") }
        assert(shownTexts(list).contains("官方公告"))
    }
}
