/*
 * Shows the groups the current user can invite another user into, and sends that invitation.
 * onCreate registers for bus events. parseIntent then reads the invitee's id and nickname and
 * builds the list through loadJoinableGroups, and initView hands that list to MyGroupAdapter or
 * shows an empty-state text instead. Tapping a row marks it selected and asks for confirmation;
 * confirming calls ContactSync.inviteUsersToGroup and shows a waiting dialog. The
 * WB_ADD_GROUP_USERS reply, delivered on the main thread, hides the dialog, closes the screen and
 * reports the outcome in a toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:邀请加入群组
 */

public class InviteToGroupActivity extends BaseActivity {

    private static final String INVITE_GROUP_TAG = InviteToGroupActivity.class.getSimpleName();

    /** 邀请的用户id key */
    public static String EXTRA_OPT_ID = "OPT_id";

    /** 被邀请用户的昵称 key*/
    public static String EXTRA_NICK_NAME = "nick_name";

    /** 可加入群组 */
    private List<GroupListDef> groupList;

    /** 邀请的用户id */
    private String optId = "";

    /** 被邀请用户的昵称 */
    private String nickName = "";

    private ListView listView;

    private MyGroupAdapter adapter;

    private TextView alertTextView;

    /** 选择的群组Id */
    private String selectedGroupId = "";

    /**
     * 解析intent参数
     * @param intent intent参数
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            // An absent extra yields null here, replacing the empty default. A null or empty optId
            // makes every row tap do nothing, because the row listener checks TextUtils.isEmpty
            // before acting.
            this.optId = intent.getStringExtra(EXTRA_OPT_ID);
            this.nickName = intent.getStringExtra(EXTRA_NICK_NAME);
            // Must run after optId is read, since the membership check inside loadJoinableGroups
            // uses it.
            this.groupList = loadJoinableGroups();
        } else {
            this.groupList = new ArrayList<>();
        }

    }

    /**
     * 加载可以加入的群聊
     * @return 得到的可加入群组的列表
     */
    private List<GroupListDef> loadJoinableGroups() {

        List<GroupListDef> tempList = new ArrayList<>();

        List<GroupUserListDefRelational> groupUserListDefs = ContactSync.getUserGroupRelations(getMyUid());

        if (groupUserListDefs != null && groupUserListDefs.size() > 0) {

            // A group is kept only when it exists locally, its creator uid equals the uid on the
            // relation row, and the invitee is not yet a member. For example, a group that the
            // relation's user joined but did not create is skipped. Kept groups stay in relation
            // order, unsorted.
            for (GroupUserListDefRelational groupUserDef : groupUserListDefs) {

                // 获取群组成员关联的群组
                GroupListDef def = ContactSync.getGroupById(groupUserDef.getGroupId());

                /** 筛选出由该成员创建且被邀请用户尚未加入的群组*/
                if (def != null && TextUtils.equals(def.getCreateuid(), groupUserDef.getUid()) && !ContactSync.hasGroupUser(optId, groupUserDef.getGroupId())) {

                    tempList.add(def);

                }

            }

        }

        // Never null: the list is empty when there are no relations or when none pass the filter.
        return tempList;
    }


    /** 刷新适配器 */
    private void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    /** 初始化控件 */
    private void initView() {

        showHeaderBackBtn(true);

        setHeaderText("邀请加入群组");

        listView = findViewById(R.id.list_view);

        // The adapter keeps this same list instance, not a copy, so it shows exactly what
        // parseIntent loaded.
        adapter = new MyGroupAdapter(groupList);
        listView.setAdapter(adapter);

        alertTextView = findViewById(R.id.alert_textview);

        if (groupList != null && groupList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用群");
        }

    }

    @Override
    public String getKey() {
        return INVITE_GROUP_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        // Registered before any invite can be sent, so the reply event reaches onEventMainThread;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        parseIntent(getIntent());
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for every ApiEvent posted; only WB_ADD_GROUP_USERS is
     * handled and other types are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_ADD_GROUP_USERS == event.getType()) {

            hideWaittingDialog();
            // The screen closes on every reply, success or failure, before the toast is requested.
            finish();

            if (event.getCode() != 200) {

                // 651 gets its own message about the member limit; every other non-200 code gets a
                // generic failure toast.
                if (651 == event.getCode()) {
                    ToastUtils.showText(this, "群用户成员数量已达到上限，添加失败。");
                } else {
                    ToastUtils.showText(this, "邀请发送失败");
                }

            } else {

                ToastUtils.showText(this, "邀请已发送，请等待对方同意");

            }


        }

    }


    private class MyGroupAdapter extends BaseAdapter {

        /**
         * Shares the activity's list reference; a null list makes getCount report zero rows and
         * getItem return null.
         */
        private List<GroupListDef> groups;

        public MyGroupAdapter(List<GroupListDef> groupLists) {
            this.groups = groupLists;
        }

        @Override
        public int getCount() {
            if (groups != null) {
                return groups.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return (groups != null && groups.size() > 0) ? groups.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GroupItemHolder holder;

            if (convertView == null) {

                holder = new GroupItemHolder();
                // Inflated without a parent. The holder is stored as the view tag, so recycled
                // rows skip the findViewById lookups.
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);

                holder.avatar = convertView.findViewById(R.id.org_listview_avatar);
                holder.title = convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(holder);

            } else {
                holder = (GroupItemHolder) convertView.getTag();
            }

            final GroupListDef group = this.groups.get(position);
            // Always passed an empty address, so no group-specific image location is given for any
            // row.
            ImageLoader.loadGroupAvatar(InviteToGroupActivity.this, holder.avatar, "");

            if (group != null) {

                holder.title.setText(group.getGroupName());

                // The check mark comes only from selectedGroupId, so at most one row is checked
                // and a recycled view is reset on each bind.
                if (TextUtils.equals(selectedGroupId, group.getGroupId())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Not clickable, so a tap reaches the row listener instead of toggling the box by
                // itself.
                holder.checkBox.setClickable(false);

            }

            // A fresh listener is set on every bind, so a recycled view acts on the group now at
            // this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mMessage = "您确定邀请[" + nickName + " ]加入[" + group.getGroupName() + "]群吗？";
                    if (!TextUtils.isEmpty(optId)) {
                        // The selection is set and drawn before the dialog appears and is not
                        // cleared here, so the row stays checked even when the invite is not
                        // confirmed.
                        selectedGroupId = group.getGroupId();
                        refreshAdapter();
                        DialogUtil.showConfirmDialog(InviteToGroupActivity.this, "温馨提示", mMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The third argument is empty. The reply arrives as a
                                // WB_ADD_GROUP_USERS event, whose handler hides the waiting dialog
                                // shown next.
                                ContactSync.inviteUsersToGroup(optId, group.getGroupId(), "");
                                showWaittingDialog();
                            }
                        }) ;

                    }

                }
            });

            return convertView;
        }

        private class GroupItemHolder {
            SimpleDraweeView avatar;
            TextView title;
            PrintCheck checkBox;
        }
    }

}
