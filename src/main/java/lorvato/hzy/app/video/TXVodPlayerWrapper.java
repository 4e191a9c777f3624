/*
 * Wraps one looping VOD player bound to a single URL and tracks its own status, so callers can
 * preload, play, pause and stop without querying the player. preStartPlay starts loading with
 * autoplay off. resumePlay either resumes at once or, while the player is still loading, sets
 * mStartOnPrepared so that onPlayEvent resumes when the prepared event arrives. onPlayEvent
 * updates mStatus from player events and then forwards every event to the one listener set through
 * setStatusListener. onNetStatus forwards net status unchanged to the same listener.
 */
package lorvato.hzy.app.video;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 短视频播放器封装：一个视频地址对应一个 TXVodPlayer，预加载时只准备不播放，
 * 记录播放状态并把播放事件转给当前的监听
 */
public class TXVodPlayerWrapper implements ITXVodPlayListener {

    /**
     * UNINIT holds before the first start and again after stopPlay. LOADING holds only after
     * startVodPlay returned 0. PREPARED is set only when the prepared event arrives with no play
     * request pending.
     */
    public enum TxVodStatus {
        TX_VIDEO_PLAYER_STATUS_UNINIT,
        TX_VIDEO_PLAYER_STATUS_LOADING,
        TX_VIDEO_PLAYER_STATUS_PREPARED,
        TX_VIDEO_PLAYER_STATUS_PLAYING,
        TX_VIDEO_PLAYER_STATUS_PAUSED,
        TX_VIDEO_PLAYER_STATUS_ENDED
    }

    public interface ITxVodPlayStatusListener {
        void onPlayEvent(TXVodPlayer player, int event, Bundle bundle);

        void onNetStatus(TXVodPlayer player, Bundle bundle);
    }

    private final TXVodPlayer mVodPlayer;
    private final String mUrl;
    /**
     * UNINIT is the only state from which preStartPlay starts loading, so this initial value makes
     * the first preload or resume begin playback setup.
     */
    private TxVodStatus mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNINIT;
    private ITxVodPlayStatusListener mStatusListener;
    /**
     * Holds a play request that arrived during LOADING. preStartPlay clears it, and resumePlay
     * sets it only after preStartPlay has run.
     */
    private boolean mStartOnPrepared;

    public TXVodPlayerWrapper(Context context, String url) {
        mUrl = url;
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setVodListener(this);
        mVodPlayer.setLoop(true);
    }

    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    public String getUrl() {
        return mUrl;
    }

    public TxVodStatus getStatus() {
        return mStatus;
    }

    public void setStatusListener(ITxVodPlayStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * 预加载：准备好后停在第一帧，等 resumePlay
     */
    public void preStartPlay() {
        // Repeated preloads can't restart a stream that is already loading or playing. After
        // stopPlay the status is UNINIT again, so a new preload works.
        if (mStatus != TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNINIT) {
            return;
        }
        mVodPlayer.setAutoPlay(false);
        mStartOnPrepared = false;
        // The status becomes LOADING only when startVodPlay returns 0. On any other code it stays
        // UNINIT, so a later resumePlay tries the start again.
        if (mVodPlayer.startVodPlay(mUrl) == 0) {
            mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING;
        }
    }

    public void resumePlay() {
        // From UNINIT this preloads first. If the start succeeded, the status is now LOADING and
        // the next branch defers the resume. If it failed, no branch below matches and the call
        // does nothing.
        if (mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNINIT) {
            preStartPlay();
        }
        if (mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
            // The player can't resume before it is prepared. This flag makes onPlayEvent call
            // resume when the prepared event comes.
            mStartOnPrepared = true;
            return;
        }
        if (mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED
                || mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED
                || mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED) {
            mVodPlayer.resume();
            mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING;
        }
    }

    public void pausePlay() {
        // Pausing during LOADING also sets PAUSED. The later prepared event is then ignored
        // because the status is no longer LOADING, and the next resumePlay resumes from PAUSED.
        if (mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING
                || mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
            mVodPlayer.pause();
            mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PAUSED;
        }
    }

    /**
     * 停止后回到未初始化，再次播放时重新准备
     */
    public void stopPlay() {
        mVodPlayer.stopPlay(true);
        // mStartOnPrepared is left as it is here, because preStartPlay resets it before the next
        // load.
        mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_UNINIT;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                // The prepared event only counts while the status is still LOADING. If the player
                // was paused during loading, it stays paused.
                if (mStatus == TxVodStatus.TX_VIDEO_PLAYER_STATUS_LOADING) {
                    if (mStartOnPrepared) {
                        mVodPlayer.resume();
                        mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING;
                    } else {
                        mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PREPARED;
                    }
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                // Begin and end events overwrite the status whatever it was before.
                mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_PLAYING;
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                mStatus = TxVodStatus.TX_VIDEO_PLAYER_STATUS_ENDED;
                break;
            default:
                break;
        }
        // The listener is called after the status update, so a listener that reads getStatus sees
        // the new state.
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
