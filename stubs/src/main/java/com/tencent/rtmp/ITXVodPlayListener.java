/*
 * Stand-in for Tencent LiteAV's ITXVodPlayListener: the callbacks of TXVodPlayer. Here only the stand-in
 * TXVodPlayer calls it, on the main looper.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    /**
     * Never called here; the SDK reports network status periodically during play.
     */
    void onNetStatus(TXVodPlayer player, Bundle status);
}
