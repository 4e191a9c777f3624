/*
 * Stand-in for Tencent LiteAV's TXDeviceManager (camera and audio device control of a TRTC call). No camera
 * or audio device is driven here (DEPS.md): it only remembers which camera was chosen (the front one at first).
 */
package com.tencent.liteav.device;

public class TXDeviceManager {

    public enum TXSystemVolumeType {
        TXSystemVolumeTypeAuto,
        TXSystemVolumeTypeMedia,
        TXSystemVolumeTypeVOIP
    }

    private boolean frontCamera = true;

    public void setSystemVolumeType(TXSystemVolumeType type) {
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    /** Whether the camera can focus by itself; the stand-in camera cannot. */
    public boolean isAutoFocusEnabled() {
        return false;
    }

    public int enableCameraAutoFocus(boolean enable) {
        return 0;
    }

    public boolean enableCameraTorch(boolean enable) {
        // Always false here, whatever is asked; the SDK answers true when the torch switches.
        return false;
    }
}
