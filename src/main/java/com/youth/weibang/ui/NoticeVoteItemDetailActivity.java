/*
 * Shows the details of one vote option in a group notice and lists who voted for it, grouped by
 * name. The option id comes from the launching intent, and the option itself is read from
 * ContactSync to fill the header. The voter list is requested in initData and arrives later as an
 * ApiEvent on the main thread. Each "group;user" line is then sorted into groupNames and
 * groupChildMap. The activity and its VoteDetailAdapter share those two fields, so adding entries
 * and then notifying the adapters is all a refresh needs.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef.VoteType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ImageDisplayHelper;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/*
 * 群组通知的投票选项详情展示页面
 */
public class NoticeVoteItemDetailActivity extends BaseActivity {

    public static final String TAG = NoticeVoteItemDetailActivity.class.getSimpleName();

    /**
     * Stays "" when the intent lacks the extra; the lookup and the voter fetch still run with that
     * value.
     */
    private String voteItemId = "";
    private VoteItemDef voteItem = null;
    private VoteType voteType = VoteType.VOTE_TEXT;

    /**
     * Holds group names in the order they first appear, while groupChildMap maps each name to its
     * voters; the adapter reads both by position.
     */
    private List<String> groupNames = null;
    private HashMap<String, List<String>> groupChildMap = null;

    private TextView titleTextView;
    private TextView descTextView;
    private ImageView picImageView;

