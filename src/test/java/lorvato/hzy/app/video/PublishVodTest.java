/*
 * Publishes a picked video from the main screen's publish button and checks what the server stores
 * and lists. pickVideo walks main screen, recorder, album result and publish page, and it is
 * reused by both tests. started() and grantRecordPermissions() are package-level so that
 * MusicTopicTest reuses them. The first test publishes a free video with a topic and checks the
 * upload's size. The second covers a paid promotion. It is first refused for lack of credit and
 * nothing is uploaded; then credit is added on the server, the wallet is reopened through the tip
 * dialog, and a second attempt pays.
 */
package lorvato.hzy.app.video;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.common.ViewPagerListActivity;
import lorvato.hzy.app.publish.FabuPhotoVodActivity;
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity;
import stubserver.FaxianApi;
import stubserver.SearchApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the main tab's publish button, pick a video, add a topic and text, publish; the feed lists it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublishVodTest extends VideoTestBase {

    /**
     * Takes the next started activity from the queue, asserts its class, and builds it from the
     * same intent so its extras reach it; it fails if nothing was started.
     */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void grantRecordPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private List<Store.Content> videos() {
        synchronized (server.store) {
            // Copies the matching videos into a new list while holding the lock, so callers read
            // it without racing the server's threads.
            return server.store.contents.values().stream().filter(c -> c.kind == Store.Content.VIDEO).collect(Collectors.toList());
        }
    }

    /** From the main tab's publish button: the record page's album, a picked video of that name; the publish page. */
    private static FabuPhotoVodActivity pickVideo(String name) throws Exception {
        grantRecordPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null);
        // Clears earlier starts so started() below gets the recorder launched by this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pastFastClick();
        main.findViewById(R.id.fabu_vod_img).performClick();
        waitFor(() -> true);
        TCVideoRecordActivity record = started(TCVideoRecordActivity.class);

        pastFastClick();
        record.findViewById(R.id.album_text).performClick();
        waitFor(() -> true);
        File video = new File(record.getCacheDir(), name);
        // Eleven bytes, the size the upload assertion in the first test checks for.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3});
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        // Answers the album request with the file's Uri as a successful pick, which leads to the
        // publish page.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(() -> true);
        return started(FabuPhotoVodActivity.class);
    }

    @Test
    public void pickedVideoIsPublishedWithTopicAndListed() throws Exception {
        int topicId = SearchApi.addTopic(server.store, "看海");
        FabuPhotoVodActivity fabu = pickVideo("haibian.mp4");

        RecyclerView topics = fabu.findViewById(R.id.recycler_view_topic);
        // One topic was added, so the adapter must hold exactly one item before the row can be
        // tapped.
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        // Measures with unspecified specs and lays out at 1000 by 200, which makes the
        // RecyclerView bind its row so child 0 exists.
        topics.measure(0, 0);
        topics.layout(0, 0, 1000, 200);
        pastFastClick();
        topics.getChildAt(0).performClick();
        ((EditText) fabu.findViewById(R.id.content_edit)).setText("海边的日落");
        pastFastClick();
        fabu.findViewById(R.id.confirm_text).performClick();
        waitFor(() -> !videos().isEmpty());

        Store.Content c = videos().get(0);
        assertEquals("海边的日落", c.content);
        assertEquals(topicId, c.topicId);
        assertEquals(me.id, c.userId);
        String key = c.url.replaceFirst("^https?://[^/]+/", "");
        // Length 11 matches the bytes written in pickVideo, so the stored object is the picked
        // file itself.
        assertTrue(c.url, FaxianApi.objects.containsKey(key) && FaxianApi.objects.get(key).length == 11);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed text is the content followed by the topic name, so it starts with "海边的日落 #看海".
        waitFor(() -> feedPage(again, 1) != null && texts(feedPage(again, 1), R.id.content_text_dongtai).stream().anyMatch(t -> t.startsWith("海边的日落 #看海")));
    }

    @Test
    public void paidPromotionShortOfMmbOpensTheWalletThenIsPaidFromIt() throws Exception {
        // Snapshot of the upload count, so the refused attempt can be shown to upload nothing.
        int uploads = FaxianApi.objects.size();
        synchronized (server.store) {
            me.mmb = 100; // the test's own credit, which the wallet screen stores on the device
            me.balance = 2000; // diamonds do not pay for it
        }
        Intent w = new Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity.class)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO).putExtra("title", "钱包");
        // Opening the wallet first stores the balance on the device; the wait confirms it before
        // publishing.
        Robolectric.buildActivity(ViewPagerListActivity.class, w).setup();
        waitFor(() -> SpExtraUtilKt.getBanlanceFn(RuntimeEnvironment.getApplication()) == 2000);
        FabuPhotoVodActivity fabu = pickVideo("chongbi.mp4");
        ((com.google.android.material.tabs.TabLayout) fabu.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ((EditText) fabu.findViewById(R.id.price_edit)).setText("500");
        ((EditText) fabu.findViewById(R.id.num_edit)).setText("500");
        pastFastClick();
        fabu.findViewById(R.id.confirm_text).performClick();
        waitFor(() -> fabu.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()) != null);
        // With a credit of 100 against a price of 500, publishing stops at the tip dialog: no
        // video is stored and no file is uploaded.
        assertTrue(videos().isEmpty());
        assertEquals(uploads, FaxianApi.objects.size());

        // 去充值 opens the wallet, which shows the 果币 credited meanwhile
        synchronized (server.store) {
            // Credit becomes 600 on the server while the tip is open; the wallet opened next must
            // show 600 on the device.
            me.mmb += 500;
        }
        AppTipDialogFragment tip = (AppTipDialogFragment) fabu.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pastFastClick();
        tip.requireView().findViewById(R.id.confirm_text).performClick();
        assertEquals(ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, started(ViewPagerListActivity.class).getIntent().getIntExtra("showType", 0));
        // 100 plus 500 gives 600.
        waitFor(() -> SpExtraUtilKt.getBanlanceMmb(RuntimeEnvironment.getApplication()) == 600);

        pastFastClick();
        // The second attempt now has 600 against 500, so it publishes and returns to the main
        // screen.
        fabu.findViewById(R.id.confirm_text).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("支付发布成功: back to the main screen", MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Store.Content c = videos().get(0);
        assertEquals(me.id, c.userId);
        assertEquals(500.0, c.mmb, 0);
        assertEquals(500, c.num);
        synchronized (server.store) {
            // Paid from the credit: 600 minus 500 leaves 100, the diamond balance is not used, and
            // no order is created.
            assertEquals(100.0, me.mmb, 0);
            assertTrue(server.store.orders.isEmpty());
        }
    }
}
