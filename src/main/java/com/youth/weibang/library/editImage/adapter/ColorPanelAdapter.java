/*
 * Feeds a RecyclerView one swatch per entry of the given color array, plus one trailing "more"
 * entry. getItemCount and getItemViewType together put that extra entry at index colors.length, so
 * positions 0 to length-1 bind a ColorViewHolder and the last position binds a MoreViewHolder. The
 * adapter keeps the selected swatch index itself. A swatch click updates that index, reports the
 * position and color to the listener, and rebinds every row so only that swatch shows the checked
 * background. Clicking the "more" entry only reports its position.
 */
package com.youth.weibang.library.editImage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;

public class ColorPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_COLOR_LIST = 1;
    private static final int TYPE_MORE = 2;

    private int[] colors;                        //颜色列表
    private OnColorSelectListener listener;      //item点击监听
    /**
     * Starts at 0, so the first swatch shows as checked before any click.
     */
    private int selectedIndex = 0;


    /**
     * 构造器中传入颜色列表
     */
    public ColorPanelAdapter(Context context, int[] filterNameList, OnColorSelectListener listener) {
        this.colors = filterNameList;
        this.listener = listener;
    }

    /**
     * item 点击监听器
     */
    public interface OnColorSelectListener {
        void onColorSelected(int position, int color);

        void onMoreClicked(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 colors, positions 0 to 10 are swatches and position 11, equal to colors.length,
        // is the "more" entry.
        return colors.length == position ? TYPE_MORE : TYPE_COLOR_LIST;
    }

    /**
     * 每个item对应的holder
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        RelativeLayout colorLayout;


        public ColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.color_panel_view);
            this.colorLayout = (RelativeLayout) itemView.findViewById(R.id.color_panel_layout);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View moreView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.moreView = itemView.findViewById(R.id.color_panel_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always comes from getItemViewType, so one of the two branches below runs.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_COLOR_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false);
            viewHolder = new ColorViewHolder(view);
        } else if (viewType == TYPE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_more_panel, parent, false);
            viewHolder = new MoreViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so each cast matches the holder class that
        // onCreateViewHolder made for that type.
        int type = getItemViewType(position);
        if (type == TYPE_COLOR_LIST) {
            bindColorHolder((ColorViewHolder) holder, position);
        } else if (type == TYPE_MORE) {
            bindMoreHolder((MoreViewHolder) holder, position);
        }
    }

    private void bindMoreHolder(MoreViewHolder holder, final int position) {
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured at bind time; for this entry it always equals
                    // colors.length.
                    listener.onMoreClicked(position);
                }
            }
        });
    }

    private void bindColorHolder(ColorViewHolder holder, final int position) {
        holder.colorView.setBackgroundColor(colors[position]);

        // Recycled holders keep their old background, so each bind sets or clears the checked
        // shape explicitly.
        if (selectedIndex == position) {
            holder.colorLayout.setBackgroundResource(R.drawable.color_checkedbg_shape);
        } else {
            holder.colorLayout.setBackground(null);
        }

        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调接口不为空,接口回传position,color参数
                if (listener != null) {
                    // The selection changes only when a listener is set. notifyDataSetChanged then
                    // rebinds every row, which clears the check on the previously selected swatch.
                    selectedIndex = position;
                    listener.onColorSelected(position, colors[position]);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 返回颜色数量加上"更多"一项
     */
    @Override
    public int getItemCount() {
        // The extra 1 is the "more" entry, so 11 colors give 12 items.
        return colors.length + 1;
    }

}
