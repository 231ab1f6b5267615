package com.example.ecsywy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines for a list. LinearLayoutManager.HORIZONTAL draws a horizontal line under each row
 * (the usual vertical list); VERTICAL draws an upright line right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	private final int mOrientation;
	private int mDividerHeight;
	private Paint mPaint;
	private Drawable mDivider;

	/**
	 * A divider of dividerHeight pixels in a solid colour.
	 */
	public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
		mOrientation = orientation;
		mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * A divider drawn with a drawable resource, as thick as the drawable (at least 1 px).
	 */
	public RecycleViewDivider(Context context, int orientation, int drawableId) {
		mOrientation = orientation;
		mDivider = ContextCompat.getDrawable(context, drawableId);
		int size = orientation == LinearLayoutManager.HORIZONTAL
				? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
		mDividerHeight = Math.max(size, 1);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDividerHeight <= 0) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				int top = child.getBottom() + params.bottomMargin;
				draw(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
			} else {
				int left = child.getRight() + params.rightMargin;
				draw(c, left, child.getTop(), left + mDividerHeight, child.getBottom());
			}
		}
	}

	private void draw(Canvas c, int left, int top, int right, int bottom) {
		if (mDivider != null) {
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		} else {
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}
}
