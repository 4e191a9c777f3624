package lorvato.hzy.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.view.LayoutTextWithContent;
import lorvato.hzy.app.R;
import lorvato.hzy.app.common.ViewPagerListActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J58 call prices, J59 reports, J54 daily sign-in, each from its screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineSettingsTest {
    private StubServer server;
    private Store.User me;
    private Store.User other;

    @Before
    public void setUp() {
        server = startServer();
        me = newUser(server, "13800000001", "阿甲");
        other = newUser(server, "13800000002", "阿乙");
        signIn(server, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object extra(String key) {
        synchronized (server.store) {
            return me.extra.get(key);
        }
    }

    @Test
    public void callPricesComeBackAfterReload() {
        synchronized (server.store) {
            me.extra.put("voiceMinutesGold", 30.0);
        }
        String thirty = AppUtil.INSTANCE.formatPrice(30.0, false, new java.text.DecimalFormat("0.00")) + "金币/分钟";
        ShoufeiShezhiActivity act = Robolectric.buildActivity(ShoufeiShezhiActivity.class).setup().get();
        waitFor("prices", () -> thirty.equals(((LayoutTextWithContent) act.findViewById(R.id.yuyin_jiage)).getContentTextStr()));
        pauseBeforeClick();
        act.findViewById(R.id.yuyin_jieting_img).performClick();
        waitFor("voice calls enabled", () -> Integer.valueOf(1).equals(extra("isEnableVoice")));
        assertEquals(30.0, ((Number) extra("voiceMinutesGold")).doubleValue(), 0);

        ShoufeiShezhiActivity again = Robolectric.buildActivity(ShoufeiShezhiActivity.class).setup().get();
        waitFor("reloaded", () -> again.findViewById(R.id.yuyin_jieting_img).isSelected());
        assertEquals(thirty, ((LayoutTextWithContent) again.findViewById(R.id.yuyin_jiage)).getContentTextStr());
    }

    @Test
    public void reportNeedsAReasonAndIsStored() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JubaoActivity.class)
                .putExtra("objectId", other.id).putExtra("type", 0).putExtra("title", "举报");
        JubaoActivity act = Robolectric.buildActivity(JubaoActivity.class, i).setup().get();
        pauseBeforeClick();
        act.findViewById(R.id.confirm_text).performClick();
        sleep(500);
        idle();
        synchronized (server.store) {
            assertTrue("an empty reason is refused", server.store.reports.isEmpty());
        }

        ((EditText) act.findViewById(R.id.yijian_edit)).setText("发布广告骚扰");
        pauseBeforeClick();
        act.findViewById(R.id.confirm_text).performClick();
        waitFor("report stored", () -> {
            synchronized (server.store) {
                return !server.store.reports.isEmpty();
            }
        });
        Map<String, String> r;
        synchronized (server.store) {
            r = server.store.reports.get(0);
        }
        assertEquals(String.valueOf(other.id), r.get("reportedId"));
        assertEquals("发布广告骚扰", r.get("reason"));
        waitFor("closed", act::isFinishing);
    }

    @Test
    public void dailySignInRewardsOnce() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewPagerListActivity.class)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_RENWU_JIANGLI).putExtra("title", "任务奖励");
        FragmentActivity act = Robolectric.buildActivity(ViewPagerListActivity.class, i).setup().get();
        waitFor("tasks", () -> shows(act.getWindow().getDecorView(), "每日签到"));
        pauseBeforeClick();
        act.findViewById(R.id.wancheng_text).performClick();
        waitFor("sign-in dialog", () -> act.getSupportFragmentManager()
                .findFragmentByTag(QiandaoDialogFragment.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager()
                .findFragmentByTag(QiandaoDialogFragment.class.getName());
        idle();
        pauseBeforeClick();
        dialog.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor("signed in", () -> shows(dialog.getDialog().getWindow().getDecorView(), "签到成功"));
        synchronized (server.store) {
            assertEquals(5.0, me.balance, 0);
        }
        // the task list reloads and offers no second sign-in today
        waitFor("task done", () -> act.findViewById(R.id.wancheng_text).getVisibility() == View.GONE);
    }

    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
