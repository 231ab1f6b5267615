/*
 * Builds a full-size overlay in code and adds it to the given root at once. show() picks which of
 * the spinner, icon, text and retry button appear for the state and raises the overlay above its
 * siblings. getState() reports the last state shown.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ecsywy.R;

/**
 * The page states shown over a screen's content: 0 normal (hidden), 1 loading, 2 network or other
 * error with a retry button, 3 empty with a text, an icon and a retry button.
 */
public class PageStateView extends LinearLayout {
	private final ProgressBar mProgress;
	private final ImageView mIcon;
	private final TextView mText;
	private final Button mRetry;
	private int mState;

	public PageStateView(Context context, ViewGroup root, final Runnable retry) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Clickable so that touches on the overlay do not reach the content under it.
		setClickable(true);
		setBackgroundColor(getResources().getColor(R.color.white));
		mProgress = new ProgressBar(context);
		mIcon = new ImageView(context);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(getResources().getColor(R.color.text_black));
		mRetry = new Button(context);
		mRetry.setText(R.string.page_retry);
		mRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same runnable serves both the error state and the empty state.
				retry.run();
			}
		});
		addView(mProgress);
		addView(mIcon);
		addView(mText);
		addView(mRetry);
		setVisibility(GONE);
		root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void show(int state, String emptyText, int drawableRes) {
		mState = state;
		// State 0 only hides the overlay; the text and image from the last state stay set.
		setVisibility(state == 0 ? GONE : VISIBLE);
		mProgress.setVisibility(state == 1 ? VISIBLE : GONE);
		// Any state of 2 or more shows the retry button.
		mRetry.setVisibility(state >= 2 ? VISIBLE : GONE);
		mIcon.setVisibility(state == 3 && drawableRes != 0 ? VISIBLE : GONE);
		if (drawableRes != 0) {
			mIcon.setImageResource(drawableRes);
		}
		if (state == 1) {
			mText.setText(R.string.page_loading);
		} else if (state == 2) {
			mText.setText(R.string.page_error);
		} else if (state == 3) {
			// A null text falls back to the default empty message.
			mText.setText(emptyText != null ? emptyText : getResources().getString(R.string.page_empty));
		}
		if (state != 0) {
			// Raises the overlay above views added to the root after it.
			bringToFront();
		}
	}

	public int getState() {
		return mState;
	}
}
