/*
 * Builds a vertical icon-and-title view in code and restyles both whenever its selected state
 * changes; BottomBar gives it its index and toggles the state.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecsywy.R;

/**
 * One tab of a BottomBar: an icon over a title; selected, it shows the selected icon and the
 * primary colour.
 */
public class BottomBarTab extends LinearLayout {

	private final ImageView mIcon;
	private final TextView mTitle;
	private final int mIconRes;
	private final int mSelectedIconRes;
	/**
	 * -1 until BottomBar.addItem() gives the index.
	 */
	private int mTabPosition = -1;

	public BottomBarTab(Context context, AttributeSet attrs, String title, int iconRes, int selectedIconRes) {
		super(context, attrs);
		mIconRes = iconRes;
		mSelectedIconRes = selectedIconRes;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 4 dp of padding above and below, converted to pixels: at density 2 that is 8 px.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		mIcon = new ImageView(context);
		// The icon is 24 dp square, which is 48 px at density 2.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(mIcon, new LayoutParams(size, size));
		mTitle = new TextView(context);
		mTitle.setText(title);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Sets the unselected icon and the grey title from the start, before any tab is chosen.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Runs on every call to setSelected, from BottomBar or elsewhere, so the icon and the
		// title colour match the state.
		mIcon.setImageResource(selected ? mSelectedIconRes : mIconRes);
		mTitle.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : 0xFF666666);
	}

	void setTabPosition(int position) {
		mTabPosition = position;
	}

	int getTabPosition() {
		return mTabPosition;
	}
}
