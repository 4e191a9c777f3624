/*
 * Opens my profile's works list for a user who has one video, deletes it through the confirmation
 * dialog, and checks the store and the list. rows() forces a layout on every RecyclerView under a
 * view and then collects the delete-tip texts, one per row it binds. The other user's video is
 * seeded so the final count shows only mine was removed. Reads of the store are made under its
 * lock.
 */
package lorvato.hzy.app.video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.R;
import lorvato.hzy.app.common.AppTipDialogFragment;
import lorvato.hzy.app.mine.UserInfoActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** My own works list (作品) shows my video; deleting it removes it from the stand-in and the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnWorksTest extends VideoTestBase {

    /** The profile's header leaves the lists no height in Robolectric: lay them out tall enough to bind rows. */
    private static List<String> rows(View v) {
        // A RecyclerView is measured and laid out at exactly 320 by 800 and is not searched
        // further; the texts() call below still reads the views it bound.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 320, 800);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i));
        }
        // The other user's video is not in my list, so after loading this returns one text, and
        // after the delete it returns none.
        return texts(v, R.id.delete_tip_text);
    }

    /**
     * Returns the first shown view with the id in pre-order, or null.
     */
    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownView(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void ownWorkShowsAndDeletes() {
        Store.Content mine = video(me, "我的作品");
        video(author, "别人的作品");
        // The profile shown is chosen by this objectId extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("objectId", me.id);
        UserInfoActivity act = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
        waitFor(() -> rows(root(act)).size() == 1);

        pastFastClick();
        shownView(root(act), R.id.delete_tip_text).performClick();
        // The delete tap opens the tip dialog under its class name as tag; the test waits for it
        // before using it.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName());
        assertNotNull(dialog.getDialog());
        pastFastClick();
        dialog.getDialog().findViewById(R.id.confirm_text).performClick();
        waitFor(() -> {
            synchronized (server.store) {
                // A null lookup for my video's id shows the server has deleted it.
                return server.store.content(mine.id, Store.Content.VIDEO) == null;
            }
        });
        waitFor(() -> rows(root(act)).isEmpty());
        synchronized (server.store) {
            // Only the other user's video remains: two seeded, one deleted.
            assertEquals(1, server.store.contents.size());
        }
    }
}
