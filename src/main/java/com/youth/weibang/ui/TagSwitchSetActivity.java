/*
 * Shows one tag's settings as four switches and sends each change to the server as soon as a
 * switch is tapped. The tag, the page type (21 for an organisation tag, otherwise a personal tag)
 * and the org id come in as Intent extras and must be read before initView, which dereferences the
 * tag. Each tap stores the tapped switch in pendingSwitch and sends a modify request for that
 * single field, with null for the other fields; onEventMainThread flips that switch back when the
 * request fails. Pressing back always returns RESULT_OK to the caller.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class TagSwitchSetActivity extends BaseActivity implements View.OnClickListener {
    private static String className = TagSwitchSetActivity.class.getSimpleName();
    private int type = 20;
    private Tag tag;
    public static String tagTypeKey = "tag_type";
    public static String tagKey = "tag";
    public static String orgIdKey = "org_id";
    private String orgId = "";

    private WBSwitchButton commentSwitch, memberSwitch, lowerOrgSwitch, lowerMemberSwitch;
    /**
     * The switch whose change is waiting for a server reply; only the most recent tap is
     * remembered.
     */
    private WBSwitchButton pendingSwitch;

    /**
     * Opened for a result with request code 45, so the caller can react when this page closes.
     */
    public static void start(Activity activity, Tag tag, String orgId, int type) {
        Intent intent = new Intent(activity, TagSwitchSetActivity.class);
        intent.putExtra(tagTypeKey, type);
        intent.putExtra(tagKey, tag);
        intent.putExtra(orgIdKey, orgId);
        activity.startActivityForResult(intent,45);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(tagTypeKey, 20);
            tag =(Tag) intent.getSerializableExtra(tagKey);
            orgId = intent.getStringExtra(orgIdKey);
            Timber.i("initData  mOrgId --> %s",orgId);
        }


    }

    private boolean hasSourceInfo(){
        return tag != null && (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0);
    }
    /**
     * Only reached when type is 21, because the check in initView short-circuits on type first.
     */
    private boolean canSetOrgTags(){
        OrgRelationDef def = OrgRelationDef.getDbOrgRelationDef(getMyUid(),orgId,orgId);

        return def.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }


    private void initView() {
        setHeaderText(tag.getTagName());
        showHeaderBackBtn(true);
        commentSwitch = (WBSwitchButton) findViewById(R.id.tag_comment_cb);
        memberSwitch = (WBSwitchButton) findViewById(R.id.tag_put_org_member_cb);
        lowerOrgSwitch = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_cb);
        lowerMemberSwitch = (WBSwitchButton) findViewById(R.id.tag_put_lower_org_member_cb);
        // Each switch starts open when its tag field equals 1; any other value shows it closed.
        commentSwitch.setState(tag.getUnalbeComment() == 1);
        memberSwitch.setState(tag.getMemberHasTag() == 1);
        lowerOrgSwitch.setState(tag.getLowerHasTag() == 1);
        lowerMemberSwitch.setState(tag.getLowerMemberHasTag() == 1);
        commentSwitch.setClickCallback(this);
        memberSwitch.setClickCallback(this);
        lowerOrgSwitch.setClickCallback(this);
        lowerMemberSwitch.setClickCallback(this);
        // The three organisation switches are shown only for an organisation tag with no source
        // info, and only when the user holds the SET_ORG_TAGS authority.
        if (type == 21 && canSetOrgTags() && !hasSourceInfo()) {
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tag_org_switch_set_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result carries no data; the caller only learns that the page closed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tag_switch);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // pendingSwitch is set before the request is sent so the reply handler knows which switch
        // to restore.
        switch (v.getId()) {
            case R.id.tag_comment_cb:
               pendingSwitch = commentSwitch;
               submitCommentSwitch();
                break;
            case R.id.tag_put_org_member_cb:
                    pendingSwitch = memberSwitch;
                    submitMemberSwitch();
                break;
            case R.id.tag_put_lower_org_cb:
                  pendingSwitch = lowerOrgSwitch;
                  submitLowerOrgSwitch();
                break;
            case R.id.tag_put_lower_org_member_cb:
                    pendingSwitch = lowerMemberSwitch;
                    submitLowerMemberSwitch();
                break;
        }
    }
    /**
     * Only the comment switch has a personal variant; the value sent is the switch state at the
     * moment the callback runs, 1 for open and 0 for closed.
     */
    private void submitCommentSwitch(){
        if(type == 21)
            EntryTracker.modifyOrgTag("",getMyUid(),orgId,tag.getId(),null,commentSwitch.isOpen()?1:0,null,null,null);
        else
            EntryTracker.modifyUserTag("",getMyUid(),tag.getId(),null,commentSwitch.isOpen()?1:0);
    }
    /**
     * Sets only the lower-org field and passes null for the rest; this and the next two senders
     * are always organisation requests.
     */
    private void submitLowerOrgSwitch(){
        EntryTracker.modifyOrgTag("",getMyUid(),orgId,tag.getId(),null,null,null,lowerOrgSwitch.isOpen()?1:0,null);
    }
    private void submitMemberSwitch(){
        EntryTracker.modifyOrgTag("",getMyUid(),orgId,tag.getId(),null,null,memberSwitch.isOpen()?1:0,null,null );
    }
    private void submitLowerMemberSwitch(){
        EntryTracker.modifyOrgTag("",getMyUid(),orgId,tag.getId(),null,null,null,null,lowerMemberSwitch.isOpen()?1:0);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_MODIFY_ORG_TAG == event.getEventType() ||(ApiEvent.EventType.SWG_MODIFY_USER_TAG == event.getEventType())){
            // On failure a message is shown and the last changed switch returns to its previous
            // position.
            if (event.getResultCode() != 200 ) {
                ToastUtils.showObjectOrDefault(this,event.getMessage(),"");
                // The switch already shows the value that was sent, so inverting it restores the
                // old position; clearing the reference stops a later failure from flipping it
                // again.
                if (pendingSwitch != null) {
                    pendingSwitch.setState(!pendingSwitch.isOpen());
                    pendingSwitch = null;
                }

                return;
            }
        }
    }
}
