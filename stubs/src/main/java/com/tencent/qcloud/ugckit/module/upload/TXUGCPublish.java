/*
 * Stand-in for UGCKit's TXUGCPublish, the upload of a recorded video (and its cover) to Tencent's VOD cloud,
 * a remote service that cannot be reached here (DEPS.md). Nothing leaves the device: publishVideo checks that
 * the video file exists (else it answers PUBLISH_ERR_NO_FILE and reports nothing), answers 0, and then reports
 * on the main looper onPublishProgress(size, size, at least 1) and onPublishComplete with retCode 0, a new videoId
 * ("local-" + a number), and the local video and cover paths as videoURL and coverURL.
 */
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public class TXUGCPublish {
    public static final int PUBLISH_ERR_NO_FILE = 1;

    private static final AtomicLong nextVideoId = new AtomicLong(System.currentTimeMillis());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return PUBLISH_ERR_NO_FILE;
        }
        final long size = new File(param.videoPath).length();
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = 0;
        result.descMsg = "";
        result.videoId = "local-" + nextVideoId.incrementAndGet();
        result.videoURL = param.videoPath;
        result.coverURL = param.coverPath;
        handler.post(() -> {
            TXUGCPublishTypeDef.ITXVideoPublishListener l = listener;
            if (l != null) {
                l.onPublishProgress(size, Math.max(size, 1L));
                l.onPublishComplete(result);
            }
        });
        return 0;
    }
}
