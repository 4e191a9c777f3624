/*
 * Drives the anchor-level application under Robolectric. The anchor's own
 * ZhiboPersonInfoDialogFragment is shown in a host activity, its level button starts
 * ShenqingDengjiActivity, and that page's confirm starts ZhuboDengjiActivity, which holds the
 * ZhuboDengjiFragment form. Each activity is built by hand from the intent the previous one
 * started and registered with LiveTestSupport.track, and tearDown destroys them with destroyOpened
 * before stopping the server. The first test submits a full application with three screenshots,
 * checks what was stored, and checks that a reopened level page refuses a second form. The second
 * test checks that two screenshots are refused and nothing is sent.
 */
package lorvato.hzy.app.live;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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

import hzy.app.networklibrary.basbean.ZhiboRoomInfo;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.mine.XiaoxiTixingShezhiActivity;
import lorvato.hzy.app.zhibo.ShenqingDengjiActivity;
import lorvato.hzy.app.zhibo.ZhiboPersonInfoDialogFragment;
import lorvato.hzy.app.zhibo.ZhuboDengjiActivity;
import lorvato.hzy.app.zhibo.ZhuboDengjiFragment;
import stubserver.AnchorApi;
import stubserver.FaxianApi;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.search.SearchTestUtilKt.clickSlow;
import static lorvato.hzy.app.search.SearchTestUtilKt.newUser;
import static lorvato.hzy.app.search.SearchTestUtilKt.settle;
import static lorvato.hzy.app.search.SearchTestUtilKt.shownTexts;
import static lorvato.hzy.app.search.SearchTestUtilKt.signIn;
import static lorvato.hzy.app.search.SearchTestUtilKt.startServer;
import static lorvato.hzy.app.search.SearchTestUtilKt.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor applies for an anchor level from the level button of its own card in the room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnchorLevelTest {
    private StubServer server;
    /**
     * The signed-in anchor, whose id openLevels passes as both ids of the card.
     */
    private Store.User me;

    @Before
    public void setUp() {
        // Called first, before the server starts or any screen can subscribe to the bus.
        LiveTestSupport.freshEventBus();
        server = startServer();
        me = newUser(server, "13800000031", "主播丙");
        signIn(server, me);
        // Storage permissions are granted before any screen opens, ahead of the screenshot
        // picking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        LiveTestSupport.destroyOpened();
        server.stop();
    }

    @Test
    public void anchorAppliesForSilverLevelAndItWaitsForReview() throws Exception {
        ShenqingDengjiActivity levels = openLevels();
        RecyclerView list = levels.findViewById(R.id.recycler_view);
        // the server's levels; none chosen yet, so the first is selected
        assertTrue(shownTexts(list).containsAll(java.util.Arrays.asList("铜牌主播", "银牌主播", "金牌主播", "公会主播")));
        clickSlow(itemWith(list, "银牌主播"));
        // Selecting 银牌主播 changes the description text, which must then contain 粉丝基础.
        assertTrue(((TextView) levels.findViewById(R.id.shenqing_shuoming_text)).getText().toString().contains("粉丝基础"));

        FragmentActivity form = openForm(levels);
        View v = formPage(form).getView();
        // The form shows the level chosen on the previous page, which arrives through the intent
        // that page started.
        assertEquals("银牌主播", ((TextView) v.findViewById(R.id.zhubo_dengji_text)).getText().toString());
        ((EditText) v.findViewById(R.id.pingtaiyi_edit)).setText("某平台直播两年");
        ((EditText) v.findViewById(R.id.pingtaier_edit)).setText("无");
        File[] shots = pickScreenshots(form, v, 3);
        // Ticks the agree box, which the successful submit includes and the refused one below
        // leaves out.
        clickSlow(v.findViewById(R.id.agree_layout));
        clickSlow(v.findViewById(R.id.confirm_text));
        // The form finishing is the sign that the upload and submit succeeded.
        waitFor(15, form::isFinishing);

        JsonObject app;
        synchronized (server.store) {
            // The application is looked up by the anchor's id under the store's lock and read
            // after the lock is released.
            app = AnchorApi.of(server.store).applications.get(me.id);
        }
        // type 2 and status 0 are the values expected after choosing 银牌主播 and before any review.
        assertEquals(2, app.get("type").getAsInt());
        assertEquals(0, app.get("status").getAsInt());
        assertEquals("某平台直播两年", app.get("platformOneMsg").getAsString());
        String[] urls = app.get("platformOneImg").getAsString().split(",");
        assertEquals(3, urls.length);
        // each screenshot went through the upload helper to the storage stand-in
        for (int i = 0; i < 3; i++) {
            // Takes the text after :PORT/ as the key; indexOf finds the first occurrence, so a URL
            // ending in :PORT/a/b.jpg gives the key a/b.jpg.
            String key = urls[i].substring(urls[i].indexOf(":" + FaxianApi.OSS_PORT + "/") + (":" + FaxianApi.OSS_PORT + "/").length());
            // Each stored object must match, byte for byte, the screenshot at the same index.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(shots[i].toPath()), FaxianApi.objects.get(key)));
        }
        // the level page closed with the form; opened again it shows the review and opens no new form
        assertTrue(levels.isFinishing());
        ShenqingDengjiActivity again = openLevels();
        TextView confirm = again.findViewById(R.id.confirm_text);
        // The reopened page's confirm text must come to end with 申请正在审核中 once it knows about the
        // pending application.
        waitFor(15, () -> confirm.getText().toString().endsWith("申请正在审核中"));
        // Empties the recorded start queue so that the null check below sees only what the confirm
        // tap starts.
        while (shadowOf(again).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        clickSlow(confirm);
        // The tap must start no form; a tip dialog tagged with AppTipDialogFragment's class name
        // appears instead.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()) != null);
    }

    /** The platform form refuses fewer than three screenshots of the first platform and sends nothing. */
    @Test
    public void formRefusesFewerThanThreeScreenshots() throws Exception {
        FragmentActivity form = openForm(openLevels());
        View v = formPage(form).getView();
        ((EditText) v.findViewById(R.id.pingtaiyi_edit)).setText("某平台直播两年");
        // Only two screenshots are picked and the agree box is left unticked; the toast below
        // shows the refusal comes from the screenshot count.
        pickScreenshots(form, v, 2);
        clickSlow(v.findViewById(R.id.confirm_text));
        settle(300);
        // The toast uses a custom view, so its message is read from toast_widget_message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_widget_message);
        assertEquals("请上传至少三张平台一截图", toast.getText().toString());
        assertFalse(form.isFinishing());
        synchronized (server.store) {
            // No application was stored for anyone.
            assertTrue(AnchorApi.of(server.store).applications.isEmpty());
        }
    }

    /** The anchor's own card in its room, with the level button, opens the level page. */
    private ShenqingDengjiActivity openLevels() {
        // XiaoxiTixingShezhiActivity serves here only as a host whose fragment manager shows the
        // card.
        FragmentActivity host = LiveTestSupport.track(Robolectric.buildActivity(XiaoxiTixingShezhiActivity.class).setup()).get();
        // The card is opened on the anchor's own id twice, with an empty ZhiboRoomInfo; the assert
        // below requires the level button to be visible with these arguments.
        ZhiboPersonInfoDialogFragment card = ZhiboPersonInfoDialogFragment.Companion.newInstance(
                me.id, me.id, "1", ZhiboPersonInfoDialogFragment.ENTRY_TYPE_PERSON_INFO, new ZhiboRoomInfo(), true, true, null);
        card.show(host.getSupportFragmentManager(), ZhiboPersonInfoDialogFragment.class.getName());
        // Lets the dialog create its view before getView is read.
        settle(300);
        View button = card.getView().findViewById(R.id.shenqing_zhubo_jibei);
        assertEquals(View.VISIBLE, button.getVisibility());
        clickSlow(button);
        // The click only records the start, and the level page is then built from that intent by
        // hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        ShenqingDengjiActivity levels = LiveTestSupport.track(Robolectric.buildActivity(ShenqingDengjiActivity.class, next).setup()).get();
        RecyclerView list = levels.findViewById(R.id.recycler_view);
        // Four rows, one per level, mean the levels have arrived from the server.
        waitFor(15, () -> list.getChildCount() == 4);
        return levels;
    }

    private FragmentActivity openForm(ShenqingDengjiActivity levels) {
        clickSlow(levels.findViewById(R.id.confirm_text));
        Intent next = shadowOf(levels).getNextStartedActivity();
        // Checks that the confirm started the form, then builds the form from the same intent so
        // it receives the chosen level.
        assertEquals(ZhuboDengjiActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity form = LiveTestSupport.track(Robolectric.buildActivity(ZhuboDengjiActivity.class, next).setup()).get();
        settle(300);
        return form;
    }

    /**
     * Returns the first ZhuboDengjiFragment among the activity's fragments, or throws
     * AssertionError if there is none.
     */
    private static Fragment formPage(FragmentActivity form) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhuboDengjiFragment) return f;
        }
        throw new AssertionError("no form page");
    }

    /**
     * Returns the first attached row showing the text, or throws AssertionError if no attached row
     * shows it.
     */
    private static View itemWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the add slot of the first platform's screenshots and answers the picker with n new files. */
    private static File[] pickScreenshots(FragmentActivity form, View page, int n) throws Exception {
        RecyclerView grid = page.findViewById(R.id.layout_photo_select).findViewById(R.id.recycler_view_photo);
        // the page sits in a pager that has not been laid out here: lay the grid out to get its add slot
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        clickSlow(grid.getChildAt(0));
        // The add slot starts an activity for result, and the reply must go to that intent.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        File[] files = new File[n];
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            files[i] = new File(form.getCacheDir(), "shot" + i + ".jpg");
            // Each file holds the bytes of screenshot-i, so the contents differ and the upload
            // check can tell the files apart.
            Files.write(files[i].toPath(), ("screenshot-" + i).getBytes());
            // The first file creates the ClipData and later ones are appended; with n of 0 the
            // clip stays null.
            if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(files[i]));
            else clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Lets the form take in the picked files before the caller clicks anything else.
        settle(200);
        return files;
    }
}
