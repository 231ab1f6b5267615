/*
 * Lays tabs out in a horizontal row and keeps the index of the selected one. addItem() numbers
 * each tab by its place among the children, and the click listener it installs moves the selected
 * state from the old tab to the new one before telling the listener.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs of equal width. The first tab added starts selected; a tap on another tab moves the
 * selection and tells the listener.
 */
public class BottomBar extends LinearLayout {

	private OnTabSelectedListener mListener;
	private int mCurrentPosition = 0;

	public BottomBar(Context context) {
		this(context, null);
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public BottomBar addItem(final BottomBarTab tab) {
		// The child count before adding is the new tab's index (0, 1, 2 and so on), so only the
		// first tab matches the starting position 0.
		tab.setTabPosition(getChildCount());
		tab.setSelected(getChildCount() == mCurrentPosition);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = tab.getTabPosition();
				int prePosition = mCurrentPosition;
				if (position == prePosition) {
					if (mListener != null) {
						mListener.onTabReselected(position);
					}
					return;
				}
				// Tabs are looked up by index among the children, so the bar must hold only tabs
				// added here.
				getChildAt(prePosition).setSelected(false);
				tab.setSelected(true);
				mCurrentPosition = position;
				if (mListener != null) {
					// onTabSelected comes before onTabUnselected for the old tab.
					mListener.onTabSelected(position, prePosition);
					mListener.onTabUnselected(prePosition);
				}
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return this;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		mListener = listener;
	}

	public interface OnTabSelectedListener {

		void onTabSelected(int position, int prePosition);

		void onTabUnselected(int position);

		void onTabReselected(int position);
	}
}
