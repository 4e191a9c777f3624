/*
 * Drives the comment dialog from the first feed page, checking both what the server stores and
 * what the dialog shows. first() and allTexts() walk the view tree depth-first and see only shown
 * views. shows() builds on allTexts with a substring match, and input() and send() find the newest
 * input dialog and submit text through it. Every click is preceded by pastFastClick(), and each
 * screen change is awaited with waitFor before its views are touched. The second test seeds
 * comments and replies straight into the store under its lock before the activity starts, so the
 * first load already contains them.
 */
package lorvato.hzy.app.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.video.comment.CommentListDialogFragment;
import lorvato.hzy.app.video.comment.PinglunDialogFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the feed, a comment and a reply under it appear under the video; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentTest extends VideoTestBase {

    /**
     * Pre-order search: a matching view is returned before its children are looked at, and the
     * first match in child order wins. Hidden matches are skipped, so a recycled or collapsed
     * row's copy is not picked.
     */
    private static View first(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void allTexts(View v, List<String> out) {
        // EditText extends TextView, so shown input fields are collected too.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean shows(Fragment f, String text) {
        List<String> out = new ArrayList<>();
        if (f.getView() != null) allTexts(f.getView(), out);
        // Matches substrings, so "回复第" is true for either reply's text.
        return out.stream().anyMatch(t -> t.contains(text));
    }

    /** The newest comment input dialog. */
    private static PinglunDialogFragment input(MainActivity main) {
        PinglunDialogFragment last = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PinglunDialogFragment) last = (PinglunDialogFragment) f;
        }
        return last;
    }

    /**
     * Types into the newest input dialog and presses its confirm button; getDialog() must be
     * non-null, which callers await first.
     */
    private static void send(MainActivity main, String text) {
        PinglunDialogFragment in = input(main);
        ((EditText) in.getDialog().findViewById(R.id.comment_edit)).setText(text);
        pastFastClick();
        in.getDialog().findViewById(R.id.confirm_text).performClick();
    }

    @Test
    public void commentAndReplyAppearAndEmptyIsRefused() {
        Store.Content c = video(author, "能评论的视频");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null && texts(feedPage(main, 1), R.id.content_text_dongtai).contains("能评论的视频"));
        pastFastClick();
        first(feedPage(main, 1), R.id.pinglun_text_part).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CommentListDialogFragment.class.getName()) != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(CommentListDialogFragment.class.getName());
        // The comment list is a child fragment of the dialog and is added after the dialog itself,
        // so this waits for it before taking index 0.
        waitFor(() -> !dialog.getChildFragmentManager().getFragments().isEmpty());
        Fragment list = dialog.getChildFragmentManager().getFragments().get(0);

        pastFastClick();
        list.getView().findViewById(R.id.pinglun_text_dialog).performClick();
        waitFor(() -> input(main) != null && input(main).getDialog() != null);
        // Three spaces only; the store must still hold no comment afterwards, which checks that
        // blank text is refused.
        send(main, "   ");
        waitFor(() -> true);
        assertTrue(server.store.comments.isEmpty());

        send(main, "拍得真好");
        waitFor(() -> shows(list, "拍得真好"));
        // Only one comment exists at this point, so the iterator's first value is the new
        // top-level one, and its objectId must be the video's id.
        Store.Comment top = server.store.comments.values().iterator().next();
        assertEquals(c.id, top.objectId);

        PinglunDialogFragment sent = input(main);
        pastFastClick();
        // Tapping the first shown comment row's time area opens a fresh input dialog for a reply.
        first(list.getView(), R.id.time_tip_layout_comment).performClick();
        // Comparing against sent ensures send() below uses the reply dialog, not the earlier
        // comment dialog that may still be in the manager.
        waitFor(() -> input(main) != null && input(main) != sent && input(main).getDialog() != null);
        send(main, "谢谢夸奖");
        waitFor(() -> server.store.comments.size() == 2);
        // With exactly two comments stored, the one whose id differs from top is the reply, and
        // its replyId must point at top.
        Store.Comment reply = server.store.comments.values().stream().filter(m -> m.id != top.id).findFirst().orElse(null);
        assertNotNull(reply);
        assertEquals(top.id, reply.replyId);
        // shown under its comment
        waitFor(() -> shows(list, "谢谢夸奖"));
    }

    /**
     * Each comment has its own reply, so expanding one must not show the other's.
     */
    @Test
    public void moreRepliesShowsThatCommentsOwnReplies() {
        Store.Content c = video(author, "两条评论的视频");
        synchronized (server.store) {
            // The fourth argument is 0 for the two top-level comments and the parent's id for the
            // two replies. Creation order makes second the newest.
            Store.Comment first = server.store.newComment(0, c.id, author.id, 0, "第一条评论");
            Store.Comment second = server.store.newComment(0, c.id, author.id, 0, "第二条评论");
            server.store.newComment(0, c.id, me.id, first.id, "回复第一条");
            server.store.newComment(0, c.id, me.id, second.id, "回复第二条");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null && texts(feedPage(main, 1), R.id.content_text_dongtai).contains("两条评论的视频"));
        pastFastClick();
        first(feedPage(main, 1), R.id.pinglun_text_part).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CommentListDialogFragment.class.getName()) != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(CommentListDialogFragment.class.getName());
        waitFor(() -> !dialog.getChildFragmentManager().getFragments().isEmpty());
        Fragment list = dialog.getChildFragmentManager().getFragments().get(0);
        // Waits until the top comment's expand button is shown, not just its text, so the click
        // below has a target.
        waitFor(() -> shows(list, "第二条评论") && first(list.getView(), R.id.chakan_huifu_text_comment) != null);

        // the newest comment is on top: expand its replies
        pastFastClick();
        first(list.getView(), R.id.chakan_huifu_text_comment).performClick();
        // The prefix is shared by both reply texts, so this waits for any reply to load; the two
        // assertions then tell which one appeared.
        waitFor(() -> shows(list, "回复第"));
        assertTrue(shows(list, "回复第二条"));
        assertTrue(!shows(list, "回复第一条"));
    }
}
