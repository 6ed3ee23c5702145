// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ImageLoaderManager, the image loader the app gave (through YouzanHybrid.setImageLoaderFactory), or a
// plain one that sets the picture's address on an ImageView; newBuilder() makes PictureLoaders.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private ImageLoaderFactory factory;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void setFactory(ImageLoaderFactory factory) {
        this.factory = factory;
    }

    ImageLoaderProvider provider() {
        ImageLoaderProvider provider = factory == null ? null : factory.createProvider();
        if (provider != null) {
            return provider;
        }
        return new ImageLoaderProvider() {
            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }

            @Override
            public void paintImageView(ImageView imageView, Uri uri, int width, int height, int scaleType, int placeholder, int failedImage) {
                if (placeholder != 0) {
                    imageView.setImageResource(placeholder);
                }
                if (uri != null && ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())
                        || "android.resource".equals(uri.getScheme()))) {
                    imageView.setImageURI(uri);
                }
            }
        };
    }

    public Builder newBuilder() {
        return new Builder(provider());
    }

    public static final class Builder {
        private final ImageLoaderProvider provider;
        private int width;
        private int height;
        private int scaleType;
        private int placeholder;
        private int failedImage;

        Builder(ImageLoaderProvider provider) {
            this.provider = provider;
        }

        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder scaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder failedImage(int failedImage) {
            this.failedImage = failedImage;
            return this;
        }

        public PictureLoader build() {
            return new PictureLoader(provider, width, height, scaleType, placeholder, failedImage);
        }
    }
}
