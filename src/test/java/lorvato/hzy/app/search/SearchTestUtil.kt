package lorvato.hzy.app.search

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import androidx.fragment.app.Fragment
import lorvato.hzy.app.MainActivity
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.Store

/** Types [query] into the place picker (SearchAddressActivity) and picks its first place once one named [name] shows. */
fun pickFirstPlace(picker: Activity, query: String, name: String) {
    picker.findViewById<EditText>(R.id.search_edit).setText(query)
    val found = picker.findViewById<RecyclerView>(R.id.recycler_view)
    waitFor { shownTexts(found).any { it.contains(name) } }
    // Position 0 is the first result, which the wait above makes sure is laid out.
    clickSlow(found.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.layout_address))
}

/** Signs [u] in the way LoginUtil.setLoginInfo stores a login, against the local stand-in. */
fun signIn(server: StubServer, u: Store.User) {
    val token = synchronized(server.store) { server.store.issueToken(u) }
    val ctx = RuntimeEnvironment.getApplication()
    // Points the app's requests at the local server before the token is stored.
    ctx.setHttpUrlLocal(true)
    ctx.setToken(token)
    ctx.setUserId(u.id)
}

fun newUser(server: StubServer, phone: String, nickname: String): Store.User = synchronized(server.store) {
    // The user is made under the store lock; the server's threads read the store.
    server.store.newUser(phone).also { it.nickname = nickname; it.isHasBaseInfo = 1 }
}

/** Idles the main looper with short real sleeps until [done] holds (network replies come back there). */
fun waitFor(seconds: Int = 15, done: () -> Boolean) {
    // Real wall time, because under the PAUSED looper the main clock does not advance. Replies
    // come in on other threads and are queued to the main looper, which idle() then runs.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(30)
    }
    // Thrown as AssertionError so JUnit reports a timeout as a test failure.
    throw AssertionError("timed out waiting")
}

/** Past AppUtil.isFastClick's guard, which reads the wall clock. */
fun clickSlow(v: View) {
    // Real sleep, since the guard reads the wall clock and not the paused looper's clock.
    Thread.sleep(350)
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Main screens opened by [openMainTab], destroyed by [closeMainTabs] after each test. */
private val openedMains = ArrayList<ActivityController<MainActivity>>()

/** Opens the main screen and taps its bottom-bar tab [tabTextId]; answers that tab's fragment. */
fun <T : Fragment> openMainTab(tabTextId: Int, type: Class<T>): T {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { openedMains.add(it) }.get()
    clickSlow(main.findViewById(tabTextId))
    return main.supportFragmentManager.fragments.filterIsInstance(type).first()
}

/** Destroys the main screens this test opened, so none lays out again in the next test. */
fun closeMainTabs() {
    // pause, stop, destroy follow the lifecycle order that ActivityController expects.
    openedMains.forEach { it.pause().stop().destroy() }
    openedMains.clear()
}

/** Texts of the shown TextViews under [v]. */
fun shownTexts(v: View?): List<String> {
    val out = ArrayList<String>()
    fun walk(x: View) {
        // A view that is not VISIBLE hides its whole subtree. Only views under v are checked, not
        // v's ancestors.
        if (x.visibility != View.VISIBLE) return
        if (x is TextView) out.add(x.text.toString())
        if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
    }
    // A null view, such as a fragment not yet created, gives an empty list.
    if (v != null) walk(v)
    return out
}

/** Lets replies in flight arrive for [millis] of real time. */
fun settle(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
}

/** Starts the stand-in on the app's local ports, waiting while another run still holds them. */
fun startServer(): StubServer {
    // Up to 180 s. Only IllegalStateException counts as "ports busy"; after the deadline the last
    // one is rethrown, and other errors propagate at once.
    val end = System.currentTimeMillis() + 180_000
    while (true) {
        try {
            return StubServer.start(8620, 8621)
        } catch (e: IllegalStateException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }
}
