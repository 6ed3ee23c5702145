/*
 * Shows the members of one group in a list and lets the group owner remove members. The group id
 * arrives as an intent extra set by start. initData reads it, loads the member list from
 * ContactSync, works out owner status and loads the stored group, and only then does initView
 * attach the adapter that reads those fields. Removal is sent from a row's delete button through
 * GroupChatApi, and its result comes back on the EventBus to onEventMainThread, which reloads the
 * list and shows a toast. Tapping an avatar opens the person's detail page, and tapping elsewhere
 * on a row opens a one-to-one chat, both tagged as entered from this group.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class GroupManageMemberActivity extends BaseActivity {

    public static final String TAG = GroupManageMemberActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    private ListView listView;
    private MyAdapter adapter;
    /**
     * Replaced, not mutated, by loadGroupUsers. The adapter reads this field on every call, so a
     * reload followed by notifyDataSetChanged is enough to show the new data.
     */
    private List<GroupUserListDef> groupUsers;
    private String groupId = "";    // 群ID
    private GroupListDef groupDef = null;   // 群具体信息
    /**
     * True only when GroupChatApi reports the current user as owner of this group. It decides
     * whether rows show the delete control.
     */
    private boolean isAdmin = false;    // 是否是管理员

    /**
     * 开启群成员管理界面
     */
    public static void start(Activity context, String groupId) {
        Intent intent = new Intent(context, GroupManageMemberActivity.class);
        // The key "intent_group_id" is the one initData reads back, so changing only one side
        // leaves groupId null.
        intent.putExtra("intent_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manage_member_activity);
        // Pairs with the unregister in onDestroy. Without it, kick results would not reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // initData must run before initView, because the adapter set there calls groupUsers.size()
        // as soon as the list lays out.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void finishActivity() {
        finish();
        // The roll-down transition is applied right after finish, so the screen leaves with that
        // animation.
        ActivityTransitions.rollDown(this);
    }


    /**
     * 加载群成员
     */
    private void loadGroupUsers() {
        // Fetches a fresh list from ContactSync each time and swaps the field's reference; the old
        // list is not merged.
        groupUsers = ContactSync.getGroupUserList(groupId);
    }

    /**
     *
     * 刷新群成员列表
     */
    private void refreshList() {
        loadGroupUsers();
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        groupId = getIntent().getStringExtra("intent_group_id");
        loadGroupUsers();
        isAdmin = GroupChatApi.isGroupOwner(getMyUid(), groupId);
        // groupDef is read later for its group name when a row opens a chat or a person's details.
        groupDef = GroupListDef.getDbGroupDef(groupId);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setHeaderText("群成员");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.group_manage_member_lv);
        listView.setAdapter(adapter = new MyAdapter());
    }

    /**
     * 解散群、或从群中踢人，返回结果
     */
    public void onEventMainThread(ApiEvent event) {
        Timber.i("onEventMainThread event.getOption() = %s", event.getOption());
        // Only kick results pass this check. For a kick with code 200, the list reloads and the
        // success toast is shown. With 6877 the handler returns with no toast and no reload. With
        // any other code the list reloads and the failure toast is shown.
        if (ApiEvent.EventType.WB_KICK_GROUP_USER == event.getOption()) {
            int errorCode = event.getResultCode();
            String msg = "";
            switch (errorCode) {
                case 200:
                    if (ApiEvent.EventType.WB_DELETE_GROUP == event.getOption()) {
                        msg = "解散群成功";
                        ToastUtils.showText(this, msg);
                        finishActivity();
                        return;
                    } else if (ApiEvent.EventType.WB_KICK_GROUP_USER == event.getOption()) {
                        msg = "移除群成功";
                        // A removal is reflected by re-reading the list from ContactSync, not by
                        // deleting the row locally.
                        refreshList();
                    } else {
                        return;
                    }
                    break;
                case 6877:
                    if (ApiEvent.EventType.WB_DELETE_GROUP == event.getOption()) {
                        msg = getResources().getString(R.string.wallet_disband_group_desc);
                    } else {
                        return;
                    }
                    break;
                default:
                    if (ApiEvent.EventType.WB_DELETE_GROUP == event.getOption()) {
                        msg = "解散群失败";
                    } else if (ApiEvent.EventType.WB_KICK_GROUP_USER == event.getOption()) {
                        msg = "移除群失败";
                        // The list is reloaded on failure too, so the display matches whatever
                        // ContactSync holds after the attempt.
                        refreshList();
                    } else {
                        return;
                    }
            }
            ToastUtils.showText(this, msg);
        }
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater = getLayoutInflater();
        @Override
        public int getCount() {
            // Reads the activity's current list, so a reload in refreshList changes the count
            // without a new adapter.
            return groupUsers.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from groupUsers by position in getView, so this adapter
            // returns no item and no id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // A new row inflates the item layout and stores its child views in a ViewHolder tag,
            // and a recycled row reads that tag back. Every value below must therefore be set on
            // each call to clear what the earlier row left.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.group_manage_member_item, null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.group_manage_member_item_avatar_iv);
                holder.nameView = (TextView) view.findViewById(R.id.group_manage_member_item_name_tv);
                holder.deleteLayout = view.findViewById(R.id.group_manage_member_del_layout);
                holder.levelView = (TextView) view.findViewById(R.id.group_manage_member_item_level_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final GroupUserListDef  groupUser = groupUsers.get(position);
            if (groupUser != null) {
                String remark = groupUser.getGroupRemark();
                // The group remark wins when present; an empty or null remark falls back to the
                // nickname. For example, remark "" with nickname "A" shows "A".
                String name = TextUtils.isEmpty(remark) ? groupUser.getNickname() : remark;
                holder.nameView.setText(name);
                ImageLoader.displayAvatar(GroupManageMemberActivity.this, holder.avatarView, groupUser.getAvatarThumbnailUrl(), true);
            }

            //是否显示删除（管理员才有）
            if (isAdmin) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            //显示是否为管理员
            if (0 == position) {
                holder.levelView.setText("主管");
                holder.levelView.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.GONE);
            } else if (1 == position) {
                holder.levelView.setText("普通成员");
                holder.levelView.setVisibility(View.VISIBLE);
            } else {
                // Rows from index 2 hide the level text. Rows 0 and 1 set it back to VISIBLE, so a
                // recycled view shows the label again.
                holder.levelView.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind, so their closures capture this position's
            // groupUser and not the member a recycled view was first bound to.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showNormalTextDialog(GroupManageMemberActivity.this,
                            "温馨提示", "您确认移除该成员", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The request is sent only after the dialog is confirmed. The
                                    // outcome arrives later as a WB_KICK_GROUP_USER event, handled
                                    // by onEventMainThread.
                                    GroupChatApi.kickGroupUser(getMyUid(),
                                            groupUser.getUid(), groupId);
                                }
                            });
                }
            });

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps open the person page, while the row click set below opens a chat
                    // instead.
                    ActivityLauncher.startPersonDetail(GroupManageMemberActivity.this,
                            groupUser.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP,
                            groupId, groupDef.getGroupName(),"");
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    O2OSessionActivity1.startO2OSessionActivityWithTag(GroupManageMemberActivity.this,
                            groupUser.getUid(),  PersonChatHistoryListDef.EnterType.ENTER_GROUP, groupId, groupDef.getGroupName(), "");
                }
            });
            return view;
        }

        /**
         * Caches the four child views of one row so recycled rows skip findViewById.
         */
        class ViewHolder {
            SimpleDraweeView avatarView;     //人像
            TextView nameView;              //名字
            View deleteLayout;
            TextView levelView;
        }
    }
}
