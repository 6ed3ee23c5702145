/*
 * Shows one score item as the header and, below it, the users who scored it. The item is found in
 * the local store by the SCORE_ITEM_ID extra. Its score id and the item id are then sent to
 * loadOrgNoticeScoreUsers. The answer is turned into one line per user on the callback. The lines
 * are swapped into the adapter's list on the UI thread.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 评分选项详情: one scored item and the users who scored it, as "备注名（组织） N分".
 */
public class NoticeScoreItemDetailActivity extends BaseActivity {

    private static final String TAG = NoticeScoreItemDetailActivity.class.getSimpleName();

    /**
     * Without the extra it becomes null, and the scan below then finds no match.
     */
    private String scoreItemId = "";
    private ScoreItemDef scoreItem = null;

    /**
     * The ArrayAdapter wraps this same list, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<String> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_score_item_detail_activity);

        initData();
        initView();
        // The order matters: initData finds the item, initView creates the adapter, and only then
        // does the request run. Both the request and its callback use those results.
        loadScoreUsers();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            scoreItemId = intent.getStringExtra("yuanjiao.intent.action.SCORE_ITEM_ID");
        }

        // If no stored item matches, an empty item stays, so the header and the request still get
        // an object.
        scoreItem = new ScoreItemDef();
        for (ScoreItemDef def : ScoreItemDef.findAllByWhere("")) {
            if (TextUtils.equals(def.getScoreItemId(), scoreItemId)) {
                scoreItem = def;
                break;
            }
        }
        Timber.i("initData >>> scoreItemId = %s", scoreItemId);
    }

    private void initView() {
        setHeaderText("选项详情");
        showHeaderBackBtn(true);

        // Uses the same row filling as the list on the score detail page.
        NoticeScoreDetailActivity.bindItem(findViewById(R.id.notice_score_item_detail_header), scoreItem);

        ListView listView = (ListView) findViewById(R.id.notice_score_item_detail_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, users);
        listView.setAdapter(adapter);
    }

    private void loadScoreUsers() {
        PomeloApiRequests.loadOrgNoticeScoreUsers(getMyUid(), scoreItem.getScoreId(), scoreItemId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgNoticeScoreUsers >>> response = %s", response);
                // Any code other than 200, including a missing code that reads as 0, leaves the
                // list as it is.
                if (200 != JsonUtils.optIntZero(response, "code")) {
                    return;
                }

                final List<String> names = new ArrayList<>();
                JSONArray arr = JsonUtils.optJsonArrayNull(response, "data");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = JsonUtils.optJsonObjectAt(arr, i);
                        // Missing fields read as empty text or 0. Example: remark R, organization
                        // O and score 8 give "R（O） 8分".
                        names.add(JsonUtils.optStringEmpty(item, "org_remark") + "（"
                                + JsonUtils.optStringEmpty(item, "org_name") + "） "
                                + JsonUtils.optIntZero(item, "score_number") + "分");
                    }
                }

                // The list behind the adapter is changed only on the UI thread, after the names
                // are built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        users.clear();
                        users.addAll(names);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
