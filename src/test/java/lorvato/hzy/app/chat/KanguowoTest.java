/*
 * Checks that a profile view shows up in 谁看过我. A's token requests user/info about B directly, and
 * then B signs in, opens the 谁看过我 entry from page 0 of the message tab and waits for A's nickname
 * next to the viewed-your-profile text. setUp starts the server on fixed ports, and tearDown
 * closes the main tabs before stopping it.
 */
package lorvato.hzy.app.chat;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerActivity;
import lorvato.hzy.app.search.SearchTestUtilKt;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.chat.ChatTest.fromMessageTab;
import static lorvato.hzy.app.chat.ChatTest.loginAs;
import static lorvato.hzy.app.chat.ChatTest.post;
import static lorvato.hzy.app.chat.ChatTest.shows;
import static lorvato.hzy.app.chat.ChatTest.waitFor;

/** 谁看过我 (a row of the 消息 page) lists the people who opened my profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KanguowoTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(8620, 8621);
    }

    @After
    public void tearDown() {
        SearchTestUtilKt.closeMainTabs();
        server.stop();
    }

    @Test
    public void profileViewShowsInWhoViewedMe() throws Exception {
        Store.User a;
        Store.User b;
        String tokenA;
        // Both users and A's token are made while holding the store's lock; the locals are
        // assigned inside the block and read after it.
        synchronized (server.store) {
            a = server.store.newUser("13800000001");
            a.nickname = "阿甲";
            b = server.store.newUser("13800000002");
            b.nickname = "阿乙";
            tokenA = server.store.issueToken(a);
        }
        // No screen of A's is opened: the test relies on this one request to leave the view that
        // B's list later shows.
        post(server, "user/info", tokenA, "resourceId=" + b.id);
        loginAs(server, b);
        ViewPagerActivity act = fromMessageTab(0, R.id.kanguowo_text, ViewPagerActivity.class);
        View root = act.getWindow().getDecorView();
        waitFor(() -> shows(root, "阿甲") && shows(root, "查看了你的个人信息"));
    }
}
