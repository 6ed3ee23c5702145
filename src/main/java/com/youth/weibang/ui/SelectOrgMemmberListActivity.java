/*
 * Shows the organization's members as a multiple-choice list and returns the rows that are
 * checked. onCreate collects the uids of the passed-in selection, fills the list from local
 * storage with loadMembers, then asks ContactSync for a fresh member list. Each successful
 * WB_SYNC_ORG_USER_LIST event runs loadMembers again and carries the checks over by uid. Between
 * reloads the selection lives in the ListView's checked positions, which match the members list
 * index for index.
 */
package com.youth.weibang.ui;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择活动成员 (ActionConfigActivity): picks members of the organization "remoteId", opening with
 * "selectlist" checked, and answers result code 5 with the new "selectlist".
 */
public class SelectOrgMemmberListActivity extends BaseActivity {

    private static final String TAG = SelectOrgMemmberListActivity.class.getSimpleName();

    private String orgId = "";
    /**
     * Uids are kept rather than positions because a reload can reorder or change the members;
     * matching by uid puts each check back on the right row.
     */
    private List<String> selectedUids = new ArrayList<>();

    private List<OrgUserListDefRelational> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org_member);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        orgId = intent.getStringExtra("remoteId");
        // Without this extra, selectedUids stays empty and no row starts checked.
        List<OrgUserListDefRelational> selected = (List<OrgUserListDefRelational>) intent.getSerializableExtra("selectlist");
        if (selected != null) {
            for (OrgUserListDefRelational def : selected) {
                selectedUids.add(def.getUid());
            }
        }

        setHeaderText("选择成员");
        showHeaderBackBtn(true);
        setSecondTextBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        listView = (ListView) findViewById(R.id.select_org_member_lv);
        // Multiple choice mode is what makes getCheckedItemPositions in checkedMembers track the
        // checked rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setAdapter(adapter);

        loadMembers();
        // The sync answer arrives later through onEventMainThread; until then the list shows what
        // is stored locally.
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
            // This runs before members is replaced, because checkedMembers reads positions against
            // the old list. On the first call members is empty, so the uids from the intent stand.
            selectedUids = new ArrayList<>();
            for (OrgUserListDefRelational def : checkedMembers()) {
                selectedUids.add(def.getUid());
            }
        }
        members = OrgApi.loadOrgUsers(orgId, 0, true);
        adapter.clear();
        for (OrgUserListDefRelational member : members) {
            String name = member.getOrgRemark();
            // The org remark is shown when set, otherwise the nickname. Rows are added in members
            // order, so row i is always member i.
            adapter.add(TextUtils.isEmpty(name) ? member.getNickname() : name);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < members.size(); i++) {
            // Every row is set explicitly, which also clears a check left at that position by the
            // previous list.
            listView.setItemChecked(i, selectedUids.contains(members.get(i).getUid()));
        }
    }

    private ArrayList<OrgUserListDefRelational> checkedMembers() {
        ArrayList<OrgUserListDefRelational> list = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            // SparseBooleanArray.get returns false for positions that were never checked, so only
            // checked rows are collected, in list order.
            if (checked.get(i)) {
                list.add(members.get(i));
            }
        }
        return list;
    }

    private void returnSelection() {
        Intent data = new Intent();
        // checkedMembers builds an ArrayList, so the cast to Serializable holds.
        data.putExtra("selectlist", (Serializable) checkedMembers());
        setResult(5, data);
        finish();
    }

    public void onEventMainThread(ApiEvent event) {
        // Other event types and failed syncs are ignored, and the current list and checks stay as
        // they are.
        if (ApiEvent.EventType.WB_SYNC_ORG_USER_LIST == event.getEventType() && 200 == event.getCode()) {
            loadMembers();
        }
    }
}