    private FloatingGroupExpandableListView expandableListView;
    private VoteDetailAdapter voteAdapter;
    private WrapperExpandableListAdapter wrapperAdapter;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_item_detail_layout);

        // Registration comes before initData starts the voter fetch, so this subscriber exists
        // before any reply can be posted; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            voteItemId = intent.getStringExtra("yuanjiao.intent.action.VOTE_ITEM_ID");
        }

        // initView leaves the header and vote counts unset when the item is missing.
        voteItem = ContactSync.findVoteItemById(voteItemId);
        if (voteItem != null) {
            voteType = VoteType.getType(voteItem.getVoteType());
        }

        Timber.i("initData >>> mVoteItemId = %s, mVoteType = %s", voteItemId, voteType);

        groupNames = new ArrayList<>();
        groupChildMap = new HashMap<>();

        // The reply is handled asynchronously in onEventMainThread, not returned here.
        ContactSync.fetchOrgNoticeVotedUsers(voteItemId);
    }

    private void initView() {
        setHeaderText("选项详情");
        showHeaderBackBtn(true);

        picImageView = (ImageView) findViewById(R.id.notice_vote_item_detail_iv);
        titleTextView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_title_tv);
        descTextView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_desc_tv);

        expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);
        // initData must run first: this constructor stores whatever lists are in the fields, and
        // initData creates them.
        voteAdapter = new VoteDetailAdapter(groupNames, groupChildMap);

        wrapperAdapter = new WrapperExpandableListAdapter(voteAdapter);
        expandableListView.setAdapter(wrapperAdapter);

        if (voteItem == null) return;

        if (VoteType.VOTE_TEXT == voteType) {
            picImageView.setVisibility(View.GONE);
            titleTextView.setText(voteItem.getTextContent());
        } else if (VoteType.VOTE_PIC == voteType) {
            picImageView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayWithListener(voteItem.getPicThumUrl(), picImageView, null);
            titleTextView.setText(voteItem.getPicDesc());
        }

        // The total adds the anonymous and named counts, e.g. 3 anonymous and 5 named give
        // "共8票，其中匿名3票".
        int total = voteItem.getAnoVoteUserCount() + voteItem.getNanoVoteUserCount();
        int ano = voteItem.getAnoVoteUserCount();

        descTextView.setText("共" + total + "票，其中匿名" + ano + "票");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for every ApiEvent, so the type check filters out
     * unrelated replies; failures with a code other than 200 are ignored.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_ORG_NOTICE_VOTED_USERS == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) return;
                List<String> dataList = (List<String>) event.getData();

                updateVotedUsers(dataList);
            }
        }
    }

    /**
     * The parsed entries are added to the existing groups rather than replacing them, so a second
     * delivery of the same list would append duplicates.
     */
    private void updateVotedUsers(List<String> dataList) {
        Timber.i("notifyDataSetChanged >>> dataList = %s", dataList);
        if (dataList == null) return;
        for (String item : dataList) {
            try {
                // Each entry is "group;user"; a line without a ';' throws on split[1], and the
                // catch skips only that entry.
                String[] split = item.split(";");
                addGroupChild(split[0], split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the inner adapter and the floating-group wrapper around it are notified so the list
        // redraws with the new groups and counts.
        if (voteAdapter != null) {
            voteAdapter.notifyDataSetChanged();
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Skips entries with an empty group or user. For ["A;u1","B;u2","A;u3"], groups become A, B,
     * and A holds u1 and u3, shown as "A(2)".
     */
    private void addGroupChild(String groupName, String childName) {

        Timber.i("appGroupUserItem >>> groupName = %s, childName = %s", groupName, childName);

        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(childName)) return;

        // A new group name is added to both structures together, which keeps groupNames and the
        // map's keys in step.
        if (!groupChildMap.containsKey(groupName)) {
            groupNames.add(groupName);
            List<String> childList = new ArrayList<>();
            childList.add(childName);
            groupChildMap.put(groupName, childList);
        } else {

            List<String> childList = groupChildMap.get(groupName);
            childList.add(childName);

        }
    }

    public class VoteDetailAdapter extends BaseExpandableListAdapter {

        /**
         * Writes the passed lists back into the activity's fields, so the adapter reads the same
         * lists that addGroupChild fills.
         */
        public VoteDetailAdapter(List<String> groupNames, HashMap<String, List<String>> groupChildMap) {
            NoticeVoteItemDetailActivity.this.groupNames = groupNames;
            NoticeVoteItemDetailActivity.this.groupChildMap = groupChildMap;
        }

        @Override
        public int getGroupCount() {
            if (groupNames != null) {
                return groupNames.size();
            }
            return 0;
        }

        /**
         * A position with no list, an out-of-range index or null fields all fall into the catch
         * and count as 0 children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                return groupChildMap.get(groupNames.get(groupPosition)).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {

            // An empty list yields "" instead of indexing.
            if (groupNames != null && groupNames.size() > 0) {
                return groupNames.get(groupPosition);
            }

            return "";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                return groupChildMap.get(groupNames.get(groupPosition)).get(childPosition);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Ids are just positions, matching hasStableIds returning false, because groups can be
         * appended and reorder nothing else.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Recycled views reuse their holder from the tag. Both icons are set on every call so a
         * reused row cannot keep the previous row's expanded state.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            ExpandListViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ExpandListViewHolder();

                view = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_group, null);

                viewHolder.expandIconView = (ImageView) view.findViewById(R.id.vote_item_group_expand_iv);
                viewHolder.collapseIconView = (ImageView) view.findViewById(R.id.vote_item_group_collaps_iv);
                viewHolder.groupNameView = (TextView) view.findViewById(R.id.vote_item_group_name_tv);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ExpandListViewHolder) view.getTag();
            }

            if (isExpanded) {
                viewHolder.expandIconView.setVisibility(View.VISIBLE);
                viewHolder.collapseIconView.setVisibility(View.GONE);
            } else {
                viewHolder.expandIconView.setVisibility(View.GONE);
                viewHolder.collapseIconView.setVisibility(View.VISIBLE);
            }

            // The header shows the name with its voter count, e.g. "A(2)".
            String groupName = (String) getGroup(groupPosition);

            viewHolder.groupNameView.setText(groupName + "(" + getChildrenCount(groupPosition) + ")");

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            ExpandListViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ExpandListViewHolder();

                view = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_child, null);

                viewHolder.childNameView = (TextView) view.findViewById(R.id.vote_item_child_name_tv);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ExpandListViewHolder) view.getTag();
            }

            String childName = (String) getChild(groupPosition, childPosition);

            viewHolder.childNameView.setText(childName);

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Group rows fill groupNameView and the two icons; child rows fill only childNameView.
     */
    static class ExpandListViewHolder{
        TextView groupNameView;
        TextView childNameView;
        ImageView expandIconView;
        ImageView collapseIconView;
    }
}
