/*
 * Lists picture vote options, each row with a square thumbnail, a description and a check box.
 * Rows are recycled through PicViewHolder. Each bind styles the row from the item's checked flag,
 * using theme drawables for checked rows and plain ones for unchecked rows. Tapping the check box
 * or the row reports the item and its current checked flag to OnItemCheckListener. The adapter
 * never changes the item, so a row's look updates only when getView runs again.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.SkinUtil;

import java.util.List;

/**
 * 投票（图片）列表Adapter
 */

public class VotePicAdapter extends BaseAdapter {

    private Context context;
    private List<VoteItemDef> items;
    private OnItemCheckListener listener;

    public interface OnItemCheckListener{
        void onItemChecked(VoteItemDef item, boolean isChecked);
    }

    public VotePicAdapter(Context context, List<VoteItemDef> items, OnItemCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is not called with an index into it.
        return (this.items != null && this.items.size() > 0) ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only when the list is null or empty.
        return (this.items != null && this.items.size() > 0) ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (this.items != null && this.items.size() > 0) ? position : 0;
    }

    /**
     * Both branches of the checked test below set every styled view, so a recycled row never keeps
     * the previous item's look.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PicViewHolder holder;
        View view;

        if(convertView == null){
            holder = new PicViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vote_pic_item_view, null);

            holder.picView = (ImageView) view.findViewById(R.id.vote_pic_item_imageview);
            holder.bgView = (ImageView) view.findViewById(R.id.vote_pic_item_imbg);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.vote_pic_item_cb);
            holder.descView = (TextView) view.findViewById(R.id.vote_pic_item_content_tv);
            TextView percentView = (TextView) view.findViewById(R.id.vote_pic_item_percent_tv);
            holder.rootView = view.findViewById(R.id.vote_pic_item_root);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PicViewHolder) view.getTag();
        }

        // Resets the box so a recycled row starts unchecked before its item's state is applied.
        holder.checkBox.setChecked(false);

        final VoteItemDef item = (VoteItemDef) getItem(position);

        if(item != null){
            // Checked rows take their background and overlay from the current skin's theme
            // attributes; unchecked rows use the fixed picture background and a transparent
            // overlay.
            if(item.isChecked()){
                holder.checkBox.setChecked(true);
                holder.rootView.setBackgroundDrawable(SkinUtil.getDrawableByAttr(context, R.attr.light_theme_color));
                holder.bgView.setImageDrawable(SkinUtil.getDrawableByAttr(context, R.attr.theme_color));
            } else {
                holder.checkBox.setChecked(false);
                holder.rootView.setBackgroundDrawable(context.getResources().getDrawable(R.color.pic_bg_color));
                holder.bgView.setImageDrawable(context.getResources().getDrawable(R.drawable.transparent));
            }
        }

        // An empty description clears any text left from the row's previous item.
        holder.descView.setText(TextUtils.isEmpty(item.getPicDesc()) ? "" : item.getPicDesc());

        // Makes the image square by using its width as the height; posted so that it runs after
        // layout, as before the first layout pass that width is 0.
        holder.picView.post(new Runnable() {
            @Override
            public void run() {
                holder.picView.getLayoutParams().height = holder.picView.getWidth();
                holder.bgView.getLayoutParams().height = holder.bgView.getWidth();
                holder.picView.requestLayout();
            }
        });

        // Items without a thumbnail URL show the download-failed drawable, which also replaces any
        // image the recycled row still shows.
        if(!TextUtils.isEmpty(item.getPicThumUrl())){
            ImageDisplayHelper.displayDefault(item.getPicThumUrl(), holder.picView, null);
        } else {
            holder.picView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_download_fail));
        }

        // Reports the flag as stored on the item when tapped, before any change; the listener
        // decides the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemChecked(item, item.isChecked());
                }
            }
        });

        // A tap anywhere on the row reports the same event as a tap on the check box.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemChecked(item, item.isChecked());
                }
            }
        });

        return view;
    }

    /**
     * Cached views of one row; rootView receives the checked background and the row-wide click.
     */
    private class PicViewHolder {
        ImageView picView;
        ImageView bgView;
        PrintCheck checkBox;
        TextView descView;
        View rootView;
    }
}
