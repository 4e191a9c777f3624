/*
 * Seeds three users and a family owned by 族长甲 with all three as members, written straight into
 * FamilyApi's table in the store. openFamilyChat walks the screens to ChatGroupActivityCustom and
 * waits for its first history page. signInWithDiamonds gives 成员乙 a balance and waits until the app
 * has taken it. The tests read results both from the chat's mList and from the store's family chat
 * lines and user balances.
 */
package lorvato.hzy.app.chat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.getBanlance
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.custom.ChatGroupActivityCustom
import lorvato.hzy.app.custom.ChatGroupSettingActivityCustom
import lorvato.hzy.app.custom.ChongzhiTipDialogFragment
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.custom.FahongbaoActivity
import lorvato.hzy.app.faxian.FaxianTabFragment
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubserver.ChatApi
import stubserver.FamilyApi
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/** A member opens the family chat (发现 → 家族 → the family → 进入聊天) and a line reaches the other member's socket; from the
 * chat's settings the member clears the records (for themselves only) and deletes the chat; 发钻石 there shares the
 * diamonds among the other members and puts a red packet line in the chat; a member's gift there goes to the family's
 * owner. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FamilyChatTest {
    private val server = startServer()
    private val a = newUser(server, "13830000001", "族长甲")
    private val b = newUser(server, "13830000002", "成员乙")
    private val c = newUser(server, "13830000003", "成员丙")
    /**
     * The family is written under the store's lock as each test instance is built; its id 7 is
     * what the socket check later looks for as "familyId":7.
     */
    private val family = synchronized(server.store) {
        FamilyApi.Family().also {
            it.id = 7
            it.ownerId = a.id
            it.name = "快乐家族"
            it.members.add(a.id)
            it.members.add(b.id)
            it.members.add(c.id)
            FamilyApi.families(server.store)[it.id] = it
        }
    }

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    /** From MainActivity's 发现 tab: 家族 → the family → 进入聊天; answers the chat once its first history page is in. */
    private fun openFamilyChat(): ChatGroupActivityCustom {
        val tab = openMainTab(R.id.faxian_tab_text, FaxianTabFragment::class.java)
        clickSlow(tab.requireView().findViewById(R.id.jiazu_tip_layout))
        val list = started(ViewPagerListActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(list).contains("快乐家族") }
        // The family row is picked among the list's current children by its shown text, which the
        // wait above makes sure is laid out.
        clickSlow((0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains("快乐家族") })
        val info = started(JiazuInfoMineActivity::class.java)
        // The click waits until the info screen's button reads 进入聊天.
        waitFor { shownTexts(info.findViewById(R.id.confirm_text)).contains("进入聊天") }
        clickSlow(info.findViewById(R.id.confirm_text))
        val chat = started(ChatGroupActivityCustom::class.java)
        waitFor { chat.mList.isNotEmpty() } // a later first page would clear what is sent before it
        return chat
    }

    /** 成员乙 signed in with [diamonds], the 我的 tab open: it loads 乙 and stores the balance the gift panel and 发钻石 show. */
    private fun signInWithDiamonds(diamonds: Double) {
        // The balance is set in the store before sign-in, so the 我的 tab's load brings it into the
        // app.
        synchronized(server.store) { b.balance = diamonds }
        ChatTest.loginAs(server, b)
        openMainTab(R.id.wode_tab_text, MineFragment::class.java)
        // The wait ends once the balance the app keeps equals the seeded one, so the gift panel
        // and 发钻石 show it.
        waitFor { getBanlance(RuntimeEnvironment.getApplication()) == diamonds }
    }

    @Test
    fun memberEntersTheFamilyChatAndTheLineReachesTheOtherMember() {
        val gotByB = CopyOnWriteArrayList<String>()
        // A bare WebSocket client on 成员乙's private-letter path plays 乙's device. onMessage runs on
        // the client's own thread, so messages go into a thread-safe list.
        val socketB = object : WebSocketClient(URI("ws://127.0.0.1:${server.ws.port}/privateLetterWebSocket/${b.id}")) {
            override fun onOpen(h: ServerHandshake?) {}
            override fun onMessage(message: String) { gotByB.add(message) }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }
        // connectBlocking returns after the handshake, so 乙 is connected before 族长甲 sends.
        assertTrue(socketB.connectBlocking())

        ChatTest.loginAs(server, a)
        val chat = openFamilyChat()
        waitFor { shownTexts(chat.findViewById(R.id.name_text)).contains("快乐家族") }

        Thread.sleep(350)
        chat.findViewById<EditText>(R.id.chat_edit).setText("大家好")
        clickSlow(chat.findViewById(R.id.fasong_text))
        // With three members the family line is stored exactly once.
        waitFor { synchronized(server.store) { ChatApi.familyChats(server.store, family.id).size } == 1 }
        assertEquals("大家好", ChatApi.familyChats(server.store, family.id)[0].content)
        waitFor { chat.mList.any { it.content == "大家好" } } // the line joins the list once the send is answered
        // 乙's pushed message must carry the text together with "familyId":7, tying it to this
        // family.
        waitFor { gotByB.any { it.contains("大家好") && it.contains("\"familyId\":7") } }
        socketB.closeBlocking()

        clickSlow(chat.findViewById(R.id.more_img))
        val set = started(ChatGroupSettingActivityCustom::class.java)
        waitFor { shownTexts(set.findViewById(R.id.title_tip_text_jiazu)).contains("快乐家族") }
        clickSlow(set.findViewById(R.id.qingkong_jilu_tip_layout))
        // dialogOf finds the tip dialog the clear button opened; its confirm button runs the
        // clear.
        clickSlow(dialogOf(set, AppTipDialogFragment::class.java).dialog!!.findViewById(R.id.confirm_text))
        // the open list keeps only its local notice; the line is gone for 族长甲 and kept for 成员乙
        waitFor { chat.mList.map { it.sendUserId } == listOf(-999) }
        // The line stays stored, and deletedFor names only 族长甲, the member who cleared.
        assertEquals(setOf(a.id), synchronized(server.store) { ChatApi.familyChats(server.store, family.id).single().deletedFor.toSet() })

        clickSlow(set.findViewById(R.id.delete_conversation))
        waitFor { set.isFinishing && chat.isFinishing }
    }

    @Test
    fun diamondsSentInTheFamilyChatGoToTheOtherMembers() {
        signInWithDiamonds(10.0)
        val chat = openFamilyChat()
        clickSlow(chat.findViewById(R.id.jinbi_select_img))
        val fa = started(FahongbaoActivity::class.java)
        assertEquals(View.VISIBLE, fa.findViewById<View>(R.id.number_tip_layout).visibility)
        // The amount is 7 diamonds and the count is 2 parts.
        fa.findViewById<EditText>(R.id.content_edit).setText("7")
        fa.findViewById<EditText>(R.id.number_edit).setText("2")
        clickSlow(fa.findViewById(R.id.confirm_text))
        waitFor { fa.isFinishing }
        // 乙 keeps 10 − 7 = 3, and the 7 are split 3.5 each between 族长甲 and 成员丙, the two members
        // other than the sender.
        assertEquals(listOf(3.0, 3.5, 3.5), synchronized(server.store) { listOf(b.balance, a.balance, c.balance) })
        // The red packet line is found by the redPacketInfo key in its stored content, then on the
        // open chat's list.
        waitFor { synchronized(server.store) { ChatApi.familyChats(server.store, family.id).any { it.content.contains("redPacketInfo") } } }
        assertTrue(chat.mList.any { it.content?.contains("redPacketInfo") == true })
    }

    @Test
    fun memberGiftGoesToTheOwnerAndOneBeyondTheDiamondsIsRefused() {
        // One diamond pays for exactly one gift: the first send moves it to the owner, and the
        // second finds 0.
        signInWithDiamonds(1.0)
        val chat = openFamilyChat()
        clickSlow(chat.findViewById(R.id.liwu_select_img))
        val panel = dialogOf(chat, SendGiftDialogFragment::class.java)
        waitFor { shownTexts(panel.dialog!!.window!!.decorView).contains("玫瑰") }
        // the panel's 赠送 button, beside the balance (the gift rows reuse its id)
        val send = (panel.requireView().findViewById<View>(R.id.yue_tip_text).parent as View).findViewById<View>(R.id.confirm_text)
        clickSlow(send)
        // the send answered (the panel takes a second one only then) and the user reloaded: the panel shows 0
        waitFor { synchronized(server.store) { a.balance } == 1.0 && shownTexts(panel.requireView().findViewById(R.id.yue_tip_text)) == listOf("0") }
        // 成员丙 gains nothing and 乙 drops from 1 to 0, so only the owner gained.
        synchronized(server.store) { assertEquals(listOf(0.0, 0.0), listOf(b.balance, c.balance)) }
        clickSlow(send)
        // With 0 diamonds the second send opens the recharge dialog and shows 余额不足.
        dialogOf(chat, ChongzhiTipDialogFragment::class.java)
        assertTrue(ChatTest.shows(ShadowToast.getLatestToast().view, "余额不足"))
        // No balance moves on the refused gift: the owner stays at 1.0 and 乙 at 0.
        synchronized(server.store) { assertEquals(listOf(1.0, 0.0), listOf(a.balance, b.balance)) }
    }
}
