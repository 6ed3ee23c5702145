// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): CartBottomBar, the cart's bottom line: pick-all box, the total, and pay (or delete while editing).
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

class CartBottomBar extends LinearLayout {
    private final CheckBox pick;
    private final TextView summary;
    private final TextView pay;
    private final TextView delete;
    private CompoundButton.OnCheckedChangeListener pickListener;

    CartBottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pick = new CheckBox(context);
        pick.setText("全选");
        addView(pick);
        summary = new TextView(context);
        addView(summary, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pay = new TextView(context);
        pay.setText("结算");
        pay.setBackgroundDrawable(DimensUtil.DrawableHelper.getPrimaryButtonBackground());
        addView(pay);
        delete = new TextView(context);
        delete.setText("删除");
        delete.setVisibility(GONE);
        addView(delete);
    }

    void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickListener = listener;
        pick.setOnCheckedChangeListener(listener);
    }

    void setOnDeleteListener(OnClickListener listener) {
        delete.setOnClickListener(listener);
    }

    void setOnPayListener(OnClickListener listener) {
        pay.setOnClickListener(listener);
    }

    void enterEditMode() {
        pay.setVisibility(GONE);
        summary.setVisibility(INVISIBLE);
        delete.setVisibility(VISIBLE);
    }

    void exitEditMode() {
        pay.setVisibility(VISIBLE);
        summary.setVisibility(VISIBLE);
        delete.setVisibility(GONE);
    }

    /** Sets the box without telling the listener. */
    void setPick(boolean picked) {
        pick.setOnCheckedChangeListener(null);
        pick.setChecked(picked);
        pick.setOnCheckedChangeListener(pickListener);
    }

    void setActive(boolean active) {
        pay.setEnabled(active);
        delete.setEnabled(active);
    }

    void setSummary(int count, double amount) {
        summary.setText(String.format(Locale.CHINA, "合计: ¥%.2f", amount));
        pay.setText(count > 0 ? "结算(" + count + ")" : "结算");
    }
}
