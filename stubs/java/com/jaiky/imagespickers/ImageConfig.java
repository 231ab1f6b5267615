// Stand-in for ImagesPickers' ImageConfig (no registry serves ImagesPickers): how the picker looks and how many images it takes.
package com.jaiky.imagespickers;

import java.io.Serializable;

public class ImageConfig implements Serializable {

    final ImageLoader imageLoader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleTextColor;
    final int titleSubmitTextColor;
    final boolean mutiSelect;
    final int maxSize;
    final int requestCode;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleTextColor = builder.titleTextColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        requestCode = builder.requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private int steepToolBarColor = 0xFF303F9F;
        private int titleBgColor = 0xFF3F51B5;
        private int titleTextColor = 0xFFFFFFFF;
        private int titleSubmitTextColor = 0xFFFFFFFF;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private int requestCode = 1002;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        /** Cropping is not offered here: the picked file is returned as it is. */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        /** The picker lists existing files only; there is no camera tile. */
        public Builder showCamera() {
            return this;
        }

        /** One image, returned as soon as it is tapped. */
        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            mutiSelect = true;
            this.maxSize = maxSize;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
