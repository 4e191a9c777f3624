package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import lorvato.hzy.app.common.ViewPagerActivity;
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

    /** J50/J53: mall goods are paid from the diamond balance; too small a balance is refused. */
    @Test
    public void mallPurchaseNeedsEnoughDiamonds() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", ViewPagerActivity.ENTRY_TYPE_SHANGCHENG_LIST);
        FragmentActivity mall = Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
        waitFor("goods", () -> find(mall.getWindow().getDecorView(), "星空气泡") != null);

        buy(mall);
        sleep(500);
        assertTrue("refused with no diamonds", orders().isEmpty());

        synchronized (server.store) {
            me.balance = 120; // the test's own credit
        }
        buy(mall);
        waitFor("bought", () -> !orders().isEmpty());
        synchronized (server.store) {
            assertEquals(70.0, me.balance, 0);
        }
        assertEquals("101", orders().get(0).goodsId);
    }

    private static void buy(FragmentActivity mall) {
        pauseBeforeClick();
        View row = find(mall.getWindow().getDecorView(), "星空气泡");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        waitFor("buy dialog", () -> mall.getSupportFragmentManager()
                .findFragmentByTag(ShangchengBuyDialogFragment.class.getName()) != null);
        DialogFragment d = (DialogFragment) mall.getSupportFragmentManager()
                .findFragmentByTag(ShangchengBuyDialogFragment.class.getName());
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text_layout).performClick();
        waitFor("dialog closed", () -> mall.getSupportFragmentManager()
                .findFragmentByTag(ShangchengBuyDialogFragment.class.getName()) == null);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View v = find(((ViewGroup) root).getChildAt(k), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
