/*
 * Runs the family feature end to end against a fresh StubServer: users are created in the store,
 * signed in, and real activities are driven by tapping visible TextViews found by their text. A
 * family is created through CreateJiazuActivity, applied to from the family list, and approved by
 * the owner in ViewPagerActivity's new-person list after a confirm dialog. Members then leave, or
 * the owner dissolves the family, through JiazuInfoMineActivity. Each screen is built only after
 * signIn, so it loads as that user. Results are checked both on screen and in server.store, always
 * read while holding its monitor.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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

import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerActivity;
import lorvato.hzy.app.common.ViewPagerListActivity;
import stubserver.FamilyApi;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Families — create, browse (showType 10), apply, the owner's review (ViewPagerActivity 22), members, leave/dissolve. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyTest {
    /**
     * Started in setUp and stopped in tearDown, so every test begins with an empty store holding
     * only the two users below.
     */
    private StubServer server;
    private Store.User owner;
    private Store.User fan;

    @Before
    public void setUp() {
        server = startServer();
        owner = newUser(server, "13800000011", "族长甲");
        fan = newUser(server, "13800000012", "成员乙");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searching from the decor view covers the whole activity window, toolbar included.
     */
    private static View root(Activity act) {
        return act.getWindow().getDecorView();
    }

    private static Activity openList(int showType) {
        return openList(showType, 0);
    }

    /**
     * objectId stays 0 for the plain family list; the member list passes the family's id.
     */
    private static Activity openList(int showType, int objectId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity.class)
                .putExtra("showType", showType).putExtra("title", "家族").putExtra("objectId", objectId);
        return Robolectric.buildActivity(ViewPagerListActivity.class, i).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly and
     * which is itself VISIBLE, so a hidden 加入 never matches; ancestors' visibility is not checked,
     * and null means no match.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void click(View v) {
        // After the click the main looper is drained so posted work runs, but server replies can
        // land later, which is why callers still use waitFor.
        pauseBeforeClick();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void confirmTip(Activity act) {
        // The confirm dialog is looked up by its class-name tag; the assertion fails the test if
        // no dialog was shown.
        Fragment f = ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName());
        assertTrue("confirm dialog shown", f instanceof DialogFragment);
        // When the fragment has no view of its own, the button is found in the dialog window's
        // decor view instead.
        View v = f.getView() != null ? f.getView() : ((DialogFragment) f).getDialog().getWindow().getDecorView();
        click(v.findViewById(R.id.confirm_text));
    }

    /**
     * Always signs in as owner first, and returns without waiting, so each caller decides whether
     * the screen should finish (success) or stay open (refused).
     */
    private Activity create(String name) {
        signIn(server, owner);
        Activity act = Robolectric.buildActivity(CreateJiazuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateJiazuActivity.class)).setup().get();
        waitFor("create screen", () -> act.findViewById(R.id.jiazu_name_edit) != null);
        ((TextView) act.findViewById(R.id.jiazu_name_edit)).setText(name);
        ((TextView) act.findViewById(R.id.sign_edit)).setText("欢迎加入");
        click(act.findViewById(R.id.confirm_text));
        return act;
    }

    /**
     * Fails unless the store holds exactly one family, then returns it; later assertions read its
     * members set, relying on the store updating this same object.
     */
    private FamilyApi.Family only() {
        synchronized (server.store) {
            assertEquals(1, FamilyApi.families(server.store).size());
            return FamilyApi.families(server.store).values().iterator().next();
        }
    }

    @Test
    public void createThenBrowse() {
        Activity act = create("星光家族");
        // The create screen finishing is the signal that the server accepted the family.
        waitFor("family created and screen closed", act::isFinishing);
        FamilyApi.Family f = only();
        assertEquals("星光家族", f.name);
        assertEquals(owner.id, f.ownerId);

        signIn(server, fan);
        Activity list = openList(ViewPagerListActivity.SHOW_TYPE_JIAZU_LIST);
        waitFor("the list shows the family", () -> shows(root(list), "星光家族"));
        // With only the owner in the family, its row counts 1/50, and the fan, not yet a member,
        // sees 加入.
        assertTrue(shows(root(list), "1/50"));
        assertTrue(shows(root(list), "加入"));
    }

    @Test
    public void emptyNameIsRefused() {
        Activity act = create("");
        // A refusal leaves nothing to wait for, so the test sleeps, drains the looper, and then
        // checks that the screen is still open and no family was stored.
        sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        synchronized (server.store) {
            assertTrue(FamilyApi.families(server.store).isEmpty());
        }
    }

    /** The fan taps 加入 in the family list; answers the list once the request waits for the owner. */
    private Activity applyAsFan() {
        signIn(server, fan);
        Activity list = openList(ViewPagerListActivity.SHOW_TYPE_JIAZU_LIST);
        waitFor("list", () -> find(root(list), "加入") != null);
        click(find(root(list), "加入"));
        // The tap counts as applied once the store holds exactly one apply record.
        waitFor("apply held", () -> {
            synchronized (server.store) {
                return FamilyApi.applies(server.store).size() == 1;
            }
        });
        return list;
    }

    private Activity openMine(FamilyApi.Family f) {
        return Robolectric.buildActivity(JiazuInfoMineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JiazuInfoMineActivity.class).putExtra("objectId", f.id)).setup().get();
    }

    @Test
    public void joinApproveMembersThenLeaveAndDissolve() {
        // The method reference binds to the activity that create returns at this point, so the
        // family is created only once.
        waitFor("created", create("星光家族")::isFinishing);
        FamilyApi.Family f = only();

        // the applicant taps 加入 in the list; the request waits for the owner
        applyAsFan();
        synchronized (server.store) {
            // The single apply has status 0 and the fan is not yet a member, so joining waits for
            // the owner.
            assertEquals(0, FamilyApi.applies(server.store).values().iterator().next().status);
            assertFalse(f.members.contains(fan.id));
        }

        // the owner approves from ViewPagerActivity 22
        signIn(server, owner);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", ViewPagerActivity.ENTRY_TYPE_JIAZU_NEW_PERSON_LIST).putExtra("objectId", f.id);
        Activity review = Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
        // Both the 同意 button and the applicant's name must be on screen before tapping.
        waitFor("applicant shown", () -> find(root(review), "同意") != null && shows(root(review), "成员乙"));
        click(find(root(review), "同意"));
        // The 同意 tap only opens a confirm dialog; after confirming, the row reads 已同意 and the fan
        // is in the member set.
        confirmTip(review);
        waitFor("row shows 已同意", () -> shows(root(review), "已同意"));
        synchronized (server.store) {
            assertTrue(f.members.contains(fan.id));
        }

        // member list (showType 11)
        Activity members = openList(ViewPagerListActivity.SHOW_TYPE_JIAZU_PERSON_LIST, f.id);
        waitFor("members shown", () -> shows(root(members), "成员乙") && shows(root(members), "族长甲"));

        // the member leaves, then the owner dissolves
        signIn(server, fan);
        Activity info = openMine(f);
        waitFor("member sees 我的家族", () -> shows(root(info), "我的家族"));
        ((JiazuInfoMineActivity) info).requestTuichuJiesanJiazu();
        waitFor("left", info::isFinishing);
        synchronized (server.store) {
            assertFalse(f.members.contains(fan.id));
            assertEquals(1, FamilyApi.families(server.store).size());
        }

        signIn(server, owner);
        Activity mine = openMine(f);
        // The owner's edit tip appearing shows the page has loaded as owner before the call, so
        // this time it dissolves and the store's families empty.
        waitFor("owner sees the edit tip", () -> mine.findViewById(R.id.update_tip_layout).getVisibility() == View.VISIBLE);
        ((JiazuInfoMineActivity) mine).requestTuichuJiesanJiazu();
        waitFor("dissolved", mine::isFinishing);
        synchronized (server.store) {
            assertTrue(FamilyApi.families(server.store).isEmpty());
        }
    }

    @Test
    public void repeatApplyAndReviewByNonOwnerAreRefused() {
        waitFor("created", create("星光家族")::isFinishing);
        FamilyApi.Family f = only();
        Activity list = applyAsFan();
        // A second tap on 加入 must not add a second apply; after a fixed sleep and a drain there is
        // still exactly one.
        click(find(root(list), "加入"));
        sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        synchronized (server.store) {
            assertEquals(1, FamilyApi.applies(server.store).size());
        }
        // the applicant's own review list is empty: only the owner sees applicants
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", ViewPagerActivity.ENTRY_TYPE_JIAZU_NEW_PERSON_LIST).putExtra("objectId", f.id);
        Activity review = Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
        // The list has no element to wait on when it is empty, so two sleep-and-drain rounds give
        // it time to load before 同意 is checked absent.
        sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(find(root(review), "同意"));
        synchronized (server.store) {
            assertFalse(f.members.contains(fan.id));
        }
    }
}
