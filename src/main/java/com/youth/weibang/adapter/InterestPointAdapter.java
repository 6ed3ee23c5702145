/*
 * Shows one row per LabelRelationDef: the user's avatar and nickname, a praise count, a distance
 * in m or km, and the entry's labels as small chips. Labels found in selectedLabels are moved to
 * the front of the row's chip group, and the rest follow in their given order. Tapping a row opens
 * that user's detail page, choosing an entry type and title from the row's label type. Rows are
 * recycled through a ViewHolder, so each bind rewrites the views it uses.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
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
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LabelView;

import java.util.List;

/**
 * 爱好点
 *
 */
public class InterestPointAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<LabelRelationDef> labelList;
    private ListView listView;
    private boolean showVolunteer;
    /**
     * Label names the user picked; their order in this list decides where matching chips are
     * placed.
     */
    private List<String> selectedLabels;

    public InterestPointAdapter(Activity activity, List<LabelRelationDef> labelList, List<String> selectedLabels, ListView listView, boolean showVolunteer) {
        this.activity = activity;
        this.labelList = labelList;
        inflater = activity.getLayoutInflater();
        this.selectedLabels = selectedLabels;
        this.listView = listView;
        this.showVolunteer = showVolunteer;
    }

    @Override
    public int getCount() {
        return labelList != null ? labelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return labelList != null ? labelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated against the list view without attaching, so the row gets the list's layout
            // params.
            rowView = inflater.inflate(R.layout.list_item_with_lable, listView, false);

            holder.avatar = (ImageView) rowView.findViewById(R.id.list_item_with_lable_avatar);
            holder.distanceText = (TextView) rowView.findViewById(R.id.list_item_with_lable_distance);
            holder.praiseText = (TextView) rowView.findViewById(R.id.list_item_with_lable_good_tv);
            holder.nameText = (TextView) rowView.findViewById(R.id.list_item_with_lable_name);
            TextView vonunteerText = (TextView) rowView.findViewById(R.id.list_item_with_lable_vonunteer);
            holder.labelGroup = (LableViewGroup) rowView.findViewById(R.id.list_item_with_lable_lable_group);
            holder.volunteerText = (TextView) rowView.findViewById(R.id.list_item_with_lable_volunteer);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LabelRelationDef ld = labelList.get(position);

        if (ld != null) {
            holder.praiseText.setText(ld.getPraiseCount() + "");

            // Distances of 1000 or more are shown in km by dividing by 1000, scaling by 10,
            // rounding and dividing by 10.0, so 2000 gives "2.0 km"; smaller ones keep the whole
            // part in metres, so 350 gives "350 m".
            if (ld.getDistance() >= 1000) {
                holder.distanceText.setText((Math.round(ld.getDistance() / 1000 * 10) / 10.0) + " km");
            } else {
                holder.distanceText.setText(ld.getDistance().intValue() + " m");
            }
            holder.distanceText.setVisibility(View.VISIBLE);
        }

        final UserInfoDef userInfo = ld.getUserInfoDef();
        // Resolved once per bind and captured by the click listener below, which picks the detail
        // page from it.
        final LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(ld.getLabelType());
        
        if (userInfo != null) {
            ImageDisplayHelper.displayByModeAlt(1, userInfo.getAvatarThumbnailUrl(), holder.avatar);

            // The separate volunteer view is always hidden; when showVolunteer is set, the
            // volunteer tag is instead appended to the name as HTML.
            holder.volunteerText.setVisibility(View.GONE);
            if (showVolunteer) {
                holder.nameText.setText(Html.fromHtml(buildNameHtml(userInfo.getNickname(), "志愿者")));
            } else {
                holder.nameText.setText(userInfo.getNickname());
            }
        } else {
            // A row without user info clears avatar and name, so a recycled row does not keep the
            // previous user's.
            holder.avatar.setImageDrawable(null);
            holder.nameText.setText("");
        }

        DebugLog.logInfo("interestadapter", "label names = " + ld.getLabelNames());
        // Names arrive as one comma-separated string; empty pieces, for example from ",," or a
        // trailing comma, are skipped below.
        String[] labels = ld.getLabelNames().split(",");

        holder.labelGroup.setSingleLine(true);
        // The group is emptied first because a recycled row still holds the chips of its earlier
        // entry.
        holder.labelGroup.removeAllViews();
        if (labels != null && labels.length > 0) {
            // count is the number of selected chips already placed at the front; unselected chips
            // are always appended after them.
            int count = 0;
            for (String l : labels) {
                if (!TextUtils.isEmpty(l)) {
                    LabelView labelView = LabelView.createSmallLabel(activity, labelType, l);
                    if (selectedLabels != null && selectedLabels.contains(l)) {
                        // A selected chip goes to its index in selectedLabels when that is no
                        // larger than count, otherwise to count, so the index never exceeds the
                        // group's child count. Example: labels "a,b,c" with selected ["c","a"]: a
                        // has index 1 > 0 and goes to 0, giving [a]; b is appended, giving [a,b];
                        // c has index 0 and goes to 0, giving [c,a,b].
                        if (selectedLabels.indexOf(l) <= count) {
                            holder.labelGroup.addView(labelView, selectedLabels.indexOf(l));
                        } else {
                            holder.labelGroup.addView(labelView, count);
                        }

                        count ++;
                    } else {
                        holder.labelGroup.addView(labelView);
                    }
                }
            }
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only these label types open a profile; any other type leaves the tap with no
                // effect. A row without user info also does nothing.
                if (userInfo == null) {
                    return;
                }
                if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    // Each branch passes the user's uid, an entry type and a title matching the
                    // label type.
                    ActivityLauncher.startPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
                    ActivityLauncher.startPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
                } else if (labelType == LabelsDef.LabelType.HOBBY) {
                    ActivityLauncher.startPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "爱好", "");
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    ActivityLauncher.startPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "家教", "");
                }
            }
        });

        return rowView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView distanceText;
        LableViewGroup labelGroup;
        TextView praiseText;
        TextView nameText;
        TextView volunteerText;
    }

    private String buildNameHtml(String name, String vounterInfo) {
        // Builds the display name as HTML: the name in black, a space, then the tag in small green
        // text.
        String html = "<font color=\"#000000\">" + name + "</font>&nbsp<font color=\"#00CC65\"><small>" + vounterInfo + "</small></font>";

        return html;
    }
}
