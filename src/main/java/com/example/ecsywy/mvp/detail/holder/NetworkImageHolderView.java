/*
 * Banner page holder: createView builds one center-cropped ImageView and keeps it in a field, and
 * UpdateUI loads the picture for a position into that view, so createView has to run first.
 */
package com.example.ecsywy.mvp.detail.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A banner page showing one picture by its URL; a path without host is taken from IMAGE_URL.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The placeholder shows until ImageLoader sets the new picture.
        imageView.setImageResource(R.drawable.ic_empty_page);
        // "http" also matches "https" URLs; null passes through unchanged. Example: "/img/a.jpg"
        // becomes IMAGE_URL + "img/a.jpg".
        String url = data == null || data.startsWith("http") ? data : Constants.IMAGE_URL + data.replaceFirst("^/+", "");
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
