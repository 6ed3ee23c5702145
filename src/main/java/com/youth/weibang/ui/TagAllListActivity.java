/*
 * Lists all the tags of either a user (type 20, opened through start with a uid) or an
 * organisation (type 21, opened through startForOrg with org and opt ids). onCreate reads the
 * extras and builds the header. onStart asks EntryTracker for the tags each time the screen
 * becomes visible, and the EventBus result replaces tagList and rebuilds the tag views. Each tag
 * view opens TagDetailActivity, and the header pen button opens TagManageMactivity when the user
 * may edit these tags.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagAllListActivity extends BaseActivity {

    private static String TAG = TagAllListActivity.class.getSimpleName();
    private LableViewGroup tagGroup;

    /*
        tag_type
            20 人脉标签
            21 组织标签
     */
    public static String EXTRA_TAG_TYPE = "tag_type";
    /**
     * Defaults to 20. loadTags and initView treat any value other than 20 as organisation tags.
     */
    private int tagType = 20;
    private String orgId = "";
    public static String EXTRA_ORG_ID = "org_id";
    private String orgOptId = "";
    public static String EXTRA_ORG_OPT_ID = "org_opt_id";

    /**
     * Uid whose personal tags are shown; it is compared with the current uid to decide whether
     * editing is offered.
     */
    private String tagUid = "";
    public static String EXTRA_TAG_UID = "tag_uid";

    private List<Tag> tagList;

    public static void start(Activity activity, String uid, int tagType) {
        Intent intent = new Intent(activity, TagAllListActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_TAG_UID, uid);
        activity.startActivity(intent);
    }

    public static void startForOrg(Activity activity, String orgId, String optId, int tagType) {
        Intent intent = new Intent(activity, TagAllListActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_ORG_OPT_ID, optId);
        activity.startActivity(intent);
    }

    private void readIntent(Intent intent) {
        // tagList is non-null after this, even when there is no intent.
        tagList = new ArrayList<>();
        if (intent != null) {
            tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            orgOptId = intent.getStringExtra(EXTRA_ORG_OPT_ID);
            tagUid = intent.getStringExtra(EXTRA_TAG_UID);
        }
    }

    private View createTagView(final Tag tag) {
        RelativeLayout view = null;
        // Organisation tags use the plain item view; personal tags use the indexed one.
        if (tagType == 21) {
            view = LabelItemView.create(TagAllListActivity.this, null, tag.getTagName(), (int) tag.getPraiseCount(), getAppTheme());
        } else {
            // The index is the number of tags already added, up to 8; from the tenth tag on it
            // falls back to 0. For example, child counts 0 to 8 give indices 0 to 8, and a count
            // of 9 gives 0.
            int randPos = tagGroup.getChildCount() >= 9 ? 0 : tagGroup.getChildCount();
            view = LabelItemView.createIndexed(TagAllListActivity.this, false, tag.getTagName(), (int) tag.getPraiseCount(), getAppTheme(), randPos);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tag together with the type and org ids, so the detail screen serves
                // both modes.
                TagDetailActivity.start(TagAllListActivity.this, tag, tagType, orgId, orgOptId);
            }
        });

        return view;
    }

    private void showTags(List<Tag> tagList) {
        tagGroup.removeAllViews();
        // An empty or missing list hides the whole group instead of showing an empty area.
        if (tagList == null || tagList.size() <= 0) {
            tagGroup.setVisibility(View.GONE);
            return;
        }

        tagGroup.setVisibility(View.VISIBLE);
        for (Tag t : tagList) {
            tagGroup.addView(createTagView(t));
        }
    }

    private void loadTags() {
        if (tagType == 20) {
            // Personal tags are fetched for the user given by tagUid.
            EntryTracker.getUserTags("", getMyUid(), tagUid);
        } else {
            // Organisation tags are requested by orgOptId; orgId is not sent.
            EntryTracker.getOrgTags("", getMyUid(), orgOptId);
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_pen, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TagManageMactivity.start(TagAllListActivity.this, orgId, tagType);
            }
        });

        if (tagType == 20) {
            setHeaderText("所有个人标签");
            // Editing is not offered for another user's tags, so the pen button is removed.
            if (!TextUtils.equals(tagUid, getMyUid())) {
                dismissRightBtn();
            }
        } else {
            setHeaderText("组织标签");
            OrgRelationDef relation = ContactSync.findOrgRelation(getMyUid(), orgId, orgOptId);
            // The pen button stays only when a local org relation exists and grants SET_ORG_TAGS.
            if (relation == null ||
                    !relation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS)) {
                dismissRightBtn();
            }
        }

        // showTags uses this group when tag results arrive.
        tagGroup = (LableViewGroup) findViewById(R.id.all_tag_lable_group);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so the responses to requests sent in onStart are received; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_all_tag);

        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning from the detail or manage screen reloads the list.
        loadTags();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both response types are handled the same way. On code 200 with data, the old list is
     * emptied, replaced by the tags from the response and redrawn. Any other code, or null data,
     * leaves the current view unchanged.
     */
    public void onEventMainThread(final ApiEvent event) {
        if (ApiEvent.EventType.SWG_GET_USER_TAGS == event.getEventType()) {
            if (event.getCode() != 200) return;

            if (event.getData() == null) return;
            if (tagList != null) tagList.clear();
            // The user-tag response is also read as ResBodyGetOrgTags.
            tagList = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
            showTags(tagList);
        } else if (ApiEvent.EventType.SWG_GET_ORG_TAGS == event.getEventType()) {
            if (event.getCode() != 200) return;

            if (event.getData() == null) return;
            if (tagList != null) tagList.clear();
            tagList = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
            showTags(tagList);
        }
    }
}
