// Stand-in for FlycoAnimation's FlipVerticalExit (no registry serves it): the view flips away about its x axis.
package com.flyco.animation.FlipExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION_X, 0f, 90f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }
}
