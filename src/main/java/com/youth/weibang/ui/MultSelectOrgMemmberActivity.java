/*
 * Lets the user tick members of one organization and then either returns them or authorises them.
 * The list first shows the locally stored members with the uids passed in already ticked. A member
 * sync then runs, and each successful WB_SYNC_ORG_USER_LIST reloads the list while keeping the
 * ticks by uid. On 确定, a caller that did not use the authorise title gets the ticked uids and
 * display names back as a result. For the authorise title, one authorisation request is sent per
 * ticked uid. The screen closes after every reply has been counted.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 多选组织成员: checks members of one organization and returns them as "user_list", a
 * ContentValues of uid to display name (request 259 of ActivityLauncher.startMultiSelectMember);
 * started for 批量授权组织创建员, it authorises the checked members itself.
 */
public class MultSelectOrgMemmberActivity extends BaseActivity {

    private static final String TAG = MultSelectOrgMemmberActivity.class.getSimpleName();
    /** The title ContactsFragment starts this screen with (no result awaited): the ticked members are authorised here. */
    private static final String TITLE_AUTHORIZE = "批量授权组织创建员";

    private String orgId = "";
    private String title = "";
    /**
     * The uids to tick when the list is next loaded: from the intent at first, then whatever was
     * ticked on screen.
     */
    private ArrayList<String> selectedUids;

    private List<OrgUserListDefRelational> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Number of authorisation replies still awaited; events that arrive while it is zero are
     * ignored.
     */
    private int mPendingAuthorizations = 0;
    private boolean mAuthorizeFailed = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org_member);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        orgId = intent.getStringExtra("org_id");
        title = intent.getStringExtra("title");
        selectedUids = intent.getStringArrayListExtra("selected_user_id");
        if (selectedUids == null) {
            selectedUids = new ArrayList<>();
        }
        Timber.i("onCreate >>> orgId = %s, selected = %s", orgId, selectedUids.size());

        setHeaderText(TextUtils.isEmpty(title) ? "选择组织成员" : title);
        showHeaderBackBtn(true);
        setSecondTextBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        listView = (ListView) findViewById(R.id.select_org_member_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);

        loadMembers();
        ContactSync.syncOrgUserList(orgId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadMembers() {
        // Checks already made on screen win over the ones passed in.
        if (members.size() > 0) {
            // Ticks are collected by position against the old members list, so this must happen
            // before members is replaced below.
            selectedUids = collectCheckedUids();
        }
        // A sync can insert or reorder members, so ticks are restored by uid, not by position.
        // Example: B ticked at position 1, a new member lands at 0, and B is ticked again at 2.
        members = OrgApi.loadOrgUsers(orgId, 0, true);
        adapter.clear();
        for (OrgUserListDefRelational member : members) {
            adapter.add(displayName(member));
        }
        adapter.notifyDataSetChanged();
        // Every row is set explicitly, which also clears ticks left over at positions whose member
        // changed.
        for (int i = 0; i < members.size(); i++) {
            listView.setItemChecked(i, selectedUids.contains(members.get(i).getUid()));
        }
    }

    private String displayName(OrgUserListDefRelational member) {
        String name = member.getOrgRemark();
        return TextUtils.isEmpty(name) ? member.getNickname() : name;
    }

    private ArrayList<String> collectCheckedUids() {
        ArrayList<String> uids = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                uids.add(members.get(i).getUid());
            }
        }
        return uids;
    }

    private void authorizeSelection() {
        List<String> uids = collectCheckedUids();
        // The counter is set before any request goes out, so an early reply cannot find it at
        // zero.
        mPendingAuthorizations = uids.size();
        // With nothing ticked, no request is sent and the screen simply closes.
        if (uids.isEmpty()) {
            finish();
            return;
        }
        showWaittingDialog();
        for (String uid : uids) {
            // as 授权 does for one member: may create one org, may not authorise others
            ContactSync.setAuthorizeOrgManager(uid, 1, 0, false, true);
        }
    }

    private void returnSelection() {
        // The title selects the mode: only the exact authorise title triggers requests, and no
        // result is set in that mode.
        if (TITLE_AUTHORIZE.equals(title)) {
            authorizeSelection();
            return;
        }
        // ContentValues maps uid to display name; a uid appearing twice would keep only its last
        // name.
        ContentValues users = new ContentValues();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                users.put(members.get(i).getUid(), displayName(members.get(i)));
            }
        }
        Intent data = new Intent();
        data.putExtra("user_list", users);
        setResult(RESULT_OK, data);
        finish();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SYNC_ORG_USER_LIST == event.getEventType() && 200 == event.getCode()) {
            loadMembers();
        } else if (ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_UID == event.getEventType() && mPendingAuthorizations > 0) {
            // Any non-200 reply marks the whole batch as failed; one success does not clear it.
            mAuthorizeFailed |= 200 != event.getCode();
            // Example: three requests answered 200, 500, 200 take the counter 2, 1, 0 with the
            // flag set, so 授权失败 is shown and the screen closes.
            if (--mPendingAuthorizations == 0) {
                hideWaittingDialog();
                ToastUtils.showText(this, mAuthorizeFailed ? "授权失败" : "授权成功");
                finish();
            }
        }
    }
}
