/*
 * Shows the people passed in the launching intent as a sorted list, with avatar, nickname, praise
 * count, distance and each person's labels. initFromIntent reads the label type, the relation
 * list, the label names to put first and the volunteer flag, then binds the adapter. It looks up
 * views, so it has to run after setContentView. The adapter reads the outer labelType for two
 * things: to style each label as the counterpart type, and to pick the entry type and title when
 * the avatar (person detail) or the row (chat session) is tapped.
 */
package com.youth.weibang.ui;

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
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 人员列表
 */

public class InterestPersonListActivity extends BaseActivity {

    private static String TAG = InterestPersonListActivity.class.getSimpleName();

    private List<LabelRelationDef> relationList;
    private ListView listView;
    private LabelsDef.LabelType labelType;
    private ArrayList<String> labelNames;

    /**
     * Expects the intent to carry extras, because every value below is read from that bundle.
     */
    private void initFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        this.labelType = LabelsDef.LabelType.getType(bundle.getInt("label_type"));
        setHeaderText("人员列表");
        showHeaderBackBtn(true);

        // The list is sorted in place by LabelRelationDef's natural order. A missing list becomes
        // empty, so the adapter shows no rows instead of failing.
        this.relationList = (List<LabelRelationDef>) bundle.getSerializable("relation_list");

        if (this.relationList != null) {
            Collections.sort(relationList);
        } else {
            relationList = new ArrayList<>();
        }

        // May be null; the adapter checks for null before using it to reorder labels.
        labelNames = bundle.getStringArrayList("label_names");

        listView = (ListView) findViewById(R.id.interest_person_listview);
        // A single flag for the whole screen: every row shows or hides the volunteer tag alike.
        boolean isVolunteer = intent.getBooleanExtra("volunteer", false);

