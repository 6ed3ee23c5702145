/*
 * Lists sessions (orgs, groups, actions) with their members in an expandable list and marks those
 * already selected. Group rows come from groupList, and a group's members are found by looking up
 * its groupId in membersByGroup. The adapter never changes the selection itself. Tapping a check
 * box only passes that row's SimpleUserInfoDef to checkListener. Checked state is read solely from
 * the list given to setSelectedList, which triggers a refresh. A selected entry matches a row when
 * uid, groupId and session type are all equal. Views are recycled through MemberHolder tags on
 * convertView.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SelectListAdapter extends BaseExpandableListAdapter {
    /**
     * Null or empty means no row is shown as checked.
     */
    private List<SimpleUserInfoDef> selectedMembers;
    private List<SimpleUserInfoDef> groupList;
    /**
     * Keyed by group id; each value is that group's member list in display order.
     */
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> membersByGroup;
    private ClickableAdapter.ItemClickListener<SimpleUserInfoDef> checkListener;
    private Activity activity;

    public SelectListAdapter(Activity activity, ConcurrentHashMap<String, List<SimpleUserInfoDef>> membersByGroup, List<SimpleUserInfoDef> groupList) {
        this.activity = activity;
        this.membersByGroup = membersByGroup;
        this.groupList = groupList;
    }

    private void bindOrgCheck(PrintCheck check, SimpleUserInfoDef group) {
        // The first icon is shown unchecked and the second checked.
        check.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        check.setChecked(false);
        // The check box is visible only for org, group and action sessions; any other session type
        // hides it.
        check.setVisibility((group.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()
                || group.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()
                || group.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal() ) ? View.VISIBLE: View.GONE);
        // A group counts as selected when the selection holds an entry with an empty uid, this
        // group's id and this group's own session type.
        check.setChecked(isMemberSelected("", group.getGroupId(), group.getSessionType()));
    }

    /**
     * A linear scan that returns at the first entry where all three fields match. Each bound row
     * costs one pass over the selection.
     */
    private boolean isMemberSelected(String uid, String groupId, int sessionType) {
        if (selectedMembers != null && selectedMembers.size() > 0) {
            for (SimpleUserInfoDef m : selectedMembers) {
                if (TextUtils.equals(m.getUid(), uid) && TextUtils.equals(m.getGroupId(), groupId) && m.getSessionType() == sessionType) {
                    return true;
                }
            }
        }
        return false;
    }

    private void bindPersonCheck(PrintCheck check, SimpleUserInfoDef child) {
        check.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        // Members are always matched with the person session type, whatever the member object's
        // own sessionType is.
        check.setChecked(isMemberSelected(child.getUid(), child.getGroupId(), SessionListDef1.SessionType.SESSION_PERSON.ordinal()));
    }

    /**
     * Shared by both row layouts. Child rows fill the avatar, name and check box; group rows fill
     * the name, both arrow icons and the check box.
     */
    static class MemberHolder {
        SimpleDraweeView avatarImage;
        TextView nameText;
        PrintCheck checkBox;
        ImageView expandIcon, collapseIcon;
    }

    public void setOnItemClickListener(ClickableAdapter.ItemClickListener<SimpleUserInfoDef> checkListener) {
        this.checkListener = checkListener;
    }

    public void setSelectedList(List<SimpleUserInfoDef> selectedMembers) {
        // The list is kept as given. A change made to it later shows only after another refresh.
        this.selectedMembers = selectedMembers;
        notifyDataSetChanged();
    }

    public void setData(List<SimpleUserInfoDef> groupList, ConcurrentHashMap<String, List<SimpleUserInfoDef>> map) {
        this.membersByGroup = map;
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Finds the member list by the group's id, then indexes into it.
        if (membersByGroup != null && groupList != null)
            return membersByGroup.get(groupList.get(groupPosition).getGroupId()).get(childPosition);
        else
            return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        MemberHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.select_org_member_foraction, null);
            holder = new MemberHolder();
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
            holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }

        final SimpleUserInfoDef member = (SimpleUserInfoDef) getChild(groupPosition, childPosition);
        // A null member leaves the recycled view's previous name, avatar and check state in place.
        if (member != null) {
            holder.nameText.setText(member.getDisplayUserName());
            ImageLoader.loadAvatar(activity, holder.avatarImage, member.getAvatarUrl(), true);
            bindPersonCheck(holder.checkBox, member);
        }
        // The listener is replaced on every bind so a recycled view reports the member now at this
        // position, not the one it last showed.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null){
                    checkListener.onItemClick(member);
                }
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // A group whose id has no map entry shows zero members.
        if (membersByGroup != null && groupList != null && membersByGroup.get(groupList.get(groupPosition).getGroupId()) != null) {
            return membersByGroup.get(groupList.get(groupPosition).getGroupId()).size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        if (groupList != null) {
            return groupList.get(groupPosition);
        } else {
            return null;
        }
    }

    public int getGroupCount() {
        if (groupList != null && groupList.size() > 0) {
            return groupList.size();
        } else {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        MemberHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_select_item, null);
            holder = new MemberHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.group_expand_iv);
            holder.collapseIcon = (ImageView) convertView.findViewById(R.id.group_collaps_iv);
            holder.checkBox = (PrintCheck) convertView.findViewById(R.id.group_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }

        // Exactly one of the two arrow icons is visible, chosen by the group's current expanded
        // state.
        if (isExpanded) {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.collapseIcon.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setVisibility(View.GONE);
            holder.collapseIcon.setVisibility(View.VISIBLE);
        }

        final SimpleUserInfoDef group = (SimpleUserInfoDef) getGroup(groupPosition);
        if (group != null) {
            holder.nameText.setText(group.getGroupName());
            bindOrgCheck(holder.checkBox, group);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null){
                    checkListener.onItemClick(group);
                }
            }
        });

        return convertView;
    }

    public boolean hasStableIds() {
        // Positions are used as IDs, and IDs are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Member rows cannot be selected by tapping; only the check box changes selection, through
        // checkListener.
        return false;
    }
}
