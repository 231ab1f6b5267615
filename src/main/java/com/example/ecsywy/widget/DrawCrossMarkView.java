package com.example.ecsywy.widget;

import android.content.Context;
import android.graphics.Path;

/**
 * Draws a red circle and then a cross in it (failure mark).
 */
public class DrawCrossMarkView extends DrawCheckMarkView {

	public DrawCrossMarkView(Context context) {
		super(context);
	}

	@Override
	protected int getMarkColor() {
		return 0xFFE53935;
	}

	@Override
	protected void buildMark(Path path, float cx, float cy, float r) {
		float d = r / 2.5f;
		path.moveTo(cx - d, cy - d);
		path.lineTo(cx + d, cy + d);
		path.moveTo(cx + d, cy - d);
		path.lineTo(cx - d, cy + d);
	}
}
