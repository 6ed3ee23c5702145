// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): dj (the image loader setting): І() gives it, ˊ(factory) sets the app's image loader factory.
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;

public final class dj {
    private static final dj INSTANCE = new dj();

    public static dj І() {
        return INSTANCE;
    }

    public void ˊ(ImageLoaderFactory factory) {
        ImageLoaderManager.getInstance().setFactory(factory);
    }
}
