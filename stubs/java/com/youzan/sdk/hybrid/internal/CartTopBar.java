// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): CartTopBar, the cart's top line: pick-all box, shop name and the edit/done switch.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class CartTopBar extends LinearLayout {
    private final CheckBox pick;
    private final TextView shopName;
    private final TextView edit;
    private CompoundButton.OnCheckedChangeListener pickListener;
    private boolean editing;

    CartTopBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pick = new CheckBox(context);
        addView(pick);
        shopName = new TextView(context);
        addView(shopName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        edit = new TextView(context);
        edit.setText("编辑");
        addView(edit);
    }

    void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        pickListener = listener;
        pick.setOnCheckedChangeListener(listener);
    }

    void setOnEditListener(OnClickListener listener) {
        edit.setOnClickListener(listener);
    }

    boolean isEditing() {
        return editing;
    }

    void enterEditMode() {
        editing = true;
        edit.setText("完成");
    }

    void exitEditMode() {
        editing = false;
        edit.setText("编辑");
    }

    /** Sets the box without telling the listener. */
    void setPick(boolean picked) {
        pick.setOnCheckedChangeListener(null);
        pick.setChecked(picked);
        pick.setOnCheckedChangeListener(pickListener);
    }

    void setShopName(String name) {
        shopName.setText(name);
    }
}
