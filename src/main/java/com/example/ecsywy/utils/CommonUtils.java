package com.example.ecsywy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.category.bean.AuxiliaryUnit;
import com.example.ecsywy.widget.SquareDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] getPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	/**
	 * The device id; where the system withholds it, the Android id; "" when neither is there.
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (RuntimeException e) {
			// Newer systems refuse the device id to ordinary apps.
		}
		if (StringUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/**
	 * Smallest quantity that can be bought: the least multiple of radix not below min, e.g. min 5 and
	 * radix 3 give 6.
	 */
	public static int getMinimumBatch(int min, int radix) {
		if (radix <= 0) {
			return min;
		}
		return Math.max(1, (min + radix - 1) / radix) * radix;
	}

	/**
	 * The number rounded down to a multiple of radix, e.g. 10 and 3 give 9.
	 */
	public static int getMultipleRedix(int number, int radix) {
		return radix <= 0 ? number : number - number % radix;
	}

	/**
	 * Name for a photo taken now, without extension, e.g. "IMG_20180305_143012".
	 */
	public static String getPhotoFileName() {
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	/**
	 * The query parameters of a url (names as written, values as given); empty when there is none.
	 */
	public static Map<String, String> getURLRequestParam(String url) {
		Map<String, String> params = new HashMap<>();
		if (url == null || url.indexOf('?') < 0) {
			return params;
		}
		String query = url.substring(url.indexOf('?') + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			} else if (pair.length() > 0) {
				params.put(pair, "");
			}
		}
		return params;
	}

	/**
	 * How the auxiliary units convert to the base unit, e.g. "1箱=12瓶，1件=6瓶"; "" without any.
	 */
	public static String getUnitConversion(List<AuxiliaryUnit> units, String unit) {
		StringBuilder sb = new StringBuilder();
		if (units != null) {
			for (AuxiliaryUnit auxiliaryUnit : units) {
				if (auxiliaryUnit == null || auxiliaryUnit.Rate <= 0 || StringUtils.isEmpty(auxiliaryUnit.Name)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("，");
				}
				sb.append("1").append(auxiliaryUnit.Name).append("=").append(auxiliaryUnit.Rate).append(unit == null ? "" : unit);
			}
		}
		return sb.toString();
	}

	/**
	 * Opens the dialler with the number filled in (the user places the call).
	 */
	public static void startCallDial(Context context, String tel) {
		if (StringUtils.isEmpty(tel)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Whether the array holds the value (the array need not be sorted).
	 */
	public static boolean useArraysBinarySearch(String[] array, String value) {
		if (array == null || value == null) {
			return false;
		}
		String[] sorted = array.clone();
		Arrays.sort(sorted);
		return Arrays.binarySearch(sorted, value) >= 0;
	}

	public static void setDraweeViewImage(SquareDraweeView draweeView, String url) {
		draweeView.setImageURI(toUri(url));
	}

	/**
	 * Shows a server image (a relative path is taken from Constants.IMAGE_URL), decoded at about
	 * width x height pixels.
	 */
	public static void setDraweeViewImage(SquareDraweeView draweeView, String url, int width, int height) {
		setImage(draweeView, toUri(url), width, height);
	}

	/**
	 * Shows an image file, decoded at about width x height pixels.
	 */
	public static void setDraweeViewLocalImage(SquareDraweeView draweeView, String path, int width, int height) {
		setImage(draweeView, StringUtils.isEmpty(path) ? null : Uri.fromFile(new File(path)), width, height);
	}

	private static Uri toUri(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		if (!url.contains("://")) {
			url = Constants.IMAGE_URL + (url.startsWith("/") ? url.substring(1) : url);
		}
		return Uri.parse(url);
	}

	private static void setImage(SquareDraweeView draweeView, Uri uri, int width, int height) {
		if (uri == null || width <= 0 || height <= 0) {
			draweeView.setImageURI(uri);
			return;
		}
		ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height));
		draweeView.setController(Fresco.newDraweeControllerBuilder()
				.setOldController(draweeView.getController())
				.setImageRequest(request.build())
				.build());
	}
}
