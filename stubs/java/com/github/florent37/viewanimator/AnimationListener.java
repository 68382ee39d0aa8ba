// Part of the stand-in for the ViewAnimator animation helper, which is not served here (see
// ViewAnimator).
package com.github.florent37.viewanimator;

public interface AnimationListener {
    /** Told when the animation has ended. */
    interface Stop {
        void onStop();
    }
}
