// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuTreeView, the SKU dimensions as rows of tags; choosing values tells the SkuSelectionListener the
// matching SKU, the dimensions still unchosen and the chosen values' text.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuTreeView extends LinearLayout {
    private SkuSelectionListener listener;
    private SkuTable table;
    private Drawable tagBackground;
    private final Map<Integer, SkuValue> selected = new HashMap<>();
    private final List<TextView> tags = new ArrayList<>();

    public SkuTreeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setSelectionListener(SkuSelectionListener listener) {
        this.listener = listener;
    }

    void setTagBackground(Drawable background) {
        tagBackground = background;
        for (TextView tag : tags) {
            tag.setBackgroundDrawable(background == null ? null : background.getConstantState().newDrawable());
        }
    }

    void setSkuTable(SkuTable table) {
        this.table = table;
        removeAllViews();
        tags.clear();
        selected.clear();
        if (table == null || !table.hasSkuTree()) {
            return;
        }
        for (SkuDimension dimension : table.getDimensions()) {
            TextView name = new TextView(getContext());
            name.setText(dimension.kDesc);
            addView(name);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            if (dimension.values != null) {
                for (final SkuValue value : dimension.values) {
                    final TextView tag = new TextView(getContext());
                    int padding = DensityUtil.dpToPx(6);
                    tag.setPadding(padding, padding, padding, padding);
                    tag.setText(value.vDesc);
                    tag.setTag(value);
                    if (tagBackground != null) {
                        tag.setBackgroundDrawable(tagBackground.getConstantState().newDrawable());
                    }
                    tag.setOnClickListener(v -> choose(value));
                    tags.add(tag);
                    row.addView(tag);
                }
            }
            addView(row);
        }
    }

    private void choose(SkuValue value) {
        if (selected.get(value.kid) == value) {
            selected.remove(value.kid);
        } else {
            selected.put(value.kid, value);
        }
        for (TextView tag : tags) {
            tag.setSelected(selected.containsValue(tag.getTag()));
        }
        notifySelection();
    }

    private void notifySelection() {
        if (listener == null || table == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<String> unselected = new ArrayList<>();
        StringBuilder desc = new StringBuilder();
        for (SkuDimension dimension : table.getDimensions()) {
            SkuValue value = selected.get(dimension.kid);
            if (value == null) {
                unselected.add(dimension.kDesc);
            } else {
                keys.add(value.key());
                desc.append(desc.length() > 0 ? " " : "").append(value.vDesc);
            }
        }
        if (keys.isEmpty()) {
            listener.onSkuEmpty();
        }
        SkuItem matched = keys.isEmpty() ? null : table.findSkuByProps(keys);
        listener.updateSelection(matched, unselected.toArray(new String[0]), desc.toString());
    }

    /** The chosen SKU; throws IllegalStateException naming the dimensions still to choose. */
    SkuItem getSelectedSku() {
        if (table == null || !table.hasSkuTree()) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        StringBuilder missing = new StringBuilder();
        for (SkuDimension dimension : table.getDimensions()) {
            SkuValue value = selected.get(dimension.kid);
            if (value == null) {
                missing.append(' ').append(dimension.kDesc);
            } else {
                keys.add(value.key());
            }
        }
        if (missing.length() > 0) {
            throw new IllegalStateException(HybridConfig.getString(getContext(), "yzsdk_sku_select") + missing);
        }
        return table.findSkuByProps(keys);
    }

    void reset() {
        selected.clear();
        for (TextView tag : tags) {
            tag.setSelected(false);
        }
    }
}
