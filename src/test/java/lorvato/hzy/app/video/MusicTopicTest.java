/*
 * Follows one video's music and topic links through to their info pages and into the recorder. The
 * music is seeded with addMusic, the topic with addTopic, and the video is then linked to both.
 * Each tap that starts an activity is preceded by clearing the started-activity queue, so
 * started() from PublishVodTest builds the activity this tap opened. The recorder's chosen music
 * and topic are read back through StringUtil's fields. Switching music goes through
 * TcMusicListActivity: the first tap on a row's button downloads, the second uses the music, and
 * its result is then delivered to the recorder by hand.
 */
package lorvato.hzy.app.video;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.component.progressbutton.SampleProgressButton;
import com.tencent.qcloud.ugckit.module.effect.bgm.TcMusicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import hzy.app.networklibrary.util.MultiAteSpan;
import hzy.app.networklibrary.util.StringUtil;
import lorvato.hzy.app.MainActivity;
import lorvato.hzy.app.R;
import lorvato.hzy.app.main.MusicInfoActivity;
import lorvato.hzy.app.main.TopicInfoActivity;
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity;
import stubserver.SearchApi;
import stubserver.Store;
import stubserver.VodApi;

import static lorvato.hzy.app.video.PublishVodTest.grantRecordPermissions;
import static lorvato.hzy.app.video.PublishVodTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A video's music page and its #topic link's page list their videos and lead to shooting; the recorder picks a BGM. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicTopicTest extends VideoTestBase {

    @Test
    public void musicAndTopicPagesListVideosAndRecorderPicksBgm() {
        VodApi.Music wave = VodApi.addMusic(server.store, "夏日海浪", "阿明", new byte[]{1, 2, 3, 4});
        // Added second, so its id is the one the later assertion expects to be 2.
        VodApi.addMusic(server.store, "晚风", "小林", new byte[]{5, 6});
        int topicId = SearchApi.addTopic(server.store, "看海");
        Store.Content c = video(author, "配乐视频");
        // Set before the main screen is built, so the first feed load carries the music and topic.
        c.musicId = wave.id;
        c.topicId = topicId;
        // The recorder is opened twice below and needs these permissions to start.
        grantRecordPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> feedPage(main, 1) != null && texts(feedPage(main, 1), R.id.music_tip_text).contains("夏日海浪"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pastFastClick();
        feedPage(main, 1).findViewById(R.id.music_tip_text).performClick();
        MusicInfoActivity music = started(MusicInfoActivity.class);
        // The page's video list and the music's own details load separately, so both are awaited
        // before reading the name.
        waitFor(() -> allTexts(root(music)).stream().anyMatch(t -> t.startsWith("配乐视频"))
                && !((TextView) music.findViewById(R.id.name_text)).getText().toString().isEmpty()); // the music's own info comes on its own request
        assertEquals("夏日海浪", ((TextView) music.findViewById(R.id.name_text)).getText().toString());
        // Only the one seeded video uses this music, hence one participant.
        assertEquals("1人参与", ((TextView) music.findViewById(R.id.number_tip_text)).getText().toString());

        pastFastClick();
        music.findViewById(R.id.canyu_music_layout).performClick();
        waitFor(() -> true);
        TCVideoRecordActivity record = started(TCVideoRecordActivity.class);
        waitFor(() -> "夏日海浪".equals(((TextView) record.findViewById(R.id.music_name_text)).getText().toString()));
        // Entering the recorder from the music page records that music's id.
        assertEquals(wave.id, StringUtil.INSTANCE.getVodMusicId());

        // another BGM from the list: download, then use
        pastFastClick();
        record.findViewById(R.id.music_name_text).performClick();
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        // The list is built from the very intent the recorder asked for, so its result can be
        // handed back to that request.
        TcMusicListActivity list = Robolectric.buildActivity(TcMusicListActivity.class, pick).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> allTexts(rv).contains("晚风"));
        // Child 1 is the second row, 晚风, following add order.
        SampleProgressButton use = rv.getChildAt(1).findViewById(R.id.btn_use);
        pastFastClick();
        use.performClick();
        // The first tap downloads the music; once the button's text turns into the "use" string,
        // the second tap picks it.
        waitFor(() -> list.getString(R.string.ugckit_use).equals(((SampleProgressButton) rv.getChildAt(1).findViewById(R.id.btn_use)).getText()));
        pastFastClick();
        rv.getChildAt(1).findViewById(R.id.btn_use).performClick();
        // Feeds the list's result code and intent back to the recorder as if the list had
        // finished.
        shadowOf(record).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("晚风", ((TextView) record.findViewById(R.id.music_name_text)).getText().toString());
        assertEquals(2, StringUtil.INSTANCE.getVodMusicId());

        // the topic page, from the #topic link in the video's text
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TextView text = feedPage(main, 1).findViewById(R.id.content_text_dongtai);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span in the video's text directly, which opens the topic page
        // the way tapping the #topic link would.
        spanned.getSpans(0, spanned.length(), MultiAteSpan.class)[0].onClick(text);
        TopicInfoActivity topic = started(TopicInfoActivity.class);
        waitFor(() -> allTexts(root(topic)).stream().anyMatch(t -> t.startsWith("配乐视频"))
                && !((TextView) topic.findViewById(R.id.title_text)).getText().toString().isEmpty());
        assertEquals("#看海", ((TextView) topic.findViewById(R.id.title_text)).getText().toString());
        pastFastClick();
        topic.findViewById(R.id.canyu_topic_layout).performClick();
        waitFor(() -> true);
        started(TCVideoRecordActivity.class);
        // The recorder opened from the topic page records that topic's id.
        assertEquals(topicId, StringUtil.INSTANCE.getVodTopicId());
    }
}
