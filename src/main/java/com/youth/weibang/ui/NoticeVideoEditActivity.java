/*
 * Activity shell that only returns its log key and runs the base onCreate; it sets no layout.
 */
package com.youth.weibang.ui;

import android.os.Bundle;

public class NoticeVideoEditActivity extends BaseActivity {

    private static final String TAG = NoticeVideoEditActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
