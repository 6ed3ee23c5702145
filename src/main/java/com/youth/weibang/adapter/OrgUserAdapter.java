/*
 * Feeds an expandable list whose groups are OrgListDef entries and whose children are the members
 * stored in orgUsers under each org's id. Every count, child lookup and group badge goes through
 * getUsers, which answers null rather than throwing for a bad position, a missing source or an
 * unknown org. Both row kinds carry position tags that the list reads back. Taps are routed to the
 * member's detail page, the org chat or the OnChildClickListener. updateData replaces both sources
 * together but leaves the refresh to the caller.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The org page of the contacts tab: one group per org, with the org's members as children. A
 * tap on a member is handed to the OnChildClickListener; a tap on the avatar opens the member; the
 * send area of an org row opens the org's chat.
 */
public class OrgUserAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private String myUid;
    private List<OrgListDef> orgs;
    /**
     * Member lists keyed by org id. A ConcurrentHashMap rejects null keys, so lookups go through
     * getUsers, which checks the id first.
     */
    private ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsers;
    /** When the current user hides online status, group badges show the total only. */
    private boolean isUserOnlineForever = false;
    /** Whether the current data came from an event reload rather than the first load. */
    private boolean fromEvent = false;
    private OnChildClickListener onChildClickListener;

    public OrgUserAdapter(Activity activity, String myUid, List<OrgListDef> orgs,
                          ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsers) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.myUid = myUid;
        this.orgs = orgs;
        this.orgUsers = orgUsers;
    }

    public void setFromEvent(boolean fromEvent) {
        this.fromEvent = fromEvent;
    }

    /**
     * Replaces both data sources. The caller still has to notify the list.
     */
    public void updateData(boolean isUserOnlineForever, List<OrgListDef> orgs,
                           ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsers) {
        // Logs the flag as last set by setFromEvent; this is its only read in the shown code, and
        // updateData leaves it unchanged.
        Timber.i("updateData >>> fromEvent = %s", fromEvent);
        this.isUserOnlineForever = isUserOnlineForever;
        this.orgs = orgs;
        this.orgUsers = orgUsers;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    /**
     * Returns null when either source is null, the position is outside orgs, or the org has no
     * entry. For example, with three orgs position 3 gives null and the group shows a zero count.
     */
    private List<OrgUserListDefRelational> getUsers(int groupPosition) {
        if (orgs == null || orgUsers == null || groupPosition < 0 || groupPosition >= orgs.size()) {
            return null;
        }
        String orgId = orgs.get(groupPosition).getOrgId();
        // A null org id is answered with null directly, since ConcurrentHashMap.get throws
        // NullPointerException on a null key.
        return orgId == null ? null : orgUsers.get(orgId);
    }

    @Override
    public int getGroupCount() {
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OrgUserListDefRelational> users = getUsers(groupPosition);
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An empty or null org list yields a blank OrgListDef; a non-empty list is indexed
        // directly, so the position must be in range.
        if (orgs != null && orgs.size() > 0) {
            return orgs.get(groupPosition);
        }
        return new OrgListDef();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<OrgUserListDefRelational> users = getUsers(groupPosition);
        // Null only when the group lookup fails; childPosition must be within that member list.
        return users == null ? null : users.get(childPosition);
    }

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
        // Ids are plain positions, which change when updateData replaces the sources, so they are
        // not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child taps are handled instead by the row's own click listener set in getChildView.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
            holder.collapseIcon = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
            holder.countView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
            holder.orgCountView = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);
            holder.sendLayout = convertView.findViewById(R.id.expandble_main_item_send_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Lets the floating-group list tell group rows from child rows.
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        // Recorded on each bind because a recycled group row may have shown another position.
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final OrgListDef org = (OrgListDef) getGroup(groupPosition);
        // The send area is made visible on every bind, and its click opens the chat of the org
        // captured for this row.
        holder.sendLayout.setVisibility(View.VISIBLE);
        holder.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgSessionTabActivity.start(activity, org.getOrgId());
            }
        });
        // Exactly one of the two icons shows: the expand icon while the group is open, the
        // collapse icon while it is closed.
        holder.expandIcon.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.collapseIcon.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        holder.titleView.setText(org.getOrgName());

        // The badge shows online/total, for example "3/10", or the total alone when online status
        // is hidden.
        List<OrgUserListDefRelational> users = getUsers(groupPosition);
        int allCount = users == null ? 0 : users.size();
        // A member counts as online only when resolveOnlineStatus returns 1. With no member list
        // the badge reads "0/0", or "0" when status is hidden.
        int onlineCount = 0;
        if (users != null) {
            for (OrgUserListDefRelational user : users) {
                if (MessageApi.resolveOnlineStatus(activity, user.getStatus()) == 1) {
                    onlineCount++;
                }
            }
        }
        // The plain count view is always hidden; the badge text goes to orgCountView.
        holder.countView.setVisibility(View.GONE);
        holder.orgCountView.setVisibility(View.VISIBLE);
        holder.orgCountView.setText(isUserOnlineForever ? "" + allCount : onlineCount + "/" + allCount);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            holder.hideIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Child rows are tagged with their group and child positions and a false group flag, so
        // the list can map a row view back to its member.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final OrgUserListDefRelational orgUser = (OrgUserListDefRelational) getChild(groupPosition, childPosition);
        // When the member cannot be found, the row is returned with only its tags updated.
        if (orgUser == null) {
            return convertView;
        }
        final OrgListDef org = (OrgListDef) getGroup(groupPosition);

        // Resolved once and reused for both the name colour and the avatar call, so the two always
        // agree.
        int onlineStatus = MessageApi.resolveOnlineStatus(activity, orgUser.getStatus());
        // The shown name comes from ContactSync by uid rather than from the member record.
        holder.nameView.setText(ContactSync.getDisplayNameByUid(orgUser.getUid()));
        holder.nameView.setTextColor(activity.getResources().getColor(onlineStatus == 1 ? R.color.on_line_name_color : R.color.off_line_name_color));
        // The hide icon is cleared on every bind.
        holder.hideIcon.setVisibility(View.GONE);
        ImageLoader.loadAvatar(activity, holder.avatarView, orgUser.getAvatarThumbnailUrl(), onlineStatus == 1);

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member's detail page with the org entry type, plus this org's id and
                // name.
                ActivityLauncher.startPersonDetail(activity, orgUser.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_ORG, org.getOrgId(), org.getOrgName(), "");
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group position and the member; without a registered listener the tap
                // is ignored.
                if (onChildClickListener != null) {
                    onChildClickListener.onChildClick(groupPosition, orgUser);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Left to the list, where the long-click menu is set up.
                return false;
            }
        });
        return convertView;
    }

    /**
     * Receives the group position and the member for a tap on a child row.
     */
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, OrgUserListDefRelational orgUser);
    }

    static class GroupViewHolder {
        ImageView expandIcon;
        ImageView collapseIcon;
        TextView titleView;
        TextView countView;
        TextView orgCountView;
        View sendLayout;
    }

    static class ChildViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        ImageView hideIcon;
    }
}
