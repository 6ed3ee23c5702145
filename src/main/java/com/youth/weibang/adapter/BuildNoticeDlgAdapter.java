/*
 * Lists notice types as rows, each with a colored icon, a label and an action button. Clicking the
 * button passes that row's label to the registered OnTypeClickListener. The constructor's labels
 * and icons replace the built-in default arrays, and both are read in parallel by position. Each
 * icon value is a string resource id that is given to the icon and also picks its background
 * color.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

public class BuildNoticeDlgAdapter extends BaseAdapter {

    private Context context;

    /**
     * Default labels in the same order as the default icons; the constructor overwrites both
     * arrays.
     */
    private String[] labels = new String[] {"文本", "语音", "图片", "文件", "投票", "视频", "短信", "报名"};
    private int[] icons = new int[] {
            R.string.wb_written_words,
            R.string.wb_sendmessage_voise,
            R.string.wb_sendmessage_picture,
            R.string.wb_sendmessage_file,
            R.string.wb_sendmessage_vote_h,
            R.string.wb_sendmessage_vedio,
            R.string.wb_sms,
            R.string.wb_sendmessage_baoming};

    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnTypeClickListener itemClickListener;

    public BuildNoticeDlgAdapter(Context context, String[] labels, int[] icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    public void setOnTypeClickListener(OnTypeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // The row count follows labels only, while getView indexes icons with the same position,
        // so icons must be at least as long.
        if (labels == null || labels.length <= 0) return 0;
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        if (labels == null || labels.length <= 0) return null;
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.build_notice_dlg_item, null);

            holder.label = (TextView) convertView.findViewById(R.id.build_notice_dlg_item_tv);
            holder.icon = (PrintButton) convertView.findViewById(R.id.build_notice_dlg_item_icon);
            holder.actionButton = (TextView) convertView.findViewById(R.id.build_notice_dlg_item_btn);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // setIconText receives a string resource id, the same value used below to choose the
        // color.
        holder.icon.setIconText(icons[position]);
        holder.label.setText(labels[position]);

        // Captured on each bind, so a recycled row's button reports the label of the row it now
        // shows.
        final String labelText = labels[position];

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(labelText);
                }
            }
        });

        // mutate() gives this row's background its own drawable state, so coloring one icon does
        // not recolor others that share the drawable. The background must be a GradientDrawable or
        // the cast fails.
        GradientDrawable drawable = (GradientDrawable) holder.icon.getBackground().mutate();

        String color;

        // The color is chosen by icon id, not by position, so reordered arrays keep their colors.
        // The pingfen id has a color even though it is not in the default arrays.
        if (icons[position] == R.string.wb_written_words) {
            color = "#82cd71";
        } else if (icons[position] == R.string.wb_sendmessage_voise) {
            color = "#ee836f";
        } else if (icons[position] == R.string.wb_sendmessage_picture) {
            color = "#f1bf72";
        } else if (icons[position] == R.string.wb_sendmessage_file) {
            color = "#36c2ff";
        } else if (icons[position] == R.string.wb_sendmessage_vote_h) {
            color = "#ef5581";
        } else if (icons[position] == R.string.wb_sendmessage_vedio) {
            color = "#24d095";
        } else if (icons[position] == R.string.wb_sms) {
            color = "#d06ce8";
        } else if (icons[position] == R.string.wb_sendmessage_baoming) {
            color = "#448aca";
        } else if (icons[position] == R.string.wb_sendmessage_pingfen) {
            color = "#f39b76";
        } else {
            // 未知类型不改背景色
            return convertView;
        }

        drawable.setColor(Color.parseColor(color));

        return convertView;
    }

    class ItemViewHolder {
        TextView label;
        PrintButton icon;
        TextView actionButton;
    }

    public interface OnTypeClickListener {
        void onClick(String label);
    }
}
