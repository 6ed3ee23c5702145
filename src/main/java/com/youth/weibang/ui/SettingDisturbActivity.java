/*
 * Shows five do-not-disturb and privacy switches for the current user, loads their states from the
 * locally stored UserConfigDef and sends each change to ContactSync. onCreate calls initView
 * first, which binds the switch fields and attaches callbacks, then loadConfigState, which
 * dereferences those fields and would fail if called earlier. Each switch callback reads the
 * switch's isOpen value and passes it, together with that switch's own fixed config key, to
 * updateUserConfig.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.widget.WBSwitchButton;

import timber.log.Timber;

/**
 * 设置-免打扰
 */
public class SettingDisturbActivity extends BaseActivity {

    /**
     * Holds the class's simple name and is returned by getKey.
     */
    public String key = SettingDisturbActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settingdisturb);
        setHeaderText("免打扰");
        showHeaderBackBtn(true);
        // Must come before loadConfigState, because that method uses the switch fields assigned
        // here.
        initView();
        loadConfigState();

    }

    WBSwitchButton refuseCallSwitch;  //拒绝来电
    WBSwitchButton refuseStrangerMsgSwitch;  //拒绝陌生人消息
    WBSwitchButton refuseSearchedSwitch;  //拒绝被搜索
    WBSwitchButton validateAddFriendSwitch;  //添加好友需验证
    WBSwitchButton validateAddOrgSwitch;  //添加组织需验证

    private void updateUserConfig(String configKey, boolean configValue) {
        // Logs the key and value, then sends them for the current user id through ContactSync;
        // this method does not change the switch itself.
        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", configKey, configValue);
        ContactSync.updateUserConfig(getMyUid(), configKey, configValue);
    }

    private void initView() {
        refuseCallSwitch = (WBSwitchButton) findViewById(R.id.refuse_call);
        refuseStrangerMsgSwitch = (WBSwitchButton) findViewById(R.id.refuse_stranger_msg);
        refuseSearchedSwitch = (WBSwitchButton) findViewById(R.id.refuse_searched);
        validateAddFriendSwitch = (WBSwitchButton) findViewById(R.id.validate_add_friend);
        validateAddOrgSwitch = (WBSwitchButton) findViewById(R.id.validate_add_org);

        // Each callback sends whatever isOpen reports at the moment the click callback runs, under
        // a config key unique to that switch.
        refuseCallSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserConfig("refuse_call_status", refuseCallSwitch.isOpen());
            }
        });

        refuseStrangerMsgSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserConfig("refuse_stranger_msg", refuseStrangerMsgSwitch.isOpen());
            }
        });

        refuseSearchedSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserConfig("refuse_searched", refuseSearchedSwitch.isOpen());
            }
        });

        validateAddFriendSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserConfig("validate_add_friend", validateAddFriendSwitch.isOpen());
            }
        });

        validateAddOrgSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserConfig("validate_add_org", validateAddOrgSwitch.isOpen());
            }
        });
    }

    private void loadConfigState () {

        // The config is read by the current user's id and used without a null check, so this
        // relies on getDbConfigDef returning an object.
        UserConfigDef userConfigDef = UserConfigDef.getDbConfigDef(getMyUid());
        // Each switch's state is set from its matching UserConfigDef flag, in the same order as
        // the fields are declared.
        refuseCallSwitch.setState(userConfigDef.isRefuseCallStatus());
        refuseStrangerMsgSwitch.setState(userConfigDef.isRefuseStrangerMsg());
        refuseSearchedSwitch.setState(userConfigDef.isRefuseSearched());
        validateAddFriendSwitch.setState(userConfigDef.isValidateAddFriend());
        validateAddOrgSwitch.setState(userConfigDef.isValidateAddOrg());
    }

}
