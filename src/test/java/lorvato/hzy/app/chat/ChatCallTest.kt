package lorvato.hzy.app.chat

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.ChatApi
import java.net.URI
import java.util.Collections

/** J38: A calls B from the chat's call menu; the invite rings on B's socket and A's hang-up cancels it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatCallTest {
    private val server = startServer()
    private val a = newUser(server, "13860000001", "阿甲")
    private val b = newUser(server, "13860000002", "阿乙").also { it.extra["intimacyValue"] = 2.0 }

    @After
    fun stop() = server.stop()

    private fun call() = synchronized(server.store) { ChatApi.calls(server.store).values.single() }

    @Test
    fun voiceCallRingsOnTheCalleesSocketAndHangUpCancelsIt() {
        val gotByB = Collections.synchronizedList(ArrayList<String>())
        val socketB = object : WebSocketClient(URI("ws://127.0.0.1:${server.ws.port}/privateLetterWebSocket/${b.id}")) {
            override fun onOpen(h: ServerHandshake?) {}
            override fun onMessage(message: String) { gotByB.add(message) }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }
        assertTrue(socketB.connectBlocking())

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)
        ChatTest.loginAs(server, a)
        val chat = ChatTest.openChat(b)
        waitFor { ChatTest.lines(chat).size == 1 }
        settle(300)
        clickSlow(chat.findViewById(R.id.shipin_select_img))
        val menu = dialogOf(chat, ChatYuyinshipinDialogFragment::class.java)
        clickSlow(menu.requireView().findViewById(R.id.yuyin_tonghua_text_layout))
        val screen = started(ChatCallInfoActivity::class.java)

        waitFor { gotByB.any { it.contains("[语音通话]") } }
        assertEquals(ChatApi.Call.RINGING, call().status)
        assertEquals(b.id, call().to)

        clickSlow(screen.findViewById(R.id.guaduan_tip_text))
        waitFor { screen.isFinishing }
        assertEquals(ChatApi.Call.CANCELLED, call().status)
        waitFor { gotByB.any { it.contains("[取消通话]") } }
        socketB.closeBlocking()
    }
}
