package lorvato.hzy.app.chat;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.custom.ChatSettingActivityCustom;
import lorvato.hzy.app.mine.JubaoActivity;
import stubserver.Store;
import stubserver.StubServer;

import static lorvato.hzy.app.chat.ChatTest.loginAs;
import static lorvato.hzy.app.chat.ChatTest.shows;
import static lorvato.hzy.app.chat.ChatTest.sleep;
import static lorvato.hzy.app.chat.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39: chat settings — follow, block (after confirming), and the report entry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatSettingTest {
    private StubServer server;
    private Store.User a;
    private Store.User b;

    @Before
    public void setUp() {
        server = StubServer.start(8620, 8621);
        synchronized (server.store) {
            a = server.store.newUser("13800000001");
            a.nickname = "阿甲";
            b = server.store.newUser("13800000002");
            b.nickname = "阿乙";
        }
        loginAs(server, a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean isFollowing(Store.User from, Store.User to) {
        synchronized (server.store) {
            return server.store.isFollowing(from.id, to.id);
        }
    }

    @Test
    public void followThenBlockEndsTheFollowAndReportOpensTheReportScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingActivityCustom.class)
                .putExtra("conversationId", String.valueOf(b.id));
        ChatSettingActivityCustom set = Robolectric.buildActivity(ChatSettingActivityCustom.class, intent).setup().get();
        waitFor(() -> shows(set.getWindow().getDecorView(), "阿乙"));
        sleep(350);

        set.findViewById(R.id.guanzhu_tip_img).performClick();
        waitFor(() -> isFollowing(a, b) && set.findViewById(R.id.guanzhu_tip_img).isSelected());

        sleep(350);
        set.findViewById(R.id.lahei_tip_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("lorvato.hzy.app.common.AppTipDialogFragment");
        sleep(350);
        confirm.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor(() -> set.findViewById(R.id.lahei_tip_img).isSelected());
        synchronized (server.store) {
            assertTrue(server.store.blocksOf(a.id).contains(b.id));
            assertFalse(isFollowing(a, b));
        }

        sleep(350);
        set.findViewById(R.id.jubao).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), next.getComponent().getClassName());
    }
}
