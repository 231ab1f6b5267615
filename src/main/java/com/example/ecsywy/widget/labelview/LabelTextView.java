/*
 * TextView that, after its own drawing, fills a right-angled triangle in its top right corner and
 * writes the label across it, turned 45 degrees. An empty label adds nothing.
 */
package com.example.ecsywy.widget.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a coloured corner label (a triangle in the top right corner with slanted text).
 */
public class LabelTextView extends TextView {

	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLabelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private String mLabelText = "";

	public LabelTextView(Context context) {
		this(context, null);
	}

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLabelPaint.setColor(0xFF9E9E9E);
		mLabelTextPaint.setColor(0xFFFFFFFF);
		mLabelTextPaint.setTextAlign(Paint.Align.CENTER);
		// Using scaledDensity makes the 11 sp label follow the user's font size setting.
		mLabelTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLabelText(String text) {
		mLabelText = text == null ? "" : text;
		invalidate();
	}

	public void setLabelBackgroundColor(int color) {
		mLabelPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLabelText.length() == 0) {
			return;
		}
		float textSize = mLabelTextPaint.getTextSize();
		// The triangle's legs are four text sizes long, capped by the view's smaller side.
		// Example: 11 sp at scale 2 gives 22 px text and 88 px legs.
		float side = Math.min(textSize * 4, Math.min(getWidth(), getHeight()));
		float w = getWidth();
		mPath.reset();
		mPath.moveTo(w - side, 0);
		mPath.lineTo(w, 0);
		mPath.lineTo(w, side);
		mPath.close();
		canvas.drawPath(mPath, mLabelPaint);
		canvas.save();
		// The pivot is the midpoint of the hypotenuse. After the turn the text runs parallel to
		// the hypotenuse, lifted 0.3 text sizes toward the corner.
		canvas.rotate(45, w - side / 2, side / 2);
		canvas.drawText(mLabelText, w - side / 2, side / 2 - textSize * 0.3f, mLabelTextPaint);
		canvas.restore();
	}
}
