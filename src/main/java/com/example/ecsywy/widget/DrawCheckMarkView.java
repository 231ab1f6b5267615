/*
 * Animates a fraction from 0 to 1 while attached and redraws on each step. onDraw spends the first
 * half of the fraction on the circle and the second half on tracing the mark's path. Subclasses
 * change only the colour and the path.
 */
package com.example.ecsywy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a green circle and then a tick in it, stroke by stroke, once it is shown (success mark).
 */
public class DrawCheckMarkView extends View {

	private static final long DURATION = 800;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mMark = new Path();
	private final Path mSegment = new Path();
	private final RectF mOval = new RectF();
	private float mFraction;
	private ValueAnimator mAnimator;

	public DrawCheckMarkView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		// A subclass's getMarkColor() runs here, before the subclass constructor, so it must
		// return a value that needs no subclass fields.
		mPaint.setColor(getMarkColor());
	}

	protected int getMarkColor() {
		return 0xFF2E9D3A;
	}

	/**
	 * The mark inside the circle of radius r around (cx, cy).
	 */
	protected void buildMark(Path path, float cx, float cy, float r) {
		path.moveTo(cx - r / 2, cy);
		// For r = 24 the tick runs from (cx-12, cy) down to (cx-3, cy+8) and up to (cx+12, cy-8).
		path.lineTo(cx - r / 8, cy + r / 3);
		path.lineTo(cx + r / 2, cy - r / 3);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new animator is made on each attach, so the mark draws again from the start whenever
		// the view is shown again.
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// E.g. a 100 x 80 view gives cx 50, cy 40 and r 24.
		float r = Math.min(cx, cy) * 0.6f;
		if (r <= 0) {
			return;
		}
		// First half of the time the circle, second half the mark.
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		// Starts at the top (-90 degrees) and sweeps clockwise; at fraction 0.25 the arc covers
		// 360 * 0.5 = 180 degrees.
		canvas.drawArc(mOval, -90, 360 * Math.min(1f, mFraction * 2), false, mPaint);
		if (mFraction > 0.5f) {
			mMark.reset();
			buildMark(mMark, cx, cy, r);
			PathMeasure measure = new PathMeasure(mMark, false);
			float drawn = (mFraction - 0.5f) * 2;
			// Each contour is drawn to the same share of its own length, so the two strokes of a
			// cross grow together.
			do {
				mSegment.reset();
				measure.getSegment(0, measure.getLength() * drawn, mSegment, true);
				canvas.drawPath(mSegment, mPaint);
			} while (measure.nextContour());
		}
	}
}
