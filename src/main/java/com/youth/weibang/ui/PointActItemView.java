/*
 * One row in a list of fields, made of a label, a "required" checkbox and a delete button, whose
 * actions go to a single ItemActionListener set by the owner. The row keeps no list state itself.
 * On delete the listener receives the row, and on each checkbox change it receives the current
 * label text and the new state.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;

import timber.log.Timber;

/**
 * 地图服务点活动的一个用户填写项目: 项目名、"必填"勾选框和删除按钮(MapServicePointActItemsView 的子项)
 */
public class PointActItemView extends LinearLayout {

    private TextView tagTextView;
    private CheckBox requiredBox;
    private View deleteBtn;
    private ItemActionListener listener;

    public interface ItemActionListener {
        void onDeleteClick(PointActItemView itemView);

        void onCheckChanged(String tag, boolean checked);
    }

    public PointActItemView(Context context, ViewGroup parent) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the row layout is inflated into this LinearLayout and the views
        // found below are its children.
        LayoutInflater.from(context).inflate(R.layout.map_service_point_act_item_view, this, true);

        tagTextView = (TextView) findViewById(R.id.act_item_tag_tv);
        requiredBox = (CheckBox) findViewById(R.id.act_item_required_cb);
        deleteBtn = findViewById(R.id.act_item_del_btn);

        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks and check changes are ignored.
                if (listener != null) {
                    listener.onDeleteClick(PointActItemView.this);
                }
            }
        });

        // The listener also fires when setCheckState changes the state from code, not only when
        // the user taps the box.
        requiredBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Timber.i("onCheckedChanged >>> tag = %s, checked = %s", getTagText(), isChecked);
                if (listener != null) {
                    // The label is read when the change happens, so setTagText should run before
                    // any check change that needs to be identified.
                    listener.onCheckChanged(getTagText(), isChecked);
                }
            }
        });
    }

    public void setTagText(String text) {
        tagTextView.setText(text);
    }

    public String getTagText() {
        return tagTextView.getText().toString();
    }

    /**
     * @param checked 是否必填
     * @param enabled 勾选框能否被用户更改
     */
    public void setCheckState(boolean checked, boolean enabled) {
        // setChecked runs before setEnabled, so the change is reported even when the box is being
        // disabled.
        requiredBox.setChecked(checked);
        requiredBox.setEnabled(enabled);
    }

    public void setDeleteBtnVisible(int visibility) {
        deleteBtn.setVisibility(visibility);
    }

    public void setListener(ItemActionListener listener) {
        // Replaces any earlier listener, and null silences the row.
        this.listener = listener;
    }
}
