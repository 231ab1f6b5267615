/*
 * Decodes the file twice: first bounds only, to learn its size, then with a power-of-two sample
 * size so that its larger side fits the view's larger side, or 240 px before the view has been
 * laid out.
 */
package com.example.ecsywy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jaiky.imagespickers.ImageLoader;

/**
 * Shows a picked image file in the picker's thumbnails, decoded at about the view's size.
 */
public class GlideLoader implements ImageLoader {

	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_SIDE = 240;

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		// Cleared first, so a reused view never keeps its previous image when this path fails.
		imageView.setImageBitmap(null);
		if (StringUtils.isEmpty(path)) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return;
		}
		int side = Math.max(imageView.getWidth(), imageView.getHeight());
		// For example, a 4000x3000 file with a 240 side gets sample size 32 (4000/16 = 250 is
		// still above 240), which decodes to about 125x93.
		options.inSampleSize = BitmapAndStringUtils.sampleSize(options.outWidth, options.outHeight, side > 0 ? side : DEFAULT_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
