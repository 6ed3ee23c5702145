// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ImageLoaderFactory, what the app hands the SDK to make its image loader.
package com.youzan.sdk.loader.image.interfaces;

public interface ImageLoaderFactory {
    ImageLoaderProvider createProvider();
}
