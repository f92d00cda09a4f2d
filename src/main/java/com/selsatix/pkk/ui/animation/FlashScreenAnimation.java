/*
 * Blinks a view once: its alpha fades from 1 to 0, then from 0 back to 1, each step lasting 20 ms,
 * and the AnimatorSet plays the two steps in order.
 */
package com.selsatix.pkk.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class FlashScreenAnimation {
    public static void flash(View view) {
        ObjectAnimator fadeOutObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(20L);
        ObjectAnimator fadeInObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(20L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOutObjectAnimator, fadeInObjectAnimator);
        animatorSet.start();
    }
}
