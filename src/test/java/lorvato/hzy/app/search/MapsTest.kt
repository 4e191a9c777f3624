/*
 * Drives the map library's address search and city picker screens and collects what they post on
 * EventBus. The test registers itself, so the two @Subscribe methods add each SearchAddressEvent
 * or SelectCityEvent to picked, and it unregisters at the end. Each test then asserts that picked
 * holds exactly one event of the expected kind.
 */
package lorvato.hzy.app.search

import android.content.Intent
import android.widget.EditText
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hyz.app.gaodemaplibrary.SelectCityListActivity
import hyz.app.gaodemaplibrary.SelectCityListFragment
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLongitude
import lorvato.hzy.app.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** Maps: pick an address from a search, and pick a city from the pinyin-grouped list. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MapsTest {
    /**
     * Shared by both subscribers; single() below fails if the screen posted no event or more than
     * one.
     */
    val picked = ArrayList<Any>()

    @Subscribe
    fun onAddress(e: SearchAddressEvent) {
        picked.add(e)
    }

    @Subscribe
    fun onCity(e: SelectCityListFragment.SelectCityEvent) {
        picked.add(e)
    }

    @Test
    fun addressSearchReturnsThePlaceAndAMissShowsTheEmptyState() {
        val app = RuntimeEnvironment.getApplication()
        // the last located position, as MainActivity's location stores it
        app.setLatitude(31.240380)
        app.setLongitude(121.490620)
        app.setCityLocation("上海市")
        // Registered before the screen is built, so no event it posts is missed.
        EventBus.getDefault().register(this)
        // the extras a post's location row passes through SearchAddressActivity.newInstance
        val intent = Intent(app, SearchAddressActivity::class.java).putExtra("city", "上海市")
                .putExtra("eventType", "post").putExtra("searchHint", "搜索地址").putExtra("isShowMap", true)
        val a = Robolectric.buildActivity(SearchAddressActivity::class.java, intent).setup().get()
        // The map's camera must start at the stored latitude and longitude, within 1e-4.
        val camera = a.findViewById<com.amap.api.maps.MapView>(R.id.mapview).map.cameraPosition.target
        assertEquals(31.240380, camera.latitude, 1e-4)
        assertEquals(121.490620, camera.longitude, 1e-4)

        a.findViewById<EditText>(R.id.search_edit).setText("没有的地方")
        // A word with no match must give the 无搜索结果 empty state.
        waitFor { shownTexts(a.window.decorView).contains("无搜索结果") }

        pickFirstPlace(a, "东方明珠", "东方明珠")
        val e = picked.single() as SearchAddressEvent
        assertEquals("post", e.eventType)
        // The event carries the chosen place as province, city, district, name and street address,
        // with the place's own coordinates and not the stored ones; eventType echoes the extra.
        assertEquals(listOf("上海市", "上海市", "浦东新区", "东方明珠", "世纪大道1号"), listOf(e.addressProvince, e.addressCity, e.addressArea, e.addressName, e.address))
        assertEquals(31.239703, e.latitude, 1e-6)
        assertEquals(121.499763, e.longitude, 1e-6)
        assertTrue(a.isFinishing)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun cityListGroupsByLetterNarrowsAndPicks() {
        EventBus.getDefault().register(this)
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectCityListActivity::class.java)
                .putExtra("entryType", 0).putExtra("eventType", "city")
        val a = Robolectric.buildActivity(SelectCityListActivity::class.java, intent).setup().get()
        val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // The list fills asynchronously, so its rows are read only once some text is shown.
        waitFor { shownTexts(list).isNotEmpty() }
        val shown = shownTexts(list)
        // A length of 1 marks the letter header, set apart from the longer city names.
        assertTrue(shown.first(), shown.first().length == 1) // the first row carries its letter header

        a.findViewById<EditText>(R.id.search_edit).setText("杭州")
        // Typing narrows the list: 杭州市 stays with its H header and 北京市 drops out.
        waitFor { shownTexts(list).contains("杭州市") }
        assertFalse(shownTexts(list).contains("北京市"))
        assertTrue(shownTexts(list).contains("H"))
        // After narrowing, adapter position 0 is the 杭州市 row; clicking its content_layout posts
        // the SelectCityEvent.
        clickSlow(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.content_layout))
        val e = picked.single() as SelectCityListFragment.SelectCityEvent
        assertEquals("杭州市", e.info!!.name)
        assertEquals("city", e.eventType)
        EventBus.getDefault().unregister(this)
    }
}
