/*
 * Tests editing one's own profile, both through the editor screen directly and from MainActivity's
 * me tab. Each test runs against a fresh stub server with a signed-in user whose nickname and
 * avatar address are preset. Each flow clicks through the screens, then checks the store under its
 * monitor and the object map in FaxianApi.objects. Counts taken before and after an action show
 * whether exactly one object was added. The avatar and voice flows answer the picker or drive the
 * recorder by hand, then use the saved address to find the stored bytes. open, nickname, save and
 * holdRecorder are the shared steps; shadowIdle runs queued main-looper tasks once without
 * waiting.
 */
package lorvato.hzy.app.mine;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import hzy.app.networklibrary.view.LayoutHeader;
import hzy.app.networklibrary.view.LayoutTextWithContent;
import lorvato.hzy.app.R;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing my own profile saves through user/update, with a recorded voice signature; an empty nickname is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateUserInfoTest {
    private StubServer server;
    private Store.User me;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "旧昵称");
        // A preset avatar address lets the avatar tests detect a change by comparing against it.
        me.headIcon = "https://media-bucket.example/android/image/a.png";
        signIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UpdateUserInfoActivity open(String shownName) {
        // Waits until the nickname field shows the expected name, which marks the profile as
        // loaded from the server.
        UpdateUserInfoActivity act = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        waitFor("profile loaded", () -> shownName.equals(nickname(act).getText().toString()));
        return act;
    }

    private static EditText nickname(UpdateUserInfoActivity act) {
        // The nickname row is a LayoutTextWithContent; its content EditText holds the editable
        // value.
        return ((LayoutTextWithContent) act.findViewById(R.id.xingming)).getContentEdit();
    }

    private static void save(UpdateUserInfoActivity act) {
        // The header's getFabiaoText view is the save action on this screen.
        pauseBeforeClick();
        ((LayoutHeader) act.findViewById(R.id.layout_header)).getFabiaoText().performClick();
    }

    /** MainActivity with its 我的 tab (MineFragment) shown and my profile loaded into it. */
    private MineFragment meTab(lorvato.hzy.app.MainActivity main, String shownName) {
        // Index 5 selects the me tab. The fragment is then found by type, and get() throws if no
        // MineFragment is attached.
        main.setCurrentItem(5);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // The profile reaches the tab asynchronously, so its name text is waited for.
        waitFor("me tab shows my profile", () -> shows(mine.getView().findViewById(R.id.name_text), shownName));
        return mine;
    }

    /** From the me tab: my profile and works; its editor saves through user/update and the tab shows the change. */
    @Test
    public void meTabShowsMyWorksAndItsEditorSaves() {
        synchronized (server.store) {
            // The video is stored before MainActivity is built, so the first load already counts
            // it in the works tab.
            server.store.newContent(Store.Content.VIDEO, me.id).content = "我的作品";
        }
        lorvato.hzy.app.MainActivity main = Robolectric.buildActivity(lorvato.hzy.app.MainActivity.class).setup().get();
        MineFragment mine = meTab(main, "旧昵称");
        waitFor("works tab counts my video", () -> shows(mine.getView(), "作品1"));
        pauseBeforeClick();
        mine.getView().findViewById(R.id.user_info_layout).performClick();
        // The editor is built from the intent the tap started, so it receives the same extras.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        UpdateUserInfoActivity act = Robolectric.buildActivity(UpdateUserInfoActivity.class, next).setup().get();
        waitFor("profile loaded", () -> "旧昵称".equals(nickname(act).getText().toString()));
        nickname(act).setText("新昵称");
        ((EditText) act.findViewById(R.id.sign_edit)).setText("新的签名");
        save(act);
        // A successful save finishes the editor; a refused one leaves it open, as
        // emptyNicknameIsRefused checks.
        waitFor("saved and closed", act::isFinishing);
        synchronized (server.store) {
            assertEquals("新昵称", me.nickname);
            assertEquals("新的签名", me.sign);
        }
        // The tab refreshes after the editor closes, and both the name and the sign must show the
        // new values.
        waitFor("me tab refreshed", () -> shows(mine.getView().findViewById(R.id.name_text), "新昵称")
                && shows(mine.getView().findViewById(R.id.sign_text), "新的签名"));
    }

    /** From the me tab: tapping my avatar, 替换 picks a photo that goes to storage and becomes my avatar. */
    @Test
    public void meTabAvatarIsReplaced() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // Storage permissions are granted first, so the picker opens without a permission prompt.
        org.robolectric.Shadows.shadowOf((android.app.Application) ctx).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lorvato.hzy.app.MainActivity main = Robolectric.buildActivity(lorvato.hzy.app.MainActivity.class).setup().get();
        MineFragment mine = meTab(main, "旧昵称");
        pauseBeforeClick();
        mine.getView().findViewById(R.id.header_icon_img).performClick();
        // The avatar menu is a dialog fragment tagged with its class name, which is how it is
        // found here and below.
        waitFor("avatar menu", () -> main.getSupportFragmentManager().findFragmentByTag(HeadIconMoreDialogFragment.class.getName()) != null);
        HeadIconMoreDialogFragment menu = (HeadIconMoreDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HeadIconMoreDialogFragment.class.getName());
        pauseBeforeClick();
        menu.getDialog().findViewById(R.id.xiugai_tip_text).performClick();
        // Runs the menu click's queued work, so the picker intent is recorded before it is read.
        shadowIdle();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(ctx.getCacheDir(), "touxiang2.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The count is taken before the photo is delivered, because in this flow no separate save
        // follows the pick.
        int uploads = stubserver.FaxianApi.objects.size();
        org.robolectric.Shadows.shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // The wait ends as soon as the stored address differs from the preset one.
        waitFor("avatar saved", () -> {
            synchronized (server.store) {
                return !"https://media-bucket.example/android/image/a.png".equals(me.headIcon);
            }
        });
        assertEquals(uploads + 1, stubserver.FaxianApi.objects.size());
        String head;
        synchronized (server.store) {
            head = me.headIcon;
        }
        // The stored address must end with one of the object keys, which ties the profile to the
        // uploaded bytes.
        assertTrue(head, stubserver.FaxianApi.objects.keySet().stream().anyMatch(head::endsWith));
    }

    /** A picked avatar goes to the storage stand-in and the saved profile holds its address; a reload carries it. */
    @Test
    public void avatarIsUploadedAndKept() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.app.Application) ctx).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateUserInfoActivity act = open("旧昵称");
        pauseBeforeClick();
        act.findViewById(R.id.header_icon_layout).performClick();
        // The avatar row starts the picker for a result; its intent is answered below with a fresh
        // 8×8 PNG.
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(act).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(ctx.getCacheDir(), "touxiang.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        shadowIdle();
        // Here the count is taken after the pick and before saving, so the single added object
        // shows that the upload happens on save.
        int uploads = stubserver.FaxianApi.objects.size();
        save(act);
        waitFor("saved and closed", act::isFinishing);
        String head;
        synchronized (server.store) {
            head = me.headIcon;
        }
        assertEquals(uploads + 1, stubserver.FaxianApi.objects.size());
        assertTrue(head, stubserver.FaxianApi.objects.keySet().stream().anyMatch(head::endsWith));

        // the reloaded screen holds the new avatar: saving again keeps it and uploads nothing
        UpdateUserInfoActivity again = open("旧昵称");
        save(again);
        waitFor("saved again", again::isFinishing);
        synchronized (server.store) {
            assertEquals(head, me.headIcon);
        }
        assertEquals(uploads + 1, stubserver.FaxianApi.objects.size());
    }

    /** From the me tab's editor: tapping the voice row opens the recorder; a held recording shows "点击试听", and saving puts it in storage and on the profile; a reopened editor shows it and a tap plays it. */
    @Test
    public void voiceSignatureIsRecordedAndSaved() throws Exception {
        // RECORD_AUDIO is granted first, so no permission prompt interrupts the recorder.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        lorvato.hzy.app.MainActivity main = Robolectric.buildActivity(lorvato.hzy.app.MainActivity.class).setup().get();
        MineFragment mine = meTab(main, "旧昵称");
        pauseBeforeClick();
        mine.getView().findViewById(R.id.user_info_layout).performClick();
        UpdateUserInfoActivity act = Robolectric.buildActivity(UpdateUserInfoActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("profile loaded", () -> "旧昵称".equals(nickname(act).getText().toString()));
        android.widget.TextView tip = act.findViewById(R.id.yuyin_tip_text);
        // The default tip text marks that no voice signature exists yet; cancelledRecordingStops
        // checks that it is kept.
        assertEquals("添加语音签名，让你更受关注", tip.getText().toString());
        // held down for over a second, then let go
        android.view.View recorder = holdRecorder(act, tip);
        // The lift's event time is 1500 ms after the down at 0, matching the real 1.5-second hold
        // in holdRecorder.
        recorder.onTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor("recorded", () -> "点击试听".equals(tip.getText().toString()));
        // the recorder here writes no sound: the test puts the microphone's bytes in the recorded file
        java.lang.reflect.Field field = UpdateUserInfoActivity.class.getDeclaredField("voiceSign");
        field.setAccessible(true);
        byte[] sound = "#!AMR\n voice".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.nio.file.Files.write(java.nio.file.Paths.get((String) field.get(act)), sound);
        save(act);
        waitFor("saved and closed", act::isFinishing);
        String voice;
        synchronized (server.store) {
            // The voiceSignature extra holds a serialized update bean; getUpdateInfoBean parses
            // it, and getVoiceSignature gives the stored address.
            voice = hzy.app.networklibrary.util.AppUtil.INSTANCE.getUpdateInfoBean((String) me.extra.get("voiceSignature")).getVoiceSignature();
        }
        assertTrue(voice, java.util.Arrays.equals(sound, stubserver.FaxianApi.objects.get(voice.substring(voice.indexOf("/", "http://".length()) + 1))));

        // a reopened editor shows the saved signature, and a tap plays it from its address
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Every MediaPlayer created from here on is collected, so the test can find the one that
        // plays.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        org.robolectric.shadows.util.DataSource saved = org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(voice));
        // Registers the saved address as a 1000 ms source with no preparation delay, since
        // ShadowMediaPlayer needs such info to prepare a data source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(saved, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        UpdateUserInfoActivity again = open("旧昵称");
        android.widget.TextView againTip = again.findViewById(R.id.yuyin_tip_text);
        // The reloaded editor shows the playback tip because the profile now has a signature.
        assertEquals("点击试听", againTip.getText().toString());
        pauseBeforeClick();
        againTip.performClick();
        // Passes only when a collected player is playing and its data source is the saved address.
        waitFor("saved signature playing", () -> players.stream().anyMatch(p -> p.isPlaying() && saved.equals(org.robolectric.Shadows.shadowOf(p).getDataSource())));
        // No recorder dialog opens: with a signature present, the tap plays it instead of
        // recording.
        org.junit.Assert.assertNull(again.getSupportFragmentManager().findFragmentByTag(hzy.app.chatlibrary.chat.RecordDialogFragment.class.getName()));
    }

    /** Opens the recorder from the voice-signature tip and holds it down for over a second. */
    private android.view.View holdRecorder(UpdateUserInfoActivity act, android.widget.TextView tip) {
        pauseBeforeClick();
        tip.performClick();
        // The recorder is a RecordDialogFragment tagged with its class name; its dialog holds
        // record_layout.
        waitFor("recorder", () -> act.getSupportFragmentManager().findFragmentByTag(hzy.app.chatlibrary.chat.RecordDialogFragment.class.getName()) != null);
        shadowIdle();
        android.view.View recorder = ((androidx.fragment.app.DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(hzy.app.chatlibrary.chat.RecordDialogFragment.class.getName())).getDialog().findViewById(R.id.record_layout);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; this down
        // at time 0 starts the press.
        recorder.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The long click after the down starts recording. The real 1500 ms sleep between idles
        // makes more than a second of wall-clock time pass while the press is held.
        recorder.performLongClick();
        shadowIdle();
        sleep(1500);
        shadowIdle();
        return recorder;
    }

    /** A recording whose touch is taken away (a cancel instead of a lift) stops at once and sets no voice signature. */
    @Test
    public void cancelledRecordingStops() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UpdateUserInfoActivity act = open("旧昵称");
        android.widget.TextView tip = act.findViewById(R.id.yuyin_tip_text);
        android.view.View recorder = holdRecorder(act, tip);
        // A cancel at the same 1500 ms event time, in place of a lift.
        recorder.onTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        sleep(500);
        shadowIdle();
        // The recorder's button returns to its idle label.
        assertEquals("按住 说话", ((android.widget.TextView) recorder.findViewById(R.id.message_action_text)).getText().toString());
        assertEquals("添加语音签名，让你更受关注", tip.getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() {
        UpdateUserInfoActivity act = open("旧昵称");
        // With the nickname cleared, the save must be refused.
        nickname(act).setText("");
        save(act);
        // A real sleep plus an idle gives any request time to finish; the screen must still be
        // open and the stored nickname unchanged.
        sleep(300);
        shadowIdle();
        assertFalse(act.isFinishing());
        synchronized (server.store) {
            assertEquals("旧昵称", me.nickname);
        }
    }

    private static void shadowIdle() {
        // Runs the tasks already queued on the paused main looper, once, without sleeping.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
