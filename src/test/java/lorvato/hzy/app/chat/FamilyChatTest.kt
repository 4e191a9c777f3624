package lorvato.hzy.app.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import lorvato.hzy.app.R
import hzy.app.networklibrary.util.getBanlance
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatGroupActivityCustom
import lorvato.hzy.app.custom.ChatGroupSettingActivityCustom
import lorvato.hzy.app.custom.ChongzhiTipDialogFragment
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.faxian.dialogOf
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.mine.JiazuInfoMineActivity
import lorvato.hzy.app.mine.MineFragment
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.closeMainTabs
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.openMainTab
import lorvato.hzy.app.search.shownTexts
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubserver.ChatApi
import stubserver.FamilyApi
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/** J40: a member opens the family chat from the family page and a line reaches the other member's socket; from the
 * chat's settings the member clears the records (for themselves only) and deletes the chat. A member's gift there goes
 * to the family's owner. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FamilyChatTest {
    private val server = startServer()
    private val a = newUser(server, "13830000001", "族长甲")
    private val b = newUser(server, "13830000002", "成员乙")
    private val family = synchronized(server.store) {
        FamilyApi.Family().also {
            it.id = 7
            it.ownerId = a.id
            it.name = "快乐家族"
            it.members.add(a.id)
            it.members.add(b.id)
            FamilyApi.families(server.store)[it.id] = it
        }
    }

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    /** From the family's page, 进入聊天. */
    private fun enterChat(): ChatGroupActivityCustom {
        val info = Robolectric.buildActivity(JiazuInfoMineActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), JiazuInfoMineActivity::class.java).putExtra("objectId", family.id)).setup().get()
        waitFor { shownTexts(info.findViewById(R.id.confirm_text)).contains("进入聊天") }
        clickSlow(info.findViewById(R.id.confirm_text))
        val chat = started(ChatGroupActivityCustom::class.java)
        waitFor { shownTexts(chat.findViewById(R.id.name_text)).contains("快乐家族") }
        // the first history page (here, with no lines yet, the local notice) has come: a later one would clear the sent line
        waitFor { chat.mList.isNotEmpty() }
        return chat
    }

    @Test
    fun memberEntersTheFamilyChatAndTheLineReachesTheOtherMember() {
        val gotByB = CopyOnWriteArrayList<String>()
        val socketB = object : WebSocketClient(URI("ws://127.0.0.1:${server.ws.port}/privateLetterWebSocket/${b.id}")) {
            override fun onOpen(h: ServerHandshake?) {}
            override fun onMessage(message: String) { gotByB.add(message) }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }
        assertTrue(socketB.connectBlocking())

        ChatTest.loginAs(server, a)
        val chat = enterChat()

        Thread.sleep(350)
        chat.findViewById<EditText>(R.id.chat_edit).setText("大家好")
        clickSlow(chat.findViewById(R.id.fasong_text))
        waitFor { synchronized(server.store) { ChatApi.familyChats(server.store, family.id).size } == 1 }
        assertEquals("大家好", ChatApi.familyChats(server.store, family.id)[0].content)
        waitFor { chat.mList.any { it.content == "大家好" } } // the line joins the list once the send is answered
        waitFor { gotByB.any { it.contains("大家好") && it.contains("\"familyId\":7") } }
        socketB.closeBlocking()

        clickSlow(chat.findViewById(R.id.more_img))
        val set = started(ChatGroupSettingActivityCustom::class.java)
        waitFor { shownTexts(set.findViewById(R.id.title_tip_text_jiazu)).contains("快乐家族") }
        clickSlow(set.findViewById(R.id.qingkong_jilu_tip_layout))
        clickSlow(dialogOf(set, AppTipDialogFragment::class.java).dialog!!.findViewById(R.id.confirm_text))
        // the open list keeps only its local notice; the line is gone for 族长甲 and kept for 成员乙
        waitFor { chat.mList.map { it.sendUserId } == listOf(-999) }
        assertEquals(setOf(a.id), synchronized(server.store) { ChatApi.familyChats(server.store, family.id).single().deletedFor.toSet() })

        clickSlow(set.findViewById(R.id.delete_conversation))
        waitFor { set.isFinishing && chat.isFinishing }
    }

    @Test
    fun memberGiftGoesToTheOwnerAndOneBeyondTheDiamondsIsRefused() {
        val c = newUser(server, "13830000003", "成员丙")
        synchronized(server.store) { family.members.add(c.id); b.balance = 1.0 }
        ChatTest.loginAs(server, b)
        openMainTab(R.id.wode_tab_text, MineFragment::class.java) // loads 成员乙 and stores the balance the gift panel shows
        waitFor { getBanlance(RuntimeEnvironment.getApplication()) == 1.0 }
        val chat = enterChat()
        clickSlow(chat.findViewById(R.id.liwu_select_img))
        val panel = dialogOf(chat, SendGiftDialogFragment::class.java)
        waitFor { shownTexts(panel.dialog!!.window!!.decorView).contains("玫瑰") }
        // the panel's 赠送 button, beside the balance (the gift rows reuse its id)
        val send = (panel.requireView().findViewById<View>(R.id.yue_tip_text).parent as View).findViewById<View>(R.id.confirm_text)
        clickSlow(send)
        waitFor { synchronized(server.store) { a.balance } == 1.0 }
        synchronized(server.store) { assertEquals(listOf(0.0, 0.0), listOf(b.balance, c.balance)) }
        clickSlow(send)
        dialogOf(chat, ChongzhiTipDialogFragment::class.java)
        assertTrue(ChatTest.shows(ShadowToast.getLatestToast().view, "余额不足"))
        synchronized(server.store) { assertEquals(listOf(1.0, 0.0), listOf(a.balance, b.balance)) }
    }
}
