/*
 * Checks which of the requested permissions are still missing and asks the system only for those.
 * A request with nothing missing succeeds at once without a dialog. Otherwise the listener and
 * request code are kept until onRequestPermissionsResult delivers one answer.
 */
package com.example.ecsywy;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.ecsywy.listener.PermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base that asks for runtime permissions and reports the outcome to a listener.
 */
public abstract class PermissionsActivity extends BaseActivity {
	/**
	 * Listener of the single pending request; a second checkPermissions call before the answer
	 * replaces it.
	 */
	private PermissionsResultListener mListener;
	private int mRequestCode;

	protected void checkPermissions(int requestCode, PermissionsResultListener listener, String... permissions) {
		List<String> missing = new ArrayList<>();
		// Below API 23, permissions are granted at install, so none are counted missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
		}
		if (missing.isEmpty()) {
			// A new int array is zero-filled and PERMISSION_GRANTED is 0, so this reports every
			// asked permission as granted; for example, three permissions give {0, 0, 0}.
			int[] granted = new int[permissions.length];
			listener.onSuccessful(granted);
			return;
		}
		mListener = listener;
		mRequestCode = requestCode;
		ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Answers carrying another request code, or arriving with nothing pending, are ignored.
		if (requestCode != mRequestCode || mListener == null) {
			return;
		}
		PermissionsResultListener listener = mListener;
		// Cleared before the callback so the listener receives one answer only once.
		mListener = null;
		for (int result : grantResults) {
			// One denied permission fails the whole request.
			if (result != PackageManager.PERMISSION_GRANTED) {
				listener.onFailure();
				return;
			}
		}
		listener.onSuccessful(grantResults);
	}
}
