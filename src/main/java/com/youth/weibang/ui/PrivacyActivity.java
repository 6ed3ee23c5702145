/*
 * A static privacy-notice screen whose onCreate only shows a fixed layout, a header title and a
 * back button.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

import com.youth.weibang.R;

public class PrivacyActivity extends BaseActivity {
    private static String TAG = PrivacyActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_activity_layout);

        setHeaderText("圆角隐私保护说明");
        showHeaderBackBtn(true);
    }
}
