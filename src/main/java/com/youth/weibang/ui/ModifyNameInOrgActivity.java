/*
 * Edits the user's display name inside one organization. The org id and current name come from
 * intent extras, and input is capped at 20 characters. The ok button runs submitName, which
 * rejects blank input, strips leading and trailing spaces, and sends the name through
 * ContactSync.setOrgUserRemark, using the user's own uid as both ids. The result comes back as an
 * ApiEvent: code 200 closes the screen, and code 1 on the remark event shows a failure toast.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class ModifyNameInOrgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModifyNameInOrgActivity.class.getSimpleName();


    /**
     * Clears the input; shown only while the field holds text.
     */
    private View clearButton;
    private EditText nameInput;

    private String orgId;
    private String originalName;


    /**
     * Rejects input that trims to nothing, then strips only ' ' characters from both ends, e.g. "
     * Tom " becomes "Tom". Nothing local changes; the screen waits for the event.
     */
    private void submitName() {
        String name = nameInput.getText().toString();

        if (name.trim().length() == 0) {
            ToastUtils.showText(this,"名字不能为空格");
            return ;
        }

        // The trim check above guarantees a non-space character remains, so a name starting with a
        // space is at least two long and the guard always lets the loop shrink it.
        while (name.startsWith(" ")) {
            if (name.length() >= 2)
                name = name.substring(1);
        }

        while (name.endsWith(" ")) {
            if (name.length() >= 2)
                name = name.substring(0, name.length() - 1);
        }

        // The same uid is passed as both of the first two arguments.
        ContactSync.setOrgUserRemark(getMyUid(), getMyUid(), this.orgId, name);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onClick(View v) {

        // Only the clear button is registered with this listener.
        switch (v.getId()) {

            case R.id.modify_name_in_org_input_cancel_layout:
                nameInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_name_in_org);

        showHeaderBackBtn(true);
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });


        EventBus.getDefault().register(this);

        this.clearButton = this.findViewById(R.id.modify_name_in_org_input_cancel_layout);
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setOnClickListener(this);
        this.nameInput = (EditText) this.findViewById(R.id.modify_name_in_org_et);
        // Typing stops at 20 characters; longer text is cut by the filter.
        this.nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Enter are consumed and do nothing, so neither submits nor adds a line.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });

        this.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With the 20-character filter, this toast fires whenever a change leaves the text
                // exactly at the cap.
                if (s.toString().length() >= 20) {
                    ToastUtils.showText(ModifyNameInOrgActivity.this, "昵称最多20个字符");
                }

                if (StringUtil.isNotEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        this.orgId = getIntent().getStringExtra("yuanjiao.intent.action.contacts.ORG_ID");
        this.originalName = getIntent().getStringExtra("yuanjiao.intent.action.contacts.REMOTE_NAME");
        this.nameInput.setText(this.originalName);
        // Places the cursor after the preloaded name.
        this.nameInput.setSelection(this.originalName.length());
        setHeaderText("修改我的组织昵称");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件回调处理
     * @param event 事件对象
     */
    public void onEventMainThread(ApiEvent event) {

        // Code 1 shows the server message, or "更新备注失败", only for the remark event. Code 200 on
        // either event type closes the screen. Any other code is ignored.
        if (ApiEvent.EventType.WB_SET_ORG_USER_REMARK == event.getType() || ApiEvent.EventType.WB_ORG_USER_STATUS == event.getType()) {

            switch (event.getCode()) {

                case 1:

                    if (ApiEvent.EventType.WB_SET_ORG_USER_REMARK == event.getType()) {
                        ToastUtils.showObjectOrDefault(this, event.getMessage(), "更新备注失败");
                    }

                    break;
                case 200:

                    onBackPressed();
                    break;
            }
        }
    }



}
