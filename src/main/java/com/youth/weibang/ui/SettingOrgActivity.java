/*
 * Maps each of four rows to a setting type number and starts the per-organization list with it.
 * This screen neither reads nor stores any setting itself.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;

/**
 * 组织设置 (from the settings tab): one row per org-wide setting; each row opens the org list
 * where the setting is switched per organization (SettingOrgIfhideActivity, by setting type).
 */
public class SettingOrgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SettingOrgActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_org);

        setHeaderText("组织设置");
        showHeaderBackBtn(true);

        // All four rows share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.setting_org_block_msg_layout).setOnClickListener(this);
        findViewById(R.id.setting_org_ring_layout).setOnClickListener(this);
        findViewById(R.id.setting_org_vibrate_layout).setOnClickListener(this);
        findViewById(R.id.setting_org_invisible_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int settingType;
        // The row decides the number SettingOrgIfhideActivity receives in the SETTING_TYPE extra:
        // block messages 1, ring 2, vibrate 3, invisible 4.
        switch (v.getId()) {
            case R.id.setting_org_block_msg_layout:
                settingType = 1;
                break;
            case R.id.setting_org_ring_layout:
                settingType = 2;
                break;
            case R.id.setting_org_vibrate_layout:
                settingType = 3;
                break;
            case R.id.setting_org_invisible_layout:
                settingType = 4;
                break;
            default:
                // Any other view id returns before an intent is built, so no screen opens.
                return;
        }
        Intent intent = new Intent(this, SettingOrgIfhideActivity.class);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", settingType);
        startActivity(intent);
    }
}
