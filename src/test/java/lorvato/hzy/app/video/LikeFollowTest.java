/*
 * Tests liking and following from the first feed page, checking both the server store and the UI.
 * openFeed builds a fresh MainActivity each time and waits for a given text, so a second call
 * re-reads everything from the server. shown() finds the first visible view with an id. Store
 * reads happen under the store's lock, because the server's threads write to it. The follow test
 * also seeds a live room for the author before the feed opens.
 */
package lorvato.hzy.app.video;

import android.view.View;
import android.widget.TextView;

import hzy.app.networklibrary.view.xtablayout.XTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import stubserver.LiveApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Liking the shown video counts it and survives a reload; following its author fills 关注 and its live strip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LikeFollowTest extends VideoTestBase {

    /**
     * Each call builds a new activity, so a later call shows what the server now holds rather than
     * what the earlier screen cached.
     */
    private MainActivity openFeed(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null && texts(feedPage(main, 1), R.id.content_text_dongtai).contains(text));
        return main;
    }

    private static View shown(View root, int id) {
        return shownView(root, id);
    }

    /**
     * Depth-first pre-order search that skips hidden views and returns null when nothing shown
     * matches.
     */
    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shownView(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void likeCountsAndSurvivesReload() {
        Store.Content c = video(author, "可以点赞的视频");
        MainActivity main = openFeed("可以点赞的视频");
        TextView like = (TextView) shown(feedPage(main, 1), R.id.dianzan_text_part);
        // A new video starts unliked, so the like button is not selected.
        assertFalse(like.isSelected());
        pastFastClick();
        like.performClick();
        waitFor(() -> {
            synchronized (server.store) {
                // Both conditions must hold together: the server recorded the like and the count
                // on screen reads 1, for a single like from zero.
                return server.store.likesOf(0, c.id).contains(me.id) && "1".equals(like.getText().toString());
            }
        });
        assertTrue(like.isSelected());

        // A fresh screen must show the count of 1 and the selected state from the server, not from
        // the first screen.
        MainActivity again = openFeed("可以点赞的视频");
        TextView likeAgain = (TextView) shown(feedPage(again, 1), R.id.dianzan_text_part);
        assertEquals("1", likeAgain.getText().toString());
        assertTrue(likeAgain.isSelected());
    }

    @Test
    public void followingTheAuthorShowsTheVideoAndLiveRoomUnderGuanzhu() {
        video(author, "作者的视频");
        synchronized (server.store) {
            LiveApi.Room room = new LiveApi.Room();
            room.id = "1";
            room.userId = author.id;
            // Status 1 is the value this test gives a room it expects to appear in the live strip
            // for a followed author.
            room.status = 1;
            LiveApi.of(server.store).rooms.put(room.id, room);
        }
        MainActivity main = openFeed("作者的视频");
        View care = shown(feedPage(main, 1), R.id.care_person_img);
        pastFastClick();
        care.performClick();
        waitFor(() -> {
            synchronized (server.store) {
                return server.store.isFollowing(me.id, author.id);
            }
        });

        // The screen open during the follow does not gain the author's video on page 4; only the
        // fresh screen below is expected to load it.
        assertTrue(texts(feedPage(main, 4), R.id.content_text_dongtai).isEmpty());
        MainActivity again = openFeed("作者的视频");
        XTabLayout tabs = again.findViewById(R.id.tab_layout_main_fragment);
        // Tab 1 of the main tab layout leads to page 4, whose rows and live strip the waits below
        // check.
        tabs.getTabAt(1).select();
        waitFor(() -> texts(feedPage(again, 4), R.id.content_text_dongtai).contains("作者的视频"));
        // The live strip is a separate RecyclerView inside page 4; its name texts must include the
        // author's name.
        waitFor(() -> texts(feedPage(again, 4).findViewById(R.id.recycler_view_zhibo_tip), R.id.name_text).contains("作者小王"));
    }
}
