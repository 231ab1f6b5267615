/*
 * Draws a 270-degree arc and spins it. startAnimator runs an endless linear animator whose value
 * becomes the arc's start angle, and each update redraws the view. The animator is cancelled when
 * a new one starts and when the view leaves its window.
 */
package com.example.ecsywy.widget.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc that shows work going on; it turns from startAnimator() until it leaves the
 * window.
 */
public class LoadingView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private ValueAnimator mAnimator;
	private float mAngle;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		mPaint.setColor(0xFF333333);
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void startAnimator() {
		// Cancelling any running animator first stops repeated starts from leaving several
		// animators all redrawing.
		stopAnimator();
		// 0 to 360 degrees in 1000 ms, linear and repeating, gives one even turn per second.
		mAnimator = ValueAnimator.ofFloat(0f, 360f);
		mAnimator.setDuration(1000);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	private void stopAnimator() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Otherwise the infinite animator would keep updating a detached view; after reattaching,
		// startAnimator must be called again.
		stopAnimator();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = mPaint.getStrokeWidth();
		// Builds a centred square from the smaller side minus one stroke width on each side.
		// Example: 100×60 with a 6 px stroke gives size 48, left 26, top 6.
		float size = Math.min(getWidth(), getHeight()) - 2 * inset;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		mRect.set(left, top, left + size, top + size);
		canvas.drawArc(mRect, mAngle, 270f, false, mPaint);
	}
}
