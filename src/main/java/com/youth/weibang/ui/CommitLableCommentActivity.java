/*
 * Shows the user's own comment on a label, with the header wording chosen by the label type. When
 * the label is the user's own, an editable box of up to 500 characters with a remaining-count
 * label is shown. The header OK button then sends the text through LabelApi.modifySelfAssessment.
 * Otherwise the comment is shown read-only. The save result arrives as a WB_MODIFY_SELF_ASSESSMENT
 * event on EventBus: code 200 shows a toast and closes the screen, and any other code only shows a
 * failure toast.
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

import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class CommitLableCommentActivity extends BaseActivity {

	private static String tag = CommitLableCommentActivity.class.getSimpleName();
	private EditText commentEdit;
	private String labelId;
	private LabelType labelType = LabelType.HOBBY;
	/**
	 * Public intent keys that callers use to pass the label id, type, name, existing comment and
	 * ownership flag.
	 */
	public static String labelIdKey = "label_id";
	public static String labelTypeKey = "label_type";
	public static String labelNameKey = "label_name";
	public static String labelCommentKey = "label_comment";
	public static String isMyLabelKey = "is_my_label";
	private boolean isMyLabel;
	private TextView leftCountView;
	private TextView commentView;

	private void initView() {
		Intent intent = getIntent();
		labelId = intent.getStringExtra(labelIdKey);
		isMyLabel = intent.getBooleanExtra(isMyLabelKey, false);
		// A missing type extra is read as 0 and passed to LabelType.getType, replacing the HOBBY
		// default set on the field.
		labelType = LabelType.getType(intent.getIntExtra(labelTypeKey, 0));
		DebugLog.logInfo(tag, "mLabelType = " + labelType);
		String labelName = intent.getStringExtra(labelNameKey);
		// A label type outside these branches leaves the header text unset.
		if (labelType == LabelType.HOBBY) {
			setHeaderText("爱好：" + labelName);
		} else if (labelType == LabelType.GOODAT || labelType == LabelType.TUTOR_SUPPLY) {
			setHeaderText("擅长：" + labelName);
		} else if (labelType == LabelType.NEED || labelType == LabelType.TUTOR_DEMAND) {
			setHeaderText("需要：" + labelName);
		} else if (labelType == LabelType.YOUTH_ANS) {
			setHeaderText("回答：" + labelName);
		} else if (labelType == LabelType.YOUTH_QUIZ) {
			setHeaderText("提问：" + labelName);
		}
		String assessment = intent.getStringExtra(labelCommentKey);
		showHeaderBackBtn(true);

		if (isMyLabel) {
			findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
			findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);
			
			setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideKeyboard();
					// Sends the full current text, which may be empty. Success or failure is
					// reported only through onEventMainThread.
					LabelApi.modifySelfAssessment(labelType, commentEdit.getText().toString(), labelId);
				}
			});

			commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
			// The length filter keeps typed text within 500 characters, so the counter below does
			// not go negative.
			commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			commentEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The counter shows 500 minus the current length. For example, 120 characters
					// display "380".
					int count = commentEdit.getText().toString().length();
					if (count <=500) {
						leftCountView.setText("" + (500 - count));
					}
				}
			});
			// Must be assigned before commentEdit.setText below, because that call fires the text
			// watcher, which writes to leftCountView.
			leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
			leftCountView.setText("500");
			commentEdit.setText(assessment);
			// isEmpty also covers a null comment, so length() is only read on a real string. This
			// step places the cursor after the existing text.
			if (!TextUtils.isEmpty(assessment)) {
				commentEdit.setSelection(assessment.length());
			}
		} else {
			findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
			findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);
			commentView = (TextView) findViewById(R.id.commit_lable_comment_tv);
			commentView.setText(assessment);
		}
	}

	public void hideKeyboard(){
		// commentEdit is only created for the user's own label, so on the read-only path there is
		// no keyboard to hide.
		if(this.commentEdit != null){
			ActivityLauncher.hideKeyboard(CommitLableCommentActivity.this, commentEdit.getWindowToken());
		}
	}
	
	@Override
	public String getKey() {
		return tag;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_lable_comment_layout);
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ApiEvent event) {
		if (ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT == event.getType()) {
			// On success the screen closes, so the caller sees the change only if it reloads the
			// label.
			if (event.getCode() == 200) {
				ToastUtils.showText(this, "修改成功");
				finish();
			} else {
				ToastUtils.showText(this, "修改失败");
			}
		}
	}
}
