package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerActivity;
import stubserver.StubServer;
import stubserver.Store;

import static lorvato.hzy.app.search.SearchTestUtilKt.closeMainTabs;
import static lorvato.hzy.app.search.SearchTestUtilKt.openMainTab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs a stand-in account in the way LoginUtil.setLoginInfo stores it, and waits for the main looper. */
final class MineTestSupport {
    private MineTestSupport() {
    }

    /** Starts the stand-in, waiting while another run on this machine still holds its ports. */
    static StubServer startServer() {
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                return StubServer.start(8620, 8621);
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) throw e;
                sleep(500);
            }
        }
    }

    static Store.User newUser(StubServer server, String phone, String nickname) {
        synchronized (server.store) {
            Store.User u = server.store.newUser(phone);
            u.nickname = nickname;
            u.password = "123456";
            return u;
        }
    }

    static void signIn(StubServer server, Store.User u) {
        Context ctx = RuntimeEnvironment.getApplication();
        SpExtraUtilKt.setHttpUrlLocalFn(ctx, true);
        String token;
        synchronized (server.store) {
            token = server.store.issueToken(u);
        }
        SpExtraUtilKt.setToken(ctx, token);
        SpExtraUtilKt.setUserId(ctx, u.id);
        SpExtraUtilKt.setPhone(ctx, u.phone);
        SpExtraUtilKt.setHasBaseInfo(ctx, 1);
    }

    /** For each test: the stand-in with one user, 阿甲 (13800000001), signed in on this device. */
    public abstract static class SignedInTest {
        StubServer server;
        Store.User me;

        @Before
        public void startAndSignIn() {
            server = startServer();
            me = newUser(server, "13800000001", "阿甲");
            signIn(server, me);
        }

        @After
        public void stopServer() {
            closeMainTabs();
            server.stop();
        }
    }

    static List<Store.Order> orders(StubServer server) {
        synchronized (server.store) {
            return new ArrayList<>(server.store.orders.values());
        }
    }

    /** An amount as the app's money texts show it. */
    static String price(double v) {
        return AppUtil.INSTANCE.formatPrice(v, false, new java.text.DecimalFormat("0.00"));
    }

    /** ViewPagerActivity opened on entryType, as the app's own callers start it. */
    static FragmentActivity openViewPagerActivity(int entryType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", entryType);
        return Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
    }

    /** From the main screen: the 我的 tab's more button opens the drawer, whose row rowId opens its screen. */
    static FragmentActivity fromDrawer(int rowId) {
        MineFragment mine = openMainTab(R.id.wode_tab_text, MineFragment.class);
        MainActivity main = (MainActivity) mine.requireActivity();
        pauseBeforeClick();
        mine.getView().findViewById(R.id.more_img_mine).performClick();
        waitFor("drawer open", () -> {
            // the drawer slides in as it is drawn (DrawerLayout.computeScroll), which Robolectric does not do by itself
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
            return main.isDrawOpened();
        });
        pauseBeforeClick();
        main.getSupportFragmentManager().findFragmentByTag(MineDrawFragment.class.getName()).getView().findViewById(rowId).performClick();
        return follow(main);
    }

    /** Opens the activity that from started last. */
    static FragmentActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return (FragmentActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for act to show the fragment (dialog) of type, under its class name tag. */
    static <T extends Fragment> T waitForFragment(String what, FragmentActivity act, Class<T> type) {
        waitFor(what, () -> act.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(act.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The list row (the RecyclerView's child) that holds v. */
    static android.view.View rowOf(android.view.View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (android.view.View) v.getParent();
        return v;
    }

    /** Runs the main looper until cond holds (network answers come back on it). */
    static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            sleep(50);
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Whether a TextView under root shows exactly text. */
    static boolean shows(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The TextView under root that shows exactly text, or null. */
    static android.view.View find(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) root).getChildCount(); k++) {
                android.view.View v = find(((android.view.ViewGroup) root).getChildAt(k), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Past AppUtil.isFastClick's guard, which reads the wall clock. */
    static void pauseBeforeClick() {
        sleep(350);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
