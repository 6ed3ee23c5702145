/*
 * Shows the self-assessment text for one user tag industry relation, found locally by the id in
 * the intent, under a header with the industry's name. When the is_my_tag extra is true, the text
 * is editable up to 500 characters and the OK button sends it through
 * LabelApi.modifySelfAssessment. The EventBus result then shows a toast and, on success, closes
 * the screen. Otherwise the text is shown read-only.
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
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class TagIndustryCommitCommentActivity extends BaseActivity {

	private static final String TAG = TagIndustryCommitCommentActivity.class.getSimpleName();

	// 是否为自己的标签
	public static String EXTRA_IS_MY_TAG = "is_my_tag";
	/**
	 * Chooses between the editable frame and the read-only scroll view; it defaults to false, the
	 * read-only view.
	 */
	private boolean isMyTag;
	
	// 个人标签行业Id
	public static String EXTRA_USER_TAG_INDUSTRY_ID = "user_tag_industryid";
	/**
	 * Key used for both the local lookup and the modify request.
	 */
	private String tagIndustryRelationId;
	
	private EditText commentEdit;
	private TextView leftCountView;
    private TextView assessmentView;  //自评内容
	
	
	@Override
	public String getKey() {
		return TAG;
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

	private void initView() {
		// 读取Intent参数
		Intent intent = getIntent();

		isMyTag = intent.getBooleanExtra(EXTRA_IS_MY_TAG, false);
		tagIndustryRelationId = intent.getStringExtra(EXTRA_USER_TAG_INDUSTRY_ID);

		TagIndustryRelationDef tagIndustryRelationDef = null;
		TagIndustryDef tagIndustryDef = null;

		// 查找对应数据
		tagIndustryRelationDef = LabelApi.findTagIndustryRelationById(tagIndustryRelationId);
		// The relation may be missing locally; the later null checks on it handle that case.
		if (tagIndustryRelationDef != null) {
			// The industry is looked up by the relation's industry id only to name the header; an
			// empty title is used when either lookup finds nothing.
			tagIndustryDef = LabelApi.findTagIndustryById(tagIndustryRelationDef.getTagIndustryId());
		}
		
		// 设置标题栏
		this.showHeaderBackBtn(true);
		setHeaderText(tagIndustryDef != null ? tagIndustryDef.getTagIndustryName() : "");
		
		
		if (isMyTag) {

			findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
			findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);
			
			setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the text as typed, including an empty string; the screen stays open
					// until the result event arrives.
					LabelApi.modifySelfAssessment(tagIndustryRelationId, commentEdit.getText().toString());
				}
			});
			commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
			commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
			commentEdit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {} 
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {
					int length = commentEdit.getText().toString().length();
					if(length <= 500){
						leftCountView.setText("" + (500 -length));
					}

				}
			});
			// Bound before the setText below, because setting the text fires the watcher, which
			// writes to this view. For example, a 120-character assessment changes the 500 shown
			// here to 380.
			leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
			leftCountView.setText("500");
			if (tagIndustryRelationDef != null) {
				commentEdit.setText(tagIndustryRelationDef.getSelfAssessment());
				// The length is read only when the text is non-empty, which also covers a null
				// value.
				if(!TextUtils.isEmpty(tagIndustryRelationDef.getSelfAssessment())){
					commentEdit.setSelection(tagIndustryRelationDef.getSelfAssessment().length());
				}
			}
			
		}else {

			findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
			findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);
            assessmentView = (TextView) findViewById(R.id.commit_lable_comment_tv);
			if (tagIndustryRelationDef != null) {
                assessmentView.setText(tagIndustryRelationDef.getSelfAssessment());
			}
		}
	}
	
	public void onEventMainThread(ApiEvent event) {
		// A failure keeps the screen open so the user can retry; success closes it.
		if (ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID== event.getEventType()) {
			if (event.getCode() != 200) {
				ToastUtils.showText(this, "修改失败");
			}else {
				ToastUtils.showText(this, "修改成功");
				finish();
			}
		}
	}
}
