// Part of the stand-in for the ViewAnimator animation helper, which is not served here (see
// ViewAnimator): the animations of some views; the timing calls apply to the whole ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animators;

    AnimationBuilder(ViewAnimator viewAnimator, List<Animator> animators, View... views) {
        this.viewAnimator = viewAnimator;
        this.animators = animators;
        this.views = views;
    }

    public AnimationBuilder alpha(float... values) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, "alpha", values));
        return this;
    }

    /** Animates the views' layout width through the values, in px. */
    public AnimationBuilder width(Number... values) {
        float[] widths = new float[values.length];
        for (int i = 0; i < values.length; i++) widths[i] = values[i].floatValue();
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(widths);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) return;
                    params.width = ((Float) animation.getAnimatedValue()).intValue();
                    view.setLayoutParams(params);
                }
            });
            animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder duration(long ms) {
        viewAnimator.duration(ms);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        viewAnimator.onStop(stop);
        return this;
    }

    public ViewAnimator start() {
        viewAnimator.start();
        return viewAnimator;
    }
}
