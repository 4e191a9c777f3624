/*
 * One video cell in a feed. It inflates a render view, a cover, a pause icon, a loading spinner
 * and a seek bar, and binds to a TXVodPlayerWrapper supplied from outside. setTXVodPlayer attaches
 * the wrapper's player to this cell's render view and registers the cell as its status listener.
 * Play events then hide the cover and spinner and are forwarded, along with net status, to the
 * listener set through setVodStatusListener. The seek bar callbacks write the public flags, which
 * other code reads.
 */
package lorvato.hzy.app.video;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import lorvato.hzy.app.R;

/**
 * 列表里的一个短视频画面：渲染视图、封面、暂停图标、进度条；播放器由 PlayerManager 给出
 */
public class TXVideoBaseView extends RelativeLayout implements TXVodPlayerWrapper.ITxVodPlayStatusListener {

    private TXVodPlayerWrapper mWrapper;
    private TXVodPlayerWrapper.ITxVodPlayStatusListener mStatusListener;
    private final TXCloudVideoView mVideoView;
    private final ImageView mIvCover;
    private final ImageView mIvPause;
    private final ProgressBar mLoadingView;
    private final SeekBar mSeekBar;

    /** 单击是否已处理 */
    public boolean isInvokeClick = false;
    /** 拖动进度条后下一次进度回调直接采用 */
    public boolean isSeekBarSeekTo = false;
    /** 正在拖动进度条 */
    public boolean mStartSeek = false;
    /** 最近一次触摸进度条的时间 */
    public long mTrackingTouchTS = 0;

    public TXVideoBaseView(Context context) {
        this(context, null);
    }

    public TXVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_layout_vod_player, this);
        mVideoView = findViewById(R.id.tcv_video_view);
        mIvCover = findViewById(R.id.iv_cover);
        mIvPause = findViewById(R.id.iv_pause);
        mLoadingView = findViewById(R.id.loading_progress_vod);
        mSeekBar = findViewById(R.id.seekbar_short_video);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks a drag as in progress and records when it began.
                mStartSeek = true;
                mTrackingTouchTS = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TXVodPlayer player = getVodPlayer();
                if (player != null) {
                    // The progress is divided by 1000 in integer arithmetic before seeking, so
                    // 12345 becomes 12. isSeekBarSeekTo is set only when a player is bound.
                    player.seek(seekBar.getProgress() / 1000);
                    isSeekBarSeekTo = true;
                }
                mStartSeek = false;
                mTrackingTouchTS = System.currentTimeMillis();
            }
        });
    }

    public void setTXVodPlayer(TXVodPlayerWrapper wrapper) {
        // Detaches the old wrapper's listener so that a player handed to another cell no longer
        // updates this one. Rebinding the same wrapper leaves its listener in place.
        if (mWrapper != null && mWrapper != wrapper) {
            mWrapper.setStatusListener(null);
        }
        mWrapper = wrapper;
        if (wrapper != null) {
            // Switches the player's render surface to this cell's TXCloudVideoView.
            wrapper.getVodPlayer().setPlayerView(mVideoView);
            wrapper.setStatusListener(this);
        }
    }

    public TXVodPlayer getVodPlayer() {
        return mWrapper == null ? null : mWrapper.getVodPlayer();
    }

    public TXVodPlayerWrapper.TxVodStatus getCurrentVodStatus() {
        return mWrapper == null ? null : mWrapper.getStatus();
    }

    public void setVodStatusListener(TXVodPlayerWrapper.ITxVodPlayStatusListener listener) {
        mStatusListener = listener;
    }

    public void resumePlay() {
        if (mWrapper != null) {
            mWrapper.resumePlay();
            // The pause icon is hidden only if the wrapper reports playing after the resume call;
            // otherwise it keeps its current visibility.
            if (mWrapper.getStatus() == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING) {
                mIvPause.setVisibility(View.GONE);
            }
        }
    }

    public void pausePlayer() {
        if (mWrapper != null) {
            mWrapper.pausePlay();
            // The pause icon is shown only if the wrapper reports paused after the pause call.
            if (mWrapper.getStatus() == TXVodPlayerWrapper.TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED) {
                mIvPause.setVisibility(View.VISIBLE);
            }
        }
    }

    public void stopPlayer() {
        if (mWrapper != null) {
            // The listener is cleared before stopping, so no events from the stop reach this cell.
            // The cover is then shown again and the pause icon hidden.
            mWrapper.setStatusListener(null);
            mWrapper.stopPlay();
        }
        mIvPause.setVisibility(View.GONE);
        mIvCover.setVisibility(View.VISIBLE);
    }

    public void startLoadingAnim() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoadingAnim() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        // Only the begin event changes this cell's views. Every event, including this one, is
        // still forwarded.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // 开始出画面：去掉封面和加载
            stopLoadingAnim();
            mIvCover.setVisibility(View.GONE);
            mIvPause.setVisibility(View.GONE);
        }
        if (mStatusListener != null) {
            mStatusListener.onPlayEvent(player, event, bundle);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
        if (mStatusListener != null) {
            mStatusListener.onNetStatus(player, bundle);
        }
    }
}
