// Stand-in for the ViewAnimator animation helper, which is not served here: the animations of
// animate(...) and each andAnimate(...) play together as one android.animation.AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<Animator> animators = new ArrayList<>();
    /**
     * -1 means no duration was given, so start() leaves the AnimatorSet at its own default of 300
     * ms; the library itself defaults to 3000 ms.
     */
    private long duration = -1;
    private Interpolator interpolator;
    private AnimationListener.Stop stop;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        return new AnimationBuilder(this, animators, views);
    }

    void duration(long ms) {
        duration = ms;
    }

    void interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    void onStop(AnimationListener.Stop stop) {
        this.stop = stop;
    }

    void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        if (duration >= 0) set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stop != null) stop.onStop();
            }
        });
        set.start();
    }
}
