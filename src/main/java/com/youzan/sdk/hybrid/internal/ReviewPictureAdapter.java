/*
 * Feeds a review's picture URLs to a GridView as square images. setData swaps the list and
 * notifies observers; getView builds a loader sized to imageSize, reuses a recycled ImageView when
 * one is passed, and loads the cell's URL into it.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Adapter for the pictures of a review.
 */
public class ReviewPictureAdapter extends BaseAdapter {

    /**
     * In dp; the constructor converts it to pixels, and ReviewItemView uses it for the grid's
     * column width.
     */
    public static final int IMAGE_SIZE = 115;

    private int imageSize = IMAGE_SIZE;
    private List<String> pictures;

    public ReviewPictureAdapter() {
        // From here imageSize is in pixels; setImageSize stores its argument without conversion.
        imageSize = DimensUtil.DensityUtil.dp2px(imageSize);
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures != null ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        // Built on each call, so a new imageSize takes effect for cells bound afterwards.
        PictureLoader pipeline = ImageLoaderManager.getInstance()
                .newBuilder()
                .resize(imageSize, imageSize)
                .build();

        ImageView imageView = (convertView instanceof ImageView)
                ? (ImageView) convertView
                : pipeline.createImageView(context);

        String url = getItem(position) != null ? (String) getItem(position) : null;

        if (url != null) {
            pipeline.load(imageView, Uri.parse(url));
        }
        return imageView;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setData(List<String> pictures) {
        // Kept by reference; null makes the grid empty.
        this.pictures = pictures;
        notifyDataSetChanged();
    }
}
