/*
 * Shows the comments on one of a user's labels and lets the user post a new one. The label arrives
 * as a serialized LabelRelationDef intent extra named "label", and its owner uid, label type and
 * user label id key every request. onCreate fills the list at once from comments already stored
 * for the label, then asks LabelApi for a fresh page. Replies come back as ApiEvents through
 * EventBus, and each successful reply rebuilds the list from the store again. The activity is
 * registered on the bus from onCreate to onDestroy, and it handles events only while it is the
 * current activity.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 青年知声标签的评论：看别人对这个标签的评论，也可以发表评论
 */
public class YouthQuoraCommentsActivity extends BaseActivity {

    /**
     * getKey returns this name as the activity's key.
     */
    private static String TAG = YouthQuoraCommentsActivity.class.getSimpleName();

    private LabelRelationDef relation;
    private LabelsDef.LabelType labelType;
    /**
     * The owner of the label; a label without a uid is one of the user's own.
     */
    private String ownerUid = "";

    private EditText inputEdit;
    private ArrayAdapter<String> commentAdapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youth_quora_comments_layout);
        EventBus.getDefault().register(this);

        // The "label" extra must be present, because the next lines dereference relation without a
        // null check.
        relation = (LabelRelationDef) getIntent().getSerializableExtra("label");
        labelType = LabelsDef.LabelType.getType(relation.getLabelType());
        // When the relation has no uid, the label belongs to the signed-in user, so requests go
        // out under our own uid.
        ownerUid = TextUtils.isEmpty(relation.getUid()) ? getMyUid() : relation.getUid();
        Timber.i("onCreate >>> userLabelId = %s, labelType = %s, ownerUid = %s", relation.getUserLabelId(), labelType, ownerUid);

        setHeaderText(relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName());
        showHeaderBackBtn(true);

        ((TextView) findViewById(R.id.youth_quora_comments_assessment_tv)).setText(relation.getSelfAssessment());
        ListView commentList = (ListView) findViewById(R.id.youth_quora_comments_lv);
        commentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        commentList.setAdapter(commentAdapter);

        inputEdit = (EditText) findViewById(R.id.youth_quora_comments_input_et);
        findViewById(R.id.youth_quora_comments_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the typed text as a text comment. The result comes back as a
                // WB_SEND_LABEL_COMMENT event, and the input is cleared only once that event
                // reports success.
                LabelApi.sendTextLabelComment(ownerUid, labelType, relation.getUserLabelId(), inputEdit.getText().toString(), false);
            }
        });

        // Comments already stored show right away. The request below then refreshes them when its
        // event arrives.
        showComments();
        LabelApi.getUserLabelComments(ownerUid, labelType, relation.getUserLabelId(), 0, 20, 0, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the whole list from LableDetailActivity's stored comments for this label and type,
     * so repeated calls never duplicate rows.
     */
    private void showComments() {
        commentAdapter.clear();
        for (LabelCommentsDef comment : LableDetailActivity.findComments(relation.getUserLabelId(), labelType)) {
            commentAdapter.add(LableDetailActivity.commentLine(comment));
        }
        commentAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ApiEvent event) {
        // Events from requests made on other screens reach every subscriber, so they are ignored
        // unless this screen is in front.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS == event.getEventType()) {
            if (event.getCode() == 200) {
                showComments();
            }
        } else if (ApiEvent.EventType.WB_SEND_LABEL_COMMENT == event.getEventType()) {
            if (event.getCode() == 200) {
                // The input is cleared and the keyboard hidden only on success, so after a failure
                // the text stays and the user can send it again.
                inputEdit.setText("");
                ActivityLauncher.hideActivityKeyboard(this);
                // The sent comment is stored under the label with the server's reply.
                showComments();
            } else {
                ToastUtils.showText(this, "评论失败");
            }
        }
    }
}
