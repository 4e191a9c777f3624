package lorvato.hzy.app.mine;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.main.PaihangbangActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.mine.MineTestSupport.*;
import static org.junit.Assert.assertEquals;

/** J48: the leaderboard's podium follows the stand-in's totals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeaderboardTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        Store.User a = newUser(server, "13800000001", "阿甲");
        String[] names = {"阿乙", "阿丙", "阿丁"};
        double[] charm = {10, 30, 20};
        synchronized (server.store) {
            for (int i = 0; i < names.length; i++) {
                newUser(server, "1380000001" + i, names[i]).extra.put("charmValue", charm[i]);
            }
        }
        signIn(server, a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void podiumInOrderOfTotals() {
        Activity act = Robolectric.buildActivity(PaihangbangActivity.class).setup().get();
        waitFor("podium", () -> "阿丙".equals(text(act, R.id.jinpai_tip_text)));
        assertEquals("阿丁", text(act, R.id.yinpai_tip_text));
        assertEquals("阿乙", text(act, R.id.tongpai_tip_text));
    }
}
