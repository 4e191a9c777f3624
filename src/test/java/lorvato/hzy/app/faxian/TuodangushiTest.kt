/*
 * Walks the dating-story screens from the discover tab: FaxianTabFragment, its more-stories list,
 * a story's detail, and then the publish form. The list and detail texts checked are fixed values
 * the screens show on their own, so the test seeds only a signed-in user. The publish form is
 * confirmed three times: each of the first two must raise a toast, read with lastToast, and leave
 * the form open, and only the third finishes it.
 */
package lorvato.hzy.app.faxian

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvato.hzy.app.R
import lorvato.hzy.app.search.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** Dating stories from the discover tab — the list, a story's detail, and the publish screen (all the code's own sample data). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TuodangushiTest {
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    @Test
    fun browseOpenAndPublishStory() {
        signIn(server, newUser(server, "13900000041", "读故事"))
        val tab = openMainTab(R.id.faxian_tab_text, FaxianTabFragment::class.java)
        clickSlow(tab.view!!.findViewById(R.id.chakan_gengduo_gushi))
        val more = started(TuodangushiMoreListActivity::class.java)
        val list = more.findViewById<RecyclerView>(R.id.recycler_view)
        // The list must reach 12 items with 小雪1 among the shown texts.
        waitFor { list.adapter?.itemCount == 12 && shownTexts(list).contains("小雪1") }

        // Taps the first attached row, whose detail must show the fixed story text.
        clickSlow(list.getChildAt(0))
        val info = started(TuodangushiInfoActivity::class.java)
        assertEquals("亲爱的林小雨，感谢相遇，感谢你对我的理解，感谢你对我的理解", info.findViewById<TextView>(R.id.content_text).text.toString())
        // Comments are shown inside the detail's pager, so the wait lasts until one starting with
        // 评论内容评论内容0 is bound.
        waitFor { shownTexts(info.findViewById(R.id.viewpager)).any { it.startsWith("评论内容评论内容0") } }

        // publishing needs TA's id or nickname first
        clickSlow(more.findViewById(R.id.fabu_img))
        val fabu = started(FabuTuodangushiActivity::class.java)
        clickSlow(fabu.findViewById(R.id.confirm_text))
        assertEquals("请输入TA的ID/昵称", lastToast())
        assertFalse(fabu.isFinishing)
        fabu.findViewById<EditText>(R.id.nicheng_edit).setText("小雨")
        // and some text when no photo is chosen
        clickSlow(fabu.findViewById(R.id.confirm_text))
        assertEquals("发布内容不能为空", lastToast())
        assertFalse(fabu.isFinishing)
        fabu.findViewById<EditText>(R.id.content_edit).setText("我们在一起了")
        clickSlow(fabu.findViewById(R.id.confirm_text))
        // With a nickname and text given and no photo, the third confirm closes the form.
        waitFor { fabu.isFinishing }
    }
}
