/*
 * Sends a map location and a gallery photo from A's chat with B, then checks what the stub server
 * stores and what the chat shows. The location test puts the device in 北京 and picks a place in 杭州
 * through SearchAddressActivity and SelectCityListActivity. Meanwhile a chat with C and two post
 * editors stay open, which shows that only the chat that opened the picker takes the place. The
 * photo test answers the gallery request with a file, then checks that the sent message points at
 * a stub object holding the same bytes.
 */
package lorvato.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hyz.app.gaodemaplibrary.SelectCityListActivity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLongitude
import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ShowMapAddressActivity
import lorvato.hzy.app.faxian.FabuPhotoVodActivity
import lorvato.hzy.app.faxian.FabuTuodangushiActivity
import lorvato.hzy.app.faxian.started
import lorvato.hzy.app.search.clickSlow
import lorvato.hzy.app.search.newUser
import lorvato.hzy.app.search.pickFirstPlace
import lorvato.hzy.app.search.shownTexts
import lorvato.hzy.app.search.startServer
import lorvato.hzy.app.search.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.FaxianApi
import stubserver.Store
import java.io.File

/** A location picked on the map (by the screen that asked only) and a photo from the gallery, sent in 1:1 chat. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatMediaTest {
    private val server = startServer()
    private val a = newUser(server, "13810000001", "阿甲")
    private val b = newUser(server, "13810000002", "阿乙")
    /**
     * C exists only to own a second open chat, which must stay empty.
     */
    private val c = newUser(server, "13810000003", "阿丙")

    @After
    fun stop() = server.stop()

    private fun stored(): List<Store.ChatMsg> = synchronized(server.store) { server.store.conversation(a.id, b.id) }

    @Test
    fun locationFromThePickerIsSentAndOpensOnTheMap() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // the device is in 北京; the place is picked in 杭州
        app.setLatitude(39.903740)
        app.setLongitude(116.397827)
        app.setCityLocation("北京市")
        ChatTest.loginAs(server, a)
        // another open chat and a post being written: neither takes the place picked for this chat
        val other = ChatTest.openChat(c)
        val post = Robolectric.buildActivity(FabuPhotoVodActivity::class.java).setup().get()
        val story = Robolectric.buildActivity(FabuTuodangushiActivity::class.java).setup().get()
        val chat = ChatTest.openChat(b)
        // Both chats must show their first line before the pick, so any later line in either one
        // is new.
        waitFor { ChatTest.lines(chat).size == 1 && ChatTest.lines(other).size == 1 }

        // The two editors' address texts are captured before picking and compared afterwards, to
        // show the pick left them unchanged.
        val untouched = listOf(post, story).map { it.findViewById<TextView>(R.id.address_text).text.toString() }
        clickSlow(chat.findViewById(R.id.weizhi_img))
        val picker = started(SearchAddressActivity::class.java)
        clickSlow(picker.findViewById(R.id.address_area_text_top))
        val cities = started(SelectCityListActivity::class.java)
        // Typing 杭州 filters the city list; the first row is clicked once 杭州市 appears.
        cities.findViewById<EditText>(R.id.search_edit).setText("杭州")
        val cityList = cities.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(cityList).contains("杭州市") }
        clickSlow(cityList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.content_layout))
        pickFirstPlace(picker, "西湖", "西湖")

        waitFor { stored().isNotEmpty() }
        // Waits for any message, then requires exactly one, so a duplicate send also fails. The
        // content is passed as the assert message so it shows on failure.
        assertEquals(1, stored().size)
        assertEquals(5, stored()[0].msgType)
        assertTrue(stored()[0].content, stored()[0].content.contains("西湖"))
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { shownTexts(list).contains("西湖") }
        // C's conversation stays empty even though its chat was open when the place was picked.
        assertTrue(synchronized(server.store) { server.store.conversation(a.id, c.id).isEmpty() })
        assertEquals(untouched, listOf(post, story).map { it.findViewById<TextView>(R.id.address_text).text.toString() })

        // Picks the row by its shown text among the list's current children, not by adapter
        // position.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains("西湖") }
        assertEquals("西湖", row.findViewById<TextView>(R.id.location_chat_name).text.toString())
        clickSlow(row.findViewById(R.id.location_chat_root_layout))
        val map = started(ShowMapAddressActivity::class.java)
        // The map screen shows the picked name and address, and not the device city.
        assertEquals(listOf("西湖", "龙井路1号"), listOf(R.id.location_chat_name, R.id.location_chat_address).map { map.findViewById<TextView>(it).text.toString() })
        assertTrue(!shownTexts(map.window.decorView).contains("北京市"))
        // The camera centres on 30.242866, 120.150770 within 1e-6, far from the device's
        // 39.903740, 116.397827, so the picked place wins over the device location.
        val target = map.findViewById<MapView>(R.id.mapview).map.cameraPosition.target
        assertEquals(30.242866, target.latitude, 1e-6)
        assertEquals(120.150770, target.longitude, 1e-6)
    }

    @Test
    fun photoFromTheGalleryIsUploadedThenSent() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ChatTest.loginAs(server, a)
        val chat = ChatTest.openChat(b)
        waitFor { ChatTest.lines(chat).size == 1 }

        clickSlow(chat.findViewById(R.id.tupian_img))
        // The gallery intent is captured rather than run, then answered with a file Uri as if the
        // user had chosen that photo.
        val pick = shadowOf(chat).nextStartedActivityForResult
        // 80 arbitrary bytes: the final check compares them byte for byte with the upload, so the
        // content matters, not the image format.
        val photo = File(app.cacheDir, "chat_photo.jpg").apply { writeBytes(ByteArray(80) { (it * 3).toByte() }) }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        waitFor { stored().size == 1 }
        val sent = stored()[0]
        // A photo is stored as a type 2 message to B, whose content is the uploaded object's URL.
        assertEquals(2, sent.msgType)
        assertEquals(b.id, sent.receiveUserId)
        val key = sent.content.substringAfter("127.0.0.1:${FaxianApi.OSS_PORT}/")
        // !! fails the test if nothing was stored under that key.
        assertTrue(FaxianApi.objects[key]!!.contentEquals(photo.readBytes()))
    }
}
