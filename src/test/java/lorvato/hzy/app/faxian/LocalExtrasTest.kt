package lorvato.hzy.app.faxian

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.search.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/**
 * The local-only extras the app reaches: the discover tab's 视频速配 and 语音速配 tips open the
 * speed-match screen, which shows its two actions and closes on either (取消匹配 / 稍后再来).
 * (Friends-playing, the lucky wheel, the 夺宝 market and VIP code redeem have no caller in the app.)
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LocalExtrasTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own server and no state
     * carries over.
     */
    private val server = startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun speedMatchTipsOpenTheScreenWhichEitherButtonCloses() {
        signIn(server, newUser(server, "13900000061", "速配者"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickSlow(main.findViewById(R.id.faxian_tab_text))
        val tab = main.supportFragmentManager.fragments.filterIsInstance<FaxianTabFragment>().first()
        // Each tip is paired with a different closing button, so one run covers both tips and both
        // buttons.
        for ((tip, close) in listOf(R.id.shipinsupei_tip_layout to R.id.cancel_text, R.id.yuyinsupei_tip_layout to R.id.dengtai_text)) {
            clickSlow(tab.view!!.findViewById(tip))
            val match = started(YuyinShipSupeiActivity::class.java)
            // The screen is opened again for each tip, and both actions must show every time.
            assertEquals(listOf("取消匹配", "稍后再来"), shownTexts(match.findViewById(R.id.root_layout)))
            clickSlow(match.findViewById(close))
            assertTrue(match.isFinishing)
        }
    }
}
