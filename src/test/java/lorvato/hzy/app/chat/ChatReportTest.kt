/*
 * Signs in as 阿甲 and opens the chat settings for the conversation with 阿乙. It follows the report
 * button into JubaoActivity, picks a reason row, types a description and confirms. Once the form
 * finishes, it reads the one report the server stored and checks who reported whom. JUnit builds a
 * new instance for each test, so the server and both users are made fresh each time.
 */
package lorvato.hzy.app.chat

import android.content.Intent
import android.widget.EditText
import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChatSettingActivityCustom
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.mine.JubaoActivity
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** The report form opened from the chat settings is filled in and reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatReportTest {
    private val server = startServer()
    private val a = newUser(server, "13840000001", "阿甲")
    private val b = newUser(server, "13840000002", "阿乙")

    @After
    fun stop() = server.stop()

    @Test
    fun reportFromChatSettingsIsSubmitted() {
        ChatTest.loginAs(server, a)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatSettingActivityCustom::class.java)
                .putExtra("conversationId", b.id.toString())
        val set = Robolectric.buildActivity(ChatSettingActivityCustom::class.java, intent).setup().get()
        // Waiting for the other user's nickname means the settings screen's data has arrived
        // before its report button is used.
        waitFor { shownTexts(set.window.decorView).contains("阿乙") }
        clickSlow(set.findViewById(R.id.jubao))
        val form = started(JubaoActivity::class.java)
        val reasons = form.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_jubao)
        waitFor { shownTexts(reasons).contains("垃圾广告") }
        // Position 2 is the third reason row; the next line checks that the click marks that row's
        // tip layout selected.
        clickSlow(reasons.findViewHolderForAdapterPosition(2)!!.itemView)
        assert(reasons.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.jindu_select_tip_layout).isSelected)
        form.findViewById<EditText>(R.id.yijian_edit).setText("发广告骚扰")
        clickSlow(form.findViewById(R.id.confirm_text))
        waitFor { form.isFinishing }
        // single() fails if the submit stored no report or more than one; the stored "reason" is
        // the typed text, not the picked row's label.
        val report = synchronized(server.store) { server.store.reports.single() }
        assertEquals(b.id.toString(), report["reportedId"])
        assertEquals("发广告骚扰", report["reason"])
        assertEquals(a.id.toString(), report["reporterId"])
    }
}
