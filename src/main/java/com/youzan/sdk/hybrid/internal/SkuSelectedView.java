/*
 * Shows one single-line row, ellipsized at the end, inside the base item view's content area. The
 * row holds either the chosen SKU description or the dimensions still to be chosen.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SkuSelectedView extends SkuBaseItemView {
    private TextView selectedText;

    public SkuSelectedView(Context context) {
        super(context);
        initViews(context);
    }

    public SkuSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Fills the row at once with the given names.
     */
    public SkuSelectedView(Context context, String[] selected) {
        super(context);
        initViews(context);
        setData(selected);
    }

    private void initViews(Context context) {
        selectedText = new TextView(context);
        selectedText.setTextColor(0xff333333);
        selectedText.setTextSize(16.0F);
        selectedText.setGravity(Gravity.CENTER_VERTICAL);
        selectedText.setSingleLine();
        selectedText.setEllipsize(TextUtils.TruncateAt.END);
        addContentView(selectedText);
    }

    /**
     * Shows the localized selected label, a colon and the given text; null leaves the current text
     * unchanged.
     */
    public void setData(String unselectedBrief) {
        if (unselectedBrief == null) {
            return;
        }

        String text = HybridConfig.getString(getContext(), "yzsdk_sku_selected");
        text += ": " + unselectedBrief;
        selectedText.setText(text);
    }

    /**
     * Shows the localized select label followed by each name after a space, so {"Color","Size"}
     * gives the label plus " Color Size"; null or empty input leaves the text unchanged.
     */
    public void setData(String[] unselectedBrief) {
        if (unselectedBrief == null || unselectedBrief.length <= 0) {
            return;
        }
        String text = HybridConfig.getString(getContext(), "yzsdk_sku_select");
        for (String brief : unselectedBrief) {
            text += (" " + brief);
        }
        selectedText.setText(text);
    }
}
