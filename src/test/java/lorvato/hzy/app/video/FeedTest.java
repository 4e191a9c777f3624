/*
 * Checks the main tab's feeds against the server's content store. feedListsServerVideos seeds two
 * videos, likes one, and expects it first on page 1. The 同城 test tags videos with cities, opens
 * the 首页 tab on its 同城 page, and answers the location prompt after granting the permissions. A
 * second opening then reads the location from a system property. closeMain clears that property
 * after every test so later tests start without it.
 */
package lorvato.hzy.app.video;

import android.Manifest;

import hzy.app.networklibrary.view.xtablayout.XTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.faxian.FaxianTestUtilKt;
import lorvato.hzy.app.main.MainTabFragment;
import lorvato.hzy.app.search.SearchTestUtilKt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 推荐 feed of the main tab lists the videos the server holds; 同城 those of the located city. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedTest extends VideoTestBase {

    @Test
    public void feedListsServerVideos() {
        stubserver.Store.Content first = video(author, "第一条视频");
        video(author, "第二条视频");
        // 推荐 orders by likes: the liked one comes first
        synchronized (server.store) {
            // Liking only the first-created video gives it one like against zero, so the
            // like-ordered feed must put it at index 0 even though it was created first.
            server.store.likesOf(0, first.id).add(author.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for any row before reading index 0, so the assertion does not run on a half-loaded
        // page.
        waitFor(() -> feedPage(main, 1) != null && !texts(feedPage(main, 1), R.id.content_text_dongtai).isEmpty());
        assertEquals("第一条视频", texts(feedPage(main, 1), R.id.content_text_dongtai).get(0));
    }

    @After
    public void closeMain() {
        SearchTestUtilKt.closeMainTabs();
        // The property is set only by the 同城 test; clearing it here keeps its value from reaching
        // tests that run later in the same JVM.
        System.clearProperty("amap.stub.location");
    }

    /** The main screen with its 首页 tab's 同城 page selected. */
    private static MainActivity openTongcheng() {
        MainTabFragment tab = SearchTestUtilKt.openMainTab(R.id.shouye_tab_text, MainTabFragment.class);
        // The tab layout exists only once the fragment's view is built, so this waits before
        // selecting tab 0.
        waitFor(() -> tab.getView().findViewById(R.id.tab_layout_main_fragment) != null);
        ((XTabLayout) tab.getView().findViewById(R.id.tab_layout_main_fragment)).getTabAt(0).select();
        return (MainActivity) tab.requireActivity();
    }

    /**
     * True only once page 6 lists the expected city's video and not the other one; null-safe
     * because the page may not exist yet.
     */
    private static boolean tongchengShowsOnly(MainActivity main, String shown, String notShown) {
        android.view.View page = feedPage(main, 6);
        return page != null && texts(page, R.id.content_text_dongtai).contains(shown)
                && !texts(page, R.id.content_text_dongtai).contains(notShown);
    }

    @Test
    public void tongchengListsTheLocatedCitysVideos() {
        video(author, "北京的视频").city = "北京市";
        video(author, "上海的视频").city = "上海市";
        // a new user: 同城 asks for the location; once allowed, the fix (the stand-in's 天安门) narrows the list
        MainActivity main = openTongcheng();
        // A user with no stored location gets this prompt first.
        AppTipDialogFragment ask = FaxianTestUtilKt.dialogOf(main, AppTipDialogFragment.class);
        // Permissions are granted before the confirm click, so the app's permission check passes
        // when the prompt is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        pastFastClick();
        ask.requireView().findViewById(R.id.confirm_text).performClick();
        waitFor(() -> tongchengShowsOnly(main, "北京的视频", "上海的视频"));

        // the next start locates at once, the permission held: now in 上海
        System.setProperty("amap.stub.location", "31.240380,121.490620");
        MainActivity again = openTongcheng();
        waitFor(() -> tongchengShowsOnly(again, "上海的视频", "北京的视频"));
    }
}
