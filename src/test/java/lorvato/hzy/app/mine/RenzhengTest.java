/*
 * Robolectric tests of the verification centre: the real-name form, the live face check and the
 * education form. setUp() starts StubServer, creates and signs in one user, and grants storage and
 * camera permissions. Photo and camera steps are answered by feeding a file's URI back as the
 * result of the intent the screen started. pick() and answerCamera() do this in the main flow.
 * Stored outcomes are read from server.store under its lock, since the server writes it from other
 * threads. idleFor() runs the main looper repeatedly for a span of real time, so replies and
 * delayed work can land.
 */
package lorvato.hzy.app.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerListActivity;
import stubserver.FaxianApi;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification from the verification centre. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RenzhengTest {
    private StubServer server;
    private Store.User me;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000011", "认证人");
        // The user is signed in before any screen is built, so every screen here loads as this
        // account.
        signIn(server, me);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void realNameFormIsStoredAndWaitsForReview() throws Exception {
        UploadInfoActivity form = openForm();
        // The form's content is its first fragment; the fields and button are looked up in that
        // fragment's view.
        Fragment page = form.getSupportFragmentManager().getFragments().get(0);
        View v = page.getView();
        TextView confirm = v.findViewById(R.id.confirm_text);
        // Before anything is submitted, the button offers submission.
        assertEquals("提交审核", confirm.getText().toString());

        // the code's own first check: no name, nothing sent
        pauseBeforeClick();
        // An empty form is refused before any request: the toast appears and the store stays
        // empty.
        confirm.performClick();
        idleFor(300);
        assertEquals("请输入真实姓名", lastToast());
        synchronized (server.store) {
            assertTrue(server.store.realNames.isEmpty());
        }

        ((EditText) v.findViewById(R.id.xingming_edit)).setText("张三");
        ((EditText) v.findViewById(R.id.shenfenzhenghao_edit)).setText("11010519491231002X");
        // Each slot gets its own file, kept for byte comparison with what the server received.
        File just = pick(form, v.findViewById(R.id.renxiangmian_img), "just");
        File back = pick(form, v.findViewById(R.id.guohuimian_img), "back");
        File hand = pick(form, v.findViewById(R.id.header_view_layout), "hand");
        // Ticks the agreement before submitting; this click is made directly, without a pause.
        v.findViewById(R.id.agree_layout).performClick();
        pauseBeforeClick();
        confirm.performClick();
        waitFor("stored", () -> {
            synchronized (server.store) {
                return server.store.realNames.containsKey(me.id);
            }
        });
        Map<String, String> r;
        synchronized (server.store) {
            r = server.store.realNames.get(me.id);
        }
        assertEquals("张三", r.get("realName"));
        assertEquals("11010519491231002X", r.get("cardNo"));
        // The entry is stored with status "0", and the reopened form below shows it as under
        // review.
        assertEquals("0", r.get("status"));
        // each photo went through the upload helper to the storage stand-in
        assertUploaded(r.get("cardJust"), just);
        assertUploaded(r.get("cardBack"), back);
        assertUploaded(r.get("cardHand"), hand);

        // back in the verification centre, the form shows it under review and refuses a change
        UploadInfoActivity again = openForm();
        TextView state = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.confirm_text);
        waitFor("review state", () -> "等待审核中".contentEquals(state.getText()));
        pauseBeforeClick();
        state.performClick();
        idleFor(200);
        // Tapping the button while under review is refused with a toast.
        assertEquals("等待审核中,不可修改", lastToast());
    }

    /** 真人认证: the face comparison is refused unless a test lets it pass; then the account counts as a real person. */
    @Test
    public void realPersonCheckRefusedUnlessTheFaceMatches() throws Exception {
        ZhenrenRenzhengTipActivity tip = Robolectric.buildActivity(ZhenrenRenzhengTipActivity.class).setup().get();
        pauseBeforeClick();
        tip.findViewById(R.id.confirm_text).performClick();
        // The face-check page is a ViewPagerListActivity built from the intent the tip screen
        // started.
        FragmentActivity page = Robolectric.buildActivity(ViewPagerListActivity.class, shadowOf(tip).getNextStartedActivity()).setup().get();
        idleFor(300);
        // the camera opens at once
        answerCamera(page);
        // The first comparison fails, because this user is not yet in the store's pass set.
        waitFor("refused", () -> "认证失败".contentEquals(((TextView) page.findViewById(R.id.renzheng_result_tip_text)).getText()));
        synchronized (server.store) {
            assertNull(me.extra.get("isRealPersonAuth"));
            // Adding the id to facePasses lets the next comparison for this user succeed.
            server.store.facePasses.add(me.id);
        }
        pauseBeforeClick();
        // The retry button opens the camera again, which is answered with a new file.
        page.findViewById(R.id.chongxinshangchuan_tip_text).performClick();
        idleFor(100);
        answerCamera(page);
        waitFor("passed", () -> "认证成功".contentEquals(((TextView) page.findViewById(R.id.renzheng_result_tip_text)).getText()));
        synchronized (server.store) {
            // A passed check sets isRealPersonAuth to 1 in the user's extra map.
            assertEquals(1, me.extra.get("isRealPersonAuth"));
        }
    }

    private static void answerCamera(FragmentActivity a) throws Exception {
        // nanoTime makes each name unique, so a retry writes a new file instead of overwriting the
        // last.
        File f = new File(a.getCacheDir(), "face" + System.nanoTime() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the pending for-result start, which must be the camera, and answers it with the
        // file's URI.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idleFor(100);
    }

    /** 学历认证 from the verification centre: the form opens and asks for the certificate photo first. */
    @Test
    public void educationFormOpensAndAsksForThePhoto() throws Exception {
        RenzhengInfoActivity centre = Robolectric.buildActivity(RenzhengInfoActivity.class).setup().get();
        View entry = centre.findViewById(R.id.xuelirenzheng_tip_layout);
        // The entry gets its click listener only once the centre has loaded, so that signals the
        // load.
        waitFor("centre loaded", entry::hasOnClickListeners);
        pauseBeforeClick();
        entry.performClick();
        ViewPagerListActivity form = Robolectric.buildActivity(ViewPagerListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        idleFor(300);
        pauseBeforeClick();
        form.findViewById(R.id.confirm_text).performClick();
        idleFor(200);
        // Submitting with no certificate photo is refused with a toast before anything else is
        // checked.
        assertEquals("请上传毕业证/学位证书照片", lastToast());
    }

    /** The verification centre, its 实名认证 entry, and the form it opens once loaded. */
    private UploadInfoActivity openForm() {
        RenzhengInfoActivity centre = Robolectric.buildActivity(RenzhengInfoActivity.class).setup().get();
        View entry = centre.findViewById(R.id.shimingrenzheng_tip_layout);
        // Same load signal as above: the entry is clickable once the centre has its data.
        waitFor("centre loaded", entry::hasOnClickListeners);
        // The entry's action label must be visible, showing that real-name verification is still
        // open.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.shimingrenzheng_qurenz).getVisibility());
        pauseBeforeClick();
        entry.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(UploadInfoActivity.class.getName(), next.getComponent().getClassName());
        UploadInfoActivity form = Robolectric.buildActivity(UploadInfoActivity.class, next).setup().get();
        // Gives the form time to load its page and any saved state before the test touches it.
        idleFor(800);
        return form;
    }

    /** Taps a photo slot and answers the picker it opens with a new file. */
    private File pick(FragmentActivity a, View slot, String name) throws Exception {
        File f = new File(a.getCacheDir(), name + ".jpg");
        // Small distinct contents, such as just-photo for the name just, so each upload can be
        // matched byte for byte.
        Files.write(f.toPath(), (name + "-photo").getBytes());
        pauseBeforeClick();
        slot.performClick();
        idleFor(100);
        // Takes the picker's for-result start and answers it with RESULT_OK and the file's URI.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idleFor(100);
        return f;
    }

    private static void assertUploaded(String url, File f) throws Exception {
        String key = url.substring(url.indexOf("127.0.0.1:" + FaxianApi.OSS_PORT + "/") + ("127.0.0.1:" + FaxianApi.OSS_PORT + "/").length());
        // The bytes stored under that key must equal the local file's bytes; the URL is the
        // failure message.
        assertTrue(url, java.util.Arrays.equals(Files.readAllBytes(f.toPath()), FaxianApi.objects.get(key)));
    }

    /**
     * Reads the newest toast's text from its custom layout; null when there is no toast or no such
     * view.
     */
    static String lastToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        TextView v = t.getView().findViewById(R.id.toast_widget_message);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Runs at least one round even for 0 ms, because the check comes after the body. Each round
     * idles the main looper and sleeps 20 ms, so idleFor(300) makes about 15 rounds of real time.
     */
    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
