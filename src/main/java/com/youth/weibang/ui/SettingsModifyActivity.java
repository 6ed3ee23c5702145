/*
 * Lets the user edit one profile text field, either the nickname (type 100, the default) or the
 * company name (type 101), chosen by an int extra and prefilled from a string extra. initView sets
 * the title, hint, length cap and watcher for the chosen type, and binds the header confirm button
 * to saveNickname or saveCompany. Both save paths send the value through
 * ContactSync.updateUserInfo. The activity is registered on EventBus, so the WB_USER_INFO_UPDATE
 * result can close the screen or show a failure toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingsModifyActivity extends BaseActivity implements View.OnClickListener {
	
	
	private EditText nameInput;
	/**
	 * Clear button that is visible only while the input holds text; onClick empties the field when
	 * it is tapped.
	 */
	private View cancelLayout;
	
	/**
	 * 100 edits the nickname and 101 the company; any other value from the intent sets neither a
	 * title nor a confirm button.
	 */
	private int modifyType = 100;
	
	@Override
	public String getKey() {
		return "SettingsModifyActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_modify);
	
		EventBus.getDefault().register(this);
		
		showHeaderBackBtn(true);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard that the delayed request in initView opened, each time the
		// screen leaves the foreground.
		ActivityLauncher.hideKeyboard(SettingsModifyActivity.this, nameInput.getWindowToken());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void initView() {
		cancelLayout = findViewById(R.id.settings_modify_input_cancel_layout);
		cancelLayout.setVisibility(View.INVISIBLE);
		cancelLayout.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.settings_modify_et);
		Intent intent = getIntent();
		if(intent!= null){
			modifyType = intent.getIntExtra("yuanjiao.intent.modify.type", 100);
			if(modifyType == 100){
				setHeaderText("昵称");
				nameInput.setHint("请输入昵称(20字以内)");
				nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				nameInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					// Runs after every edit. The 20-character filter stops input at the cap, so
					// the toast appears once the text reaches 20 characters, for example on typing
					// the 20th one. The clear button's visibility follows whether any text
					// remains.
					@Override
					public void afterTextChanged(Editable s) {
						//判断输入字数
						if (20 - nameInput.length() <= 0) {
							ToastUtils.showText(SettingsModifyActivity.this, "已超过字数限制");
						}
						if(StringUtil.isNotEmpty(s.toString())){
							cancelLayout.setVisibility(View.VISIBLE);
						}else{
							cancelLayout.setVisibility(View.INVISIBLE);
						}

					}
				});
				
				View.OnClickListener confirmClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//保存昵称
						saveNickname();
					}
				};
				// The header's second button becomes the confirm action for nicknames.
				this.setsecondImageView(R.string.wb_title_ok, confirmClickListener);
				
			}else if(modifyType == 101){
				setHeaderText("单位");
				nameInput.setHint("请输入单位名称(50字以内)");
				nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
				nameInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						//判断输入字数
						if (50 - nameInput.length() <= 0) {
							ToastUtils.showText(SettingsModifyActivity.this, "已超过字数限制");
						}
						if(StringUtil.isNotEmpty(s.toString())){
							cancelLayout.setVisibility(View.VISIBLE);
						}else{
							cancelLayout.setVisibility(View.INVISIBLE);
						}

					}
				});
				
				View.OnClickListener confirmClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//保存单位
						saveCompany();
					}
				};
				this.setsecondImageView(R.string.wb_title_ok, confirmClickListener);
				
			}
			// Prefills the current value. setText fires the watcher added above, so the clear
			// button appears when the value is non-empty.
			nameInput.setText(intent.getStringExtra("yuanjiao.intent.modify.name"));
			int length = intent.getStringExtra("yuanjiao.intent.modify.name").length();
			// The cursor is moved to the end of the prefilled text only when that text is 20
			// characters or fewer.
			if(length <= 20){
				nameInput.setSelection(length);
			}
		}
		nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning true marks Done and Enter as handled, so neither key triggers a
				// default action and saving happens only through the header button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}

				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}

				return false;
			}
		});
		// Focus and the keyboard are requested 200 ms later through the view's message queue, not
		// directly during onCreate.
		nameInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				nameInput.requestFocus();
				ActivityLauncher.showKeyboard(SettingsModifyActivity.this, nameInput);
			}
		}, 200);
	}
	
	/** 保存昵称 */
	private void saveNickname() {
		String name = nameInput.getText().toString();
		// Text made only of spaces, such as "   ", is rejected and cleared; the screen stays open
		// and nothing is sent.
		if(name.trim().length() == 0){            //全为空格校验
			ToastUtils.showText(SettingsModifyActivity.this, "昵称不能为空格");
			nameInput.setText("");
			return ;
		}
		HashMap<String, String > params = new HashMap<>();
		params.put("nickname", name);
		// The screen closes only when onEventMainThread later receives code 200 for this update.
		ContactSync.updateUserInfo(params);
	}
	
	/** 保存 单位 */
	private void saveCompany() {
		String companyName = nameInput.getText().toString();
		JSONObject json = new JSONObject();
		try {
			// Blank or all-space input is sent as an empty company, which clears it; otherwise the
			// trimmed text is sent, so " abc " is saved as "abc".
			if(companyName.trim().length() == 0){  
				nameInput.setText("");
				json.put("company", "");
			}else{
				json.put("company", companyName.trim());
			}
			ContactSync.updateUserInfo(json);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Unlike the nickname path, the screen closes here in every case, without waiting for
			// the server result.
			onBackPressed();
		}
	}
	
	
	public void onEventMainThread(final ApiEvent event){
		// Results that arrive while another activity is current are ignored.
		if(AppContext.currentActivity != this) return;
		
		if (ApiEvent.EventType.WB_USER_INFO_UPDATE == event.getEventType()) {//修改个人信息回调
			// Code 1 shows a failure toast and keeps the screen open; code 200 closes it; other
			// codes are ignored.
			switch (event.getCode()) {
			case 1:
				ToastUtils.showText(SettingsModifyActivity.this, "更新失败");
				break;
			case 200: 
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.settings_modify_input_cancel_layout){
			nameInput.setText("");
		}
	}

}
