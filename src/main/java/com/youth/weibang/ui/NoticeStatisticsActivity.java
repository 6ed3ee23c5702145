/*
 * Shows read statistics for one organisation's notice. initData reads the organisation, notice and
 * org_org_id values from the launching Intent and asks ContactSync for the counts. initView wires
 * the header and an empty list. When the WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG result arrives on
 * the EventBus, onEventMainThread fills three summary texts and the list of subordinate
 * organisations. onCreate registers with EventBus before initData sends the request. Tapping a
 * direct subordinate organisation reopens this activity for that organisation with the same notice
 * id, org_org_id and notice definition, so the screen drills down one level at a time.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.webjs.NoticeShareWebDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NoticeStatisticsActivity extends BaseActivity {

    private static final String TAG = NoticeStatisticsActivity.class.getSimpleName();
    /**
     * orgId is the organisation whose figures are shown. orgOrgId is passed unchanged to every
     * deeper level and, when absent, defaults to orgId in initData.
     */
    private String orgId;
    private String orgOrgId;
    private String noticeId;

    private String orgName;

    private TextView sendDetailText;
    private TextView curOrgNameText;
    private TextView curOrgDetailText;
    private TextView underOrgDetailText;

    private ListView listView;

    /**
     * Stays null until the first successful statistics event; the adapter treats null as an empty
     * list.
     */
    private List<OrgListDef> directOrgList;

    private ListAdapter adapter;

    /**
     * The reply counts and noticeDef are only forwarded to the next drill-down level. noticeDef
     * also decides where the header home button leads.
     */
    private int replyUserCount = 0;
    private int replyCommentCount = 0;
    private OrgNoticeBoardListDef1 noticeDef = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_statistics_layout);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Called from onCreate and again from onNewIntent, so every field is overwritten from the
     * current Intent and a fresh statistics request is sent each time.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            orgOrgId = intent.getStringExtra("org_org_id");
            noticeId = intent.getStringExtra("notice_id");
            orgName = intent.getStringExtra("org_name");
            replyUserCount = intent.getIntExtra("yuanjiao.intent.action.REPLY_USER_COUNT", 0);
            replyCommentCount = intent.getIntExtra("yuanjiao.intent.action.REPLY_COMMENT_COUNT", 0);
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("yuanjiao.intent.action.NOTICE_DEF");
        }

        // A blank definition lets the later getNoticeBoardType() calls and the Serializable extra
        // work without a null check.
        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // finish() only schedules closing, so the rest of initData and initView still run,
        // including the statistics request. Two null ids also count as equal here.
        if (TextUtils.equals(orgId, orgOrgId)) {
            this.finish();
        }

        // With org_org_id missing and org_id "A", both fields end up "A", so initView adds no home
        // button for that screen.
        if (TextUtils.isEmpty(orgOrgId)) orgOrgId = orgId;

        if (TextUtils.isEmpty(orgName)) {
            OrgListDef org = ContactSync.findOrgWithId(orgId);
            if (org != null) {
                orgName = org.getOrgName();
            }
        }

        // 获取阅读统计
        ContactSync.getNoticeStatisticsByDirectOrg(orgId,noticeId);
    }

    /**
     * Runs again on onNewIntent, which builds a new adapter from directOrgList as it stands then
     * and attaches the click listeners again. The loading indicator stays on until the statistics
     * event arrives.
     */
    private void initView() {
        showHeaderBackBtn(true);
        showHeaderLoading(true);
        setHeaderText("阅读统计");

        listView = (ListView) findViewById(R.id.notice_statis_under_listview);
        sendDetailText = (TextView) findViewById(R.id.notice_statis_send_detail);
        curOrgDetailText = (TextView) findViewById(R.id.notice_statis_curorg_detail_tv);
        underOrgDetailText = (TextView) findViewById(R.id.notice_statis_underorg_detail_tv);

        curOrgNameText = (TextView) findViewById(R.id.notice_statis_curorg_tv);
        curOrgNameText.setText("本组织(" + orgName + ")");

        // 本组织阅读统计
        findViewById(R.id.notice_statis_curorg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The own-organisation row opens the read/unread member list with the same four
                // identifiers this screen was opened with.
                Intent intent = new Intent(NoticeStatisticsActivity.this, NoticeReadOrUnreadActivity.class);
                intent.putExtra("org_id", orgId);
                intent.putExtra("notice_id", noticeId);
                intent.putExtra("org_name", orgName);
                intent.putExtra("org_org_id", orgOrgId);
                startActivity(intent);
            }
        });

        // Given the equality check and the defaulting in initData, this holds only when org_org_id
        // was supplied and differs from org_id.
        if (! TextUtils.equals(orgId, orgOrgId)) {
            setsecondImageView(R.string.wb_title_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("initView >>> noticeType = %s", noticeDef.getNoticeBoardType());

                    // A shared notice opens its share URL in the web detail screen; any other type
                    // opens the comment screen with the full definition. Both use
                    // FLAG_ACTIVITY_CLEAR_TOP, so if the target is already in the task, the
                    // activities above it, this one included, are closed.
                    if (noticeDef.getNoticeBoardType() == MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
                        NoticeShareWebDetailActivity.startWeb(
                                NoticeStatisticsActivity.this,
                                noticeDef.getOrgId(),
                                noticeDef.getNoticeBoardId(),
                                noticeDef.getShareUrl(),
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        Intent itn = new Intent(NoticeStatisticsActivity.this, NoticeCommentActivity3.class);
                        itn.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeDef);
                        itn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(itn);
                    }
                }
            });
        }

        // directOrgList is usually still null here, so the list starts empty and is filled later
        // through setOrgs from the event handler.
        adapter = new ListAdapter(directOrgList, this);
        listView.setAdapter(adapter);
    }

    /**
     * For example, 30, 12, 3 and 5 give "共发送给30人，已读12人，3人回复，5条评论".
     */
    private String buildStatsText(int sendTotalUserCount, int hadReadTotalUserCount,
                                      int totalReplyUserCount, int totalCommentsCount) {
        return "共发送给" + sendTotalUserCount + "人，" +
                "已读" + hadReadTotalUserCount + "人，" +
                totalReplyUserCount + "人回复，" +
                totalCommentsCount + "条评论";
    }

    /**
     * Same format with the number of direct subordinate organisations placed first. For example,
     * 4, 80, 50, 6 and 9 give "共发送给4个直属下级组织。共80人，已读50人，6人回复，9条评论".
     */
    private String buildDirectStatsText(int directUnderLevelCount, int sendTotalDuUserCount, int hadReadTotalDuUserCount,
                                      int totalDuReplyUserCount, int totalDuCommentsCount) {
        return "共发送给" + directUnderLevelCount + "个直属下级组织。共" +
                sendTotalDuUserCount + "人，" +
                "已读" + hadReadTotalDuUserCount + "人，" +
                totalDuReplyUserCount + "人回复，" +
                totalDuCommentsCount + "条评论";
    }

    /**
     * ListAdapter also uses this for each row, so the own-organisation line and every subordinate
     * row read alike.
     */
    private String buildCurOrgStatsText(int sendMyOrgUserCount, int hadReadMyOrgUserCount,
                                        int myReplyCount, int myCommentsCount) {
        return "共发送给" + sendMyOrgUserCount + "人，" +
                "已读" + hadReadMyOrgUserCount + "人，" +
                myReplyCount + "人回复，" +
                myCommentsCount + "条评论";
    }

    /**
     * Drilling down stacks several instances that all stay registered. The currentActivity check
     * lets only the one in front consume the result, so the screens behind it keep their own
     * figures.
     */
    public void onEventMainThread(ApiEvent event) {
        if (AppContext.currentActivity != this) return;
        if (ApiEvent.EventType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG == event.getEventType()) {
            // The loading indicator is cleared for any status code, but the texts and the list
            // change only on 200 with data.
            showHeaderLoading(false);

            int code = event.getStatusCode();
            if (code == 200 && event.getData() != null) {
                Map map = (Map) event.getData();

                // All thirteen counts come from this one ContentValues and are unboxed into ints.
                ContentValues cs = (ContentValues) map.get("statistics_count");

                int send_total_user_count = cs.getAsInteger("send_total_user_count");   // 共发送人数
                int had_read_total_user_count = cs.getAsInteger("had_read_total_user_count"); // 已读人数
                int total_reply_user_count = cs.getAsInteger("total_reply_user_count"); // 回复人数
                int total_comments_count = cs.getAsInteger("total_comments_count"); // 评论数目

                int send_my_org_user_count = cs.getAsInteger("send_my_org_user_count"); // 本组织推送人数
                int had_read_my_org_user_count = cs.getAsInteger("had_read_my_org_user_count"); // 本组织的阅读人数
                int my_reply_user_count = cs.getAsInteger("my_reply_user_count"); // 本组织的回复人数
                int my_comments_count = cs.getAsInteger("my_comments_count"); // 本组织的评论数目

                int direct_under_level_count = cs.getAsInteger("direct_under_level_count"); // 直属下级数目
                int send_du_org_user_count = cs.getAsInteger("send_du_org_user_count"); // 直属发送人数
                int had_read_du_org_user_count = cs.getAsInteger("had_read_du_org_user_count"); // 直属的阅读人数
                int direct_reply_user_count = cs.getAsInteger("direct_reply_user_count"); // 直属的回复人数
                int direct_comments_count = cs.getAsInteger("direct_comments_count"); // 直属的评论数目

                sendDetailText.setText(buildStatsText(send_total_user_count, had_read_total_user_count,
                        total_reply_user_count, total_comments_count));
                curOrgDetailText.setText(buildCurOrgStatsText(send_my_org_user_count, had_read_my_org_user_count,
                        my_reply_user_count, my_comments_count));
                underOrgDetailText.setText(buildDirectStatsText(direct_under_level_count, send_du_org_user_count,
                        had_read_du_org_user_count, direct_reply_user_count, direct_comments_count));

                // The new list replaces the adapter's data rather than being merged with it.
                directOrgList = (List<OrgListDef>) map.get("directly_org_list");
                adapter.setOrgs(directOrgList);
                adapter.notifyDataSetChanged();

                // The subordinate header and list are hidden together when there are no direct
                // subordinates, so an organisation without any shows only the totals and its own
                // line.
                if (directOrgList != null && directOrgList.size() > 0) {
                    findViewById(R.id.notice_statis_underorg_view).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notice_statis_underorg_view).setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each row shows one direct subordinate organisation with its avatar, name and statistics
     * line. Tapping a row drills into that organisation.
     */
    private class ListAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;
        private Context context;

        public ListAdapter(List<OrgListDef> orgs, Context context) {
            this.orgs = orgs;
            this.context = context;
        }

        public void setOrgs(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be attached before any data has
            // arrived.
            return orgs != null ? orgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgs != null ? orgs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return orgs != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so only fresh rows are
            // inflated and have their views looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.notice_statistic_list_item, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.notice_statis_item_org_atatar);
                holder.nameText = (TextView) view.findViewById(R.id.notice_statis_item_org_name);
                holder.detailText = (TextView) view.findViewById(R.id.notice_statis_item_detail_tv);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // org is final because the click listener below captures it.
            final OrgListDef org = orgs.get(position);

            //=== 头像部分 ===//
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            // Any pending image load from the row's earlier use is cancelled just above, so it
            // cannot land on this recycled view. The scale type is reset because the text-avatar
            // branch switches it to CENTER.
            holder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Avatar order: the thumbnail URL when present, then the industry logo looked up by
            // industry id, then the skin-dependent fallback below.
            if (TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())) {
                if (!TextUtils.isEmpty(org.getIndustryId())) {
                    String logo = LabelApi.getIndustryLogo(org.getIndustryId());
                    ImageDisplayHelper.displayIndustryIcon(holder.avatarView, logo);
                } else {
                    // Without a thumbnail or industry, most skins draw the first character of the
                    // name as a text avatar, empty for an empty org name. The Weibang5 skin
                    // instead passes the empty thumbnail URL to the image helper.
                    if (getAppTheme() != R.style.youth_weibang_Skin_Weibang5) {
                        String orgName = org.getOrgName();
                        String orgNameFC = TextUtils.isEmpty(orgName) ? "" : orgName.substring(0, 1);
                        holder.avatarView.setImageDrawable(SkinUtil.createTextAvatarDrawable(NoticeStatisticsActivity.this, orgNameFC));
                        holder.avatarView.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        ImageDisplayHelper.displayGqtPic(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
                    }
                }
            } else {
                ImageDisplayHelper.displayGqtPic(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
            }

            holder.nameText.setText(org.getOrgName());
            holder.detailText.setText(buildCurOrgStatsText(org.getSendTotalUserCount(), org.getHadReadTotalUserCount(),
                    org.getTotalReplyUserCount(), org.getTotalCommentsCount()));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts another instance for the tapped organisation and forwards this
                    // screen's notice id, orgOrgId, reply counts and noticeDef, so every level
                    // shares the same notice context.
                    Intent intent = new Intent(NoticeStatisticsActivity.this, NoticeStatisticsActivity.class);
                    intent.putExtra("org_id", org.getOrgId());
                    intent.putExtra("notice_id", noticeId);
                    intent.putExtra("org_name", org.getOrgName());
                    intent.putExtra("org_org_id", orgOrgId);

                    intent.putExtra("yuanjiao.intent.action.REPLY_USER_COUNT", replyUserCount);
                    intent.putExtra("yuanjiao.intent.action.REPLY_COMMENT_COUNT", replyCommentCount);
                    intent.putExtra("yuanjiao.intent.action.NOTICE_DEF", noticeDef);

                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Holds the three row views, found once when the row is inflated.
         */
        class ViewHolder {
            ImageView avatarView;
            TextView nameText;
            TextView detailText;
        }
    }
}
