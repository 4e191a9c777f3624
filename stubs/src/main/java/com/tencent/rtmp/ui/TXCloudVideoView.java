/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView, the view a player, pusher or TRTC call renders into.
 * The video SDK cannot run here (DEPS.md), so this is a plain empty FrameLayout: nothing is ever drawn in it.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
