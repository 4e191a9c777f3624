// Stand-in for the prize wheel library (com.cretin.www.wheelsruflibrary, not served by Maven
// Central): events of a WheelSurfView.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    /** The wheel turned a step. */
    void rotating(ValueAnimator valueAnimator);

    /** The wheel stopped on slot position (1-based) with its text. */
    void rotateEnd(int position, String des);

    /** The centre button was tapped; the caller starts the turn with startRotate. */
    void rotateBefore(ImageView goImg);
}
