package lorvato.hzy.app.faxian

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.view.LayoutBanner
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.search.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.Store

/** The discover tab of the main screen: its banner opens the safety pages; its 动态 strip previews the newest posts' pictures and opens the feed. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FaxianTabTest {
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
    }

    @Test
    fun bannerOpensSafetyPagesAndDongtaiStripOpensFeed() {
        val me = newUser(server, "13900000031", "发现者")
        val author = newUser(server, "13900000032", "摄影师")
        synchronized(server.store) {
            // One post holds two comma-separated pictures. The strip counts posts, not pictures,
            // so it must hold 2.
            server.store.newContent(Store.Content.POST, author.id).apply { content = "山"; photo = "a.png,b.png" }
            server.store.newContent(Store.Content.POST, author.id).apply { content = "只有字" }
            server.store.newContent(Store.Content.POST, author.id).apply { content = "水"; photo = "c.png" }
        }
        signIn(server, me)
        val tab = openMainTab(R.id.faxian_tab_text, FaxianTabFragment::class.java)
        // the banner holds the three safety pages (plus the loop's two copies) and opens each one
        val banner = tab.view!!.findViewById<ViewPager>(R.id.viewpager_main_top)
        waitFor { banner.adapter?.count == 5 }
        // the test turns the pages itself: the banner's autoplay (a wall-clock timer, 8 s) would turn them too on a slow run
        tab.view!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        listOf(FangzhapianActivity::class.java, WeichengnianbaohuActivity::class.java, ShequgongyueActivity::class.java)
            .forEachIndexed { i, page ->
                banner.setCurrentItem(i + 1, false)
                settle(100)
                // ViewPager keeps neighbouring pages laid out beside the current one. The shown
                // page is the one whose left equals scrollX.
                val shown = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it.left == banner.scrollX }
                clickSlow(shown.findViewById(R.id.image_banner))
                started(page)
            }
        val strip = tab.view!!.findViewById<RecyclerView>(R.id.recycler_view_dongtai)
        // the two posts with pictures, not the text-only one
        waitFor { strip.adapter!!.itemCount == 2 }

        clickSlow(tab.view!!.findViewById(R.id.dongtai_tip_layout))
        val feed = started(ViewPagerActivity::class.java)
        assertEquals(ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB, feed.intent.getIntExtra("entryType", 0))
        val list = feed.findViewById<RecyclerView>(R.id.recycler_view)
        // The feed lists all three posts, including the text-only one.
        waitFor { list.adapter?.itemCount == 3 && shownTexts(list).contains("水") }
    }
}
