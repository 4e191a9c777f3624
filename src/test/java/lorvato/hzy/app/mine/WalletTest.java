package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.util.AppUtil;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerListActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J49: choosing a recharge package makes an unpaid order; only the test's own payment raises the balance. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {
    private StubServer server;
    private Store.User me;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "阿甲");
        signIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(int showType, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity.class)
                .putExtra("showType", showType).putExtra("title", title);
        return Robolectric.buildActivity(ViewPagerListActivity.class, i).setup().get();
    }

    private List<Store.Order> orders() {
        synchronized (server.store) {
            return new ArrayList<>(server.store.orders.values());
        }
    }

    @Test
    public void rechargeStaysUnpaidUntilPaid() {
        Activity recharge = open(ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI, "充值");
        waitFor("packages", () -> shows(recharge.getWindow().getDecorView(), AppUtil.INSTANCE.formatPrice(60.0, false, new java.text.DecimalFormat("0.00"))));
        pauseBeforeClick();
        recharge.findViewById(R.id.confirm_text).performClick();
        waitFor("order made", () -> !orders().isEmpty());

        Store.Order order = orders().get(0);
        assertFalse(order.paid);
        assertEquals(6.0, order.amount, 0);
        synchronized (server.store) {
            assertEquals(0.0, me.mmb, 0);
        }

        assertTrue(server.markOrderPaid(order.orderNo));
        Activity wallet = open(ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包");
        String shown = AppUtil.INSTANCE.formatPrice(60.0, false, new java.text.DecimalFormat("0.00"));
        waitFor("balance", () -> shown.contentEquals(((TextView) wallet.findViewById(R.id.jinbi_yue_text)).getText()));
        assertFalse("an order is paid once", server.markOrderPaid(order.orderNo));
    }
}
