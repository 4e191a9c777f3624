/*
 * Drives the VIP purchase from the drawer through the pay dialog, then checks the stub server's
 * records at each stage. The order is read only once it exists. It must be unpaid while the user
 * is still at vipStatus 0, and only the test's own markOrderPaid call moves vipStatus to 1. A
 * freshly opened VIP screen must then show a label ending in 到期, which findEndingWith looks for.
 */
package lorvato.hzy.app.mine;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ZhifuDialogFragment;
import stubserver.Store;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying platform VIP for the months chosen makes an unpaid order; once the test pays it the user is a VIP and the screen shows its expiry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipTest extends MineTestSupport.SignedInTest {
    @Test
    public void vipOrderStaysUnpaidUntilPaid() {
        FragmentActivity act = fromDrawer(R.id.huiyuan_text);
        waitFor("packages", () -> shows(act.getWindow().getDecorView(), "白银会员")
                && shows(act.getWindow().getDecorView(), "购买VIP可享受专属会员特权"));
        pauseBeforeClick();
        act.findViewById(R.id.confirm_text).performClick();
        DialogFragment pay = waitForFragment("pay dialog", act, ZhifuDialogFragment.class);
        // The count starts at one, so two 加 clicks make three; the assertions expect 90.0 for
        // three, that is 30.0 a month.
        pay.getDialog().findViewById(R.id.jia_img).performClick(); // 3 months
        pay.getDialog().findViewById(R.id.jia_img).performClick();
        pauseBeforeClick();
        pay.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("order made", () -> !orders(server).isEmpty());

        Store.Order order = orders(server).get(0);
        assertEquals("2", order.orderType);
        assertEquals("1", order.goodsId);
        assertEquals(3, order.buyNum);
        assertEquals(90.0, order.amount, 0);
        assertFalse(order.paid);
        // me is shared with the stub server, so it is read under the store's lock.
        synchronized (server.store) {
            assertEquals(0, me.vipStatus);
        }

        assertTrue(server.markOrderPaid(order.orderNo));
        synchronized (server.store) {
            assertEquals(1, me.vipStatus);
        }
        FragmentActivity again = fromDrawer(R.id.huiyuan_text);
        waitFor("expiry shown", () -> find(again.getWindow().getDecorView(), "白银会员") != null
                && findEndingWith(again.getWindow().getDecorView(), "到期"));
    }

    /**
     * Searches the view tree depth first and answers true at the first TextView whose text ends
     * with end, or false when no branch has one. A view that is neither a TextView nor a ViewGroup
     * ends its branch.
     */
    private static boolean findEndingWith(android.view.View root, String end) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().endsWith(end)) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (findEndingWith(g.getChildAt(i), end)) return true;
        }
        return false;
    }
}
