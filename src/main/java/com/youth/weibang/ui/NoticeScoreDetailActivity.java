/*
 * Shows how many people took part in one score and, for each of its items, how many scored it and
 * the average score. The score and its items are read from the local store once, in onCreate,
 * using the SCORE_ID intent extra. Tapping an item opens NoticeScoreItemDetailActivity for that
 * item. The header button confirms first and then starts an Excel export of the score. bindItem is
 * static so NoticeScoreItemDetailActivity can draw its header row with the same layout rules.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 评分参与详情: how many took part in a score, and each item's count and average; an item opens
 * NoticeScoreItemDetailActivity, the header button exports the score data.
 */
public class NoticeScoreDetailActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String TAG = NoticeScoreDetailActivity.class.getSimpleName();

    private String scoreId = "";
    private ScoreListDef scoreList = null;
    private List<ScoreItemDef> items = null;

    private ScoreItemAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_score_detail_activity);

        initData();
        initView();
    }

    /**
     * The stored score with this id, or an empty one.
     */
    private static ScoreListDef findScore(String scoreId) {
        // Scans every stored score for a matching id. If none matches, an empty ScoreListDef is
        // returned, so the title and count calls later need no null check.
        for (ScoreListDef def : ScoreListDef.findAllByWhere("")) {
            if (TextUtils.equals(def.getScoreId(), scoreId)) {
                return def;
            }
        }
        return new ScoreListDef();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, scoreId becomes null.
            scoreId = intent.getStringExtra("yuanjiao.intent.action.SCORE_ID");
        }

        scoreList = findScore(scoreId);
        items = ScoreItemDef.getDbScoreItemDefs(scoreId);
        // A missing result becomes an empty list, so the adapter's getCount and getItem work on an
        // empty screen.
        if (items == null) {
            items = new ArrayList<>();
        }
        Timber.i("initData >>> scoreId = %s, title = %s, item count = %s", scoreId, scoreList.getTitle(), items.size());
    }

    private void initView() {
        setHeaderText("参与详情");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showNormalTextDialog(NoticeScoreDetailActivity.this, "温馨提示", "确认导出所有评分数据为Excel文件",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the export for this score id, with type 3 and the title
                                // shown in the header.
                                NoticeExportDataActivity1.startExportById(NoticeScoreDetailActivity.this, scoreId, 3, scoreList.getTitle());
                            }
                        });
            }
        });

        TextView totalView = (TextView) findViewById(R.id.notice_score_detail_total_tv);
        // The count comes from the stored score; for an unknown id it comes from the empty
        // default.
        totalView.setText(scoreList.getTotalUserCount() + "人参与");

        ListView listView = (ListView) findViewById(R.id.notice_score_detail_lv);
        adapter = new ScoreItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns items in list order, so the tapped position gives the item
                // whose id is passed on.
                ScoreItemDef itemDef = (ScoreItemDef) adapter.getItem(position);
                ActivityLauncher.startNoticeScoreItemDetail(NoticeScoreDetailActivity.this, itemDef.getScoreItemId());
            }
        });
    }

    /**
     * Fills one item row: picture when the item has one, "选项N,text" and the count with the average.
     */
    static void bindItem(View row, ScoreItemDef item) {
        ImageView picView = (ImageView) row.findViewById(R.id.notice_score_detail_item_iv);
        TextView titleView = (TextView) row.findViewById(R.id.notice_score_detail_item_title_tv);
        TextView descView = (TextView) row.findViewById(R.id.notice_score_detail_item_desc_tv);

        // Items with no text use the picture description instead.
        String text = TextUtils.isEmpty(item.getTextContent()) ? item.getPicDesc() : item.getTextContent();
        // Rows are recycled, so the picture is hidden or shown explicitly each time; otherwise an
        // old picture could show on a text-only item.
        if (TextUtils.isEmpty(item.getPicThumUrl())) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(row.getContext(), picView, item.getPicThumUrl());
        }
        titleView.setText("选项" + item.getScoreSeq() + "," + text);
        // The average is rounded to one decimal, so 4.56 shows as 4.6.
        descView.setText("共" + item.getTotalScoreUserCount() + "人评分，平均分"
                + String.format("%.1f", item.getTotalAverageScore()));
    }

    /**
     * Reads the activity's items list directly; the list is set before this adapter is created.
     */
    private class ScoreItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; the click handler uses getItem, not this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has none to reuse; either way bindItem
            // refills every field.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.notice_score_detail_item, parent, false);
            }
            bindItem(convertView, items.get(position));
            return convertView;
        }
    }
}
