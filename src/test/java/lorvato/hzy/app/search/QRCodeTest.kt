/*
 * Round-trips the signed-in user's QR code. The bitmap QRCodeActivity draws is saved as a PNG in
 * the cache and fed to the capture screen as an album pick. The capture result, handed back to
 * QRCodeActivity, must start UserInfoActivity with that user's id. The second test hands
 * QRCodeActivity a scan result whose objectId is 0 and checks that no profile screen starts.
 * Native graphics mode gives the bitmap real pixels to decode.
 */
package lorvato.hzy.app.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.qrcode.MyCodeCaptureActivity
import lorvato.hzy.app.qrcode.QRCodeActivity
import hzy.app.networklibrary.view.LayoutHeader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/** My QR code encodes my user id; scanning that image from the album opens my profile. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeTest {
    private val server = startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun myCodeDecodesToMyProfile() {
        val me = newUser(server, "13800000011", "扫码的人")
        signIn(server, me)
        val app = RuntimeEnvironment.getApplication()
        // Camera and storage permissions are granted up front, with the media-images one that
        // newer Android versions ask for in place of storage reads.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES")
        // as the drawer's "我的二维码" opens it (QRCodeActivity.newInstance)
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java,
                Intent(app, QRCodeActivity::class.java).putExtra("objectId", me.id)).setup().get()
        // the name comes from the server, the code's bitmap from the screen's own io thread (queryDB): wait for both
        waitFor { qr.findViewById<TextView>(R.id.name_text).text.toString() == "扫码的人"
                && qr.findViewById<ImageView>(R.id.erweima_img).drawable is BitmapDrawable }
        val code = (qr.findViewById<ImageView>(R.id.erweima_img).drawable as BitmapDrawable).bitmap
        val png = File(app.cacheDir, "my_code.png")
        // The PNG is written where the album pick below can point to it by file Uri.
        FileOutputStream(png).use { code.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // 扫一扫 → the capture screen → 相册 → the saved image
        clickSlow(qr.findViewById(R.id.saoyisao))
        val scan = shadowOf(qr).nextStartedActivityForResult
        assertEquals(MyCodeCaptureActivity::class.java.name, scan.intent.component!!.className)
        val capture = Robolectric.buildActivity(MyCodeCaptureActivity::class.java, scan.intent).setup().get()
        // The header's fabiaoText is the 相册 action; it starts the image picker, whose result is
        // faked with the saved file.
        clickSlow(capture.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val pick = shadowOf(capture).nextStartedActivityForResult
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor(30) { capture.isFinishing }
        // The capture screen must finish with RESULT_OK. Its result intent is then handed to
        // QRCodeActivity, as a real scan would deliver it.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)

        shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).resultIntent)
        val profile = shadowOf(qr).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, profile.component!!.className)
        // The decoded objectId must match the user whose code was drawn.
        assertEquals(me.id, profile.getIntExtra("objectId", 0))
    }

    @Test
    fun aCodeWithoutAUserIdOpensNothing() {
        signIn(server, newUser(server, "13800000012", "扫码"))
        val app = RuntimeEnvironment.getApplication()
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java,
                Intent(app, QRCodeActivity::class.java).putExtra("objectId", 1)).setup().get()
        // Only CAMERA is granted here, since no image is picked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        clickSlow(qr.findViewById(R.id.saoyisao))
        val scan = shadowOf(qr).nextStartedActivityForResult
        // A scan result shaped like a share link whose objectId is 0.
        val content = Intent().putExtra("content", "http://example.com/share?lorvato=lorvato://lorvato/info?objectId=0")
        shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_OK, content)
        // generateSequence keeps taking started activities until the queue answers null, so every
        // screen started is checked.
        val opened = generateSequence { shadowOf(qr).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(opened.contains(UserInfoActivity::class.java.name))
    }
}
