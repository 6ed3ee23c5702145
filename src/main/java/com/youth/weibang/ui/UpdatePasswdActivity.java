/*
 * Lets the signed-in user change their password. Three fields collect the current password, the
 * new one and the new one repeated. The header confirm button validates them, sends an encrypted
 * modify request and shows a waiting dialog, which stays up until an ApiEvent of type
 * WB_USER_MODIFY_PASSWORD reaches onEventMainThread. On code 200 the new password is stored in
 * AppPrefs and passed to SyncManager before the screen closes; any other code only shows a toast.
 * The activity stays registered with the default EventBus from onCreate to onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class UpdatePasswdActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = UpdatePasswdActivity.class.getSimpleName();
	
    private EditText confirmPwdEdit;
    private EditText newPwdEdit;
    private EditText oldPwdEdit;
    
    //初始化控件
    private void initView() {
        setHeaderText("修改密码");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before validation, so any toast that follows is not
                // hidden behind it.
                ActivityLauncher.hideKeyboard(UpdatePasswdActivity.this, newPwdEdit.getWindowToken());
                submitPasswordChange();
            }
        });
        confirmPwdEdit = (EditText) findViewById(R.id.updatepassword_newpwd_sure);
        newPwdEdit = (EditText) findViewById(R.id.updatepassword_newpwd);
        oldPwdEdit = (EditText) findViewById(R.id.updatepassword_curpwd);
        
        // After every edit the cursor is moved to the end of the new-password text; empty text is
        // skipped because there is no position to move to.
        newPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (null != s && s.toString().length() > 0) {
					newPwdEdit.setSelection(s.toString().length());
				}
			}
		});
        
        // Focusing the current-password field and opening the keyboard is delayed 200 ms rather
        // than done directly inside initView.
        oldPwdEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                oldPwdEdit.requestFocus();
                ActivityLauncher.showKeyboard(UpdatePasswdActivity.this, oldPwdEdit);
            }
        }, 200);
    }
    
    // 提交了更改密码
    public void submitPasswordChange() {
    	
    	// The checks run in a fixed order, and each failure shows a toast and returns: first any
    	// empty field, then a new password equal to the old one, then a new password that differs
    	// from its confirmation. For example, old "a1" with new "a1" stops at the second check.
    	String newPwdSure = confirmPwdEdit.getText().toString();
    	String newPwd = newPwdEdit.getText().toString();
    	String oldPwd = oldPwdEdit.getText().toString();
    	
    	if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwdSure)) {
    		
    		ToastUtils.showText(UpdatePasswdActivity.this, "请填写相关内容");
    		return;
    	}
    	
    	if (TextUtils.equals(newPwd, oldPwd)) {
    		ToastUtils.showText(UpdatePasswdActivity.this, "新旧密码相同");
    		// Only the two new-password fields are cleared, so the current password does not need
    		// to be typed again.
    		newPwdEdit.setText("");
    		confirmPwdEdit.setText("");
    		return;
    	}
    	
    	if (!TextUtils.equals(newPwd, newPwdSure)) {
    		ToastUtils.showText(UpdatePasswdActivity.this, "两次密码不一致！");
    		return;
    	}
    	
        // The dialog is hidden again in onEventMainThread once the matching event arrives,
        // whatever its code.
        showWaittingDialog();
        ApiRequests.modifyPasswordEncrypt(getMyUid(), oldPwd, newPwd);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_updatepasswd);

        // greenrobot EventBus finds onEventMainThread by name; the unregister call in onDestroy
        // ends delivery.
        EventBus.getDefault().register(this);

        initView();

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_USER_MODIFY_PASSWORD == event.getType()) {
            hideWaittingDialog();
            // Code 200 means success and 602 means the old password was wrong; any other code
            // shows the event's message, or "修改失败" when there is none.
            if (200 == event.getCode()) {

                // The confirm field is read here; submitPasswordChange sent the request only when
                // it matched the new field.
                ToastUtils.showText(this, "修改密码成功");
                //保存密码到配置文件
                AppPrefs.setPassword(this, confirmPwdEdit.getText().toString());
                // 当修改密码之后，同时设置PomeloSyncNodeName
                SyncManager.setPomeloNodeName(confirmPwdEdit.getText().toString());

                finish();
            }
            else if (602 == event.getCode()) {
                ToastUtils.showText(this, "修改失败， 旧密码输入错误");
            }
            else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "修改失败");
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is closed whenever the screen is paused.
        ActivityLauncher.hideKeyboard(this, confirmPwdEdit.getWindowToken());
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
