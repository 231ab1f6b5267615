// Stand-in for FlycoAnimation's SlideBottomExit (no registry serves it): the view slides down and fades out.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float to = view.getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, to),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }
}
