/*
 * Publishes a post through FabuPhotoVodActivity and checks what reached the server. The test signs
 * in, grants storage and location permissions, sets a saved city, opens the 動态 feed and taps its
 * publish button. A first confirm with nothing entered must leave the screen open, with no post
 * and no upload. The test then answers the photo picker with two cache files as ClipData, picks a
 * place with pickFirstPlace and confirms. Last, it checks the post's text, its place fields, and
 * that both uploads match the picked files byte for byte. posts reads the store's POST items under
 * its lock.
 */
package lorvato.hzy.app.faxian

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.networklibrary.util.setCityLocation
import org.robolectric.RuntimeEnvironment
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.FaxianApi
import stubserver.StubServer
import stubserver.Store
import lorvato.hzy.app.search.*
import java.io.File

/** Publish a post with text and two photos from the feed's publish button. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PublishTest {
    private val server = startServer()

    @After
    fun stop() = server.stop()

    private fun posts(): List<Store.Content> = synchronized(server.store) {
        server.store.contents.values.filter { it.kind == Store.Content.POST }
    }

    @Test
    fun emptyPostIsRefusedAndTextWithTwoPhotosTopsTheFeed() {
        val me = newUser(server, "13900000001", "发帖人")
        signIn(server, me)
        val ctx = RuntimeEnvironment.getApplication()
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        ctx.setCityLocation("北京市") // the last location fix
        // as FaxianTabFragment's 动态 entry opens it
        ViewPagerActivity.newInstance(caller(), ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
        val feed = started(ViewPagerActivity::class.java)
        // FaxianApi.objects is read through the class rather than this server, so the count is
        // taken before publishing and later compared against.
        val uploadsBefore = FaxianApi.objects.size
        val list = feed.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter != null }

        clickSlow(feed.findViewById(R.id.fabu_img))
        val fabu = started(FabuPhotoVodActivity::class.java)

        // nothing written, nothing picked: refused on the spot, nothing sent
        clickSlow(fabu.findViewById(R.id.confirm_text))
        // Sleeps and then idles the main looper, so any request the empty confirm started would
        // show up in the store or the uploads before the check.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!fabu.isFinishing && posts().isEmpty() && FaxianApi.objects.size == uploadsBefore)

        fabu.findViewById<EditText>(R.id.content_edit).setText("今天的晚霞")
        clickSlow(fabu.findViewById(R.id.fabu_tupian))
        // The photo button starts an activity for result, and its intent is kept so the reply goes
        // to it.
        val pick = shadowOf(fabu).nextStartedActivityForResult
        val photos = (1..2).map { i ->
            File(ctx.cacheDir, "wanxia$i.jpg").apply { writeBytes(ByteArray(64) { (it * i).toByte() }) }
        }
        val result = Intent().apply {
            clipData = ClipData.newRawUri("", Uri.fromFile(photos[0])).apply { addItem(ClipData.Item(Uri.fromFile(photos[1]))) }
        }
        // The reply carries both photos as ClipData items, photos[0] first and photos[1] added
        // after it.
        shadowOf(fabu).receiveResult(pick.intent, Activity.RESULT_OK, result)
        // where it was taken, picked on the map
        clickSlow(fabu.findViewById(R.id.address_layout))
        val picker = started(SearchAddressActivity::class.java)
        pickFirstPlace(picker, "故宫", "故宫博物院")
        // The address text joins the district and the place name, 东城区 followed by 故宫博物院.
        assertEquals("东城区故宫博物院", fabu.findViewById<TextView>(R.id.address_text).text.toString())
        clickSlow(fabu.findViewById(R.id.confirm_text))
        waitFor { fabu.isFinishing }

        val post = posts().single()
        assertEquals("今天的晚霞", post.content)
        // Province and city both come from the saved city 北京市, and area takes the picked address
        // text.
        assertEquals(listOf("北京市", "北京市", "东城区故宫博物院"), listOf(post.province, post.city, post.area))
        val urls = post.photo.split(",")
        assertEquals(2, urls.size)
        // both photos went through the upload helper to the storage stand-in
        for ((i, url) in urls.withIndex()) {
            val key = url.substringAfter("127.0.0.1:${FaxianApi.OSS_PORT}/")
            // Order matters: the i-th URL must hold the bytes of the i-th picked file.
            assertTrue(FaxianApi.objects[key]!!.contentEquals(photos[i].readBytes()))
        }
        // the feed refreshes and shows it first
        waitFor { list.adapter!!.itemCount == 1 && shownTexts(list).contains("今天的晚霞") }
    }
}
