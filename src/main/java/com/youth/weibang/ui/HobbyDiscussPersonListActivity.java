/*
 * Lists the members of one discussion group, with each member's hobby labels, and opens a member's
 * detail page on tap. The group id and the caller's selected label names come from the launching
 * intent; parseIntent requests the member list and binds an empty adapter first. The list arrives
 * later as an ApiEvent, and the handler swaps in a new adapter over the received list. EventBus
 * registration in onCreate must precede that request, and onDestroy unregisters.
 */
package com.youth.weibang.ui;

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

import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelDiscussionGroupUserListDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组人员列表activity
 */

public class HobbyDiscussPersonListActivity extends BaseActivity {

    /**
     * Serves both as this screen's key from getKey and as the log tag in getView.
     */
    private static String TAG = HobbyDiscussPersonListActivity.class.getSimpleName();

    /**
     * Replaced as a whole when a successful response arrives, never edited in place.
     */
    private List<LabelDiscussionGroupUserListDef> userList;
    private ListViewAdapter adapter;
    /**
     * Label names chosen by the caller, which may be null if the intent lacks the extra; their
     * order decides how matching labels are placed at the front of each row.
     */
    private ArrayList<String> selectLabelNames;
    private String groupId;
    private ListView listView;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Runs once from onCreate; the empty list makes the ListView show nothing until the fetch
     * response is handled.
     */
    private void parseIntent(Intent intent){
        selectLabelNames = intent.getStringArrayListExtra("select_label_names");
        groupId = intent.getStringExtra("group_id");
        LabelApi.fetchDiscussionGroupUserList(groupId);
        userList = new ArrayList<>();
        adapter = new ListViewAdapter(userList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_discuss_person_list_layout);
        // Registered before parseIntent starts the fetch, so the response event has a subscriber
        // to reach.
        EventBus.getDefault().register(this);

        parseIntent(getIntent());

        // Must run after parseIntent, because the adapter it binds is only created there.
        initView();
    }

    private void initView(){
        showHeaderBackBtn(true);
        setHeaderText("在线人员列表");

        listView = (ListView) findViewById(R.id.discuss_person_listview);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a code of 200 with non-null data changes the list; any other result leaves the current
     * rows shown.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_USER_LIST == event.getEventType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                userList = (List<LabelDiscussionGroupUserListDef>)event.getData();
                // A new adapter is built because the old one still points at the previous list
                // object.
                adapter = new ListViewAdapter(userList);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView volunteer;
        public TextView distance;
        public TextView goodTv;
        public LableViewGroup labelGroup;
    }

    private class ListViewAdapter extends BaseAdapter {
        private List<LabelDiscussionGroupUserListDef> labels;

        public ListViewAdapter(List<LabelDiscussionGroupUserListDef> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // A null list reads as zero rows instead of failing.
            return labels != null ? labels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return labels != null ? labels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(HobbyDiscussPersonListActivity.this).inflate(R.layout.list_item_with_lable, null);
                holder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distance = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.goodTv = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.name = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteer = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // If the entry is null, the avatar and name are left untouched, so a recycled row
            // keeps the previous user's values.
            final LabelDiscussionGroupUserListDef user =  labels.get(position);
            if (user != null) {
                ImageDisplayHelper.displayByModeAlt(1, user.getAvatarThumbnailUrl(), holder.avatar);

                holder.name.setText(user.getNickname());
            }

            // These three fields are hidden on every bind, whatever the user holds.
            holder.volunteer.setVisibility(View.GONE);
            holder.distance.setVisibility(View.GONE);
            holder.goodTv.setVisibility(View.GONE);
            // The server sends all of a user's labels as one comma-separated string; empty pieces
            // are skipped below.
            String labelNameList = user != null ? user.getAllLabelNames() : null;

            String[] labelNames = labelNameList != null ? labelNameList.split(",") : null;

            DebugLog.logInfo(TAG, "labelNameList = " + labelNameList);

            // Clearing is needed because a recycled row still holds the previous user's label
            // views.
            holder.labelGroup.setSingleLine(true);
            holder.labelGroup.removeAllViews();
            if (labelNames != null && labelNames.length > 0) {
                int addsum = 0;
                for (String name : labelNames) {
                    if (!TextUtils.isEmpty(name)) {
                        LabelView labelView = LabelView.createSmallLabel(HobbyDiscussPersonListActivity.this, LabelsDef.LabelType.HOBBY, name);
                        // selected labels are moved to the front, others are appended
                        if (selectLabelNames == null || !selectLabelNames.contains(name)) {
                            holder.labelGroup.addView(labelView);

                        } else {
                            // addsum counts selected labels already placed, and the insert index
                            // never exceeds it, so it stays within the child count; e.g. with
                            // selection [A,B] and labels "C,B,A": C is appended, B goes to index 0
                            // giving [B,C], and A goes to index 0 giving [A,B,C].
                            if (selectLabelNames.indexOf(name) <= addsum) {
                                holder.labelGroup.addView(labelView, selectLabelNames.indexOf(name));
                            } else {
                                holder.labelGroup.addView(labelView, addsum);
                            }
                            addsum++;
                        }
                    }
                }
            }

            // The listener is set again on each bind so it captures this position's user rather
            // than a recycled one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) {
                        return;
                    }

                    // A group tied to an industry opens the detail page in industry-map mode with
                    // the industry name, and any other group opens it in hobby-map mode.
                    LabelDiscussionGroupDef temGroupDef = LabelApi.findGroupByDiscussionGroupId(groupId);
                    if (temGroupDef != null && !TextUtils.isEmpty(temGroupDef.getIndustryId())) {

                        IndustryDef defIndustry = LabelApi.findIndustryById(temGroupDef.getIndustryId());
                        if (defIndustry == null) {
                            // Falls back to an empty definition when the industry lookup fails, so
                            // reading the name does not dereference null.
                            defIndustry = new IndustryDef();
                        }
                        ActivityLauncher.startPersonDetail(HobbyDiscussPersonListActivity.this, user.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, groupId, defIndustry.getIndustryName(), "");
                    } else {
                        ActivityLauncher.startPersonDetail(HobbyDiscussPersonListActivity.this, user.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, groupId, "爱好", "");
                    }
                }
            });


            return view;
        }
    }

}
