package com.example.ecsywy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

	private final Activity mActivity;
	private final InputMethodManager mImm;

	private KeyBoardUtil(Activity activity) {
		mActivity = activity;
		mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static KeyBoardUtil getInstance(Activity activity) {
		return new KeyBoardUtil(activity);
	}

	/**
	 * Hides the soft keyboard of the activity's window.
	 */
	public void hide() {
		View view = mActivity.getCurrentFocus();
		if (view == null) {
			view = mActivity.getWindow().getDecorView();
		}
		mImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Focuses the field and shows the keyboard; force shows it even where the system would not.
	 */
	public void openKeyboard(EditText editText, boolean force) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		mImm.showSoftInput(editText, force ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the soft keyboard a dialog opened.
	 */
	public static void closeKeyboard(Dialog dialog) {
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		View view = dialog.getCurrentFocus();
		if (view == null) {
			view = dialog.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
