// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): RemoteImageView, an image view that loads a picture from its address through the image loader.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

class RemoteImageView extends ImageView {
    RemoteImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    void setImageURI(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.getInstance().newBuilder().build().load(this, Uri.parse(url));
        }
    }
}
