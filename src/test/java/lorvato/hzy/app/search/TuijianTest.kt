package lorvato.hzy.app.search

import androidx.viewpager.widget.ViewPager
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.tuijian.TuijianTabFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import stubserver.StubServer

/** J20: the recommended tab of the main screen lists other accounts, not myself. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TuijianTest {
    private val server = startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun recommendedListShowsOthersNotMe() {
        val me = newUser(server, "13800000021", "我是本人")
        newUser(server, "13800000022", "推荐甲")
        newUser(server, "13800000023", "推荐乙")
        signIn(server, me)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickSlow(main.findViewById(R.id.tuijian_tab_text))
        val tab = main.supportFragmentManager.fragments.filterIsInstance<TuijianTabFragment>().first()
        val list = tab.view!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab)
        waitFor { shownTexts(list).containsAll(listOf("推荐甲", "推荐乙")) }
        assertFalse(shownTexts(list).contains("我是本人"))
    }
}
