/*
 * Stand-in for Tencent TRTC's TRTCCloud (real-time voice/video rooms and calls). The SDK cannot run here
 * (DEPS.md): no audio or video is captured, sent or rendered. What it keeps is the room state, the users in each
 * room id across the instances of this process, and it reports to the listener, on the main looper:
 *  - enterRoom: onEnterRoom(time taken in ms, at least 1), then onRemoteUserEnterRoom for each user already in
 *    that room id (who each get onRemoteUserEnterRoom for the newcomer); with no user id or no room id it reports
 *    onError(ERR_INVALID_PARAMS) and onEnterRoom(ERR_INVALID_PARAMS) instead;
 *  - exitRoom while in a room: onExitRoom(0), and the others in the room get onRemoteUserLeaveRoom(user, 0);
 *  - switchRole: onSwitchRole(0, a message naming the new role, "Anchor" or "Audience");
 *  - setAudioRoute to another route: onAudioRouteChanged(new, old).
 * One shared instance, as the app uses it (sharedInstance / destroySharedInstance).
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    public static final int ERR_INVALID_PARAMS = -1;

    private static TRTCCloud sharedInstance;
    private static final java.util.Map<String, java.util.List<TRTCCloud>> ROOMS = new java.util.HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private String roomKey, userId;
    private int audioRoute;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.leave();
            sharedInstance.handler.removeCallbacksAndMessages(null);
            sharedInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    /**
     * sdkAppId, userSig, role and scene are ignored here; the SDK uses them to sign the user in
     * and set the call up.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        boolean noRoom = params == null || (params.roomId == 0 && (params.strRoomId == null || params.strRoomId.isEmpty()));
        if (noRoom || params.userId == null || params.userId.isEmpty()) {
            post(l -> {
                l.onError(ERR_INVALID_PARAMS, "enterRoom: user id and room id are required", new Bundle());
                l.onEnterRoom(ERR_INVALID_PARAMS);
            });
            return;
        }
        leave();
        inRoom = true;
        roomKey = params.roomId != 0 ? String.valueOf(params.roomId) : params.strRoomId;
        final String me = userId = params.userId;
        final long start = SystemClock.elapsedRealtime();
        post(l -> l.onEnterRoom(Math.max(1L, SystemClock.elapsedRealtime() - start)));
        synchronized (ROOMS) {
            java.util.List<TRTCCloud> room = ROOMS.computeIfAbsent(roomKey, k -> new java.util.ArrayList<>());
            for (TRTCCloud other : room) {
                final String them = other.userId;
                post(l -> l.onRemoteUserEnterRoom(them));
                other.post(l -> l.onRemoteUserEnterRoom(me));
            }
            room.add(this);
        }
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        leave();
        post(l -> l.onExitRoom(0));
    }

    private void leave() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        final String who = userId;
        synchronized (ROOMS) {
            java.util.List<TRTCCloud> room = ROOMS.get(roomKey);
            room.remove(this);
            for (TRTCCloud other : room) other.post(l -> l.onRemoteUserLeaveRoom(who, 0));
            if (room.isEmpty()) ROOMS.remove(roomKey);
        }
    }

    public void switchRole(int role) {
        final String name = role == TRTCCloudDef.TRTCRoleAnchor ? "Anchor" : "Audience";
        post(l -> l.onSwitchRole(0, "switchRole: " + name));
    }

    public void setAudioRoute(int route) {
        final int old = audioRoute;
        audioRoute = route;
        if (old != route) {
            post(l -> l.onAudioRouteChanged(route, old));
        }
    }

    // Audio and video controls: nothing is captured, sent or played here.

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
    }

    public void updateLocalView(TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    private interface Callback {
        void call(TRTCCloudListener listener);
    }

    private void post(final Callback callback) {
        handler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                callback.call(l);
            }
        });
    }
}
