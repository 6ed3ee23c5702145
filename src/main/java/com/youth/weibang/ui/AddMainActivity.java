/*
 * Shows a menu of four ways to add people (user name, phone contacts, phone number, in-app
 * contacts) for one of three target kinds chosen by contactType. start() packs the contact id and
 * type into the intent, and initData reads them back. initView then sets the title and hides each
 * entry whose per-user switch for that kind is disabled. onClick forwards the same id and type to
 * the screen for the tapped entry, requesting contact permission first for the phone contacts
 * entry.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.util.PermissionHelper;

public class AddMainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AddMainActivity.class.getSimpleName();
	
	private View byNameView;
	private View byPhoneContactsView;
	private View byPhoneNumView;
	private View byWeibangContactsView;
	
	/**
	 * Per the header texts in initView, 0 adds friends, 1 adds organization members and 2 invites
	 * group members. Any other value shows an error title and hides no entries.
	 */
	private int contactType = 0;
	/**
	 * Passed unchanged to whichever add screen is opened.
	 */
	private String contactId = "";

	/**
	 * 启动AddMainActivity
	 * @param context
	 * @param contactId
	 * @param contactType
	 */
	public static void start(Activity context, String contactId, int contactType){
		// The extras use the same keys that initData reads.
		Intent intent = new Intent(context, AddMainActivity.class);
		intent.putExtra("yuanjiao.intent.action.contacts.ID", contactId);
		intent.putExtra("yuanjiao.intent.action.contacts.TYPE", contactType);
		context.startActivity(intent);
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_main);

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData(){
		Intent intent = getIntent();
		// A missing type extra falls back to 0, the friend case.
		this.contactType = intent.getIntExtra("yuanjiao.intent.action.contacts.TYPE", 0);
		this.contactId = intent.getStringExtra("yuanjiao.intent.action.contacts.ID");
	}
	
	private void initView(){
		
		showHeaderBackBtn(true);
		
		byNameView = findViewById(R.id.add_main_by_name);
		byNameView.setOnClickListener(this);
		byPhoneContactsView = findViewById(R.id.add_main_by_phone_contacts);
		byPhoneContactsView.setOnClickListener(this);
		byPhoneNumView = findViewById(R.id.add_main_by_phone_num);
		byPhoneNumView.setOnClickListener(this);
		byWeibangContactsView = findViewById(R.id.add_main_by_weibang_contacts);
		byWeibangContactsView.setOnClickListener(this);


		// Switches are read from the local database for the current user. Each case checks the
		// four disable flags for its own kind.
		UserFuncSwitchDef userFuncSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
		switch (contactType) {
		case 1:
		{
			setHeaderText("添加组织成员");

			if (userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_PHONE)) {
				byPhoneNumView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_USERNAME)) {
				byNameView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_WB_CONTACT)) {
				byWeibangContactsView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT)) {
				byPhoneContactsView.setVisibility(View.GONE);
			}

			break;
		}
		case 0:
		{
			setHeaderText("添加好友");

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_PHONE)) {
				byPhoneNumView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_USERNAME)) {
				byNameView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT)) {
				byWeibangContactsView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT)) {
				byPhoneContactsView.setVisibility(View.GONE);
			}

			break;
		}
		case 2:
		{
			setHeaderText("邀请群组成员");

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_PHONE)) {
				byPhoneNumView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_USERNAME)) {
				byNameView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_WB_CONTACT)) {
				byWeibangContactsView.setVisibility(View.GONE);
			}

			if(userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT)) {
				byPhoneContactsView.setVisibility(View.GONE);
			}

			break;
		}
		// Unknown types leave all four entries visible.
		default:
			setHeaderText("mContactType参数错误");
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each target screen receives the same type and id that this screen received.
		Intent intent = new Intent();
		intent.putExtra("yuanjiao.intent.action.contacts.TYPE", contactType);
		intent.putExtra("yuanjiao.intent.action.contacts.ID", contactId);
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.add_main_by_name:
			cls = AddBySearchName.class;
			break;
		case R.id.add_main_by_phone_contacts:
			// 权限申请处理
			PermissionHelper.requestPermission(Manifest.permission.READ_CONTACTS, new PermissionHelper.PermissionCallback() {
				@Override
				public void onPermission() {
					Intent intent = new Intent();
					intent.putExtra("yuanjiao.intent.action.contacts.TYPE", contactType);
					intent.putExtra("yuanjiao.intent.action.contacts.ID", contactId);
					intent.setClass(AddMainActivity.this, AddByPhoneContact.class);
					AddMainActivity.this.startActivity(intent);
				}
			});
			return;
		case R.id.add_main_by_phone_num:
			cls = AddByPhoneNum.class;
			break;
		case R.id.add_main_by_weibang_contacts:
			cls = AddByWeibangContact.class;
			break;
		// Clicks on any other view are ignored.
		default:
			return;
		}
		intent.setClass(AddMainActivity.this, cls);
		AddMainActivity.this.startActivity(intent);	
	}

	@Override
	public void onBackPressed() {
		// The back key goes through finishActivity, so it also plays the slide transition.
		finishActivity();
	}
	
	@Override
	public void finishActivity() {
		finish();
		ActivityTransitions.slideInLeft(this);
	}

}
