/*
 * Drives the friend-request screens under Robolectric against a server started for each test. A
 * third user is created, A searches for B by the ID shown in B's row and sends a request, and then
 * B signs in, opens 新的朋友 and accepts or refuses. Acceptance is checked through both users' 通讯录
 * lists, and refusal through the server's store. JUnit builds a new instance for each test method,
 * so the fields give every test a fresh server and fresh users. stop closes the main tabs before
 * stopping the server.
 */
package lorvato.hzy.app.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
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

/** A asks B to be friends from 添加好友 (the 消息 tab's 好友 page); B's 新的朋友 lists A; B accepts and each is in the other's 通讯录. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FriendRequestTest {
    private val server = startServer()
    private val a = newUser(server, "13860000001", "阿甲")
    private val b = newUser(server, "13860000002", "阿乙")

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    private fun list(act: AppCompatActivity): RecyclerView = act.findViewById(R.id.recycler_view)

    /** The row of [list] showing [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Only children currently attached to the RecyclerView are searched, so the text must be
        // on a laid-out row. The return line repeats the search to get the view and takes the
        // first match if several rows show the text.
        waitFor { (0 until list.childCount).any { shownTexts(list.getChildAt(it)).contains(text) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(text) }
    }

    /** B answers A's request from 新的朋友, a row of the 消息 page (同意 or 拒绝, then 确定 in the dialog). */
    private fun answer(button: Int): ViewPagerActivity {
        // fromMessageTab is given page 0 and the 新的朋友 view id, and yields the ViewPagerActivity
        // that entry opens.
        val act = ChatTest.fromMessageTab(0, R.id.xindepengyou_text, ViewPagerActivity::class.java)
        clickSlow(row(list(act), "阿甲").findViewById(button))
        // The answer opens an AppTipDialogFragment tagged with its class name. The cast throws if
        // another fragment holds that tag, and dialog!! throws if it has not been shown yet.
        val dialog = act.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        clickSlow(dialog.dialog!!.findViewById(R.id.confirm_text))
        return act
    }

    /** A finds B by the ID B's row shows (阿丙 drops out of the list), then asks. */
    private fun askBFromA() {
        // 阿丙 is created only so the unfiltered search list holds more than one user; the later
        // wait for exactly one row proves the ID search filtered.
        newUser(server, "13860000003", "阿丙")
        ChatTest.loginAs(server, a)
        val search = ChatTest.fromMessageTab(1, R.id.tianjiahaoyou_layout, ViewPagerListActivity::class.java)
        // The row text that starts with the full-width ID： carries B's ID; for example, ID：12345
        // becomes 12345 once the prefix is removed.
        val id = shownTexts(row(list(search), "阿乙")).first { it.startsWith("ID：") }
        search.findViewById<EditText>(R.id.search_edit).setText(id.removePrefix("ID："))
        clickSlow(search.findViewById(R.id.search_text))
        // The single remaining row must show both the nickname and the ID, so a match on the
        // nickname alone does not pass.
        waitFor { list(search).childCount == 1 && shownTexts(list(search)).containsAll(listOf("阿乙", id)) }
        clickSlow(row(list(search), "阿乙").findViewById(R.id.baishi_shoutu_text))
        // The wait reads the store under its lock and ends only once the server holds an apply,
        // before the test signs in as B.
        waitFor { synchronized(server.store) { MessageApi.friendApplies(server.store).isNotEmpty() } }
    }

    /** The signed-in user's 通讯录 comes to show [name]. */
    private fun contactsShow(name: String) {
        // Opens the contacts list straight from an Intent with the friend-list showType, and waits
        // on every text in the window rather than on one list.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity::class.java)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_HAOYOU_LIST).putExtra("title", "通讯录")
        val act = Robolectric.buildActivity(ViewPagerListActivity::class.java, intent).setup().get()
        val root = act.window.decorView
        waitFor { shownTexts(root).contains(name) }
    }

    @Test
    fun acceptedRequestMakesBothFriends() {
        askBFromA()
        ChatTest.loginAs(server, b)
        val act = answer(R.id.tongyi_text)
        // The row is taken after answering, so r is the same view the next checks watch change in
        // place.
        val r = row(list(act), "阿甲")
        val top = shownTexts(act.window.decorView)
        // After answering, the page must no longer show the 消息 page's entry rows; the failure
        // message lists everything shown.
        assertFalse(top.toString(), top.any { it in listOf("系统通知", "谁看过我", "打招呼", "新的朋友") })
        waitFor { shownTexts(r).contains("已同意") }
        // contains compares whole strings, so 已同意 does not count as 同意; this checks that the
        // accept button's text is gone from the row.
        assertFalse(shownTexts(r).contains("同意"))
        contactsShow("阿甲")
        // Signing back in as A checks the friendship from the other side too, so a record for only
        // one user fails.
        ChatTest.loginAs(server, a)
        contactsShow("阿乙")
    }

    @Test
    fun refusedRequestMakesNoFriends() {
        askBFromA()
        ChatTest.loginAs(server, b)
        val act = answer(R.id.jujue_text)
        waitFor { shownTexts(row(list(act), "阿甲")).contains("已拒绝") }
        // After a refusal, no friendship exists and the only apply in the store is expected to
        // carry status 2.
        synchronized(server.store) {
            assertFalse(server.store.isFriend(a.id, b.id))
            assertEquals(2, MessageApi.friendApplies(server.store).values.first().status)
        }
    }
}
