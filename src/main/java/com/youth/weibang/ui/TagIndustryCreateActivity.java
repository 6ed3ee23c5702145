/*
 * Sends the typed industry name and introduction to LabelApi, then waits for WB_CREATE_INDUSTRY on
 * the event bus. A 200 code closes the screen. Any other code leaves it open with a failure toast,
 * so the user can edit and send again. The waiting dialog is shown from the send until that event
 * arrives.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 创建行业
 */
public class TagIndustryCreateActivity extends BaseActivity {

    private static String TAG = TagIndustryCreateActivity.class.getSimpleName();

    private EditText nameEdit;
    private EditText introEdit;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_create_layout);
        EventBus.getDefault().register(this);

        setHeaderText("创建行业");
        showHeaderBackBtn(true);

        nameEdit = (EditText) findViewById(R.id.tag_industry_create_name_et);
        introEdit = (EditText) findViewById(R.id.tag_industry_create_intro_et);

        setSecondTextBtn("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name comes back from LabelApi as a failed create.
                String name = nameEdit.getText().toString().trim();
                // The keyboard is hidden before the waiting dialog covers the screen.
                ActivityLauncher.hideActivityKeyboard(TagIndustryCreateActivity.this);
                showWaittingDialog();
                // Only the name is trimmed; the introduction is sent exactly as typed, and the
                // other three arguments are empty strings.
                LabelApi.createIndustry(name, "", introEdit.getText().toString(), "", "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        // Events are handled only while this screen is the current activity. An event that arrives
        // while another screen is on top is dropped, and the waiting dialog is left as it was.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_CREATE_INDUSTRY == event.getEventType()) {
            hideWaittingDialog();
            // Any code other than 200 counts as failure and keeps the screen open.
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "创建成功");
                finishActivity();
            } else {
                ToastUtils.showText(this, "创建失败");
            }
        }
    }
}
