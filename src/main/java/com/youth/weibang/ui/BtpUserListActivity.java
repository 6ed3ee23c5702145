/*
 * Shows the members of one organization who are banned from posting, with a way to lift a ban.
 * Each onResume asks OrgApi for the list, and the reply comes back as an ApiEvent on the EventBus.
 * onEventMainThread hands that list to BannedAdapter and switches between the list and the alert
 * text. Long-pressing a row and confirming sends the cancel request, and a successful cancel
 * triggers a fresh load. The bus is registered in onCreate, before the first onResume request, and
 * unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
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
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 被禁言人员列表
 */
public class BtpUserListActivity extends BaseActivity {

    private static final String TAG = BtpUserListActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertTextView;

    private BannedAdapter adapter;
    /**
     * Starts as an empty list in parseIntent and is replaced by each successful load, so the
     * adapter must be given the new reference every time.
     */
    private List<BtpUserDef> userList;
    /**
     * Read from the "org_id" extra and passed to every load request and profile lookup.
     */
    private String orgId;


    /**
     * Puts the organization id under the same "org_id" key that parseIntent reads back.
     */
    public static void start(Activity activity, String orgId){
        Intent intent = new Intent(activity, BtpUserListActivity.class);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }


    /**
     * Renders each BtpUserDef as one row. It keeps its own reference to the list, so setUsers must
     * be followed by notifyDataSetChanged.
     */
    private class BannedAdapter extends BaseAdapter {

        private Context context;
        private List<BtpUserDef> users;


        public BannedAdapter(Context context, List<BtpUserDef> users){
            this.context = context;
            this.users = users;
        }

        /**
         * Only swaps the reference; onEventMainThread calls notifyDataSetChanged right after so
         * the ListView redraws.
         */
        public void setUsers(List<BtpUserDef> users){
            this.users = users;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so nothing is drawn and getView is never reached.
            if (users != null){
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null){
                return users.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, since the items carry no id of their own that is
            // used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first bind inflates the row and caches its child views in the tag; recycled rows
            // reuse the cached views without another lookup.
            final ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.banned_user_item, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.banned_user_item_avatar_iv);
                holder.timeView = (TextView) convertView.findViewById(R.id.banned_user_item_time_tv);
                holder.nameView = (TextView) convertView.findViewById(R.id.banned_user_item_user_name_tv);
                holder.subNameView = (TextView) convertView.findViewById(R.id.banned_user_item_user_subname_tv);
                holder.lineView = convertView.findViewById(R.id.banned_view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BtpUserDef user = users.get(position);
            ImageLoader.loadImage(context, holder.avatarView, user.getBtpUserAvatar(), true);
            holder.nameView.setText(user.getBtpUserName());
            // Both branches set visibility, because a recycled row may still hide or show the
            // sub-name from the user it showed before.
            if (TextUtils.isEmpty(user.getBtpOrgName())){
                holder.subNameView.setVisibility(View.GONE);
            } else {
                holder.subNameView.setVisibility(View.VISIBLE);
                holder.subNameView.setText(user.getBtpOrgName());
            }
            // The divider is hidden only on the last row; with three users, position 2 has no
            // line. The else branch restores it on recycled rows.
            if (position == users.size() - 1){
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.timeView.setText(TimeUtils.formatDate(user.getBtpTime(), "yyyy.MM.dd HH:mm"));
            // Listeners are set again on every bind so they capture this row's user, not the one
            // the recycled view showed last.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anonymous messages open no profile; otherwise the profile opens under this
                    // organization with the user's remark in orgId as the name.
                    if (!user.getBtpMsgDef().isAnonymous()){
                        String name = ContactSync.getOrgUserRemark(user.getBtpUid(), orgId);
                        ActivityLauncher.startPersonDetail(BtpUserListActivity.this, user.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG,
                                orgId, name, "");
                    }
                }
            });
            // The one-item menu leads to a confirmation dialog. The cancel request uses the user's
            // own org id, and its result arrives as
            // WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<ListMenuItem> itemList = new ArrayList<>();
                    itemList.add(new ListMenuItem("取消禁言", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            DialogUtil.showNormalTextDialog(BtpUserListActivity.this, "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在本组织发起消息和评论，可以在本组织修改自己的备注名", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OrgApi.cancelBannedToPostByNoticeComment(getMyUid(), user.getOrgId(), user.getBtpUid());
                                }
                            });
                        }
                    }));
                    DialogUtils.showListDialog(BtpUserListActivity.this, user.getBtpUserName(), itemList);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BtpUserDetailActivity.start(BtpUserListActivity.this, user);
                }
            });
            return convertView;
        }

        class ViewHolder{
            SimpleDraweeView avatarView;
            TextView timeView;
            TextView nameView;
            TextView subNameView;
            View lineView;
        }
    }


    /**
     * Creates the empty list before initView, which hands this same list to the adapter. If the
     * intent is null, orgId stays null.
     */
    private void parseIntent(Intent intent){
        userList = new ArrayList<>();
        if (intent != null){
            orgId = intent.getStringExtra("org_id");
        }
    }

    /**
     * Needs setContentView to have run first, otherwise findViewById returns no views.
     */
    private void initView(){
        setHeaderText("被禁言人员列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new BannedAdapter(this, userList);
        listView.setAdapter(adapter);

        alertTextView = (TextView) findViewById(R.id.alert_textview);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.list_view_activity_layout);
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent apiEvent){
        if (ApiEvent.EventType.WB_GET_ORG_BANNED_TO_POST_USERS_API == apiEvent.getEventType()){
            if (apiEvent.getEventCode() == 200){
                if (apiEvent.getEventObject() != null){
                    // The event's list becomes the new shared list; setUsers below points the
                    // adapter at it.
                    userList = (List<BtpUserDef>) apiEvent.getEventObject();
                } else {
                    // A 200 with no body means nobody is banned; clearing keeps the reference the
                    // adapter already holds.
                    userList.clear();
                }
                adapter.setUsers(userList);
                adapter.notifyDataSetChanged();
            } else {
                // On failure the previous list stays on screen and the event object is shown as a
                // toast, with an empty default.
                ToastUtils.showObjectOrDefault(BtpUserListActivity.this, apiEvent.getEventObject(), "");
            }
        } else if (ApiEvent.EventType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == apiEvent.getEventType()){
            if (apiEvent.getEventCode() == 200){
                // A successful cancel reloads the list so the unbanned user drops out. The toast
                // below shows on success and failure alike.
                OrgApi.getOrgBannedToPostUsers(getMyUid(), orgId);
            }
            ToastUtils.showObject(BtpUserListActivity.this, apiEvent.getEventObject());
        }

        // Runs after every event, including unrelated ones. An empty or null list shows the alert
        // text and hides the list.
        if (userList != null && userList.size() > 0){
            alertTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches anew every time the screen comes to the foreground, including after the detail
        // screen closes.
        OrgApi.getOrgBannedToPostUsers(getMyUid(), orgId);
    }
}
