/*
 * Covers paying from A's diamond balance (balance) in the 1:1 chat with B, both through the gift
 * panel and through the FahongbaoActivity red packet screen. It also checks that mmb is never
 * spent on a gift. signInWithMineTab must run before the chat opens, because the 我的 tab loads A
 * and stores the balance locally, and the panel and FahongbaoActivity display that stored value.
 * stored() reads the A–B conversation under the store lock, and @After closes the main tabs before
 * stopping the server.
 */
package lorvato.hzy.app.chat

import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChongzhiTipDialogFragment
import lorvato.hzy.app.custom.SendGiftDialogFragment
import lorvato.hzy.app.faxian.dialogOf
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.custom.FahongbaoActivity
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.util.getBanlance
import lorvato.hzy.app.mine.MineFragment
import lorvato.hzy.app.search.closeMainTabs
import lorvato.hzy.app.search.openMainTab
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** A gift sent from the 1:1 chat's gift panel, paid from the sender's diamonds. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatGiftTest {
    private val server = startServer()
    private val a = newUser(server, "13820000001", "阿甲")
    private val b = newUser(server, "13820000002", "阿乙")

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    /**
     * Locked because the stub server writes the store from its own threads.
     */
    private fun stored(): List<Store.ChatMsg> = synchronized(server.store) { server.store.conversation(a.id, b.id) }

    /** A signed in, with the 我的 tab open: it loads A and stores the diamond balance the gift panel and 发钻石 show. */
    private fun signInWithMineTab() {
        ChatTest.loginAs(server, a)
        openMainTab(R.id.wode_tab_text, MineFragment::class.java)
        // Waits until the locally stored balance equals the server's. A panel opened afterwards
        // then shows the value each test set before signing in, e.g. 10.
        waitFor { getBanlance(RuntimeEnvironment.getApplication()) == a.balance }
    }

    private fun openGiftPanel(): Pair<lorvato.hzy.app.custom.ChatActivityCustom, SendGiftDialogFragment> {
        signInWithMineTab()
        val chat = ChatTest.openChat(b)
        // The chat starts with one line, so each successful send is expected to make it two.
        waitFor { ChatTest.lines(chat).size == 1 }
        clickSlow(chat.findViewById(R.id.liwu_select_img))
        val panel = dialogOf(chat, SendGiftDialogFragment::class.java)
        // The gift list loads asynchronously; the panel counts as ready once 玫瑰 is among its shown
        // texts.
        waitFor { shownTexts(panel.dialog!!.window!!.decorView).contains("玫瑰") }
        return chat to panel
    }

    /** The panel's 赠送 button (the gift rows' layout reuses the id). */
    private fun sendButton(panel: SendGiftDialogFragment): android.view.View {
        val out = ArrayList<android.view.View>()
        fun walk(v: android.view.View) {
            // Only a view with that id and a click listener counts, which skips the rows' copies.
            // single() fails if none or several remain.
            if (v.id == R.id.confirm_text && v.hasOnClickListeners()) out.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(panel.requireView())
        return out.single()
    }

    @Test
    fun giftLowersTheSendersDiamondsAndShowsInTheChat() {
        // Set under the lock before sign-in, so the 我的 tab loads 10.
        synchronized(server.store) { a.balance = 10.0 }
        val (chat, panel) = openGiftPanel()
        val shown = panel.requireView().findViewById<TextView>(R.id.yue_tip_text)
        assertEquals("10", shown.text.toString())
        clickSlow(sendButton(panel))
        // Waits for both the stored message and the panel's balance. It goes from 10 to 9, so this
        // gift costs 1 diamond, which shows up as 1.0 on B.
        waitFor { stored().size == 1 && shown.text.toString() == "9" }
        assertEquals(1.0, b.balance, 1e-9)
        // The gift is stored as a type 5 message whose content names the gift.
        assertEquals(5, stored()[0].msgType)
        assertTrue(stored()[0].content.contains("玫瑰"))
        assertTrue(ChatTest.lines(chat).size == 2)
    }

    @Test
    fun giftWithoutDiamondsIsRefusedAndOffersTopUp() {
        synchronized(server.store) { a.mmb = 10.0 } // 果币 do not pay for gifts
        val (chat, panel) = openGiftPanel()
        clickSlow(sendButton(panel))
        // A top-up prompt must be shown after the refused send, alongside the toast checked next.
        dialogOf(chat, ChongzhiTipDialogFragment::class.java)
        assertTrue(ChatTest.shows(ShadowToast.getLatestToast().view, "余额不足"))
        // mmb is still 10 and nothing is stored, so the refusal came before any payment or
        // message.
        assertEquals(10.0, a.mmb, 1e-9)
        assertTrue(stored().isEmpty())
    }

    @Test
    fun diamondRedPacketMovesTheDiamondsAndShowsInTheChat() {
        synchronized(server.store) { a.balance = 10.0 }
        signInWithMineTab()
        val chat = ChatTest.openChat(b)
        waitFor { ChatTest.lines(chat).size == 1 }
        clickSlow(chat.findViewById(R.id.jinbi_select_img))
        val fa = started(FahongbaoActivity::class.java)
        assertEquals("10", fa.findViewById<TextView>(R.id.yue_tip_text).text.toString())
        // 6 out of 10 is sent, so A should keep 10 - 6 = 4 and B should receive 6.
        fa.findViewById<EditText>(R.id.content_edit).setText("6")
        clickSlow(fa.findViewById(R.id.confirm_text))
        // The red packet screen finishes once the send is done, and the balances are then checked
        // directly on the user objects.
        waitFor { fa.isFinishing }
        assertEquals(4.0, a.balance, 1e-9)
        assertEquals(6.0, b.balance, 1e-9)
        waitFor { stored().size == 1 }
        // Unlike a gift, the red packet's chat content carries a redPacketInfo field.
        assertTrue(stored()[0].content.contains("redPacketInfo"))
        assertEquals(2, ChatTest.lines(chat).size)
        // the 我的 tab reloads A: the gift panel and 发钻石 opened again show what is left
        clickSlow(chat.findViewById(R.id.liwu_select_img))
        val panel = dialogOf(chat, SendGiftDialogFragment::class.java)
        // Waited for because the reload of A reaches the panel asynchronously; 4 is the 10 - 6
        // left above.
        waitFor { panel.requireView().findViewById<TextView>(R.id.yue_tip_text).text.toString() == "4" }
        panel.dismiss()
        clickSlow(chat.findViewById(R.id.jinbi_select_img))
        // Asserted without waiting, since the panel above has already shown 4.
        assertEquals("4", started(FahongbaoActivity::class.java).findViewById<TextView>(R.id.yue_tip_text).text.toString())
    }
}
