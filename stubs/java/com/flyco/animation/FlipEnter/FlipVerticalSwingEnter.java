// Stand-in for FlycoAnimation's FlipVerticalSwingEnter (no registry serves it): the view flips in about its x axis with a swing.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {

    public FlipVerticalSwingEnter() {
        duration = 400;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 90f, -15f, 15f, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1f));
    }
}
