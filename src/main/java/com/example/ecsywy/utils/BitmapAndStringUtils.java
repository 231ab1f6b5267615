package com.example.ecsywy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapAndStringUtils {

	private static final int MAX_SIDE = 1280;

	/**
	 * Reads the image file, scales it down to at most 1280 px a side and returns it as Base64 JPEG;
	 * null when the file is no image.
	 */
	public static String imgToBase64(String path) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Power of two that brings the larger side down to maxSide or less.
	 */
	static int sampleSize(int width, int height, int maxSide) {
		int size = 1;
		while (Math.max(width, height) / size > maxSide) {
			size *= 2;
		}
		return size;
	}
}
