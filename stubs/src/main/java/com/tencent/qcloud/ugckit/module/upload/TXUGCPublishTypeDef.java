/*
 * Stand-in for UGCKit's TXUGCPublishTypeDef (UGCKit is a demo source module, never published; DEPS.md): the
 * upload parameters, result and listener of the stand-in TXUGCPublish.
 */
package com.tencent.qcloud.ugckit.module.upload;

public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /** retCode 0 is success; descMsg says why not otherwise. */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
