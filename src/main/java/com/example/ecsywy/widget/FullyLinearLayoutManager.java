package com.example.ecsywy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list manager that, with a wrap_content list, measures the list to all its rows (the
 * support library's auto-measure), so it also works inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
