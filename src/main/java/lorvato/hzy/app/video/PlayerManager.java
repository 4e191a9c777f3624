/*
 * Keeps one TXVodPlayerWrapper per video URL in an insertion-ordered map. updateManager syncs the
 * map to a window of items. Players whose URL has left the window lose their listener and are
 * stopped, and each new URL gets a pre-started player. getPlayer returns a pooled player or
 * creates one even outside the window, and releasePlayer stops and drops all of them.
 */
package lorvato.hzy.app.video;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hzy.app.networklibrary.basbean.DataInfoBean;

/**
 * 视频播放器管理：为当前位置附近的几条视频各备一个播放器并预加载，窗口外的播放器停止释放
 */
public class PlayerManager {

    private final Context mContext;
    /** 视频地址 -> 播放器 */
    private final Map<String, TXVodPlayerWrapper> mPlayers = new LinkedHashMap<>();

    public PlayerManager(Context context) {
        // Holds the application context, so pooled players do not keep a reference to the calling
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 更新预加载窗口：列表里的视频复用已有播放器或新建并预加载，其余的停止
     */
    public void updateManager(List<DataInfoBean> list) {
        List<String> urls = new ArrayList<>();
        for (DataInfoBean info : list) {
            if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                urls.add(info.getUrl());
            }
        }
        // Stale URLs are collected first because removing map entries while iterating keySet would
        // throw ConcurrentModificationException.
        List<String> removed = new ArrayList<>();
        for (String url : mPlayers.keySet()) {
            if (!urls.contains(url)) {
                removed.add(url);
            }
        }
        for (String url : removed) {
            TXVodPlayerWrapper player = mPlayers.remove(url);
            if (player != null) {
                player.setStatusListener(null);
                player.stopPlay();
            }
        }
        // Duplicate URLs in the list share one player, since containsKey is checked before a
        // player is created.
        for (String url : urls) {
            if (!mPlayers.containsKey(url)) {
                TXVodPlayerWrapper player = new TXVodPlayerWrapper(mContext, url);
                player.preStartPlay();
                mPlayers.put(url, player);
            }
        }
    }

    /**
     * 取这条视频的播放器，不在窗口里时新建一个
     */
    public TXVodPlayerWrapper getPlayer(DataInfoBean info) {
        // Returns null for a missing item or an empty URL, so callers must handle null.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return null;
        }
        TXVodPlayerWrapper player = mPlayers.get(info.getUrl());
        if (player == null) {
            player = new TXVodPlayerWrapper(mContext, info.getUrl());
            player.preStartPlay();
            mPlayers.put(info.getUrl(), player);
        }
        return player;
    }

    public void releasePlayer() {
        for (TXVodPlayerWrapper player : mPlayers.values()) {
            player.setStatusListener(null);
            player.stopPlay();
        }
        mPlayers.clear();
    }
}
