/*
 * Shows entries for creating share media, one row per CanCreateShareMedia, each with a name, an
 * icon, a tinted icon background and a button. setMedia replaces the list and redraws.
 * setOnCreatorClickListener registers the receiver of button taps. getView reuses rows through
 * CreatorViewHolder and rebinds the text, icon, background colour and click handler for the item
 * at each position.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrgShareMediaCreatorAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Replaced by setMedia; getCount treats null as an empty list.
     */
    private List<CanCreateShareMedia> mediaList = null;
    /**
     * Read at click time, so it may be set before or after rows are bound; while it is null, taps
     * do nothing.
     */
    private OnCreatorClickListener listener = null;

    public interface OnCreatorClickListener {
        void onCreatorSelected(CanCreateShareMedia media);
    }

    public OrgShareMediaCreatorAdapter(Activity activity, String mediaType, List<CanCreateShareMedia> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    private List<View> createdViews = new ArrayList<>();

    public void setOnCreatorClickListener(OnCreatorClickListener listener) {
        this.listener = listener;
    }

    public void setMedia(List<CanCreateShareMedia> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.mediaList != null) {
            return this.mediaList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list an empty CanCreateShareMedia is returned instead of null.
        if (this.mediaList != null) {
            return this.mediaList.get(i);
        }
        return new CanCreateShareMedia();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CreatorViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.buile_notice_share_item, null);
            viewHolder = new CreatorViewHolder();
            viewHolder.buttonView = (TextView) view.findViewById(R.id.build_notice_share_item_btn);
            viewHolder.iconView = (SimpleDraweeView) view.findViewById(R.id.build_notice_share_item_dv);
            viewHolder.nameView = (TextView) view.findViewById(R.id.build_notice_share_item_tv);
            viewHolder.iconBgLayout = (FrameLayout) view.findViewById(R.id.build_notice_share_item_framelayout);
            view.setTag(viewHolder);
            createdViews.add(view);
        } else {
            viewHolder = (CreatorViewHolder) view.getTag();
        }

        // Captured as final for the click handler. The handler is replaced on each bind, so a
        // reused row reports its current item.
        final CanCreateShareMedia media = (CanCreateShareMedia) this.getItem(i);

        viewHolder.nameView.setText(media.getName());

        ImageLoader.loadIcon(activity, viewHolder.iconView, media.getIconUrl());

        // The frame's background is cast to GradientDrawable, so the layout must give it one.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.iconBgLayout.getBackground();
        if (gradientDrawable != null && !TextUtils.isEmpty(media.getIconBgColor())) {
            // mutate gives this view its own drawable state, so setting the colour does not tint
            // other views that share the same background resource.
            gradientDrawable = (GradientDrawable) gradientDrawable.mutate();
            // The colour string must be one Color.parseColor accepts, such as #RRGGBB; otherwise
            // it throws IllegalArgumentException.
            gradientDrawable.setColor(Color.parseColor(media.getIconBgColor()));
        }

        viewHolder.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap is ignored.
                if (listener != null) {
                    listener.onCreatorSelected(media);
                }
            }
        });

        return view;
    }

    /**
     * Holds a row's child views, stored as the row's tag so reused rows skip the lookups.
     */
    class CreatorViewHolder {
        TextView buttonView;// 按钮
        TextView nameView;// 姓名
        SimpleDraweeView iconView;
        FrameLayout iconBgLayout;// 背景

    }

}
