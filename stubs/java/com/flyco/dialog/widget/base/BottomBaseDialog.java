// Stand-in for FlycoDialog's BottomBaseDialog (no registry serves FlycoDialog): a BaseDialog that sits at the bottom and slides up.
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    /** animateView: a view behind the dialog to animate with it; callers pass null, and none is animated. */
    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                float from = view.getResources().getDisplayMetrics().heightPixels / 2f;
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f));
            }
        });
    }
}
