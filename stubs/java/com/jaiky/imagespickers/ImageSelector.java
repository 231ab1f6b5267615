// Stand-in for ImagesPickers' ImageSelector (no registry serves ImagesPickers): opens the picker for a result.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public final class ImageSelector {

    private ImageSelector() {
    }

    /** The result arrives in onActivityResult under config's request code, paths in extra "select_result". */
    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.requestCode);
    }
}
