/*
 * Checks how a private message from A reaches B. B signs in and MainActivity starts, the test
 * waits until the server's socket side reports B online, and then A posts
 * privateLetter/sendPrivateLetter with its own token. While in front, the message must appear as a
 * FloatMsgViewLayout added through the window manager, which ShadowWindowManagerImpl lists. While
 * in the background, it must appear as a notification on the shadowed NotificationManager. Tapping
 * either must end in ChatActivityCustom for A, holding that message as its only line. The last
 * test registers this class on the default EventBus to learn when socket lines were handled.
 */
package lorvato.hzy.app.chat

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerImpl
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.custom.FloatMsgViewLayout
import lorvato.hzy.app.faxian.started
import hzy.app.networklibrary.util.setMessageNotify
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.settle
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import lorvato.hzy.app.websocket.WebSocketEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/** A new private message from A reaches B, signed in on MainActivity, as the top float notice while the app is in front and as a system notification while it is not. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotifyTest {
    private val server = startServer()
    private val a = newUser(server, "13870000001", "阿甲")
    private val b = newUser(server, "13870000002", "阿乙")

    @After
    fun stop() = server.stop()

    /** Socket lines the bus has handed to the main thread here, each after MainActivity (registered before) took it. */
    private val handled = CopyOnWriteArrayList<String>()

    /**
     * Receives events only after register(this), which only the last test calls; the copy-on-write
     * list lets waitFor read it without a lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocket(event: WebSocketEvent) { handled.add(event.message) }

    /** B signed in on MainActivity with its socket open, left in front or sent to the background. */
    private fun bOnMain(background: Boolean): MainActivity {
        ChatTest.loginAs(server, b)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until B is online before anything is sent, so the server has a connection to push
        // A's message to.
        waitFor { server.ws.isOnline(b.id) }
        // pause and stop move MainActivity out of the foreground, and tests that pass true then
        // expect a notification instead of the float view.
        if (background) main.pause().stop()
        return main.get()
    }

    /** [from] sends B a message through the stand-in. */
    private fun send(from: stubserver.Store.User, msgType: Int, content: String) {
        val token = synchronized(server.store) { server.store.issueToken(from) }
        // Only the content is URL-encoded, which keeps Chinese text and JSON content intact in the
        // form body; the ids and msgType are plain numbers.
        ChatTest.post(server, "privateLetter/sendPrivateLetter", token, "receiveUserId=${b.id}&msgType=$msgType&content=" + URLEncoder.encode(content, "UTF-8"))
    }

    /**
     * Reads every notification posted so far through Robolectric's shadow of the system
     * NotificationManager.
     */
    private fun notifications() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Sends a single-pointer event whose down time and event time are both now; the trailing 0 is
     * the meta state.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
            v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    private fun opensChatWithA(text: String) {
        // started is given ChatActivityCustom and yields the chat that the tap opened, and
        // conversationId must be A's id as text.
        val chat = started(ChatActivityCustom::class.java)
        assertEquals(a.id.toString(), chat.intent.getStringExtra("conversationId"))
        waitFor { ChatTest.lines(chat) == listOf(text) }
    }

    @Test
    fun messageInFrontShowsTheFloatNoticeWhichOpensTheChat() {
        val main = bOnMain(false)
        send(a, 1, "晚上一起吃饭")
        // The float notice is added to the window manager instead of the activity's view tree, so
        // the test searches the views of the shadow of main's WindowManagerImpl.
        val views = Shadow.extract<ShadowWindowManagerImpl>(main.windowManager as WindowManagerImpl)
        waitFor { views.views.any { it is FloatMsgViewLayout && it.floatContentText.text.toString() == "晚上一起吃饭" } }
        // single fails if one message produced two float views.
        val float = views.views.filterIsInstance<FloatMsgViewLayout>().single()
        assertEquals(View.VISIBLE, float.floatLayout.visibility)
        assertEquals("阿甲", float.floatNameText.text.toString())

        // The touch point is 5 px inside the top-left corner of floatLayout's screen location; for
        // example, a location of (0, 75) gives a touch at (5, 80).
        val at = IntArray(2).also { float.floatLayout.getLocationOnScreen(it) }
        touch(float, MotionEvent.ACTION_DOWN, at[0] + 5f, at[1] + 5f)
        touch(float, MotionEvent.ACTION_UP, at[0] + 5f, at[1] + 5f)
        opensChatWithA("晚上一起吃饭")
    }

    @Test
    fun messageInBackgroundPostsANotificationWhoseIntentOpensTheChat() {
        bOnMain(true)
        send(a, 1, "在吗")
        waitFor { notifications().size == 1 }
        val n = notifications().single()
        assertEquals("阿甲", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("在吗", n.extras.getString(Notification.EXTRA_TEXT))

        // Firing the notification's PendingIntent must lead to MainActivity first, which then
        // opens the chat.
        n.contentIntent.send()
        started(MainActivity::class.java)
        opensChatWithA("在吗")
    }

    @Test
    fun theOlderOfTwoSendersNotificationsStillOpensItsChat() {
        val c = newUser(server, "13870000003", "阿丙")
        bOnMain(true)
        send(a, 1, "在吗")
        waitFor { notifications().size == 1 }
        send(c, 1, "你好")
        waitFor { notifications().size == 2 }

        // Picks A's notification by title after C's arrived, and must still land in A's chat, so
        // each notification keeps its own target.
        notifications().single { it.extras.getString(Notification.EXTRA_TITLE) == "阿甲" }.contentIntent.send()
        started(MainActivity::class.java)
        opensChatWithA("在吗")
    }

    @Test
    fun callSignalsAndMessagesWithRemindersOffPostNothing() {
        val c = newUser(server, "13870000003", "阿丙")
        bOnMain(true)
        EventBus.getDefault().register(this)
        // The msgType 5 content is itself a JSON object with msgType 40 and [取消通话], and it must
        // produce no notification.
        send(a, 5, "{\"msgType\":40,\"content\":\"[取消通话]\"}")
        waitFor { handled.any { it.contains("[取消通话]") } }
        // Reminders are turned off only while A's second message is handled and turned back on
        // before C sends, so only C's message may notify.
        RuntimeEnvironment.getApplication().setMessageNotify(false)
        send(a, 1, "还在吗")
        waitFor { handled.any { it.contains("还在吗") } }
        RuntimeEnvironment.getApplication().setMessageNotify(true)
        send(c, 1, "你好")
        waitFor { notifications().isNotEmpty() }
        // Gives any late notification from A's two messages time to appear before the titles are
        // compared.
        settle(300)
        // The whole title list must equal just 阿丙, so a notification from either of A's messages
        // fails here.
        assertEquals(listOf("阿丙"), notifications().map { it.extras.getString(Notification.EXTRA_TITLE) })
    }
}
