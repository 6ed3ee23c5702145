/*
 * Shows a list of users passed in through the launching intent, nearest first, with each row
 * showing avatar, display name, labels, praise count and distance. onCreate sets the layout before
 * initData, because initData looks up views in it; initData then reads the intent extras, resolves
 * the industry and hands the sorted list to the inner adapter. The adapter binds each row, moving
 * labels found in the selected list toward the front. Tapping an avatar opens the person detail
 * screen and tapping a row opens a one-to-one session, both tagged with the industry id and name.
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

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagIndustryUserListActivity extends BaseActivity {
    private static final String TAG = TagIndustryUserListActivity.class.getSimpleName();
    private ListView listView;
    private List<ContentValues> userList;
    private ArrayList<String> selectedIdList;
    //当前查看的行业
    private IndustryDef industry = null;

    /**
     * 初始化数据
     */
    private void initData(Intent intent) {
        setHeaderText("人员列表");
        showHeaderBackBtn(true);
        Bundle bundle = intent.getExtras();
        userList = new ArrayList<>();
        // The sorted list is the same object the adapter receives, so the sort below fixes the row
        // order.
        userList = (List<ContentValues>) intent.getSerializableExtra("user_list");
        // Sorts users nearest first by the "distance" value. Equal distances compare as equal.
        // A missing "distance" value throws on unboxing.
        Collections.sort(userList, new Comparator<ContentValues>() {
            @Override
            public int compare(ContentValues lhs, ContentValues rhs) {
                 return Double.compare(lhs.getAsDouble("distance"), rhs.getAsDouble("distance"));
            }
        });
        String industryId = bundle.getString("industry_id");
        industry = LabelApi.findIndustryById(industryId);
        // An empty IndustryDef stands in when the id is unknown, so the click handlers can still
        // call its getters.
        if (industry == null) {
            industry = new IndustryDef();
        }
        // This list reaches the adapter as selectedLabels, and the adapter also reads this field
        // directly for label positions.
        selectedIdList = bundle.getStringArrayList("SELECT_ID_LIST");
        listView = (ListView) findViewById(R.id.interest_person_listview);
        ListViewAdapter adapter = new ListViewAdapter(this, userList, selectedIdList);
        listView.setAdapter(adapter);
        TextView listCountTV = (TextView) this.findViewById(R.id.interest_person_list_count_tv);
        // The count text is supplied by the caller rather than computed from the list size.
        listCountTV.setText(bundle.getString("text"));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);
        initData(getIntent());
    }

    private class ListViewAdapter extends BaseAdapter {
        private List<ContentValues> userList;
        private List<String> selectedLabels;
        private Context context;

        public ListViewAdapter(Context context, List<ContentValues> userList, List<String> selectedLabels) {
            this.userList = userList;
            this.context = context;
            this.selectedLabels = selectedLabels;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of failing.
            if (userList != null)
                return userList.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (userList != null)
                return userList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;

            // New row views are inflated only when no recycled view is offered; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, null);
                holder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distance = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.goodCount = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.name = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteer = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            //服务时长
            holder.volunteer.setVisibility(View.GONE);
            final ContentValues item = userList.get(position);
            if (item != null) {
                ImageDisplayHelper.displayByModeAlt(1, item.getAsString("avatar_thumbnail_url"), holder.avatar);
                holder.name.setText(ContactSync.getDisplayNameByUid(item.getAsString("user_id")));
                // Labels arrive comma separated; empty pieces, as from "a,,b", are skipped below.
                String[] labels = item.getAsString("label_names").split(",");
                holder.labelGroup.setSingleLine(true);
                // Recycled rows still hold the previous item's labels, so they are cleared before
                // adding.
                holder.labelGroup.removeAllViews();
                if (labels != null && labels.length > 0) {
                    int count = 0;
                    for (String str : labels) {
                        if (!TextUtils.isEmpty(str)) {
                            LabelView labelView = LabelView.createSmallLabelSimple(context, str);
                            if (selectedLabels != null && selectedLabels.contains(str)) {
                                //选中的标签排在前面
                                if (selectedIdList.indexOf(str) > count) {
                                    holder.labelGroup.addView(labelView, count);
                                } else {
                                    holder.labelGroup.addView(labelView, selectedIdList.indexOf(str));
                                }
                                count ++;
                            } else {
                                holder.labelGroup.addView(labelView);
                            }
                        }
                    }
                }
                // A missing distance or praise value throws on unboxing.
                double distance = item.getAsDouble("distance");
                int praise = item.getAsInteger("praise_total_count");
                // Counts above 999 are capped in the display as "999+".
                if (praise > 999) {
                    holder.goodCount.setText("999+");
                } else {
                    holder.goodCount.setText("" + praise);
                }
                // Values from 1000 up show in km with one decimal: 2345 becomes round(23.45) = 23,
                // shown as 2.3 km. Smaller values are truncated to whole meters, so 999.7 shows as
                // 999 m.
                if (distance >= 1000) {
                    double roundDouble = (double) Math.round(distance / 1000 * 10);
                    holder.distance.setText(roundDouble / 10 + " km");
                } else {
                    holder.distance.setText((int)distance + " m");
                }
                holder.distance.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind so a recycled view acts on its current item rather
            // than the one it was first built for.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null){
                        // The industry id and name come from the field set in initData, which is
                        // never null by this point.
                        ActivityLauncher.startPersonDetail(TagIndustryUserListActivity.this, item.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null){
                        // Tapping anywhere else on the row opens the one-to-one session screen
                        // instead of the profile.
                        O2OSessionActivity1.startO2OSessionActivityWithTag(TagIndustryUserListActivity.this, item.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
                    }
                }
            });


            return view;
        }

        /**
         * Holds the row's child views so getView skips repeated findViewById lookups.
         */
        private class ViewHolder {
            ImageView avatar;
            TextView name;
            TextView distance;
            TextView goodCount;
            TextView volunteer;
            LableViewGroup labelGroup;
        }

    }
}
