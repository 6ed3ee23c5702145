/*
 * Inflates a thumbnail cell with a delete icon and a re-upload label into this LinearLayout.
 * Clicks on those two controls are reported through Callback2, each passing the path last given to
 * setImagePath. The owner sets the callback and the path after construction; until then, clicks do
 * nothing or report a null path.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.ImageLoader;

public class InformImageAddView extends LinearLayout {

    private SimpleDraweeView imageView;
    private ImageView deleteButton;
    private TextView reuploadText;
    public static interface Callback2 {
        void onDeleteClick(String path);

        void onReuploadClick(String path);
    }

    private Context context;
    private Callback2 callback;
    public String imagePath;

    public InformImageAddView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // attachToRoot is true, so the item layout becomes a child of this view and rootView is
        // this view itself.
        View rootView = layoutInflater.inflate(R.layout.inform_image_add_item, this, true);

        imageView = (SimpleDraweeView) rootView.findViewById(R.id.inform_image);
        reuploadText = (TextView) rootView.findViewById(R.id.inform_image_reupload_tv);
        deleteButton = (ImageView) rootView.findViewById(R.id.inform_image_pic_del);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDeleteClick(imagePath);
                }
            }
        });

        reuploadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onReuploadClick(imagePath);
                }
            }
        });
    }

    /**
     * The re-upload label switches between VISIBLE and GONE, so hiding it also frees its space.
     */
    public void showReupload() {
        reuploadText.setVisibility(View.VISIBLE);
    }

    public void hideReupload() {
        reuploadText.setVisibility(View.GONE);
    }



    public SimpleDraweeView getmImageView() {
        return this.imageView;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        if (!imagePath.contains("file://")) {
            imagePath = "file://" + Uri.decode(imagePath);
        }
        ImageLoader.loadImage(context, this.imageView, imagePath);
    }

    public void setmCallBack(Callback2 callBack) {
        this.callback = callBack;
    }

}
