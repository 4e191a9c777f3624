/*
 * Checks the 附近 page of the recommend tab against positions kept in the stub store and a location
 * fix read from the amap.stub.location property. nearbyLabels sets that property, grants the
 * location permissions, makes three accounts and returns the distance labels of the two others.
 * The tests then assert on each label's text and visibility. The property is cleared after each
 * test so one fix does not carry into the next.
 */
package lorvato.hzy.app.search

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.tuijian.TuijianListFujinFragment
import lorvato.hzy.app.tuijian.TuijianTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The nearby tab lists other accounts, with the distance from my AMap fix to where the server has them. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FujinTest {
    private val server = startServer()

    @After
    fun stop() {
        closeMainTabs()
        server.stop()
        System.clearProperty("amap.stub.location")
    }

    /** Signs in with 附近甲 0.01° north of the given fix (where the server has them, as user/update stores it) and
     * 附近乙 with no position, opens the 附近 tab and answers the distance label of each once both are listed. */
    private fun nearbyLabels(location: String): Pair<TextView, TextView> {
        System.setProperty("amap.stub.location", location)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val me = newUser(server, "13800000031", "附近本人")
        val near = newUser(server, "13800000032", "附近甲")
        newUser(server, "13800000033", "附近乙")
        // Only 附近甲 gets lat and lon in its extra map; 附近乙 has none, so it has no distance.
        synchronized(server.store) { near.extra["lat"] = "31.250380"; near.extra["lon"] = "121.490620" }
        signIn(server, me)
        val tab = openMainTab(R.id.tuijian_tab_text, TuijianTabFragment::class.java)
        // Page 1 of the pager holds the nearby list.
        tab.view!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab).currentItem = 1
        val fujin = tab.childFragmentManager.fragments.filterIsInstance<TuijianListFujinFragment>().first()
        val list = fujin.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(list).containsAll(listOf("附近甲", "附近乙")) }
        // The signed-in account must not be listed among its own neighbours.
        assertFalse(shownTexts(list).contains("附近本人"))
        fun distanceOf(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { shownTexts(it).contains(name) }.findViewById<TextView>(R.id.city_tip_text)
        return distanceOf("附近甲") to distanceOf("附近乙")
    }

    @Test
    fun nearbyListShowsOthersWithDistance() {
        val (near, unknown) = nearbyLabels("31.240380,121.490620")
        // The fix and 附近甲 differ only by 0.01° of latitude, at about 111 km per degree, so the
        // label reads 1.11km.
        assertEquals("1.11km", near.text.toString())
        assertEquals(View.GONE, unknown.visibility)
    }

    @Test
    fun withoutAFixNoDistanceIsShown() {
        // With an unusable fix, 附近甲's label is hidden even though the server has its position.
        val (near, _) = nearbyLabels("error")
        assertEquals(View.GONE, near.visibility)
    }
}
