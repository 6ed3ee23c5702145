/*
 * Adapts a list of VideoTagDef to checkable grid rows. It shares selectedTags and maxCount with
 * the row and checkbox click listeners it attaches to each row. Each getView call inflates a new
 * row, sets the checkbox from the tag's checked flag and adds any checked tag not yet in
 * selectedTags. As a result, tags that arrive already checked count toward the limit once their
 * row has been shown.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

final class TagGridAdapter extends BaseAdapter {
    final Activity activity;
    /**
     * Both lists are raw and hold VideoTagDef entries, which getView and the listeners cast or
     * compare.
     */
    final List items;
    final List selectedTags;
    final int maxCount;

    TagGridAdapter(List items, Activity activity, List selectedTags, int maxCount) {
        super();
        this.items = items;
        this.activity = activity;
        this.selectedTags = selectedTags;
        this.maxCount = maxCount;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }

        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        final VideoTagDef item = (VideoTagDef) getItem(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_grid_tag_item, null);
        PrintCheck checkBox = (PrintCheck) view.findViewById(R.id.dlg_grid_tag_item_cb);
        checkBox.setChecked(item.isChecked());
        // The contains check stops an already-checked tag from being added again each time its row
        // is redrawn.
        if (item.isChecked() && !selectedTags.contains(item)) {
            selectedTags.add(item);
        }
        ((TextView) view.findViewById(R.id.dlg_grid_tag_item_tv)).setText(item.getTag());
        view.setOnClickListener(new TagRowClickListener(this, item, checkBox));
        checkBox.setOnClickListener(new TagCheckClickListener(this, item, checkBox));
        return view;
    }
}
