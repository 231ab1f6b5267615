package com.example.ecsywy.utils;

public class OnClickUtils {

	private static final long MIN_CLICK_INTERVAL = 1000;
	private static long lastClickTime;

	/**
	 * Returns true when the click may go ahead: at least one second since the last allowed click.
	 * A rejected click does not restart the interval.
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime >= MIN_CLICK_INTERVAL || now < lastClickTime) {
			lastClickTime = now;
			return true;
		}
		return false;
	}
}
