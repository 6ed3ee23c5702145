/*
 * A static help screen: start() opens it from any activity, and onCreate shows a fixed layout with
 * a header title and a back button, with no data or state.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youth.weibang.R;

public class PhoneCallProfileActivity extends BaseActivity {
    private static String TAG = PhoneCallProfileActivity.class.getSimpleName();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneCallProfileActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_call_profile_layout);

        setHeaderText("说明");
        showHeaderBackBtn(true);
    }
}