        ListViewAdapter adapter = new ListViewAdapter(InterestPersonListActivity.this, relationList, labelNames, isVolunteer);
        listView.setAdapter(adapter);
        TextView tv = (TextView) findViewById(R.id.interest_person_list_count_tv);
        // The count line is taken as given from the "text" extra and is not derived from the list
        // size.
        tv.setText(bundle.getString("text"));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interest_personlist_activity_layout);

        Intent intent = getIntent();
        initFromIntent(intent);
    }

    /**
     * Holds the same list instance as relationList. Rows are built on demand from it.
     */
    private class ListViewAdapter extends BaseAdapter {

        private Context context;
        private List<LabelRelationDef> relations;
        private List<String> labelNames;
        private boolean volunteer; //是否志愿者

        public ListViewAdapter(Context context, List<LabelRelationDef> relations,
                               List<String> labelNames, boolean isVolunteer) {
            this.relations = relations;
            this.context = context;
            this.labelNames = labelNames;
            this.volunteer = isVolunteer;
        }

        @Override
        public int getCount() {
            return relations != null ? relations.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return relations != null ? relations.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final ItemHolder holder;
            // Recycled row views keep their ItemHolder in the view tag, so findViewById only runs
            // when a row is first inflated.
            if (view == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, null);
                holder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distance = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.praiseCount = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.name = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerTag = (TextView)view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }


            LabelRelationDef def = relations.get(i);
            final UserInfoDef userInfo = def.getUserInfoDef();

            ImageDisplayHelper.displayByModeAlt(1, userInfo.getAvatarThumbnailUrl(), holder.avatar);

            holder.name.setText(userInfo.getNickname());

            if (volunteer) {
                holder.volunteerTag.setVisibility(View.VISIBLE);
            } else {
                holder.volunteerTag.setVisibility(View.GONE);
            }

            DebugLog.logInfo(TAG, "label names = " + def.getLabelNames());

            // Labels arrive as one comma-separated string. Empty pieces, as in "a,,b", are skipped
            // in the loop.
            String[] labels = def.getLabelNames().split(",");

            // The group is cleared first because a recycled row still holds the previous person's
            // labels.
            holder.labelGroup.setSingleLine(true);
            holder.labelGroup.removeAllViews();

            if (labels != null && labels.length > 0) {
                int num = 0;
                for (String l : labels) {
                    if (TextUtils.isEmpty(l)) {
                        continue;
                    }
                    // Labels are drawn as the counterpart of the screen's type: GOODAT and NEED
                    // swap, the two TUTOR types swap, and YOUTH_ANS and YOUTH_QUIZ swap. HOBBY and
                    // any other type draw as HOBBY.
                    LabelsDef.LabelType type = LabelsDef.LabelType.HOBBY;
                    if (labelType == LabelsDef.LabelType.GOODAT) {
                        type = LabelsDef.LabelType.NEED;
                    } else if (labelType == LabelsDef.LabelType.NEED) {
                        type = LabelsDef.LabelType.GOODAT;
                    } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                        type = LabelsDef.LabelType.TUTOR_SUPPLY;
                    } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        type = LabelsDef.LabelType.TUTOR_DEMAND;
                    } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                        type = LabelsDef.LabelType.YOUTH_QUIZ;
                    } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        type = LabelsDef.LabelType.YOUTH_ANS;
                    }
                    LabelView labelView = LabelView.createSmallLabel(context, type, l);
                    // Labels named in labelNames move toward the front; num counts how many have
                    // been placed. The insert index is never above num, and num never exceeds the
                    // child count, so addView stays in range. Example: labelNames [x, y] with
                    // labels "y,z,x". y has index 1 > 0, so it goes to 0, giving [y]. z is not
                    // listed and is appended, giving [y, z]. x has index 0 ≤ 1, so it goes to 0,
                    // giving [x, y, z].
                    if (labelNames != null && labelNames.contains(l)) {
                        if (labelNames.indexOf(l) <= num) {
                            holder.labelGroup.addView(labelView, labelNames.indexOf(l));
                        } else {
                            holder.labelGroup.addView(labelView, num);
                        }
                        num++;
                    } else {
                        holder.labelGroup.addView(labelView);
                    }
                }
            }
            if (def != null) {
                holder.praiseCount.setText("" + def.getPraiseCount());
                // Distance is in metres. From 1000 up it shows as km with one decimal: 2345 / 1000
                // * 10 = 23.45, which rounds to 23, then / 10 gives "2.3 km".
                if (def.getDistance() >= 1000) {
                    holder.distance.setText((double) Math.round(def.getDistance() / 1000 * 10) / 10 + " km");
                } else {
                    // Below 1000 the metres are truncated, not rounded, so 999.7 shows as "999 m".
                    holder.distance.setText(def.getDistance().intValue() + " m");
                }
                holder.distance.setVisibility(View.VISIBLE);
            }

            // The avatar opens person detail. The entry type and title follow labelType, and a
            // type not listed does nothing.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //单击头像进入联系人详情
                    if (labelType == LabelsDef.LabelType.HOBBY) {
                        ActivityLauncher.startPersonDetail(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "爱好", "");
                    }
                    if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
                        ActivityLauncher.startPersonDetail(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "帮助", "");
                    } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        // 联系人详情
                        ActivityLauncher.startPersonDetail(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "家教", "");
                    } else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        ActivityLauncher.startPersonDetail(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });

            // A tap anywhere else on the row opens a chat session with the same entry types as the
            // avatar.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到会话界面
                    if (labelType == LabelsDef.LabelType.HOBBY) {
                        O2OSessionActivity1.startO2OSessionActivityWithTag(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "爱好", "");
                    }
                    if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
                        O2OSessionActivity1.startO2OSessionActivityWithTag(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "帮助", "");
                    } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        // 跳转到会话界面
                        O2OSessionActivity1.startO2OSessionActivityWithTag(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "家教地图", "");
                    } else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        // 跳转到会话界面
                        O2OSessionActivity1.startO2OSessionActivityWithTag(InterestPersonListActivity.this, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });

            return view;
        }
    }

    /**
     * Caches a row's child views so getView can refill a recycled row without looking them up
     * again.
     */
    private class ItemHolder {
        ImageView avatar;
        TextView name;
        TextView praiseCount;
        TextView distance;
        LableViewGroup labelGroup;

        TextView volunteerTag; //志愿者标记
    }

}
