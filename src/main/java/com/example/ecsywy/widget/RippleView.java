/*
 * Draws a translucent circle over the layout's children after each click, growing from the press
 * point, then calls the listener once the circle is full size. onTouchEvent records the press
 * point, performClick starts the timing and posts the completion runnable, and dispatchDraw sizes
 * the circle from the time elapsed.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout that answers a tap with a spreading ripple from the touch point and reports the tap to its
 * listener when the ripple has finished (RIPPLE_DURATION ms later).
 */
public class RippleView extends RelativeLayout {

	public static final int RIPPLE_DURATION = 250;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRippleCompleteListener mListener;
	/**
	 * -1 means no press has been recorded, so performClick uses the centre instead. These values
	 * are never reset, so a later click with no touch reuses the last press point.
	 */
	private float mX = -1;
	private float mY = -1;
	private long mStartTime;
	private boolean mRippling;

	private final Runnable mComplete = new Runnable() {
		@Override
		public void run() {
			mRippling = false;
			invalidate();
			if (mListener != null) {
				mListener.onComplete(RippleView.this);
			}
		}
	};

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0x33000000);
		setWillNotDraw(false);
		// Being clickable makes the inherited touch handling consume presses and call performClick
		// on a tap, even with no click listener set.
		setClickable(true);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mX = event.getX();
			mY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mX < 0) {
			mX = getWidth() / 2f;
			mY = getHeight() / 2f;
		}
		mStartTime = SystemClock.uptimeMillis();
		mRippling = true;
		// Dropping the pending runnable first means taps within 250 ms restart the ripple and
		// produce only one onComplete, timed from the last tap.
		removeCallbacks(mComplete);
		postDelayed(mComplete, RIPPLE_DURATION);
		invalidate();
		return handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mRippling) {
			// Example: at 125 ms the fraction is 0.5, so on a 300×400 view the radius is half the
			// 500 px diagonal, 250 px. At full size the circle covers the view from any start
			// point.
			float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) RIPPLE_DURATION);
			float radius = fraction * (float) Math.hypot(getWidth(), getHeight());
			canvas.drawCircle(mX, mY, radius, mPaint);
			if (fraction < 1f) {
				postInvalidateOnAnimation();
			}
		}
	}

	public interface OnRippleCompleteListener {

		void onComplete(RippleView rippleView);
	}
}
