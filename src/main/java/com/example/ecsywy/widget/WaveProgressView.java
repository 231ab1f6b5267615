/*
 * Round gauge whose setters only store values and request a redraw; onDraw does all the geometry.
 * Inside the circle it fills the area below a sine line whose height follows the clamped progress
 * ratio. It then draws the border, the text at the centre and the smaller hint below it.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with water to progress/max (at most full), with a text and a hint line in
 * its middle.
 */
public class WaveProgressView extends View {

	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCircle = new Path();
	private final Path mWave = new Path();
	private float mMax = 100;
	private float mProgress;
	private String mText = "";
	private String mHint = "";

	public WaveProgressView(Context context) {
		this(context, null);
	}

	public WaveProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mWavePaint.setColor(0xFF90CAF9);
		mBorderPaint.setColor(0xFF1E88E5);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * density);
		mTextPaint.setColor(0xFF333333);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMax(float max) {
		mMax = max;
		invalidate();
	}

	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	public void setHint(String hint) {
		mHint = hint == null ? "" : hint;
		invalidate();
	}

	/**
	 * Clamps the ratio to 0..1: 150 of 100 fills the gauge and -5 shows it empty. A max of 0 or
	 * less gives 0 and avoids dividing by zero.
	 */
	private float getRatio() {
		return mMax > 0 ? Math.max(0f, Math.min(1f, mProgress / mMax)) : 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Taking the stroke width off the radius keeps the border, whose stroke is centred on the
		// edge, inside the view.
		float r = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
		if (r <= 0) {
			return;
		}
		mCircle.reset();
		mCircle.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mCircle);
		// Water line in view coordinates: a ratio of 0 puts it at the bottom, cy + r; 0.5 at the
		// centre; 1 at the top, cy - r.
		float level = cy + r - 2 * r * getRatio();
		float amplitude = r / 12;
		mWave.reset();
		mWave.moveTo(cx - r, level);
		// Samples every r/20 across the diameter. sin(2πx/r) repeats every r, so two waves of
		// height r/12 span the gauge.
		for (float x = -r; x <= r; x += r / 20) {
			mWave.lineTo(cx + x, level + amplitude * (float) Math.sin(Math.PI * x / r * 2));
		}
		mWave.lineTo(cx + r, cy + r);
		mWave.lineTo(cx - r, cy + r);
		mWave.close();
		canvas.drawPath(mWave, mWavePaint);
		canvas.restore();
		canvas.drawCircle(cx, cy, r, mBorderPaint);
		mTextPaint.setTextSize(r / 3);
		// cy is the text's baseline, so the text sits just above the centre; the hint's baseline
		// is r/3 lower.
		canvas.drawText(mText, cx, cy, mTextPaint);
		mTextPaint.setTextSize(r / 5);
		canvas.drawText(mHint, cx, cy + r / 3, mTextPaint);
	}
}
