package com.example.ecsywy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ecsywy.config.Constants;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.util.Locale;

/**
 * Web page cookies and the app's cache folders.
 */
public class CacheDataCleanManager {

	/**
	 * Gives the web pages of the address (a URL or a bare domain) the clerk and store tokens as
	 * cookies named by Constants.CLERK_TOKEN_KEY and STORE_TOKEN_KEY. A token not stored is set
	 * empty, which clears it.
	 */
	public static void setWebViewCookie(Context context, String urlOrDomain) {
		if (StringUtils.isEmpty(urlOrDomain)) {
			return;
		}
		String url = urlOrDomain.contains("://") ? urlOrDomain : "http://" + urlOrDomain;
		SharedPreferences prefer = context.getSharedPreferences(Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, Constants.CLERK_TOKEN_KEY + "=" + prefer.getString(Constants.CLERK_TOKEN, "") + "; path=/");
		cookieManager.setCookie(url, Constants.STORE_TOKEN_KEY + "=" + prefer.getString(Constants.STORE_TOKEN, "") + "; path=/");
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Writes the cookies the page at url has set to storage, so they outlive the app.
	 */
	public static void saveCookie(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Deletes everything in the internal and external cache folders (web and image caches).
	 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	/**
	 * Size of the cache folders, e.g. "0B", "12.50KB", "3.20MB".
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB"};
		double value = size / 1024.0;
		int i = 0;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[i]);
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				child.delete();
			}
		}
	}
}
