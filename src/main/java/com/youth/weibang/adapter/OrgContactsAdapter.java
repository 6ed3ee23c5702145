/*
 * Binds a list of organisation members to contact rows, one row per OrgUserListDefRelational. The
 * constructor looks up the organisation by id, falling back to an empty OrgListDef, and reads the
 * member uid string from AppPrefs. setUsers swaps the list and re-reads that string before
 * redrawing. getView inflates or reuses a row and caches its views in a ContactViewHolder, then
 * bindUserRow fills in the name, the waiting mark, the name colour, the hide and no-disturb icons,
 * the avatar and the role badge from bindStatusIcon. Tapping the avatar opens the member's detail
 * page in this organisation's context.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgUserRoleResolver;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;

import java.util.List;

public class OrgContactsAdapter extends BaseAdapter {

    private Activity activity;

    public interface ContactsCallback {

    }

    private List<OrgUserListDefRelational> users;
    private OrgListDef orgInfo = null;
    /**
     * Widest a name may be drawn, in pixels. It is computed once in the constructor and applied to
     * each newly inflated name view.
     */
    private int maxNameWidth = 0;
    /**
     * Uid string from AppPrefs; rows whose uid occurs in it show the hide icon. It starts empty
     * and is refreshed by the constructor and by setUsers.
     */
    private String memberUids = "";

    public OrgContactsAdapter(Activity activity, List<OrgUserListDefRelational> users, String orgId, ContactsCallback callback) {
        this.users = users;
        this.activity = activity;
        // Screen width less 160dp: on a 1080px screen at density 3 that is 1080 - 480 = 600px.
        maxNameWidth = ScreenUtil.getScreenWidth(this.activity) - DensityUtil.dpToPx(160.0f, this.activity);
        this.orgInfo = ContactSync.getOrgById(orgId);
        // An unknown org id leaves a blank OrgListDef, so the later orgInfo getter calls in
        // binding and clicks always have an object.
        if (this.orgInfo == null) {
            this.orgInfo = new OrgListDef();
        }

        memberUids = AppPrefs.getMemberUids(activity);
    }

    private void bindUserRow(ContactViewHolder holder, final OrgUserListDefRelational user) {
        bindStatusIcon(holder, user.getUid());
        String orgRemark = user.getOrgRemark();
        // An org-specific remark takes precedence; an empty or null remark falls back to the
        // nickname.
        final String displayName = TextUtils.isEmpty(orgRemark) ? user.getNickname() : orgRemark;
        holder.nameView.setText(displayName);

        // 待验证
        boolean isAgree = user.isAgree();
        // Unverified members show the waiting mark. The else branch clears it because a reused row
        // may still show it from another member.
        if (!isAgree) {
            holder.waitAuthView.setVisibility(View.VISIBLE);
        }else {
            holder.waitAuthView.setVisibility(View.GONE);
        }

        // Only a resolved status of 1 picks the online colour, and the name and the waiting mark
        // share that colour.
        int status = MessageApi.resolveOnlineStatus(activity, user.getStatus());
        holder.nameView.setTextColor(activity.getResources().getColor(1 == status ? R.color.on_line_name_color : R.color.off_line_name_color));
        holder.waitAuthView.setTextColor(activity.getResources().getColor(1 == status ? R.color.on_line_name_color : R.color.off_line_name_color));

        // A substring test: the hide icon shows when this uid appears anywhere in the memberUids
        // string.
        if (memberUids.contains(user.getUid())) {
            holder.hideView.setVisibility(View.VISIBLE);
        }else {
            holder.hideView.setVisibility(View.GONE);
        }

        // The avatar is gray only for a member with status 1 whose org visibility flag is 0;
        // status 1 with flag 1 loads in normal colour.
        boolean isGray = 1 == status && user.getOrgUserVisible() == 0;
        ImageLoader.loadAvatar(activity, holder.avatarView, user.getAvatarThumbnailUrl(), isGray);

        if (user.isOrgNoDisturb()) {
            holder.noDisturbView.setVisibility(View.VISIBLE);
        } else {
            holder.noDisturbView.setVisibility(View.GONE);
        }
        // Copied to a final local so the click listener below keeps this row's uid.
        final String uid = user.getUid();

        // A new listener is set on every bind, replacing the one left from the row's previous
        // member.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_ORG, orgInfo.getOrgId(), orgInfo.getOrgName(), "");
            }
        });
    }

    private void bindStatusIcon(ContactViewHolder holder, String uid) {
        // The role is looked up for this uid within the current organisation, so the same user can
        // get different badges in different organisations.
        OrgUserRoleResolver.UserRole userRole = OrgUserRoleResolver.getInstance().getUserRole(uid, orgInfo.getOrgId());
        switch (userRole) {
            case superAdmin:
            case admin:
                holder.statusView.setVisibility(View.VISIBLE);
                // superAdmin gets the admin icon and admin gets the deputy icon.
                holder.statusView.setImageResource(OrgUserRoleResolver.UserRole.superAdmin == userRole ? R.drawable.ic_admin : R.drawable.ic_deputy_admin);
                break;
            case guest:
                holder.statusView.setImageResource(R.drawable.ic_guest);
                holder.statusView.setVisibility(View.VISIBLE);
                break;
            // Any other role hides the badge, undoing the VISIBLE set when the row was created or
            // last bound.
            default:
                holder.statusView.setVisibility(View.GONE);
                break;

        }
    }

    public void setUsers(List<OrgUserListDefRelational> users) {
        this.users = users;
        // Re-read here so the hide icons reflect the stored prefs at refresh time, not at
        // construction.
        memberUids = AppPrefs.getMemberUids(activity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An index past the end yields an empty user rather than null, so bindUserRow always
        // receives an object.
        if (users != null && position < users.size()) {
            return users.get(position);
        }
        return new OrgUserListDefRelational();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;

        // Only a fresh row looks up its child views; reused rows take the holder from the tag set
        // below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.expand_list_view_item_sub, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            holder.nameView.setMaxWidth(maxNameWidth);
            holder.waitAuthView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_wait_oauth_tv);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            holder.hideView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            holder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
            holder.statusView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);
            holder.noDisturbView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_nodisturb_iv);
            holder.moreView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_more);
            // The extra text view is hidden once at creation and is not shown anywhere in this
            // adapter.
            holder.moreView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        OrgUserListDefRelational user = (OrgUserListDefRelational) getItem(position);
        bindUserRow(holder, user);

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class ContactViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView; // 姓名
        TextView waitAuthView; // 认证标记
        View avatarLayout;
        ImageView hideView;     // 是否隐藏
        ImageView statusView;     // 是否是管理员
        ImageView noDisturbView;
        TextView moreView;     // 扩展
    }

}
