/*
 * Runs a single-choice list of map icon types, where each row shows the Chinese name, an icon and
 * a check box. The selection is held as the icon's English name and defaults to "it_default" when
 * the constructor gets an empty or null name. The icon image is loaded with Glide from a local
 * drawable when BaseActivity.getResourceId finds one for that English name, and from the icon URL
 * otherwise. Tapping a row or its box selects that icon and redraws the list. getSelectedItem maps
 * the name back to its object.
 */
package com.youth.weibang.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.BaseActivity;

import java.util.List;

public class SelectNormalAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ResDataICONIOSGetMapIcon> icons = null;
    /**
     * Matched against getEnName of each icon, both for the check marks and for getSelectedItem.
     */
    private String selectedIconName = "";

    public SelectNormalAdapter(BaseActivity activity, List<ResDataICONIOSGetMapIcon> icons, String selectedIconName) {
        this.activity = activity;
        this.icons = icons;
        this.selectedIconName = selectedIconName;

        // An empty or null name falls back to the default, so a row with that English name starts
        // checked if the list contains one.
        if (TextUtils.isEmpty(this.selectedIconName) ) {
            this.selectedIconName = "it_default";
        }

    }

    /**
     * There is no deselect here: tapping the icon that is already selected leaves it selected and
     * simply redraws.
     */
    private void selectIcon(String enName) {
        selectedIconName = enName;
        this.notifyDataSetChanged();
    }

    /**
     * The first icon with the selected name wins. This returns null when the list is null or empty
     * or no name matches, so callers must check.
     */
    public ResDataICONIOSGetMapIcon getSelectedItem() {

        if (icons != null && icons.size() > 0) {
            for (ResDataICONIOSGetMapIcon item : icons) {
                if (TextUtils.equals(item.getEnName(), selectedIconName)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * The selected name survives the swap, so it stays checked if the new list still contains it.
     */
    public void setData(List<ResDataICONIOSGetMapIcon> icons) {
        this.icons = icons;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons != null ? icons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return icons != null ? icons.get(i) : new ContentValues();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IconViewHolder holder = null;
        if (view == null) {
            holder = new IconViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.layout_select_icon_type, null);
            holder.titleView = (TextView) view.findViewById(R.id.select_item_title_tv);
            holder.iconView = (ImageView) view.findViewById(R.id.select_item_icon_iv);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.select_item_cb);

            view.setTag(holder);
        }else {
            holder = (IconViewHolder) view.getTag();
        }

        // The bound item's English name drives both the icon source and the check state. A
        // getResourceId result of 0 means there is no local drawable, so the network URL is loaded
        // instead.
        final ResDataICONIOSGetMapIcon resDataICONIOSGetMapIcon = (ResDataICONIOSGetMapIcon) getItem(i);
        holder.titleView.setText(resDataICONIOSGetMapIcon.getCnName());

        // 本地有对应图标资源时加载本地资源，否则加载网络图标
        int rid = activity.getResourceId(resDataICONIOSGetMapIcon.getEnName());
        (rid == 0 ?
                com.bumptech.glide.Glide.with(activity).load(resDataICONIOSGetMapIcon.getIconUrl()) :
                com.bumptech.glide.Glide.with(activity).load(Integer.valueOf(rid)))
                .into(holder.iconView);

        // The box is cleared first and then set only on a match, so a recycled row never keeps an
        // old check mark.
        holder.checkBox.setChecked(false);
        final String enName = resDataICONIOSGetMapIcon.getEnName();
        if (TextUtils.equals(enName, selectedIconName)) {
            holder.checkBox.setChecked(true);
        }
        // The box and the whole row both route to selectIcon, so either tap selects the icon.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIcon(enName);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIcon(enName);
            }
        });

        return view;
    }

    class IconViewHolder {

        TextView titleView;
        ImageView iconView;
        PrintCheck checkBox;

    }
}
