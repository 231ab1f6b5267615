/*
 * Shows short toasts through one shared static Toast. Each show call first cancels and drops any
 * toast still held, then builds a new one from the given context and text or string resource. A
 * new message therefore replaces the one on screen instead of queuing behind it.
 */
package com.example.ecsywy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast mToastNormal;
	public static void showNormalToast(Context mContext, int resId) {
		cancel();
		// cancel() has just set the field to null, so a fresh toast is built on every call.
		if (mToastNormal == null) {
			mToastNormal = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		}
		mToastNormal.show();
	}

	public static void showNormalToast(Context mContext, CharSequence message) {
		cancel();
		if (mToastNormal == null) {
			mToastNormal = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		}
		mToastNormal.show();
	}
	
	public static void showNormalToast(Context mContext, String message) {
		cancel();
		if (mToastNormal == null) {
			mToastNormal = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		}
		mToastNormal.show();
	}

	public static void cancel() {
		if (mToastNormal != null) {
			mToastNormal.cancel();
			mToastNormal = null;
		}
	}
}
