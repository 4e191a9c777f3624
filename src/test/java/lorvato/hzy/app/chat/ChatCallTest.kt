/*
 * Robolectric tests of one-to-one voice calls between two users on StubServer: one user runs the
 * app, the other is played by a bare WebSocket client plus direct API posts. Each test instance
 * starts its own server and creates users a and b. socketOf() opens a user's socket and collects
 * every message into a list. ringB() makes b the app user and lets a place a call through the API;
 * the other tests have a call b from the chat screen. Outcomes are read from ChatApi's single call
 * record under the store's lock, and from the signal text the other side's socket receives.
 */
package lorvato.hzy.app.chat

import android.view.View
import android.widget.TextView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.chatcall.ChatCallInfoActivity
import lorvato.hzy.app.custom.ChatYuyinshipinDialogFragment
import lorvato.hzy.app.faxian.dialogOf
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.settle
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.ChatApi
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/** A calls B from the chat's call menu; the invite rings on B's socket and A's hang-up cancels it; B answers or refuses an incoming call. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatCallTest {
    private val server = startServer()
    private val a = newUser(server, "13860000001", "阿甲")
    /**
     * b carries an intimacyValue of 2.0 in its extra map, which the tests calling b from a's chat
     * rely on.
     */
    private val b = newUser(server, "13860000002", "阿乙").also { it.extra["intimacyValue"] = 2.0 }

    @After
    fun stop() = server.stop()

    /**
     * single() throws unless exactly one call exists, so each test makes exactly one. The lock
     * matches the server threads that change the store.
     */
    private fun call() = synchronized(server.store) { ChatApi.calls(server.store).values.single() }

    /** The other account's own socket, outside the app: what reaches it is added to got. */
    private fun socketOf(u: stubserver.Store.User, got: MutableList<String>) = object : WebSocketClient(URI("ws://127.0.0.1:${server.ws.port}/privateLetterWebSocket/${u.id}")) {
        override fun onOpen(h: ServerHandshake?) {}
        // Messages arrive on the client's own thread, which is why callers pass a
        // CopyOnWriteArrayList.
        override fun onMessage(message: String) { got.add(message) }
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(ex: Exception?) {}
    }.also { assertTrue(it.connectBlocking()) }

    /**
     * Audio and camera permissions are granted first, so neither call screen stops to ask.
     */
    private fun grantCallPermissions() = shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)

    /** B is signed in on MainActivity with its socket open; A (a plain client) starts a voice call and sends its invite. */
    private fun ringB(): ChatCallInfoActivity {
        grantCallPermissions()
        // b is the account the app runs as; a never opens a screen.
        ChatTest.loginAs(server, b)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until MainActivity has opened b's socket, otherwise the invite below would have no
        // one to reach.
        waitFor { server.ws.isOnline(b.id) }
        // a gets a token straight from the store to make plain HTTP calls.
        val token = synchronized(server.store) { server.store.issueToken(a) }
        // Pulls the call id out of the JSON reply; if the field is missing, find returns null and
        // the !! fails the test at once.
        val id = Regex("\"communicateTelephoneId\":(\\d+)").find(ChatTest.post(server, "app/api/message/initiateCommunicateTelephone/v1_0_0", token, "receiveUserId=${b.id}&type=1"))!!.groupValues[1]
        val invite = "{\"msgType\":20,\"content\":\"[语音通话]\",\"communicateTelephoneId\":$id}"
        // The invite travels as the URL-encoded content of a private letter, which is how it
        // reaches b's socket.
        ChatTest.post(server, "privateLetter/sendPrivateLetter", token, "receiveUserId=${b.id}&msgType=5&content=" + URLEncoder.encode(invite, "UTF-8"))
        // The call screen is started from the application context rather than an activity, so the
        // application's started list is peeked, leaving the intent for started().
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == ChatCallInfoActivity::class.java.name }
        val screen = started(ChatCallInfoActivity::class.java)
        assertEquals("正在呼叫你...", screen.findViewById<TextView>(R.id.hujiao_tip_text).text.toString())
        settle(300)
        return screen
    }

    /** Hangs up on [screen]: the call is left in [status] and the other side's socket gets [signal]. */
    private fun hangUp(screen: ChatCallInfoActivity, status: Int, got: List<String>, signal: String) {
        clickSlow(screen.findViewById(R.id.guaduan_tip_text))
        waitFor { screen.isFinishing }
        assertEquals(status, call().status)
        waitFor { got.any { it.contains(signal) } }
    }

    /**
     * b answers the ringing call, both sides meet in the call room, then b hangs up.
     */
    @Test
    fun incomingCallRingsFromMainActivityIsAnsweredAndHungUp() {
        val gotByA = CopyOnWriteArrayList<String>()
        val socketA = socketOf(a, gotByA)
        val screen = ringB()
        // A's own TRTC client waits in the pair's room, the ids kept apart ("1_23" is not "12_3")
        val heardByA = CopyOnWriteArrayList<String>()
        // Example: ids 7 and 5 give room "5_7" whichever side calls, so both clients meet in the
        // same room.
        val trtcA = TRTCCloud().apply {
            setListener(object : TRTCCloudListener() { override fun onRemoteUserEnterRoom(userId: String) { heardByA.add(userId) } })
            enterRoom(TRTCCloudDef.TRTCParams().apply { userId = a.id.toString(); strRoomId = "${minOf(a.id, b.id)}_${maxOf(a.id, b.id)}" }, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
        }

        clickSlow(screen.findViewById(R.id.jieting_tip_text))
        // The duration text only becomes visible once the call is connected.
        waitFor { screen.findViewById<View>(R.id.tonghua_shichang_text).visibility == View.VISIBLE }
        assertEquals(ChatApi.Call.TALKING, call().status)
        waitFor { gotByA.any { it.contains("[接听通话]") } }
        // b's screen must have joined the same room, since a's client hears b's id enter.
        waitFor { heardByA.contains(b.id.toString()) }
        // a leaves the room before b's hang-up below.
        trtcA.exitRoom()

        // Hanging up a connected call ends it.
        hangUp(screen, ChatApi.Call.ENDED, gotByA, "[通话结束]")
        socketA.closeBlocking()
    }

    @Test
    fun refusingAnIncomingCallTellsTheCaller() {
        val gotByA = CopyOnWriteArrayList<String>()
        val socketA = socketOf(a, gotByA)
        val screen = ringB()

        // Hanging up while the call is still ringing counts as refusing it.
        hangUp(screen, ChatApi.Call.REFUSED, gotByA, "[拒绝通话]")
        socketA.closeBlocking()
    }

    @Test
    fun voiceCallRingsOnTheCalleesSocketAndHangUpCancelsIt() {
        val gotByB = CopyOnWriteArrayList<String>()
        val socketB = socketOf(b, gotByB)
        grantCallPermissions()
        ChatTest.loginAs(server, a)
        val chat = ChatTest.openChat(b)
        waitFor { ChatTest.lines(chat).size == 1 && chat.toUserInfo != null } // the call menu unlocks from the callee's intimacy
        // The video icon opens the menu dialog that offers a voice call.
        clickSlow(chat.findViewById(R.id.shipin_select_img))
        val menu = dialogOf(chat, ChatYuyinshipinDialogFragment::class.java)
        clickSlow(menu.requireView().findViewById(R.id.yuyin_tonghua_text_layout))
        val screen = started(ChatCallInfoActivity::class.java)

        waitFor { gotByB.any { it.contains("[语音通话]") } }
        assertEquals(ChatApi.Call.RINGING, call().status)
        // The call record names b as the callee.
        assertEquals(b.id, call().to)

        // The caller hanging up before any answer cancels the call.
        hangUp(screen, ChatApi.Call.CANCELLED, gotByB, "[取消通话]")
        socketB.closeBlocking()
    }

    @Test
    fun aCallNobodyAnswersIsCancelledAfterTwentySeconds() {
        val gotByB = CopyOnWriteArrayList<String>()
        val socketB = socketOf(b, gotByB)
        grantCallPermissions()
        ChatTest.loginAs(server, a)
        val chat = ChatTest.openChat(b)
        waitFor { ChatTest.lines(chat).size == 1 && chat.toUserInfo != null }
        clickSlow(chat.findViewById(R.id.shipin_select_img))
        val menu = dialogOf(chat, ChatYuyinshipinDialogFragment::class.java)
        clickSlow(menu.requireView().findViewById(R.id.yuyin_tonghua_text_layout))
        val screen = started(ChatCallInfoActivity::class.java)
        waitFor { gotByB.any { it.contains("[语音通话]") } }

        // No tap here: the caller's screen finishes by itself when nobody answers.
        waitFor(40) { screen.isFinishing }
        assertEquals(ChatApi.Call.CANCELLED, call().status)
        waitFor { gotByB.any { it.contains("[取消通话]") } }
        socketB.closeBlocking()
    }
}
