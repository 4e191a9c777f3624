/*
 * Tests the share dialog on the feed page with entryType 1, running against the server and
 * signed-in user set up by VideoTestBase. The test seeds a friend who follows and is followed by
 * "me", plus one video by the author. It then opens the share dialog twice: the first time it taps
 * the friend's row and checks the chat record stored on the server, and the second time it taps
 * the report row and submits a reason through JubaoActivity. openShare and item only find views
 * that are already laid out, so every step first polls with waitFor.
 */
package lorvato.hzy.app.video;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.mine.JubaoActivity;
import stubserver.Store;

import static lorvato.hzy.app.video.PublishVodTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From a video's share dialog, send it to a friend in a private letter, then report it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest extends VideoTestBase {

    /**
     * Sleeps past the fast-click window and then taps the share text on the feed page. It polls
     * until the dialog is registered under its class-name tag and returns it by that same tag, so
     * the dialog must be shown with exactly that tag.
     */
    private static DialogFragment openShare(MainActivity main) {
        pastFastClick();
        feedPage(main, 1).findViewById(R.id.fenxiang_text_part).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(VideoShareDialogFragment.class.getName()) != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(VideoShareDialogFragment.class.getName());
    }

    /**
     * Scans only the RecyclerView's attached children, so a row that is not laid out cannot be
     * matched. The failure message lists every shown text in the list to help find the row.
     */
    private static View item(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (allTexts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no " + text + " in " + allTexts(rv));
    }

    @Test
    public void videoIsSentToFriendAndReported() {
        Store.User friend;
        // Server threads also read the store, so the user and both follow entries are added under
        // its lock. The follow is recorded in both directions.
        synchronized (server.store) {
            friend = server.store.newUser("13800000003");
            friend.nickname = "好友小李";
            server.store.followsOf(me.id).add(friend.id);
            server.store.followsOf(friend.id).add(me.id);
        }
        Store.Content c = video(author, "想分享的视频");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share button is tapped only after the page shows the seeded video's text, so the
        // share applies to that video.
        waitFor(() -> feedPage(main, 1) != null && texts(feedPage(main, 1), R.id.content_text_dongtai).contains("想分享的视频"));

        DialogFragment share = openShare(main);
        // The friend row is filled in asynchronously, so the test waits for the friend's name
        // before searching the list.
        waitFor(() -> share.getView() != null && allTexts(share.getView()).contains("好友小李"));
        pastFastClick();
        item(share.getView().findViewById(R.id.recycler_view_friend), "好友小李").performClick();
        // Only one chat is created in this test, so the first stored message is the shared one.
        waitFor(() -> !server.store.chats.isEmpty());
        Store.ChatMsg m = server.store.chats.values().iterator().next();
        assertEquals(friend.id, m.receiveUserId);
        assertEquals(5, m.msgType);
        assertTrue(m.content, m.content.contains("想分享的视频"));
        // The first dialog must close before reopening, so the tag lookup in openShare does not
        // hand back the old instance.
        waitFor(() -> share.getDialog() == null || !share.getDialog().isShowing());

        DialogFragment again = openShare(main);
        waitFor(() -> again.getView() != null && allTexts(again.getView()).contains("举报"));
        // Clears activity starts recorded earlier, so the lookup below sees the start caused by
        // the report tap.
        shadowOfApp().clearNextStartedActivities();
        pastFastClick();
        item(again.getView().findViewById(R.id.recycler_view), "举报").performClick();
        // The condition is already true, so this only idles the main looper once and lets the
        // report tap's start run.
        waitFor(() -> true);
        JubaoActivity jubao = started(JubaoActivity.class);
        ((EditText) jubao.findViewById(R.id.yijian_edit)).setText("内容低俗");
        pastFastClick();
        jubao.findViewById(R.id.confirm_text).performClick();
        waitFor(() -> !server.store.reports.isEmpty());
        Map<String, String> r = server.store.reports.get(0);
        // The report stores every field as a string, so the content id is compared in its
        // String.valueOf form.
        assertEquals(String.valueOf(c.id), r.get("reportedId"));
        assertEquals("内容低俗", r.get("reason"));
        assertEquals("3", r.get("type"));
    }

    /**
     * Returns the application's shadow, which records the activities the app starts.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
