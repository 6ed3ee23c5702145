/*
 * Shows one label: its self-assessment, its praise, bad-review and comment counts, and the
 * comments others left on it, read from the local database. The relation arrives as a serializable
 * extra and must be present, because onCreate uses it directly. onResume reloads the assessment
 * and counts from the stored row each time the screen returns, for example after editing the
 * assessment. Comments are first shown from the database, then requested from the server. A
 * successful reply event redraws them from the database again.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DbHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 标签详情：标签的自我评价、赞和踩的数目，以及别人对这个标签的评论
 */
public class LableDetailActivity extends BaseActivity {

    private static String TAG = LableDetailActivity.class.getSimpleName();

    /**
     * Holds the label shown; onResume overwrites its assessment and counts from the stored copy.
     */
    private LabelRelationDef relation;
    private LabelsDef.LabelType labelType;
    private String labelName = "";

    private TextView assessmentText;
    private TextView countText;
    private ArrayAdapter<String> commentAdapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lable_detail_layout);
        EventBus.getDefault().register(this);

        relation = (LabelRelationDef) getIntent().getSerializableExtra("label");
        // Any caller must put a LabelRelationDef under "label"; without it this line throws.
        labelType = LabelsDef.LabelType.getType(relation.getLabelType());
        labelName = relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName();
        Timber.i("onCreate >>> userLabelId = %s, labelType = %s", relation.getUserLabelId(), labelType);

        setHeaderText(labelName);
        showHeaderBackBtn(true);

        assessmentText = (TextView) findViewById(R.id.lable_detail_assessment_tv);
        countText = (TextView) findViewById(R.id.lable_detail_count_tv);
        ListView commentList = (ListView) findViewById(R.id.lable_detail_comment_lv);
        commentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        commentList.setAdapter(commentAdapter);

        // Both callers show the user's own labels, so the self-assessment opens for editing.
        assessmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LableDetailActivity.this, CommitLableCommentActivity.class);
                intent.putExtra(CommitLableCommentActivity.labelIdKey, relation.getUserLabelId());
                intent.putExtra(CommitLableCommentActivity.labelTypeKey, labelType.getValue());
                intent.putExtra(CommitLableCommentActivity.labelNameKey, labelName);
                intent.putExtra(CommitLableCommentActivity.labelCommentKey, relation.getSelfAssessment());
                // Opens the editor in own-label mode, prefilled with the current self-assessment.
                intent.putExtra(CommitLableCommentActivity.isMyLabelKey, true);
                startActivity(intent);
            }
        });

        // Draws what is already stored first, so cached comments show while the request below is
        // pending.
        showComments();
        LabelApi.getUserLabelComments(relation.getUid(), labelType, relation.getUserLabelId(), 0, 20, 0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored row carries the assessment and counts written back by the api calls.
        LabelRelationDef stored = LabelApi.getDbLabelRelationDef(labelType, relation.getUserLabelId());
        if (stored != null) {
            // Only these four fields are copied; the rest of the relation keeps the values from
            // the intent.
            relation.setSelfAssessment(stored.getSelfAssessment());
            relation.setPraiseCount(stored.getPraiseCount());
            relation.setBadReviewCount(stored.getBadReviewCount());
            relation.setCommentsCount(stored.getCommentsCount());
        }
        assessmentText.setText(relation.getSelfAssessment());
        // The counts are rebuilt on each resume, for example "赞:3  踩:1  评论:5".
        countText.setText("赞:" + relation.getPraiseCount() + "  踩:" + relation.getBadReviewCount()
            + "  评论:" + relation.getCommentsCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the list from scratch, so repeated calls never duplicate lines.
     */
    private void showComments() {
        commentAdapter.clear();
        for (LabelCommentsDef comment : findComments(relation.getUserLabelId(), labelType)) {
            commentAdapter.add(commentLine(comment));
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * The stored comments on one label, newest first.
     */
    static List<LabelCommentsDef> findComments(String userLabelId, LabelsDef.LabelType labelType) {
        // Scans every stored comment and keeps those matching both the label id and the type,
        // compared against the type's ordinal.
        List<LabelCommentsDef> result = new ArrayList<>();
        List<LabelCommentsDef> all = DbHelper.findAll(LabelCommentsDef.class);
        if (all != null) {
            for (LabelCommentsDef def : all) {
            if (def.getLabelType() == labelType.ordinal() && TextUtils.equals(def.getUserLabelId(), userLabelId)) {
                result.add(def);
            }
            }
        }
        Collections.sort(result, new Comparator<LabelCommentsDef>() {
            @Override
            public int compare(LabelCommentsDef lhs, LabelCommentsDef rhs) {
            // Compares rhs before lhs to sort by descending time, so times 100, 300, 200 come out
            // as 300, 200, 100. Long.compare avoids the overflow a subtraction could hit.
            return Long.compare(rhs.getCommentTime(), lhs.getCommentTime());
            }
        });
        return result;
    }

    /**
     * One comment as a line of text: who wrote it, then its text or the description of its media.
     */
    static String commentLine(LabelCommentsDef comment) {
        // Anonymous comments hide the nickname, so an anonymous comment with text "好" reads
        // "匿名：好". When the text is empty, the description of the comment's media is shown instead.
        String name = comment.isAnonymous() ? "匿名" : comment.getNickname();
        String text = !TextUtils.isEmpty(comment.getTextContent()) ? comment.getTextContent() : comment.getDescText();
        return name + "：" + text;
    }

    public void onEventMainThread(ApiEvent event) {
        // Ignored unless this screen is in front.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS == event.getEventType()) {
            // A failed fetch leaves the comments already shown.
            if (event.getCode() == 200) {
                showComments();
            }
        }
    }
}
