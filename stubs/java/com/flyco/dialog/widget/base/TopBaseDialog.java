// Stand-in for FlycoDialog's TopBaseDialog (no registry serves FlycoDialog): a BaseDialog that sits at the top and slides down.
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class TopBaseDialog<T extends TopBaseDialog<T>> extends BaseDialog<T> {

    public TopBaseDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.TOP);
        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                float from = -view.getResources().getDisplayMetrics().heightPixels / 4f;
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            }
        });
    }
}
