/*
 * Checks the invite screen reached from the drawer's 邀请好友. setUp binds one user to me as inviter,
 * gives that user a paid order, and leaves a third user unbound. The screen should count one
 * invitee and show reward totals on its two tabs. 我的邀请 should list only the bound user.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hzy.app.networklibrary.view.xtablayout.XTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertFalse;

/** The invite screen (the drawer's 邀请好友, ViewPagerActivity 11) counts my invitees and lists what each earned me; 我的邀请 lists them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteTest {
    private StubServer server;
    private Store.User me;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "阿甲");
        Store.User friend = newUser(server, "13800000002", "好友乙");
        newUser(server, "13800000003", "路人丙");
        synchronized (server.store) {
            // Only this user is bound to me, so 路人丙 must never appear in the count or the lists.
            friend.extra.put("inviterId", me.id); // bound with my invite code
            // The order is created inside the lock, then paid through markOrderPaid; it is the
            // only order, so its key is the first one in orders.
            Store.Order o = server.store.newOrder(friend.id, "mmb");
            o.amount = 30;
        }
        server.markOrderPaid(server.store.orders.keySet().iterator().next());
        signIn(server, me);
    }

    @After
    public void tearDown() {
        lorvato.hzy.app.search.SearchTestUtilKt.closeMainTabs();
        server.stop();
    }

    @Test
    public void inviteesAndEarnings() {
        FragmentActivity act = fromDrawer(R.id.yaoqing_haoyou_text);
        // Waits until the count reads 1人 and the first tab shows the invite reward; both must hold
        // at once.
        waitFor("count and invite earnings", () -> "1人".contentEquals(((TextView) act.findViewById(R.id.yiyaoqing_num_text)).getText())
                && shows(act.getWindow().getDecorView(), "已赚" + price(10) + "钻石"));
        assertFalse(shows(act.getWindow().getDecorView(), "路人丙"));

        ((XTabLayout) act.findViewById(R.id.tab_layout_fenxiang)).getTabAt(1).select();
        waitFor("recharge earnings", () -> shows(act.getWindow().getDecorView(), "已赚" + price(3) + "积分"));

        pauseBeforeClick();
        // 我的邀请 starts another activity, which follow builds so its list can be checked.
        act.findViewById(R.id.wodeyaoqing_layout).performClick();
        Activity mine = follow(act);
        waitFor("my invitees", () -> shows(mine.getWindow().getDecorView(), "好友乙"));
        assertFalse(shows(mine.getWindow().getDecorView(), "路人丙"));
    }
}
