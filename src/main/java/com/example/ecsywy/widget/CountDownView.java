/*
 * Extends CountDownTimer so that its tick and finish callbacks both go through one method, which
 * formats the remaining milliseconds into the text view.
 */
package com.example.ecsywy.widget;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.example.ecsywy.utils.DateUtils;

/**
 * Counts down to zero, writing the time left into the text view every interval; the listener
 * styles the text (else "1天05时30分08秒").
 */
public class CountDownView extends CountDownTimer {

	private final TextView mTextView;
	private CountDownTimeListener mListener;

	public CountDownView(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		mTextView = textView;
	}

	public void setCountDownTimeListener(CountDownTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		show(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		// The last tick may still show time left, so finishing writes zero explicitly.
		show(0);
	}

	private void show(long millis) {
		// The listener is read on each tick, so it can be set or replaced while the timer runs.
		if (mListener != null) {
			mTextView.setText(mListener.getSpannableStringByMillisTime(millis));
		} else {
			mTextView.setText(DateUtils.getTimeExpend(millis));
		}
	}

	public interface CountDownTimeListener {

		SpannableString getSpannableStringByMillisTime(long millisTime);
	}
}
