/*
 * Collects a reason for asking that the organization myOrgId become a direct subordinate of
 * optOrgId. Both IDs and the target's name come from the launching intent under the public key
 * fields. The header OK button disables itself and sends the request through
 * ContactSync.applyForLowerOrg. The reply arrives as an ApiEvent, which re-enables the button,
 * shows a toast and leaves the screen. Most result codes lead back to the organization detail
 * screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 申请做上级组织的直属下级组织
 */
public class ApplyDirectUnderActivity extends BaseActivity{

    private static String tag = "ApplyDirectUnderActivity";

    private OrgListDef orgDef;
    private String myOrgId = "";
    private String optOrgId = "";
    private String orgName = "";
    /**
     * Callers must put the two organization IDs and the target name under these extra keys.
     */
    public static String myOrgIdKey = "my_org_id";
    public static String optOrgIdKey = "opt_org_id";
    public static String orgNameKey = "org_name";

    // view
    private EditText reasonEdit;
    private TextView leftCountText;
    private TextView introText;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_under_org);

        EventBus.getDefault().register(this);

        this.initData();
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // EventBus机制
    public void onEventMainThread(ApiEvent event){
        // Events are ignored unless this instance is AppContext.currentActivity.
        if(AppContext.currentActivity != this){
            return;
        }
        if(ApiEvent.EventType.WB_APPLYFOR_THE_LOWER_ORG2 == event.getType()) {
            //重新启用头部右侧按钮
            setHeaderRightEnable(true);

            switch (event.getCode()){
                case 200:
                    ToastUtils.showText(this, "发送申请成功");
                    break;
                // For code 671 the toast names the organization only when it is stored locally,
                // and uses a generic wording otherwise.
                case 671:
                    OrgListDef orgDef = ContactSync.getOrgById(myOrgId);
                    if(orgDef != null){
                        ToastUtils.showText(this, "你不是"+ orgDef.getOrgName() +"管理员， 发送申请失败");
                    }else{
                        ToastUtils.showText(this, "你不是组织管理员， 发送申请失败");
                    }
                    break;
                case 6879: // 不能申请同名的上下级组织
                    ToastUtils.showText(this, "同名组织不能申请上下级关系");
                    // This path clears the whole activity stack and returns, so it skips the
                    // organization detail launch below.
                    ActivityStack.getInstance().finishAll();
                    finish();
                    return;
                // For any other code, a non-empty message string in the event data is shown;
                // otherwise a generic failure text is shown.
                default:
                    if(event.getData() != null) {
                        String tip = (String) event.getData();
                        if(!TextUtils.isEmpty(tip)) {
                            ToastUtils.showText(this, tip);
                        }else {
                            ToastUtils.showText(this, "发送申请失败");
                        }
                    }else {
                        ToastUtils.showText(this, "发送申请失败");
                    }
            }
            // Every code except 6879, including 200, ends here. The screen reopens the detail of
            // myOrgId and optOrgId with the clear-top flag, then closes.
            ActivityLauncher.startOrgDetail(this, myOrgId, optOrgId, "flag_activity_clear_top");
            finish();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = this.getIntent();
        if(intent != null){
            // A missing extra sets the field to null, replacing its "" default.
            this.myOrgId = intent.getStringExtra(myOrgIdKey);
            this.optOrgId = intent.getStringExtra(optOrgIdKey);
            this.orgName = intent.getStringExtra(orgNameKey);
        }

        // orgDef stays null if myOrgId is missing or not stored locally, and initView then shows
        // no name for it.
        this.orgDef = ContactSync.getOrgById(myOrgId);
    }

    /**
     * 初始化界面
     */
    private void initView() {

        reasonEdit = (EditText) findViewById(R.id.apply_under_org_edittext);
        leftCountText = (TextView) findViewById(R.id.apply_under_org_left_textview);
        introText = (TextView) findViewById(R.id.apply_under_org_text);

        // An unknown local organization shows as an empty name in the quoted text.
        introText.setText("您将代表\"" + (orgDef != null ? orgDef.getOrgName() : "") + "\"申请成为 \"" + orgName + "\" 的直属下级组织，请输入申请理由:");

        setHeaderText("申请理由");
        showHeaderBackBtn(true);
        setsecondImageView(SkinUtil.getOkStringId(this.getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHeaderRightEnable(false);
                String reason = reasonEdit.getText().toString();
                // The reason may be empty; no check is made before sending.
                ContactSync.applyForLowerOrg(myOrgId, optOrgId, reason);
            }
        });

        // The filter stops input at 140 characters, so the count below never goes past 140.
        reasonEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });

        reasonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 100 characters gives leftCount 40 and shows "40/140". Reaching 140
                // also shows the limit toast.
                int count = reasonEdit.getText().toString().length();
                int maxCount = 140;
                int leftCount = maxCount - count;

                if (count >= 140) {
                    ToastUtils.showText(getApplicationContext(), "您最多能输入140个字符");
                }

                leftCountText.setText(leftCount + "/" + maxCount);
            }
        });
    }
}
