package lorvato.hzy.app.video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;

import static org.junit.Assert.assertEquals;

/** J11: the 推荐 feed of the main tab lists the videos the server holds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedTest extends VideoTestBase {

    @Test
    public void feedListsServerVideos() {
        stubserver.Store.Content first = video(author, "第一条视频");
        video(author, "第二条视频");
        // 推荐 orders by likes: the liked one comes first
        synchronized (server.store) {
            server.store.likesOf(0, first.id).add(author.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null && !texts(feedPage(main, 1), R.id.content_text_dongtai).isEmpty());
        assertEquals("第一条视频", texts(feedPage(main, 1), R.id.content_text_dongtai).get(0));
    }
}
