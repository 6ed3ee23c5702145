/*
 * Backs a grid of GIF stickers whose entries are GifDef objects in a list the caller supplies and
 * may later replace through setGifList. getView recycles rows through a ViewHolder and, on every
 * bind, reattaches click listeners so they refer to the entry now shown. When the adapter is
 * editable, each cell shows a check box and a tap on the image toggles it. The checked flag is
 * stored on the GifDef itself, so getCheckedItems reads the selection straight from the list.
 * Outside edit mode a tap is reported as onGifClick, and an entry named "add" shows an add button
 * that reports onAddClick.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情墙适配器
 */
public class GifGridViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Fixed at construction; decides check box visibility, cell size, background and what an image
     * tap does.
     */
    private boolean editable = false;
    private List<GifDef> gifList = null;

    private OnGifActionListener listener;



    public GifGridViewAdapter(Activity activity,List<GifDef> gifList, boolean editable) {
        this.activity = activity;
        this.gifList = gifList;
        this.editable = editable;

    }



    /**
     * The listener is set again on every bind because holders are reused; it copies the box's new
     * state into the GifDef and then reports onSelectionChanged.
     */
    private void bindCheckBox(ViewHolder holder, final GifDef gifDef) {
        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(gifDef.isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    gifDef.setChecked(checkBox.isChecked());
                    if (listener != null)
                        listener.onSelectionChanged();
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * 返回选中的项目
     * @return 选中的表情列表
     */
    public List<GifDef> getCheckedItems () {
        // Always returns a new list, in source order; it is empty when the source list is null or
        // empty or nothing is checked.
        List<GifDef> gifs = new ArrayList<>();
        if (gifList != null && gifList.size() > 0) {
            for (GifDef g : gifList) {
                if (g.isChecked()) {
                    gifs.add(g);
                }
            }
        }
        return gifs;
    }

    /**
     * Callbacks for a tapped sticker, a tapped add cell, and any change of the checked set in edit
     * mode.
     */
    public interface OnGifActionListener {
        void onGifClick(GifDef gif);
        void onAddClick();
        void onSelectionChanged();
    }

    /**
     * Item元素定义
     */
    static class ViewHolder {
        //表情图片
        SimpleDraweeView gifImage;
        //增加按钮图标
        View addView;
        //选择复选框
        CheckBox checkBox;
    }

    public void setOnGifActionListener(OnGifActionListener listener) {
        this.listener = listener;
    }

    public void setGifList(List<GifDef> gifList) {
        // Replaces the whole list and redraws; checked flags travel with the GifDef objects, not
        // with positions.
        this.gifList = gifList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifList != null ? gifList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifList != null && gifList.size() > 0 ? gifList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            rowView = LayoutInflater.from(activity).inflate(
                    R.layout.grid_view_item_gif, null);

            holder.gifImage = (SimpleDraweeView) rowView.findViewById(R.id.item_gif_iv);
            holder.addView = rowView.findViewById(R.id.item_add_view);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.item_gif_cb);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GifDef gifDef = (GifDef) getItem(position) ;
        // An entry whose name is exactly "add" is a placeholder: its image is hidden and the add
        // button shown instead, so no image is loaded for it.
        if (TextUtils.equals("add", gifDef.getName())) {
            holder.gifImage.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
        } else {
            holder.gifImage.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            ImageLoader.display(activity, holder.gifImage, gifDef.getUrl(), !editable);
        }


        if (editable) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.gifImage.getLayoutParams();
            // In edit mode the image is a square of a quarter of the screen width less 40 px; on a
            // 1080 px wide screen that is 1080 / 4 - 40 = 230 px.
            lp.width = ScreenUtil.getScreenWidth(activity) / 4 - 40 ;
            lp.height = ScreenUtil.getScreenWidth(activity) / 4 - 40 ;
            holder.gifImage.setLayoutParams(lp);
            rowView.setBackgroundColor(0xFFFFFFFF);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.gifImage.getLayoutParams();
            // Outside edit mode the image is a fixed 60 dp square, converted to pixels for the
            // current screen density.
            lp.width = DensityUtil.dipToPx(60.0F, activity);
            lp.height = DensityUtil.dipToPx(60.0F, activity);
            holder.gifImage.setLayoutParams(lp);
            rowView.setBackgroundColor(Color.TRANSPARENT);
        }

        bindCheckBox(holder, gifDef);


        final ViewHolder finalHolder = holder;
        holder.gifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    // The image tap flips the check box by hand and then copies its state into the
                    // GifDef, keeping both in step just as the box's own listener does.
                    finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
                    gifDef.setChecked(finalHolder.checkBox.isChecked());

                    if (listener != null)
                        listener.onSelectionChanged();
                } else {
                    if (listener != null)
                        listener.onGifClick(gifDef);
                }
            }
        });


        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAddClick();
            }
        });


        return rowView;
    }

}
