/*
 * Tests another user's profile screen against a fresh stub server, where user a is signed in and
 * views user b, whose sign is preset. Each check drives the screen, then confirms the change in
 * the store under its monitor. The more menu is reached through a helper that taps the header's
 * more image and returns one entry of the resulting dialog. The last test signs in as b instead,
 * to show that a profile's owner sees neither the follow button nor the menu.
 */
package lorvato.hzy.app.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import hzy.app.networklibrary.view.LayoutHeader;
import lorvato.hzy.app.R;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Someone's profile shows their data; follow, block and report from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        server = startServer();
        a = newUser(server, "13800000001", "阿甲");
        b = newUser(server, "13800000002", "阿乙");
        b.sign = "乙的简介";
        signIn(server, a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserInfoActivity open(int userId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("objectId", userId);
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
        // The wait matches b's nickname, so open only works for b's profile.
        waitFor("profile", () -> "阿乙".contentEquals(text(act, R.id.name_text)));
        return act;
    }

    private static CharSequence text(UserInfoActivity act, int id) {
        TextView v = act.findViewById(id);
        // A missing view reads as empty text instead of throwing.
        return v == null ? "" : v.getText();
    }

    /**
     * Taps the header's more image, waits for UserMoreDialogFragment by its class-name tag, and
     * returns the entry with the given id. pauseBeforeClick has already run, so the caller clicks
     * the result at once.
     */
    private static View moreMenu(UserInfoActivity act, int id) {
        pauseBeforeClick();
        ((LayoutHeader) act.findViewById(R.id.layout_header)).getMoreImg().performClick();
        waitFor("more menu", () -> act.getSupportFragmentManager()
                .findFragmentByTag(UserMoreDialogFragment.class.getName()) != null);
        DialogFragment menu = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(UserMoreDialogFragment.class.getName());
        pauseBeforeClick();
        return menu.getDialog().findViewById(id);
    }

    @Test
    public void profileFollowBlockAndReport() {
        UserInfoActivity act = open(b.id);
        assertEquals("乙的简介", text(act, R.id.sign_text).toString());
        // A fresh user has no followers, shown as "0".
        assertEquals("0", text(act, R.id.fensi_num_text).toString());

        pauseBeforeClick();
        act.findViewById(R.id.guanzhu_layout).performClick();
        waitFor("follow stored", () -> {
            synchronized (server.store) {
                return server.store.isFollowing(a.id, b.id);
            }
        });

        // Blocking happens while a still follows b, so the check below can see the follow removed.
        moreMenu(act, R.id.lahei_text).performClick();
        waitFor("block stored", () -> {
            synchronized (server.store) {
                return server.store.blocksOf(a.id).contains(b.id);
            }
        });
        synchronized (server.store) {
            assertFalse("blocking ends the follow", server.store.isFollowing(a.id, b.id));
        }

        moreMenu(act, R.id.jubao_text).performClick();
        // Runs the report click's queued work, so the started intent is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), next.getComponent().getClassName());
        // The report screen must receive b's id; 0 is getIntExtra's default if the extra were
        // absent.
        assertEquals(b.id, next.getIntExtra("objectId", 0));
    }

    @Test
    public void ownProfileHasNoFollowButtonNorMenu() {
        // Signing in as b after setUp makes the viewed profile the signed-in user's own.
        signIn(server, b);
        UserInfoActivity act = open(b.id);
        assertEquals(View.GONE, act.findViewById(R.id.guanzhu_layout).getVisibility());
        assertEquals(View.GONE, ((LayoutHeader) act.findViewById(R.id.layout_header)).getMoreImg().getVisibility());
    }
}
