// Stand-in for FlycoAnimation's ZoomInExit (no registry serves it): the view shrinks away and fades out.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.3f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.3f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }
}
