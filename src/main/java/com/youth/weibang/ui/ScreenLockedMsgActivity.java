package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.youth.weibang.AppContext;

/**
 * The screen that shows over the lock screen. It keeps itself in AppContext under KEY, so that
 * BaseActivity closes it as soon as a normal screen of the app resumes.
 */
public class ScreenLockedMsgActivity extends Activity {

    public static final String KEY = ScreenLockedMsgActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AppContext.getInstance().addActivity(KEY, this);
    }

    @Override
    protected void onDestroy() {
        AppContext.getInstance().removeActivity(KEY);
        super.onDestroy();
    }
}
