/*
 * Shows a fixed legend screen. start() launches it from any activity, and onCreate inflates the
 * static layout, sets the 图标说明 title and shows the back button. getKey returns the simple class
 * name.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youth.weibang.R;

/**
 * 图标说明: what the marker pictures of the nearby-people map (FriendMapActivity1) stand for.
 */
public class MapPiccolorDescActivity extends BaseActivity {

    private static final String TAG = MapPiccolorDescActivity.class.getSimpleName();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MapPiccolorDescActivity.class));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_piccolor_desc_activity);
        setHeaderText("图标说明");
        showHeaderBackBtn(true);
    }
}
