/*
 * Wraps AlertDialog with a fixed pair of confirm and cancel buttons whose handlers forward to one
 * listener field; AlertDialog dismisses itself after either button.
 */
package com.example.ecsywy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.ecsywy.R;

/**
 * Asks the user to confirm a message; the buttons report to the listener and close the dialog.
 * Back or a touch outside counts as cancel.
 */
public class CustomConfirmDialog extends AlertDialog {

	/**
	 * May stay null; every handler checks it and reads it at click time, so it can be set after
	 * construction.
	 */
	private OnCustomConfirmListener listener;

	public CustomConfirmDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(R.string.widget_confirm), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.widget_cancel), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		// Covers back and outside touches; the buttons dismiss rather than cancel, so the cancel
		// button calls onCancel once.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public void setOnCustomConfirmListener(OnCustomConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnCustomConfirmListener {

		void onConfirm();

		void onCancel();
	}
}
