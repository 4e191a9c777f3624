/*
 * Checks the follow-related lists against relations written straight into the StubServer store. A
 * follow from A to B must show in B's fans tab and in A's follows tab, and a block by A must show
 * in A's blacklist. The drawer's 黑名单 opens the blocked user's profile on a row tap and removes the
 * block after a confirm dialog. The relations are seeded under the store's monitor, and signIn is
 * called before each screen so it loads as that user.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.common.ViewPagerActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static lorvato.hzy.app.search.SearchTestUtilKt.closeMainTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fans/follow tabs and the blacklist (ViewPagerActivity 16 and 19) list what the stand-in holds; the drawer's 黑名单 (ViewPagerListActivity 9) lists it too, opens the blocked one's profile and removes from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowListTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        server = startServer();
        a = newUser(server, "13800000001", "阿甲");
        b = newUser(server, "13800000002", "阿乙");
    }

    @After
    public void tearDown() {
        // Tabs opened through fromDrawer are closed before the server stops, so the next test does
        // not start with them.
        closeMainTabs();
        server.stop();
    }

    /**
     * position picks the starting tab: 0 for the fans tab and 1 for the follows tab, as used
     * below.
     */
    private static Activity open(int entryType, int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", entryType).putExtra("position", position);
        return Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
    }

    private static android.view.View root(Activity act) {
        return act.getWindow().getDecorView();
    }

    @Test
    public void fansAndFollowsThenBlacklist() {
        synchronized (server.store) {
            // A follows B, so B's fans list and A's follows list should each show the other user.
            server.store.followsOf(a.id).add(b.id);
        }
        signIn(server, b);
        Activity fans = open(ViewPagerActivity.ENTRY_TYPE_FENSI_GUANZHU_TAB, 0);
        waitFor("B's fans list shows A", () -> shows(root(fans), "阿甲"));

        signIn(server, a);
        Activity follows = open(ViewPagerActivity.ENTRY_TYPE_FENSI_GUANZHU_TAB, 1);
        waitFor("A's follow list shows B", () -> shows(root(follows), "阿乙"));

        synchronized (server.store) {
            // The block is added directly while A is signed in: the blacklist shows B and must not
            // list A.
            server.store.blocksOf(a.id).add(b.id);
        }
        Activity black = open(ViewPagerActivity.ENTRY_TYPE_HEIMINGDAN_LIST, 0);
        waitFor("A's blacklist shows B", () -> shows(root(black), "阿乙"));
        assertFalse(shows(root(black), "阿甲"));

        // the drawer's 黑名单: B listed, then removed
        FragmentActivity list = fromDrawer(R.id.heimingdan_text);
        waitFor("the drawer's 黑名单 shows B", () -> shows(root(list), "阿乙"));
        pauseBeforeClick();
        // The row is tapped through rowOf; the started intent is only recorded, not launched, so
        // it is read back to check the target screen and B's id.
        rowOf(find(root(list), "阿乙")).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getIntExtra("objectId", 0));
        pauseBeforeClick();
        find(root(list), "移除").performClick();
        // 移除 only opens a confirm dialog; the block goes away after its confirm button, when B
        // drops off the list and A's block set is empty.
        DialogFragment tip = waitForFragment("confirm", list, AppTipDialogFragment.class);
        pauseBeforeClick();
        tip.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("B removed", () -> !shows(root(list), "阿乙"));
        synchronized (server.store) {
            assertTrue(server.store.blocksOf(a.id).isEmpty());
        }
    }

}
