/*
 * The user's organizations are loaded once in onCreate, and their names are shown in a simple
 * list. A tap looks up the user's level in that organization, returns it with the id and name as
 * the result, and finishes.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 反馈信息 - 选择组织: lists the user's organisations; a tap returns the chosen one to
 * SettingFeedbackActivity as select_org_id, select_org_name and select_org_level (the user's
 * level in it).
 */
public class FeedbackSelectOrgActivity extends BaseActivity {

    public static final String TAG = FeedbackSelectOrgActivity.class.getSimpleName();

    private List<OrgListDef> orgs = new ArrayList<>();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        setHeaderText("选择组织");
        showHeaderBackBtn(true);

        // When the lookup returns null, orgs keeps its empty default and the "无可用组织" text is
        // shown.
        List<OrgListDef> list = OrgApi.getUserOrgList(getMyUid());
        if (list != null) {
            orgs = list;
        }

        // The names are built in the same order as orgs, so the clicked position indexes the
        // matching OrgListDef.
        List<String> names = new ArrayList<>();
        for (OrgListDef org : orgs) {
            names.add(org.getOrgName());
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView alertTextView = (TextView) findViewById(R.id.alert_textview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOrg(orgs.get(position));
            }
        });

        if (orgs.isEmpty()) {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用组织");
        } else {
            alertTextView.setVisibility(View.GONE);
        }
    }

    private void selectOrg(OrgListDef org) {
        // The level is read when the user taps, not when the list loads.
        int level = ContactSync.getOrgUserRelational(getMyUid(), org.getOrgId()).getOrgUserLevel();
        Timber.i("selectOrg >>> orgId = %s, level = %s", org.getOrgId(), level);
        Intent intent = new Intent();
        intent.putExtra("select_org_id", org.getOrgId());
        intent.putExtra("select_org_name", org.getOrgName());
        intent.putExtra("select_org_level", level);
        setResult(RESULT_OK, intent);
        finish();
    }
}
