// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator, not served by Maven
// Central): the listener called when an animation ends.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
