/*
 * Binds an expandable contact list in which each group row is a chat group and each child row is
 * one of its members. The members are looked up in a map keyed by group id. Group rows show the
 * member count, an admin mark and a hidden-session mark, and have a button that opens the group
 * chat. Child rows show the member's remark or nickname, online colouring and an avatar, and
 * clicking them opens a person detail page or a one-to-one session. A member menu, built in
 * showChildMenu, can open a remark-editing dialog or map-following actions; updateData swaps in
 * new data and re-reads the hidden-session list.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ContactsFragment;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class GroupListAdapter extends BaseExpandableListAdapter {

    /**
     * Used as the Context for inflation, resources, toasts and launches, and as the source of
     * getMyUid for the creator checks.
     */
    private BaseActivity activity = null;
    private LayoutInflater inflater = null;

    private List<GroupListDef>                            groups     = null;
    /**
     * Members of each group keyed by group id. getChild and getChildrenCount look children up
     * through the group at the same position in groups, so the two collections must agree on group
     * ids.
     */
    private ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers = null;

    /**
     * Hidden-session ids from AppPrefs held as one string. Rows test membership by substring
     * containment on it, for member uids and group ids alike.
     */
    private String hideUids = "";

    /**
     * Screen width minus 160 dp converted to pixels by DensityUtil. If that conversion gives 480
     * px on a 1080 px screen, the limit is 600 px. It is applied to the group title only when
     * online status is hidden.
     */
    private int  maxNameWidth = 0;

    public GroupListAdapter(BaseActivity activity, ContactsFragment parent, String actObjID, List<GroupListDef> groups, ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list and map are stored as they are, not copied, so later changes to them
        // show in the next bind.
        this.groups = groups;
        this.groupUsers = groupUsers;

        this.maxNameWidth = ScreenUtil.getScreenWidth(this.activity) - DensityUtil.dip2px(160.0f, this.activity);

        this.hideUids = AppPrefs.getHideSessionUids(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // Any failure in this chain falls to the catch: a null map, a group id with no entry,
            // or an index past the list end.
            return this.groupUsers.get(this.groups.get(groupPosition).getGroupId()).get(childPosition);
        } catch (Exception e) {
            // A blank member is returned instead of throwing, so getChildView still has an object
            // to bind.
            return new GroupUserListDef();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);

            childViewHolder = new ChildViewHolder();
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            childViewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            childViewHolder.hideView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            childViewHolder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);

            childViewHolder.statusView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);

            SkinUtil.getDefAvatarDrawableId(ThemeHelper.getThemeStyle(activity), true);

            // The holder is stored as the untagged tag; the keyed tags below are set on every bind
            // because a recycled view may have held another position.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Keyed tags record on the row view itself that it is a child row, with its child and
        // group positions.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final GroupUserListDef uinfo = (GroupUserListDef) getChild(groupPosition, childPosition);
        final GroupListDef ginfo = (GroupListDef) getGroup(groupPosition);
        // The admin badge marks the member whose uid equals the group's creator uid.
        if(TextUtils.equals(ginfo.getCreateuid(), uinfo.getUid())) {
            childViewHolder.statusView.setVisibility(View.VISIBLE);
            childViewHolder.statusView.setImageResource(R.drawable.ic_admin);
        } else {
            childViewHolder.statusView.setVisibility(View.GONE);
        }


        if (null != uinfo) {
            if (hideUids.contains(uinfo.getUid())) {
                childViewHolder.hideView.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.hideView.setVisibility(View.GONE);
            }

            String remark = ContactSync.getGroupRemarkOrName(uinfo.getUid(), uinfo.getGroupId());
            // A remark longer than 15 characters is cut to its first 15 plus an ellipsis. An
            // 18-character remark shows 15 characters and "···".
            if (remark.length()>15) {
                remark = remark.substring(0, 15) + "···";
            }
            // An empty remark falls back to the member's nickname.
            String name = TextUtils.isEmpty(remark) ? uinfo.getNickname() : remark;
            childViewHolder.nameView.setText(name);

            int statusInt = MessageApi.resolveOnlineStatus(activity, uinfo.getStatus());
            Timber.i("getChildView >>> status = %s", statusInt);
            // 在线: 1
            if (1 == statusInt) {
                // Name colour and the avatar's online flag both follow the same statusInt, so
                // online members get the online colour and online avatar style.
                childViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.on_line_name_color));
            } else {
                childViewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.off_line_name_color));
            }

            ImageLoader.displayAvatar(activity,childViewHolder.avatarView,uinfo.getAvatarThumbnailUrl(),(1 == statusInt ? true: false));
        }

        // 设置子值的点击事件
        final View finalConvertView = convertView;
        // Listeners are set again on every bind because they capture this position's uinfo and
        // ginfo; a recycled view keeping old listeners would open the wrong member.
        childViewHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 个人详情
                ActivityLauncher.startPersonDetail(activity,uinfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, uinfo.getGroupId(), ginfo.getGroupName(), "");
            }
        });

        finalConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 会话详情界面
                O2OSessionActivity1.startO2OSessionActivityWithTag(activity, uinfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP,
                        uinfo.getGroupId(), ginfo.getGroupName(), "");
            }
        });
        // Returning false leaves the long press unconsumed, so it is passed on to whatever else
        // handles it.
        finalConvertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    /**
     * 编辑备注名弹窗
     * */
    private void showRemarkDialog(final String uid, final String groupId, String title, String name) {
        // The dialog is shown before setContentView replaces its window content, and every view
        // below is looked up from that window afterwards.
        final CustomDialog mDialog = new CustomDialog(activity);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);
        TextView  header = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        header.setText(title);

        final TextView lengthLabel = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);

        final EditText  editText = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        // The length filter stops input at 20 characters, so the watcher's at-least-20 warning
        // fires exactly when the limit is reached.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Keeps the latest text in the adapter-wide lastInput field.
                lastInput = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //实时监听
                lengthLabel.setText(String.valueOf(s.length()));
                // The counter is updated on every change, then a warning is shown if the field is
                // empty or has reached the 20-character limit.
                if (s.toString().equals("")) {
                    ToastUtils.showText(activity,"请输入备注名");
                } else if (s.toString().length() >= 20) {
                    ToastUtils.showText(activity,"备注名最长20个字符");
                }
            }
        });

        String remarkName = ContactSync.getGroupRemarkOrName(uid, groupId);
        // The watcher is attached before this setText, so the prefill runs it and the counter
        // starts at the prefilled length. The existing remark is preferred and the passed-in name
        // is used when the remark is empty.
        editText.setText(TextUtils.isEmpty(remarkName) ? name : remarkName);
        Editable etext = editText.getText();
        // Puts the cursor after the prefilled text so the user can append or delete from the end.
        if (etext instanceof Spannable) {
            Selection.setSelection(etext, etext.length());
        }
        Button sureBtn   = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);


        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(activity);
                // Input is trimmed first, so the space check below rejects only inner spaces. For
                // example, " ab " is accepted as "ab", but "a b" is rejected.
                String mRemarkName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(mRemarkName)) {
                    ToastUtils.showText(activity,"备注名不能为空");
                    return;
                }
                if (mRemarkName.contains(" ")) {
                    ToastUtils.showText(activity,"备注名不能包含空格，请重新输入");
                    return;
                }
                // The remark is saved only after both checks pass. The keyboard is then hidden and
                // the dialog cancelled; on failure the dialog stays open.
                ContactSync.changeGroupUserRemark(uid, groupId, mRemarkName);
                ActivityLauncher.hideKeyboard(activity, editText.getWindowToken());
                mDialog.cancel();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.hideKeyboard(activity, editText.getWindowToken());
                // Cancel closes the dialog without saving anything.
                mDialog.cancel();
            }
        });
    }

    /**
     * 打开群会话界面
     * */
    public void openGroupSession(int groupPosition) {

        // Called from the send button on each group row with that row's position.
        final GroupListDef grpInfo = (GroupListDef) getGroup(groupPosition);

        // 会话详情界面
        if (grpInfo != null) {
            GroupSessionActivity.start(activity, grpInfo.getGroupId(), "");
        }
    }
    /**
     * 成员菜单
     * */
    public void showChildMenu(int groupPosition, int childPosition) {
        // The menu has at most two items. The current user gets only the remark-edit item for
        // themselves. For anyone else, the remark-edit item is added first when the current user
        // created the group, and a map item always comes last.
        final GroupUserListDef userInfo = (GroupUserListDef) getChild(groupPosition, childPosition);
        final GroupListDef grpInfo = (GroupListDef) getGroup(groupPosition);

        List<ListMenuItem> items = new ArrayList<>();

        ListMenuItem menuItem = null;

        // The self check compares against SyncManager.getCurrentUid, while the creator check below
        // uses activity.getMyUid.
        if (userInfo.getUid().equals(SyncManager.getCurrentUid())) {

            menuItem = new ListMenuItem("修改群备注名", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 编辑备注名弹窗
                    showRemarkDialog(userInfo.getUid(), userInfo.getGroupId(), "修改群备注名", userInfo.getNickname());
                }
            });

        } else {

            GroupListDef groupInfo = (GroupListDef) getGroup(groupPosition);

            // 只有群创建者才能修改群内成员备注名
            if (groupInfo != null && TextUtils.equals(groupInfo.getCreateuid(), activity.getMyUid())) {
                items.add(new ListMenuItem("修改群备注名", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // 编辑备注名弹窗
                        showRemarkDialog(userInfo.getUid(), userInfo.getGroupId(), "修改群备注名", userInfo.getNickname());
                    }
                }));
            }

            // The map item depends on whether this uid is already being followed: if not, it
            // offers to request following; if so, it offers to view the member's trip.
            if (!MapAttentionHelper.isAttentioning(userInfo.getUid())) {
                menuItem = new ListMenuItem("申请足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MapAttentionHelper.processLaunchMapAttention(userInfo.getUid());
                    }
                });
            } else {
                menuItem = new ListMenuItem("查看对方行程", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MapAttentionActivity.launch(activity, userInfo.getUid());
                    }
                });
            }
        }

        // menuItem is set in every branch above, so it is added last, after any remark-edit item
        // added inside the else branch.
        items.add(menuItem);


        String remarkName = ContactSync.getGroupRemarkOrName(userInfo.getUid(), userInfo.getGroupId());
        // The menu title is the remark or, when that is empty, the nickname.
        String name = TextUtils.isEmpty(remarkName) ? userInfo.getNickname() : remarkName;
        DialogUtils.showListDialog(this.activity, name , items);
    }

    /**
     * 更新数据
     * */
    public void updateData(List<GroupListDef> groups, ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers) {
        // Only the references and the hidden list are replaced; the list view redraws after the
        // adapter's notify methods are called.
        this.groups = groups;
        this.groupUsers = groupUsers;
        this.hideUids = AppPrefs.getHideSessionUids(activity);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return this.groupUsers.get(this.groups.get(groupPosition).getGroupId()).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The size check covers a null or empty list by returning a blank group. A position past
        // the end of a non-empty list still throws from get.
        if (null != this.groups && this.groups.size() > 0) {
            return this.groups.get(groupPosition);
        } else {
            return new GroupListDef();
        }
    }

    @Override
    public int getGroupCount() {
        try {
            // A null groups list falls into the catch and counts as zero groups.
            return this.groups.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder = null;
        // The send layout starts hidden when the view is created and is made visible on every bind
        // below.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
            groupViewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
            groupViewHolder.collapseIcon = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
            groupViewHolder.countView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
            groupViewHolder.sendLayout = convertView.findViewById(R.id.expandble_main_item_send_layout);
            groupViewHolder.sendLayout.setVisibility(View.GONE);
            groupViewHolder.adminIcon = (ImageView) convertView.findViewById(R.id.list_item_group_status_iv);
            groupViewHolder.hideIcon = (ImageView) convertView.findViewById(R.id.list_item_group_session_hide);
            groupViewHolder.orgCountView = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Marks the row as a group row and records its position, in the same tags child rows use.
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final GroupListDef ginfo = (GroupListDef) getGroup(groupPosition);
        // isExpanded is the expanded state. The two icons are toggled together so exactly one of them is
        // visible.
        if (isExpanded) {
            groupViewHolder.expandIcon.setVisibility(View.VISIBLE);
            groupViewHolder.collapseIcon.setVisibility(View.GONE);
        } else {
            groupViewHolder.expandIcon.setVisibility(View.GONE);
            groupViewHolder.collapseIcon.setVisibility(View.VISIBLE);
        }
        groupViewHolder.titleView.setText(ginfo.getGroupName());

        // sum is the member total and onlineCount is the online member count, both for this group
        // id. With 3 of 12 online, the label reads "3/12" while online status is visible and "12"
        // when it is hidden.
        int sum = ContactSync.countSessionMembers(SessionListDef1.SessionType.SESSION_GROUP, ginfo.getGroupId());
        int onlineCount = ContactSync.getSessionMemberCount(SessionListDef1.SessionType.SESSION_GROUP, ginfo.getGroupId());
        groupViewHolder.orgCountView.setVisibility(View.VISIBLE);
        // Only orgCountView carries the count; countView is kept hidden on every bind.
        groupViewHolder.countView.setVisibility(View.GONE);

        if (MessageApi.isOnlineStatusHidden(activity)) {
            groupViewHolder.orgCountView.setText(sum+"");
            // The title width is capped only in this branch, where the label shows the total
            // alone.
            groupViewHolder.titleView.setMaxWidth(maxNameWidth);
        } else {
            groupViewHolder.orgCountView.setText(onlineCount+"/"+sum);
        }

        groupViewHolder.sendLayout.setVisibility(View.VISIBLE);

        groupViewHolder.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupSession(groupPosition);
            }
        });

        // The admin icon on a group row means the current user created the group, unlike child
        // rows, where it marks the member who created it.
        if (TextUtils.equals(ginfo.getCreateuid(), activity.getMyUid())) {
            groupViewHolder.adminIcon.setVisibility(View.VISIBLE);
            groupViewHolder.adminIcon.setImageResource(R.drawable.ic_admin);
        } else {
            groupViewHolder.adminIcon.setVisibility(View.GONE);
        }

        // The group id is checked against the same hidden-session string as member uids.
        if (hideUids.contains(ginfo.getGroupId())) {
            groupViewHolder.hideIcon.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.hideIcon.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; their clicks go through the listeners set
        // on each row in getChildView.
        return false;
    }


    /**
     * Written by the remark dialog's onTextChanged with the text after each edit.
     */
    private CharSequence lastInput;

    //分组的视图
    static class GroupViewHolder {

        ImageView                     expandIcon;
        ImageView collapseIcon;
        TextView titleView;
        TextView countView;
        View    sendLayout;
        ImageView adminIcon;
        TextView orgCountView;

        ImageView hideIcon;
    }
    /**
     * Caches the member row's views, stored as the untagged tag of each child row.
     */
    class ChildViewHolder {
        TextView   nameView;
        SimpleDraweeView avatarView;

        ImageView hideView;

        View       avatarLayout;

        ImageView statusView;
    }
}
