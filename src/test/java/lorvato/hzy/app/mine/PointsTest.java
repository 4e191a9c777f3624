/*
 * Drives the points screen against a stub server in paused-looper Robolectric tests. Each test
 * starts from a balance of 200 points, opens the screen from the drawer and waits for that balance
 * to show. It then clicks through an exchange or a withdrawal. Results are checked in the server's
 * store, under its monitor, and in the refreshed screen and bill lists, so a change the server
 * keeps but the screen misses still fails. The server and the signed-in user come from the
 * inherited SignedInTest. withdraw is the shared first half of both withdrawal tests.
 */
package lorvato.hzy.app.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import hzy.app.networklibrary.view.xtablayout.XTabLayout;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerActivity;
import stubserver.MoneyApi;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;

/** Points exchanged for gold from the points screen (the drawer's 积分, ViewPagerActivity 20) move both balances and show in both bills. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointsTest extends MineTestSupport.SignedInTest {
    @Before
    public void setUp() {
        // Seeds the balance before any test opens an activity, so the first load already reads
        // 200. The store is touched only while holding its monitor, as every access in these tests
        // is.
        synchronized (server.store) {
            me.points = 200; // the test's own credit
        }
    }

    private static TextView text(Activity act, int id) {
        return act.findViewById(id);
    }

    @Test
    public void exchangeForGoldMovesBothAndBillsListIt() {
        FragmentActivity points = fromDrawer(R.id.jifen_text);
        // The balance is waited for rather than asserted, because the screen gets it from the
        // server asynchronously.
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        pauseBeforeClick();
        points.findViewById(R.id.confirm_text).performClick();
        // The click starts another activity, the package list; follow(points) yields it for the
        // next steps.
        FragmentActivity list = follow(points);
        waitFor("packages", () -> find(list.getWindow().getDecorView(), price(20) + "钻石") != null);

        // The tappable row is the one holding the 20-gold package's text. It is looked up again
        // because the wait's lookup is not kept.
        View row = rowOf(find(list.getWindow().getDecorView(), price(20) + "钻石"));
        pauseBeforeClick();
        row.performClick();
        DialogFragment d = waitForFragment("exchange dialog", list, JifenDuihuanDialogFragment.class);
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text_layout).performClick();

        // Worked numbers: 200 points less the 50 this package costs leaves 150, and gold is
        // checked at exactly the package's 20.
        waitFor("points screen refreshed", () -> price(150).contentEquals(text(points, R.id.jifenyue_text).getText()));
        synchronized (server.store) {
            assertEquals(150.0, me.points, 0);
            assertEquals(20.0, MoneyApi.gold(me), 0);
        }

        pauseBeforeClick();
        points.findViewById(R.id.jifenmingxi_text).performClick();
        FragmentActivity pointsBill = follow(points);
        // The exchange must appear on both sides: as a row in the points bill here, and as a
        // gold-bill income below.
        waitFor("points bill", () -> shows(pointsBill.getWindow().getDecorView(), "兑换金币"));

        // The general bills screen is opened directly, not through the points screen. Its second
        // tab is the one the gold entry is expected on.
        FragmentActivity bills = openViewPagerActivity(ViewPagerActivity.ENTRY_TYPE_ZHANGDAN_LIST);
        waitFor("bill tabs", () -> bills.findViewById(R.id.tab_layout_duobao) != null);
        ((XTabLayout) bills.findViewById(R.id.tab_layout_duobao)).getTabAt(1).select();
        // Both the exchange label and the credited amount with a plus sign must show, so a row
        // with the wrong sign or amount fails.
        waitFor("gold bill", () -> shows(bills.getWindow().getDecorView(), "积分兑换")
                && shows(bills.getWindow().getDecorView(), "+" + price(20)));
    }

    /** Opens the withdrawal screen from the points screen, fills amount and Alipay account, and confirms the estimate dialog it shows. */
    private TixianResultTipDialogFragment withdraw(FragmentActivity points, String amount) {
        // Always starts from the points screen, so a caller only needs that screen's balance to
        // have loaded.
        pauseBeforeClick();
        points.findViewById(R.id.jifentixian_text).performClick();
        FragmentActivity tixian = follow(points);
        ((TextView) tixian.findViewById(R.id.chongzhi_edit)).setText(amount);
        ((TextView) tixian.findViewById(R.id.name_edit)).setText("阿甲");
        ((TextView) tixian.findViewById(R.id.zhanghao_edit)).setText("ajia@example.com");
        pauseBeforeClick();
        tixian.findViewById(R.id.confirm_text).performClick();
        // Returns before confirming, so one caller can inspect the estimate and another can
        // confirm an amount that must be refused.
        return waitForFragment("estimate dialog", tixian, TixianResultTipDialogFragment.class);
    }

    @Test
    public void withdrawalShowsEstimateTakesPointsAndBillListsIt() {
        FragmentActivity points = fromDrawer(R.id.jifen_text);
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        TixianResultTipDialogFragment d = withdraw(points, "100");
        // Worked numbers for 100 points: the estimate deducts 10 and pays out 90, a tenth
        // withheld, each shown with the price formatting plus the 元 suffix.
        assertEquals(price(10) + "元", ((TextView) d.getDialog().findViewById(R.id.kouchu_shuifei_text)).getText().toString());
        assertEquals(price(90) + "元", ((TextView) d.getDialog().findViewById(R.id.shiji_daoz_jie_text)).getText().toString());
        // The activity is taken from the dialog before the confirm click, because the dialog is
        // dismissed afterwards.
        Activity tixian = d.getActivity();
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text).performClick();
        // A successful withdrawal finishes the withdrawal screen.
        waitFor("withdrawn and closed", tixian::isFinishing);
        synchronized (server.store) {
            // 200 less the 100 withdrawn.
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
        FragmentActivity points = fromDrawer(R.id.jifen_text);
        waitFor("balance", () -> price(200).contentEquals(text(points, R.id.jifenyue_text).getText()));
        // 300 is more than the seeded 200, yet the estimate dialog still opens; the refusal comes
        // only on confirm.
        TixianResultTipDialogFragment d = withdraw(points, "300");
        Activity tixian = d.getActivity();
        pauseBeforeClick();
        d.getDialog().findViewById(R.id.confirm_text).performClick();
        // lastToast reads the app's custom toast view, so the refusal text is matched exactly.
        waitFor("refused", () -> "积分不足".equals(RenzhengTest.lastToast()));
        // A refused withdrawal keeps the screen open and leaves the balance at 200.
        org.junit.Assert.assertFalse(tixian.isFinishing());
        synchronized (server.store) {
            assertEquals(200.0, me.points, 0);
        }
    }
}
