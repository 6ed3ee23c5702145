/*
 * Shows a switch tied to the current user's volunteer flag: it is open when the flag is not 1. A
 * tap calls quitVolunteer when the switch reports open and joinVolunteer otherwise. The
 * WB_JOIN_VOLUNTEER and WB_QUIT_VOLUNTEER replies either confirm with a toast or flip the switch
 * back. Back returns result code 6.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 *
 * 防打扰设置
 *
 */
public class InterestVolunteerActivity extends BaseActivity {

    private static String TAG = InterestVolunteerActivity.class.getSimpleName();

    private WBSwitchButton volunteerSwitch;

    /**
     * Returns result code 6 with an empty intent; the caller is left to react to that code.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(6, intent);
        finish();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_volunteer_activity_layout);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        volunteerSwitch = (WBSwitchButton)findViewById(R.id.interest_volunteer_cb);

        // isOpen() is read inside the callback: false joins the volunteers and true quits.
        volunteerSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!volunteerSwitch.isOpen()) {
                    ContactSync.joinVolunteer(SyncManager.getCurrentUid());
                } else {
                    ContactSync.quitVolunteer(SyncManager.getCurrentUid());
                }
            }
        });
        //获取用户信息获取志愿者标记
        UserInfoDef uDef=ContactSync.getMyUserInfo();
        if(null!=uDef){
            Timber.i("uDef.getIsVolunteer()--->%s",uDef.getIsVolunteer());
            volunteerSwitch.setState(uDef.getIsVolunteer() != 1);
        }
    }

    public void onEventMainThread(ApiEvent event) {
        // Only reacts while this instance is AppContext.currentActivity.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.WB_JOIN_VOLUNTEER == event.getEventType()) {
            if (event.getStatusCode() != 200) {
                ToastUtils.showText(this, "关闭不可被搜索失败");
                // On failure the switch is flipped back, so it again matches the unchanged
                // volunteer flag.
                volunteerSwitch.setState(!volunteerSwitch.isOpen());
                return;
            }

            ToastUtils.showText(this, "已关闭不可被搜索");

        } else if (ApiEvent.EventType.WB_QUIT_VOLUNTEER == event.getEventType()) {
            if (event.getStatusCode() != 200) {
                ToastUtils.showText(this, "打开不可被搜索失败");
                volunteerSwitch.setState(!volunteerSwitch.isOpen());
                return;
            }

            ToastUtils.showText(this, "已打开不可被搜索");
        }

    }
}
