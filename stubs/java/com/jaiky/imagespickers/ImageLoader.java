// Stand-in for ImagesPickers' ImageLoader (no registry serves ImagesPickers): the app's way of showing a local image in a tile.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
