/*
 * Backs a bottom-sheet list in which the user picks one row from a list of ContentValues. getView
 * fills a recycled row from the keys "name", "type_desc", "creator_desc", "is_open", "sid" and
 * "spid", plus an "item_checked" flag kept in each row's own ContentValues. A tap on the checkbox
 * or on the row clears that flag in every item, sets it on the touched item, then redraws. After
 * any tap, at most one row is marked, and the selection lives in the shared list rather than in
 * the views. Help and detail taps are passed to the OnSelectListener given to setSelectListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;

import java.util.List;

public class DlgBtmSingleSelectAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Kept by reference: taps write "item_checked" into the caller's own ContentValues, so the
     * caller can read the selection back from its list.
     */
    private List<ContentValues> items = null;
    private OnSelectListener listener = null;

    public DlgBtmSingleSelectAdapter(Activity context, List<ContentValues> items) {
        this.activity = context;
        this.items = items;

        DensityUtil.dipToPx(24.0F, activity);
        SkinUtil.applySkin(SkinUtil.getCurrentSkinId(activity));

    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty ContentValues when the list is null or empty, so getView then reads
        // every key as absent and draws a blank row.
        return (null != items && items.size() > 0) ? items.get(position) : new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 用来导入布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_common_bottom_list_menu_item, null);

            holder.checkBox = convertView.findViewById(R.id.btm_menu_item_cb);
            holder.titleView = convertView.findViewById(R.id.btm_menu_item_title_tv);
            holder.descView = convertView.findViewById(R.id.btm_menu_item_desc_view);
            holder.descLeftView = convertView.findViewById(R.id.btm_menu_item_desc_l_tv);
            holder.descRightView = convertView.findViewById(R.id.btm_menu_item_desc_r_tv);
            holder.helpView = convertView.findViewById(R.id.btm_menu_item_help_view);
            holder.desc1View = convertView.findViewById(R.id.btm_menu_item_desc1_tv);
            holder.detailView = convertView.findViewById(R.id.btm_menu_item_detail_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Not final, but effectively final, so the listeners below capture this position's item;
        // they are reattached on every bind, so a recycled view always reports the item it
        // currently shows.
        ContentValues contentValues = (ContentValues) getItem(position);
        String nm = ContentValuesUtils.getString(contentValues, "name");
        String typeDesc = ContentValuesUtils.getString(contentValues, "type_desc");
        String creatorDesc = ContentValuesUtils.getString(contentValues, "creator_desc");
        boolean isOpen = ContentValuesUtils.getBoolean(contentValues, "is_open");
        String sid = ContentValuesUtils.getString(contentValues, "sid");
        String spid = ContentValuesUtils.getString(contentValues, "spid");

        holder.titleView.setText(nm);
        // The creator line is shown only for "service" rows with a non-empty creator_desc; for
        // example, creator_desc "X" with is_open false gives "(X" on the left and ",已关闭)" on the
        // right.
        if (!TextUtils.isEmpty(creatorDesc) && "service".equals(typeDesc)) {
            holder.descView.setVisibility(View.VISIBLE);

            // The help icon appears only when the creator text contains "上级"; otherwise it is
            // hidden, so a recycled row does not keep it.
            if (creatorDesc.contains("上级")) {
                holder.helpView.setVisibility(View.VISIBLE);
            } else {
                holder.helpView.setVisibility(View.GONE);
            }

            if (isOpen) {
                holder.descLeftView.setText("(" + creatorDesc);
                holder.descRightView.setText(")");
            } else {
                holder.descLeftView.setText("(" + creatorDesc);
                holder.descRightView.setText(",已关闭)");
            }
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        // A "point" row that is not open gets the "(已关闭)" note; every other case hides it.
        if ("point".equals(typeDesc) && !isOpen) {
            holder.desc1View.setVisibility(View.VISIBLE);
            holder.desc1View.setText("(已关闭)");
        } else {
            holder.desc1View.setVisibility(View.GONE);
        }

        // The detail link is hidden for a "service" row without a sid or a "point" row without a
        // spid; rows of any other type_desc always show it.
        if (("service".equals(typeDesc) && TextUtils.isEmpty(sid)) || ("point".equals(typeDesc) && TextUtils.isEmpty(spid))) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
        }

        // A row without the "item_checked" key is drawn unchecked.
        if (contentValues.containsKey("item_checked") && contentValues.getAsBoolean("item_checked")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The item is cleared before the box state is read, because the click has already toggled
        // the view; tapping a checked box therefore stores false, leaving no row selected.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ContentValues val : items) {
                    val.put("item_checked", false);
                }
                if (v != null) {
                    PrintCheck cb = (PrintCheck) v;
                    contentValues.put("item_checked", cb.isChecked());
                }

                notifyDataSetChanged();
            }
        });

        holder.helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onHelpClick();
                }
            }
        });

        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDetailClick(contentValues);
                }
            }
        });

        // The whole row also selects, so the checkbox and the row give the same result.
        setRowClickListener(convertView, holder, contentValues);

        return convertView;
    }

    /**
     * 设置列表项的点击监听器
     */
    private void setRowClickListener(View convertView, final ViewHolder holder, final ContentValues contentValues) {
        // The row tap flips the holder's checkbox itself and then stores the new state; an
        // unchecked row becomes the only true item, and a checked row ends with none.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ContentValues val : items) {
                    val.put("item_checked", false);
                }

                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                contentValues.put("item_checked", holder.checkBox.isChecked());

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 选择监听器
     */
    public interface OnSelectListener {

        /**
         * Called when a row's help icon is tapped; no row data is passed.
         */
        void onHelpClick();

        /**
         * Receives the tapped row's own ContentValues, so changes made to it reach the adapter's
         * list.
         */
        void onDetailClick(ContentValues contentValues);
    }

    /**
     * view holder
     */
    class ViewHolder {
        PrintCheck     checkBox;
        TextView       titleView;
        View           descView;
        TextView       descLeftView;
        TextView       descRightView;
        View           helpView;
        TextView       desc1View;
        TextView       detailView;
    }
}
