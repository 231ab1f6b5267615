/*
 * Fresco drawee view that measures itself square, taking its height from its width.
 */
package com.example.ecsywy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view as tall as it is wide.
 */
public class SquareDraweeView extends SimpleDraweeView {

	public SquareDraweeView(Context context) {
		super(context);
	}

	public SquareDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as both specs sizes the height by the same rules, so an exact 300
		// px width gives 300×300.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
