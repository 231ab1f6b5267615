package com.example.ecsywy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that, unless given an exact height, is as tall as the page it shows (callers
 * requestLayout() after a page change). For pagers inside a scroll view.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Pages sit side by side, each one page width further right; the shown one starts at
			// currentItem page widths.
			int target = getCurrentItem() * (getWidth() + getPageMargin());
			int height = 0;
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (((LayoutParams) child.getLayoutParams()).isDecor) {
					continue;
				}
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int distance = Math.abs(child.getLeft() - getPaddingLeft() - target);
				if (distance < best) {
					best = distance;
					height = child.getMeasuredHeight();
				}
			}
			if (height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
