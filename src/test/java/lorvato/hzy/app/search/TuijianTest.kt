/*
 * Drives the recommended tab against a server started for each test: users are created on it, one
 * of them signs in, the tab is opened, and the texts in its pager are polled until the expected
 * rows appear. The second test first opens a private-letter WebSocket for one user. It then waits
 * until the server's socket registry reports that user online, so the list is requested only after
 * that state exists. After each test, the main tabs are closed before the server stops.
 */
package lorvato.hzy.app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.tuijian.TuijianTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/** The recommended tab of the main screen lists other accounts, not myself, each with its online state. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TuijianTest {
    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * server, and stop() shuts it down.
     */
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    @Test
    fun recommendedListShowsOthersNotMe() {
        val me = newUser(server, "13800000021", "我是本人")
        newUser(server, "13800000022", "推荐甲")
        newUser(server, "13800000023", "推荐乙")
        signIn(server, me)
        val tab = openMainTab(R.id.tuijian_tab_text, TuijianTabFragment::class.java)
        val list = tab.view!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab)
        // Both other users must appear before the absence check runs, so the check below sees a
        // loaded list rather than an empty one.
        waitFor { shownTexts(list).containsAll(listOf("推荐甲", "推荐乙")) }
        assertFalse(shownTexts(list).contains("我是本人"))
    }

    @Test
    fun rowShowsOnlineWhileThatUserHasThePrivateLetterSocketOpen() {
        val me = newUser(server, "13800000024", "看列表")
        val on = newUser(server, "13800000025", "在线者")
        newUser(server, "13800000026", "不在者")
        // the other user's app, signed in elsewhere, holds its private-letter socket
        val socket = object : WebSocketClient(URI("ws://127.0.0.1:8621/privateLetterWebSocket/${on.id}")) {
            override fun onOpen(h: ServerHandshake?) {}
            override fun onMessage(m: String?) {}
            override fun onClose(c: Int, r: String?, remote: Boolean) {}
            override fun onError(e: Exception?) {}
        }
        // connectBlocking returns after the handshake, but the server records the user on its own
        // side, so the next line polls until isOnline is true.
        socket.connectBlocking()
        waitFor { server.ws.isOnline(on.id) }
        signIn(server, me)
        val tab = openMainTab(R.id.tuijian_tab_text, TuijianTabFragment::class.java)
        val pager = tab.view!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab)
        waitFor { shownTexts(pager).containsAll(listOf("在线者", "不在者")) }
        // Finds the first view showing the name and climbs parents until it reaches the view
        // sitting directly in the RecyclerView, which is the whole row. It then reads that row's
        // online tip; rows.first() throws if the name is not shown.
        fun stateOf(name: String): String {
            val rows = ArrayList<View>()
            pager.findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT)
            var row: View = rows.first()
            while (row.parent !is RecyclerView) row = row.parent as View
            return row.findViewById<TextView>(R.id.zaixian_tip_text).text.toString()
        }
        assertEquals("在线", stateOf("在线者"))
        assertEquals("离线", stateOf("不在者"))
        // Closing the socket here releases the connection before stop() shuts the server down.
        socket.closeBlocking()
    }
}
