/*
 * Shows one checkbox for the user's sex and saves each change as soon as the box is clicked. The
 * "sex" extra presets it: "1" checks the box, "2" unchecks it, and any other value leaves the
 * layout's default. A click sends {"sex": "1"} when checked or {"sex": "2"} when not, through
 * ContactSync.updateUserInfo. Nothing is returned to the caller.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSexActivity extends BaseActivity {

    private static final String classTag = SetSexActivity.class.getSimpleName();

    /**
     * A JSONException from put is only printed, and then no update is sent.
     */
    private void saveSex(String sex) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("sex", sex);
            ContactSync.updateUserInfo(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKey() {
        return classTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_sex_activity);
        setHeaderText("性别");
        final CheckBox sexCheckBox = (CheckBox)findViewById(R.id.set_sex_chb);
        showHeaderBackBtn(true);

        Intent intent = getIntent();
        String sex = intent.getStringExtra("sex");
        if ("1".equals(sex)) {
            sexCheckBox.setChecked(true);
        } else if ("2".equals(sex)) {
            sexCheckBox.setChecked(false);
        }

        sexCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSex(sexCheckBox.isChecked() ? "1" : "2");
            }
        });
    }
}
