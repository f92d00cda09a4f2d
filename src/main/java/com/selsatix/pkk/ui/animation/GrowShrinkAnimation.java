/*
 * Pulses a view. The view is made visible, scales up by the given amount, and then scales back to
 * normal size. Both steps use an overshoot interpolator and play one after the other.
 */
package com.selsatix.pkk.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class GrowShrinkAnimation {
    public static void pulse(View view, float scale) {
        view.setVisibility(View.VISIBLE);

        // The scale is added to 1, so a scale of 0.2 grows the view to 120% of its size. With one
        // target value each, the animators start from the view's current scale.
        ObjectAnimator growAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f + scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f + scale));
        growAnimator.setInterpolator(new OvershootInterpolator());

        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
        shrinkAnimator.setInterpolator(new OvershootInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(growAnimator, shrinkAnimator);
        animatorSet.start();
    }
}
