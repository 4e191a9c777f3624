// Stand-in for the ZIM face check SDK (com.alipay.face.api): the face check is a remote service
// that is not rebuilt here, so every verify() reports "not passed" (code -1) on the main thread,
// unless a test has set the response to report with setNextResponse().
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class ZIMFacade {
    private static ZIMResponse nextResponse;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    /** The device description sent with the request for a certifyId. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\"}";
    }

    /** For tests: the response the next verify() reports instead of "not passed". */
    public static void setNextResponse(ZIMResponse response) {
        nextResponse = response;
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        // No face check, unlike the SDK: code -1 or the test response.
        ZIMResponse response = nextResponse != null ? nextResponse : new ZIMResponse(-1, "本机无人脸识别服务", "unavailable");
        nextResponse = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
        }
    }
}
