package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.view.xtablayout.XTabLayout;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerActivity;
import stubserver.MoneyApi;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J51: points exchanged for gold from the points screen (ViewPagerActivity 20) move both balances and show in both bills. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointsTest {
    private StubServer server;
    private Store.User me;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "阿甲");
        synchronized (server.store) {
            me.points = 200; // the test's own credit
        }
        signIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String price(double v) {
        return AppUtil.INSTANCE.formatPrice(v, false, new java.text.DecimalFormat("0.00"));
    }

    private static FragmentActivity open(int entryType, int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("entryType", entryType).putExtra("position", position);
        return Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
    }

    private static FragmentActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return (FragmentActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static TextView text(Activity act, int id) {
        return act.findViewById(id);
    }

    @Test
    public void exchangeForGoldMovesBothAndBillsListIt() {
        FragmentActivity points = open(ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB, 0);
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        pauseBeforeClick();
        points.findViewById(R.id.confirm_text).performClick();
        FragmentActivity list = follow(points);
        waitFor("packages", () -> find(list.getWindow().getDecorView(), price(20) + "钻石") != null);

        View row = find(list.getWindow().getDecorView(), price(20) + "钻石");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        pauseBeforeClick();
        row.performClick();
        waitFor("exchange dialog", () -> list.getSupportFragmentManager()
                .findFragmentByTag(JifenDuihuanDialogFragment.class.getName()) != null);
        DialogFragment d = (DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag(JifenDuihuanDialogFragment.class.getName());
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text_layout).performClick();

        waitFor("points screen refreshed", () -> price(150).contentEquals(text(points, R.id.jifenyue_text).getText()));
        synchronized (server.store) {
            assertEquals(150.0, me.points, 0);
            assertEquals(20.0, MoneyApi.gold(me), 0);
        }

        pauseBeforeClick();
        points.findViewById(R.id.jifenmingxi_text).performClick();
        FragmentActivity pointsBill = follow(points);
        waitFor("points bill", () -> shows(pointsBill.getWindow().getDecorView(), "兑换金币"));

        FragmentActivity bills = open(ViewPagerActivity.ENTRY_TYPE_ZHANGDAN_LIST, 0);
        waitFor("bill tabs", () -> bills.findViewById(R.id.tab_layout_duobao) != null);
        ((XTabLayout) bills.findViewById(R.id.tab_layout_duobao)).getTabAt(1).select();
        waitFor("gold bill", () -> shows(bills.getWindow().getDecorView(), "积分兑换")
                && shows(bills.getWindow().getDecorView(), "+" + price(20)));
    }

    /** Opens the withdrawal screen from the points screen, fills amount and Alipay account, and confirms the estimate dialog it shows. */
    private TixianResultTipDialogFragment withdraw(FragmentActivity points, String amount) {
        pauseBeforeClick();
        points.findViewById(R.id.jifentixian_text).performClick();
        FragmentActivity tixian = follow(points);
        ((TextView) tixian.findViewById(R.id.chongzhi_edit)).setText(amount);
        ((TextView) tixian.findViewById(R.id.name_edit)).setText("阿甲");
        ((TextView) tixian.findViewById(R.id.zhanghao_edit)).setText("ajia@example.com");
        pauseBeforeClick();
        tixian.findViewById(R.id.confirm_text).performClick();
        waitFor("estimate dialog", () -> tixian.getSupportFragmentManager()
                .findFragmentByTag(TixianResultTipDialogFragment.class.getName()) != null);
        return (TixianResultTipDialogFragment) tixian.getSupportFragmentManager()
                .findFragmentByTag(TixianResultTipDialogFragment.class.getName());
    }

    @Test
    public void withdrawalShowsEstimateTakesPointsAndBillListsIt() {
        FragmentActivity points = open(ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB, 0);
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        TixianResultTipDialogFragment d = withdraw(points, "100");
        assertEquals(price(10) + "元", ((TextView) d.getDialog().findViewById(R.id.kouchu_shuifei_text)).getText().toString());
        assertEquals(price(90) + "元", ((TextView) d.getDialog().findViewById(R.id.shiji_daoz_jie_text)).getText().toString());
        Activity tixian = d.getActivity();
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("withdrawn and closed", tixian::isFinishing);
        synchronized (server.store) {
            assertEquals(100.0, me.points, 0);
        }
        waitFor("points screen refreshed", () -> price(100).contentEquals(text(points, R.id.jifenyue_text).getText()));
        pauseBeforeClick();
        points.findViewById(R.id.jifenmingxi_text).performClick();
        FragmentActivity pointsBill = follow(points);
        waitFor("points bill", () -> shows(pointsBill.getWindow().getDecorView(), "积分提现"));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        FragmentActivity points = open(ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB, 0);
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        TixianResultTipDialogFragment d = withdraw(points, "300");
        Activity tixian = d.getActivity();
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("refused", () -> "积分不足".equals(RenzhengTest.lastToast()));
        org.junit.Assert.assertFalse(tixian.isFinishing());
        synchronized (server.store) {
            assertEquals(200.0, me.points, 0);
        }
    }
}
