/*
 * Lets the user switch hobby-label do-not-disturb (shown as not searchable) on or off. The switch
 * starts from a cached preference, then a request for the user's tag info replaces it with the
 * server's value when that reply arrives. Each tap sends the new state to the server, and the
 * reply either stores it in preferences or flips the switch back. Events are ignored while another
 * activity is current.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 爱好标签防打扰设置
 */

public class HobbyLabelDisturbActivity extends BaseActivity {

    private static String TAG = HobbyLabelDisturbActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Its on/off state is what gets sent, cached and shown in toasts.
     */
    private WBSwitchButton switchButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        EventBus.getDefault().register(this);

        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        switchButton = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);

        // The preference is not written here; it is only written once the server confirms.
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(TAG, "set mCheckBox isChecked = " + switchButton.isOpen());
                HashMap<String, Boolean> mapParams = new HashMap<>();
                mapParams.put("user_hobby_donot_disturb", switchButton.isOpen());
                LabelApi.setLabelDisturb(mapParams);
            }
        });

        // Shown at once from the cache, defaulting to off, until the server's value comes back.
        boolean switchState = AppPrefs.getBooleanWithDefault(this, AppPrefs.userPrefsName, "hobby_label_disturb", false);

        switchButton.setState(switchState);

        loadUserTagInfo();
    }

    /**
     * Asks only for the "user_tag_info" type; the reply arrives as WB_GET_LABEL_USER_INFO and sets
     * the switch.
     */
    private void loadUserTagInfo() {
        List<String> listTypes = new ArrayList<>();
        listTypes.add("user_tag_info");
        LabelApi.getLabelUserInfo("", listTypes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {

        // Results arriving while this screen is not in front are dropped entirely, including the
        // revert on failure.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_LABEL_DISTURB == event.getEventType()) {
            if (event.getCode() == 200) {
                AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "hobby_label_disturb", switchButton.isOpen());
                ToastUtils.showText(this, switchButton.isOpen() ? "已开启不可被搜索" : "已关闭不可被搜索");
            } else {
                ToastUtils.showText(this, switchButton.isOpen() ? "开启不可被搜索失败" : "关闭不可被搜索失败");
                // A failed request flips the switch back, so it shows the state held before the
                // tap.
                switchButton.setState(!switchButton.isOpen());
            }
        } else if (ApiEvent.EventType.WB_GET_LABEL_USER_INFO == event.getEventType()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ContentValues) {

                ContentValues cv = (ContentValues)event.getData();

                if (cv != null) {
                    // The server's value overrides both the switch and the cached preference.
                    boolean disturb = cv.getAsBoolean("hobby_disturb");
                    switchButton.setState(disturb);
                    AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "hobby_label_disturb", disturb);
                }
            }
        }

    }

}
