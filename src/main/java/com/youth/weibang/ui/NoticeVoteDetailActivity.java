/*
 * Shows the results of one vote, loaded through ContactSync by the ID in the intent. Options are
 * listed in descending order of total votes, with per-option counts and a header giving
 * participants and total votes. A pie chart gives the four leading options their own slices and
 * merges the rest into one "other" slice. The header button confirms, then starts an export of the
 * vote, and tapping a row opens that option's detail screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import timber.log.Timber;

public class NoticeVoteDetailActivity extends BaseActivity {

    public static final String TAG = NoticeVoteDetailActivity.class.getSimpleName();

    /**
     * Five slice colors. buildCategoryDataset caps the slices at this count, and initPieChart
     * takes one color per non-empty option up to the same count, so slices and colors stay paired.
     */
    private int [] sliceColors = {
            Color.parseColor("#f19ec2"),
            Color.parseColor("#9cde92"),
            Color.parseColor("#facd89"),
            Color.parseColor("#81d4fa"),
            Color.parseColor("#a0a0a0"),
    };

    private TextView totalView;
    private ListView listView;
    private VoteItemAdapter adapter;
    private LinearLayout chartContainer;

    private String voteId        = "";   //投票id
    private VoteListDef.VoteType voteType  = VoteListDef.VoteType.VOTE_TEXT;   //投票类型：VoteType：图片（VOTE_PIC）：文本（VOTE_TEXT）
    private VoteListDef voteList = null;
    private List<VoteItemDef> items = null;
    /**
     * Sum of all options' votes, built up by initPieChart and used by buildCategoryDataset as the
     * percentage base. It starts at 0 and grows by each call, so it is valid only after one
     * initPieChart run.
     */
    private int mVoteTotalCount = 0;

    /**
     * Unboxes the color list into the int[] that buildCategoryRenderer expects.
     */
    private int [] toIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    static class ViewHolder {
        ImageView icon;
        TextView  titleView;
        TextView  descView;
    }

    /**
     * Renders each option's title, shown as text or as picture plus description according to
     * voteType, together with its vote counts.
     */
    public class VoteItemAdapter extends BaseAdapter {

        List<VoteItemDef> items;

        public VoteItemAdapter(List<VoteItemDef> items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // With an empty list this returns a blank VoteItemDef instead of indexing; getCount is
            // then 0.
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return new VoteItemDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = NoticeVoteDetailActivity.this.getLayoutInflater().inflate(R.layout.notice_vote_detail_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.notice_vote_detail_item_iv);
                holder.titleView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_title_tv);
                holder.descView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_desc_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VoteItemDef item = (VoteItemDef) getItem(position);

            if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
                holder.icon.setVisibility(View.GONE);
                holder.titleView.setText("选项" + item.getVoteItemSeq() + "," + item.getTextContent());
            } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
                holder.icon.setVisibility(View.VISIBLE);
                Timber.i("getView >>> getPicThumUrl = %s", item.getPicThumUrl());

                ImageDisplayHelper.displayWithListener(item.getPicThumUrl(), holder.icon, null);

                holder.titleView.setText("选项" + item.getVoteItemSeq() + "," + item.getPicDesc());
            }

            // Per-row totals use the user-count getters, while the header and chart use
            // getAnoVoteCount and getNanoVoteCount.
            int voteCount = item.getNanoVoteUserCount() + item.getAnoVoteUserCount();
            int anoVoteCount = item.getAnoVoteUserCount();


            holder.descView.setText("共" + voteCount + "票，其中匿名" + anoVoteCount + "票");

            return convertView;
        }
    }

    /**
     * Adds the anonymous and named votes of all options; returns 0 when the vote or its option
     * list is missing or empty.
     */
    private int countTotalVotes() {
        int count = 0;

        List<VoteItemDef> items = voteList != null ? voteList.voteItemList : null;

        if (items == null || items.size() <= 0) return 0;

        for (VoteItemDef item : voteList.voteItemList) {
            count = count + item.getAnoVoteCount() + item.getNanoVoteCount();
        }

        return count;
    }

    /**
     * Participants are the vote-level anonymous plus named user counts, or 0 with no vote.
     */
    private int countTotalUsers() {
        int result = 0;

        if (voteList != null) {
            result = voteList.getAnoVoteUserCount() + voteList.getNanoVoteUserCount();
        }

        return result;
    }

    /**
     * Hides the chart when there are no options or none has votes. Every option adds to
     * mVoteTotalCount, but only options with votes go to the chart, taking colors in order until
     * the five run out.
     */
    private void initPieChart() {

        List<Integer> intColors = new ArrayList<>();
        List<VoteItemDef> items = new ArrayList<>();
        List<VoteItemDef> voteItemList = getSortedItems();

        if(voteItemList == null || voteItemList.size()<=0) {
            chartContainer.setVisibility(View.GONE);
            return;
        }

        int j = 0;
        for (int i = 0; i < voteItemList.size(); i++) {

            VoteItemDef itemDef = voteItemList.get(i);

            int voteCount = itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount();

            Timber.i("initPieChart >>> voteCount = %s", voteCount);

            mVoteTotalCount += voteCount;

            if (voteCount > 0) {
                items.add(itemDef);
                if(j<sliceColors.length)
                    intColors.add(sliceColors[j++]);
            }
        }

        if (items.size() <= 0) {
            chartContainer.setVisibility(View.GONE);
            return;
        }

        DefaultRenderer defaultRenderer = buildCategoryRenderer(toIntArray(intColors));

        defaultRenderer.setZoomButtonsVisible(false);//隐藏放大缩小的按钮
        defaultRenderer.setZoomEnabled(false);//可否放大缩小
        defaultRenderer.setShowLegend(false);//隐藏描述的文字
        defaultRenderer.setPanEnabled(false);//可否平移饼图

        GraphicalView pie = ChartFactory.getPieChartView(this,
                buildCategoryDataset("投票统计", items),defaultRenderer);
        pie.setBackgroundColor(Color.parseColor("#ffffff"));

        chartContainer.addView(pie);
    }

    /**
     * voteType stays VOTE_TEXT unless the vote is found; items always ends up non-null so the
     * sorting and the adapter can use it.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            voteId = intent.getStringExtra("yuanjiao.intent.action.VOTE_ID");
        }

        voteList = ContactSync.getVoteById(this.voteId);

        if (voteList != null) {
            voteType = VoteListDef.VoteType.getType(voteList.getVoteType());
        }

        // voteList may be null when getVoteById does not find the vote; items then stays empty.
        Timber.i("initData >>> mVoteId = %s, voteTitle = %s, mVoteType = %s", voteId, voteList != null ? voteList.getVoteTitle() : null, voteType);

        items = voteList != null ? voteList.voteItemList : null;

        if (items == null) {
            items = new ArrayList<VoteItemDef>();
        }

    }

    private void initView() {
        setHeaderText("参与详情");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the vote was not found, since the dialog needs its title.
                if (voteList == null) return;

                String NORMAL_TITLE = "温馨提示";
                String NORMAL_CONTENT = "确认导出所有投票数据为Excel文件";
                DialogUtil.showNormalTextDialog(
                        NoticeVoteDetailActivity.this, NORMAL_TITLE, NORMAL_CONTENT,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NoticeExportDataActivity1.startExportById(NoticeVoteDetailActivity.this, voteId, 4, voteList.getVoteTitle());
                            }
                        });
            }
        });

        chartContainer = (LinearLayout) findViewById(R.id.notice_vote_detail_pie_chart_view);

        totalView = (TextView) findViewById(R.id.notice_vote_detail_total_tv);
        listView  = (ListView) findViewById(R.id.notice_vote_detail_lv);

        // The adapter gets a sorted copy, so positions in row clicks refer to the sorted order,
        // not to voteList.
        List<VoteItemDef> list = getSortedItems();
        adapter = new VoteItemAdapter(list);
        listView.setAdapter(adapter);

        totalView.setText("" + countTotalUsers() + "人参与,共计" + countTotalVotes() + "票");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VoteItemDef itemDef = (VoteItemDef) adapter.getItem(position);
                if (itemDef != null) {
                    ActivityLauncher.startNoticeVoteItemDetail(NoticeVoteDetailActivity.this, itemDef.getVoteItemId());
                }
            }
        });

        // Must run after the list setup, because it needs chartContainer and builds
        // mVoteTotalCount from zero.
        initPieChart();
    }

    /**
     * Copies items and sorts the copy by total votes, highest first. Collections.sort is stable,
     * so options with equal counts keep their original order.
     */
    private List<VoteItemDef> getSortedItems() {
        List<VoteItemDef> list = new ArrayList<VoteItemDef>(items);
        Collections.sort(list, new Comparator<VoteItemDef>() {
            @Override
            public int compare(VoteItemDef lhs, VoteItemDef rhs) {

                int l = lhs.getAnoVoteCount() + lhs.getNanoVoteCount();
                int r = rhs.getAnoVoteCount() + rhs.getNanoVoteCount();
                if (r > l) {
                    return 1;
                } else if (r == l) {
                    return 0;
                }
                return -1;
            }
        });
        return list;
    }

    /**
     * @param title the title of the series.
     * @return the series
     */
    protected CategorySeries buildCategoryDataset(String title, List<VoteItemDef> items) {

        // The first four items (indices 0 to 3) get their own slice. At index 4 the remainder,
        // mVoteTotalCount minus the votes already added, becomes one "other" slice and the loop
        // stops. Example: counts 10,8,5,3,2,1 give total 29, slices 10,8,5,3 and an "other" of
        // 29-26=3, so 5 slices. With exactly five options, the fifth appears as "other". With four
        // or fewer there is no "other" slice.
        Timber.i("buildCategoryDataset >>> mVoteTotalCount = %s", mVoteTotalCount);

        double total = 1;
        CategorySeries distributionSeries = new CategorySeries(title);
        total = mVoteTotalCount;
        double p;
        int summed = 0;
        for (int i = 0; i < items.size(); i++) {
            Timber.i("buildCategoryDataset >>> i = %s", i);

            VoteItemDef itemDef = items.get(i);

            if (i < sliceColors.length - 1) {
                int voteCount = itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount();
                summed += voteCount;
                p = 0;

                if (mVoteTotalCount > 0) {
                    p= (voteCount/total);
                }

                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", voteCount, p);
                // The label percentage is truncated to one decimal, not rounded: 10/29=0.3448,
                // then (int)(344.8)=344, then 344/10.0 gives 34.4%.
                distributionSeries.add("选项" + itemDef.getVoteItemSeq() + "(" + (((int)(p*1000))/(double)10)  + "%)", voteCount);

            } else {
                int other= mVoteTotalCount - summed;
                p = 0;

                if (mVoteTotalCount > 0) {
                    p= (other/total);
                }
                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", other, p);
                distributionSeries.add("其他选项(" + (((int)(p*1000))/(double)10) + "%)", other);
                break;
            }
        }

        return distributionSeries;
    }

    final protected static int MARGIN_BOTTOM = 15;
    /**
     * Builds a renderer with one series renderer per slice color.
     * @return the renderer
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {

        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLabelsTextSize(40);
        renderer.setLabelsColor(Color.parseColor("#626262"));
        // Margins are top, left, bottom, right, as achartengine expects.
        renderer.setMargins(new int[]{20, 30, MARGIN_BOTTOM, 0});
        int i = 0;
        // One series renderer per color, in the same order as the slices, so slice i is drawn in
        // colors[i].
        for (int color : colors) {
            Timber.i("buildCategoryRenderer >>> i = %s", i++);

            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            r.setChartValuesTextSize(20);
            renderer.addSeriesRenderer(r);
        }

        return renderer;
    }

    @Override
    public String getKey() {

        return this.TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_detail_layout);

        initData();
        initView();
    }
}
