/*
 * Stand-in for Tencent LiteAV's TXBeautyManager (beauty filter of the live pusher). No camera image is
 * processed here (DEPS.md): the level set is only kept.
 */
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private float beautyLevel;

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }
}
