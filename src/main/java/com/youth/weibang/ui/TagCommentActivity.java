/*
 * Shows or edits the introduction text of one tag, passed in as a serialized Tag, and returns the
 * edited text to the caller. start opens it for a result with request code 44. onCreate reads the
 * extras and fills the editor from the tag; checkEditable then switches to a read-only view when
 * the user may not edit this tag. The header OK button hands the editor text back through
 * finishWithResult, and nothing is sent to a server here.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;

public class TagCommentActivity extends BaseActivity {
    private static String TAG = TagCommentActivity.class.getSimpleName();

    /*
        tag_type
            20 人脉标签
            21 组织标签
     */
    public static String EXTRA_TAG_TYPE = "tag_type";
    private int tagType = 20;

    public static String EXTRA_TAG = "tag";
    private Tag tag;

    public static String EXTRA_ORG_ID = "org_id";
    private String orgId = "";

    /**
     * Filled from the "opt_id" extra, which has no public key constant.
     */
    private String optId = " ";

    private EditText commentEdit;
    private TextView leftCountView;
    private TextView introView;  //简介

    public static void start(Activity activity, Tag tag, String orgId, String optId, int type) {
        Intent intent = new Intent(activity, TagCommentActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, type);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra("opt_id", optId);
        // Callers read the result for request code 44 under the key used in finishWithResult.
        activity.startActivityForResult(intent, 44);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            tag = (Tag) intent.getSerializableExtra(EXTRA_TAG);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            optId = intent.getStringExtra("opt_id");

            // Expects a Tag extra, since its name becomes the header title.
            setHeaderText(tag.getTagName());
        }
    }

    /**
     * true shows the confirm button and counter and hides the intro view. false switches to
     * read-only mode: the editor, counter and confirm button are hidden, and the intro view shows
     * the introduction, with a "no introduction" hint when it is empty.
     */
    private void updateViews(Boolean editable) {
        if (editable) {
            this.setHeaderRightBtnVisiblity(View.VISIBLE);
            leftCountView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.GONE);
        } else {
            dismissRightBtn();
            leftCountView.setVisibility(View.GONE);
            commentEdit.setVisibility(View.GONE);
            introView.setHint("暂无简介");
            introView.setVisibility(View.VISIBLE);
            if (tag != null) {
                introView.setText(tag.getTagIntroduction());
            }

            // A non-empty introduction from the first beFrom entry overrides the tag's own
            // introduction, the same way fillComment does.
            if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0
                    && !TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
                introView.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
            }
        }
    }

    private void finishWithResult(String output) {
        Intent intent = new Intent();
        intent.putExtra("yuanjiao.intent.action.outputList", output);
        // The edited text is returned under "yuanjiao.intent.action.outputList" with RESULT_OK;
        // backing out instead finishes without this data.
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Any tag with at least one beFrom entry is shown read-only by checkEditable.
     */
    private boolean hasBeFromInfos() {
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    private boolean hasSetTagsAuthority() {
        return OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, optId).getOrgUserAuthorityToBoolean(
                OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    /**
     * Personal tags (20) are editable only by their owner, and organisation tags (21) only with
     * SET_ORG_TAGS authority; neither is editable when beFrom entries exist. Other type values
     * keep the default editable layout.
     */
    private void checkEditable() {
        if (tagType == 20) {
            if (!TextUtils.equals(tag.getUid(), getMyUid()) || hasBeFromInfos()) {
                updateViews(false);
            }
        } else if (tagType == 21) {
            if (!hasSetTagsAuthority() || hasBeFromInfos()) {
                updateViews(false);
            }
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.hideActivityKeyboard(TagCommentActivity.this);

                finishWithResult(commentEdit.getText().toString());
            }
        });

        commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
        introView = (TextView) findViewById(R.id.tag_comment_tv);
        // Caps the comment at 500 characters, the same limit the counter counts down from.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        // fillComment runs before the watcher is attached, so the count is set from the prefilled
        // text below.
        fillComment();
        leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
        // This starts from the length of the filled-in text.
        leftCountView.setText("" + (500 - commentEdit.getText().length()));
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Recomputes the remaining count on each edit; for example, 120 characters shows 380.
            @Override
            public void afterTextChanged(Editable s) {
                int length = commentEdit.getText().toString().length();
                if (length <= 500) {
                    leftCountView.setText("" + (500 - length));
                }
            }
        });

        // Runs after all the views are bound, because read-only mode hides some of them.
        checkEditable();
    }

    /**
     * Prefills the editor with the tag's introduction, replaced by the first beFrom introduction
     * when that is non-empty, and puts the cursor at the end.
     */
    private void fillComment() {
        if (tag != null) {
            commentEdit.setText(tag.getTagIntroduction());
        }

        if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0
                && !TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
            commentEdit.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
        }

        commentEdit.setSelection(commentEdit.getText().length());
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the base class has handled back.
        ActivityLauncher.hideActivityKeyboard(TagCommentActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);
        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
